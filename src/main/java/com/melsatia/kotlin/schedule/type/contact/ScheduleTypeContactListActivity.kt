/*
 * Lets the user pick receivers from an organisation's contact list, starting from a selection
 * passed in through the intent and returning the final selection by broadcast. Every load goes
 * through the org presenter, and its answer arrives in _get_main_org_list. That callback first
 * collects ticks from the previous list, then marks matching users in the new list and keeps
 * selected users missing from it in _temp_list_model. Search text, loss of search focus and a
 * refresh broadcast all trigger reloads. finish() rebuilds the selection from both lists and
 * broadcasts it, unless search is active.
 */
package com.melsatia.kotlin.schedule.type.contact

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_readtape_type_contact_list_layout_kt.*

class ScheduleTypeContactListActivity : BaseActivity(), ViewMainOrgListInterface, View.OnClickListener {
    //region 全局变量
    private var _adapter: ScheduleTypeContactListAdapter? = null
    private var _search_view: AutoCompleteSearchView? = null
    // Set to 1 while the search view has focus; finish() then only collapses the search instead of
    // closing the screen.
    private var _show_search = 0
    private val _activity_title = "选择接收人"
    private var _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()  //选择的列表
    // Holds selected users not present in the currently loaded list, so a narrower search result
    // does not drop them.
    private var _temp_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()  //选择的列表
    private var _list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()  //部门列表
    private var _br_name = ""
    //endregion

    //region 生命周期
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three receivers are unregistered once in finish() or onDestroy(), guarded by _br_tag.
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_contact_finish", _br_finish)
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_contact_refresh", _br_refresh)
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_contact_keyboard", _br_keyboard)

        // The incoming selection must be loaded before the first fetch, because the result
        // callback merges the new list against it.
        _init_bundle()
        _init_view()

        val _p = _presenter_main_chat_org(this)
        // The branch id falls back from the intent extra to the global branch id and finally to
        // "0"; an empty query fetches the whole list.
        val _branch_id = intent?.getStringExtra("_branch_id")
                ?: get_branch_id() ?: "0"
        _p._get_main_search_contact_list(_branch_id, "", intent.getStringExtra("_org_id"), true)
    }

    private fun _init_bundle() {
        val _model = intent?.getSerializableExtra("_schedule_type_contact_model")
        if (_model != null) {
            _select_list_model = _model as ArrayList<MainChatOrgListModel.MsgModel.ObjModel>
            // Seeding the temp list matters: on the first result _list_model is still empty, so
            // _get_select_user_list rebuilds the selection from this copy alone. Without it the
            // users passed in would be wiped.
            _temp_list_model = ArrayList(_select_list_model)
        }
    }

    private var _br_refresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val _p = _presenter_main_chat_org(this@ScheduleTypeContactListActivity)
            val _branch_id = this@ScheduleTypeContactListActivity.intent?.getStringExtra("_branch_id")
                    ?: get_branch_id() ?: "0"
            _p._get_main_search_contact_list(_branch_id, "", this@ScheduleTypeContactListActivity.intent.getStringExtra("_org_id"), true)
        }
    }

    private var _br_tag = true
    private var _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Resetting _show_search first stops finish() from only collapsing the search view, so
            // the screen really closes.
            _show_search = 0
            KeyBoardUtil._close_key_board(this@ScheduleTypeContactListActivity, _readtape_type_contact_search_edit)
            finish()
        }
    }

    // Fired by the list adapter on each row tap, so the keyboard closes while the user ticks
    // contacts.
    private var _br_keyboard = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            KeyBoardUtil._close_key_board(this@ScheduleTypeContactListActivity, _readtape_type_contact_search_edit)
        }
    }


    private fun _init_view() {
        _init_action(R.layout.activity_readtape_type_contact_list_layout_kt)
        _action_title.text = if (intent.getStringExtra("_org_name") == null) _activity_title else intent.getStringExtra("_org_name")
        // The title, list and error view stay hidden until the first result decides which one to
        // show.
        _readtape_type_contact_title.visibility = View.GONE
        _readtape_type_contact_list_recycle.visibility = View.GONE
        _readtape_type_contact_list_error.visibility = View.GONE
        _readtape_type_contact_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val searchViewItem = menu?.findItem(R.id.action_search)
        _search_view = searchViewItem?.actionView as? AutoCompleteSearchView

        //设置文本框
        _search_view?.queryHint = "搜索接收人"
        // Losing focus restores the full list, the default title and the collapsed search. Gaining
        // focus expands the search, clears the title and sets _show_search to 1.
        _search_view?.setOnQueryTextFocusChangeListener { _, _hasFocus ->
            if (!_hasFocus) {
                val _p = _presenter_main_chat_org(this@ScheduleTypeContactListActivity)
                val _branch_id = this@ScheduleTypeContactListActivity.intent?.getStringExtra("_branch_id")
                        ?: get_branch_id() ?: "0"
                _p._get_main_search_contact_list(_branch_id, "", this@ScheduleTypeContactListActivity.intent.getStringExtra("_org_id"), true)
                _action_title.text = _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1
                _action_title.text = ""
            }
        }

        //设置搜索关闭
        _search_view?.setOnCloseListener {
            // Returning true consumes the close event, which keeps the view visible instead of
            // letting it collapse.
            _search_view?.visibility = View.VISIBLE
            true
        }

        //设置搜索监听
        _search_view?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submitting does nothing extra because every keystroke already starts a filtered
                // fetch in onQueryTextChange.
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                val _p = _presenter_main_chat_org(this@ScheduleTypeContactListActivity)
                val _branch_id = this@ScheduleTypeContactListActivity.intent?.getStringExtra("_branch_id")
                        ?: get_branch_id() ?: "0"
                _p._get_main_search_contact_list(_branch_id, _text, this@ScheduleTypeContactListActivity.intent.getStringExtra("_org_id"), true)
                return true
            }
        })
        return true
    }
    //endregion

    //region 获取用户列表
    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // Only an empty first page shows the error view; an empty later page or a null page falls
        // through and shows the list.
        if (_page == 1 && _model.size == 0) {
            _readtape_type_contact_list_recycle.visibility = View.GONE
            _readtape_type_contact_list_error.visibility = View.VISIBLE
        } else {
            _readtape_type_contact_list_recycle.visibility = View.VISIBLE
            _readtape_type_contact_list_error.visibility = View.GONE
            if (_result) {
                // Collect ticks from the list being replaced before _list_model is overwritten, or
                // choices made in the current view would be lost.
                _get_select_user_list()
                _temp_list_model.clear()
                _list_model = _model
                _readtape_type_contact_list_recycle.visibility = View.VISIBLE
                _readtape_type_contact_list_error.visibility = View.GONE

                // Example: selected {A, B} and new list [B, C] marks B as selected and moves A
                // into _temp_list_model. A user listed twice has every copy marked.
                for (i in 0.._select_list_model.size - 1) {
                    var _is_empty = true
                    for (j in 0.._list_model.size - 1) {
                        if (_list_model[j].user_id == _select_list_model[i].user_id) {
                            _is_empty = false
                            _list_model[j].select = true
                        }
                    }

                    if (_is_empty) {
                        _temp_list_model.add(_select_list_model[i])
                    }
                }

                // A new adapter is built for each result over the new list and shares its model
                // objects, so row toggles change select directly.
                _adapter = ScheduleTypeContactListAdapter(_br_name, this, _list_model, R.layout.item_department_list_kt)
                _readtape_type_contact_list_recycle.adapter = _adapter
            }
        }
    }

    //endregion

    //region 选择用户
    override fun onClick(_view: View?) {
        if (_view?.id == R.id._readtape_type_contact_add_btn) {
            _get_select_user_list()
            // Refuses to close with no receiver; the check runs after the selection is rebuilt
            // from the current ticks.
            if (_select_list_model.size == 0) {
                _hzkj_toast_error(this, "请至少选择一个接收人")
                return
            }

            // Two finish actions are broadcast before this screen closes, and _show_search is
            // reset so finish() does not stop at collapsing the search.
            this.sendBroadcast(Intent("_get_schedule_org_finish"))
            this.sendBroadcast(Intent("_br_finish_branch"))
            _show_search = 0
            finish()
        }
    }

    // Rebuilds the selection in place: ticked users of the current list come first, then the users
    // kept aside in _temp_list_model.
    private fun _get_select_user_list() {
        _select_list_model.clear()
        for (i in 0.._list_model.size - 1) {
            if (_list_model[i].select) {
                _select_list_model.add(_list_model[i])
            }
        }

        _select_list_model.addAll(_temp_list_model)
    }

    override fun finish() {
        // While searching, a finish request such as Back only collapses the search view and keeps
        // the screen open.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }

        _get_select_user_list()
        // The result is broadcast on every real close, including Back, not only after the add
        // button.
        val _intent = Intent("_get_schedule_type_contact_info")
        this.sendBroadcast(_intent.putExtra("_schedule_type_contact_model", _select_list_model))

        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_keyboard)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_refresh)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers teardown that did not pass through finish(), and unregisters only if finish() has
        // not already done so.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_keyboard)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_refresh)
        }
        super.onDestroy()
    }
    //endregion
}
