/*
 * Screen for entering a handling opinion on a document and passing it on to chosen recipients. On
 * creation it reads the intent and sets the defaults: handle mode, the 拟办 type and a three-column
 * recipient grid. It also requests the common-opinion list and a branch-info flag, and registers
 * four broadcast receivers. Picker screens it opens send their results back through those
 * receivers, which either fill the opinion text or replace the recipient list and rebuild its
 * adapter. The menu action joins the recipient ids and submits them with the summary, opinion, end
 * state and type. The presenter's result callback then closes the loading dialog and either opens
 * the result screen or shows an error.
 */
package com.melsatia.kotlin.main.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeAdviceListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeOftenAdviceListActivity
import com.melsatia.kotlin.readtape.advice.index.ReadtapeIndexAdviceListActivity
import com.melsatia.kotlin.readtape.handle.ReadtapeHandleContactListAdapter
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_readtape_often_advice_list
import hzkj.hzkj_data_library.base.global._presenter_readtape_result
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_deal_doc_suggest_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Receives the submit result and the common-opinion list through the two interfaces it implements;
 * branch info uses its own anonymous callback instead.
 */
class DealDocSuggestActivity : BaseActivity(), ViewBaseResultInterface, ViewReadtapeOftenAdviceListInterface, View.OnClickListener {

    /**
     * Created anew on each submit in _init_dialog and dismissed in _get_base_result; null until
     * the first submit.
     */
    private var _loading_util: LoadingUtil? = null

    /**
     * Type code sent with the submit and used to choose the standard-opinion screen; _init_view
     * and the popup menu set it to Od_pr, Od_ea or Od_un.
     */
    private var _param_type: String? = null
    private var _param_type_name: String? = null

    private val _activity_title = "处理意见"

    /**
     * "1" for 办理 and "2" for 传阅, set by the two check rows in onClick and sent as the end state.
     */
    private var _end_state = "1"

    /**
     * True while the receivers are registered; whichever of finish or onDestroy runs first clears
     * it, so unregistering happens only once.
     */
    private var _br_tag = true

    /**
     * Selected recipients; replaced wholesale by _get_contact_br and handed to the picker screens
     * so they can show the current selection.
     */
    private var _list_contact = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    private var _advice_model: ReadtapeAdviceListModel.MsgModel.ObjModel? = null
    private val _menu_list = ArrayList<MenuListModel>()

    /**
     * Filled by the often-advice callback; while it is empty the common-opinion button only shows
     * a toast.
     */
    private val _often_list_model = ArrayList<ReadtapeOftenAdviceListModel.ObjModel>()

    /**
     * Decides which recipient picker opens; stays false unless the branch-info request reports
     * success.
     */
    private var _is_group_branch = false

    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, so no permission names are supplied.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // The list request starts before any click can need it, and its result arrives in
        // _get_readtape_often_advice_list.
        _presenter_readtape_often_advice_list(this)._get_readtape_often_advice_list()
        // These four receivers are registered here and unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_GET_READTAPE_TYPE_ADVICE", _readtape_advice_br)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_READTAPE_TYPE_OFTEN_ADVICE", _readtape_often_advice_br)
        BroadCastUtil.getIns(this)._get_broadcast("_delete_readtape_type_contact_info", _delete_contact_br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_type_contact_info", _get_contact_br)
    }

    /**
     * 从上个Activity获取传值
     */
    private fun _init_bundle() {
        // Both extras are null if the caller did not put them.
        _param_type = intent.getStringExtra("_param_type")
        _param_type_name = intent.getStringExtra("_param_type_name")
    }

    /**
     * 初始化布局交互
     */
    private fun _init_view() {
        // onCreate calls this after _init_bundle, so the type code set below replaces the one read
        // from the intent, while the type name from the intent stays until the menu changes it.
        _init_action(R.layout.activity_deal_doc_suggest_kt)

        _action_title.text = _activity_title


        // The screen starts in handle mode with type 拟办, matching the defaults _end_state "1" and
        // _param_type "Od_pr".
        _deal_doc_deal_check.isChecked = true
        _deal_doc_add_type_name.text = "拟办"
        _param_type = "Od_pr"
        _readtape_add_select_user_recycler.layoutManager = GridLayoutManager(this, 3)

        _deal_doc_sign_check.isChecked = false
        _deal_doc_deal_check.isChecked = true

        // Only a successful result sets the flag; on failure the organisation picker stays in use.
        _presenter_branch_info(object : ViewBranchInfoInterface {
            override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                if (_result) {
                    _is_group_branch = true
                }
            }
        })._get_branch_info("official_documents")
    }

    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The single action item R.id.action_select submits the form.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {  //完成办理
                _commit_handle()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._deal_doc_often_advice -> {  //常用意见
                // The list stays empty until the often-advice request succeeds, and also when that
                // request returned no items.
                if (_often_list_model.size == 0) {
                    _hzkj_toast_error(this, "暂无常用意见可以使用")
                } else {
                    startActivity<ReadtapeOftenAdviceListActivity>("_often_advice_list" to _often_list_model)
                }
            }
            R.id._deal_doc_deal_check_lin -> {  //办理
                // The two rows act as a radio pair: each one sets the end state, checks its own
                // box and clears the other.
                _end_state = "1"
                _deal_doc_sign_check.isChecked = false
                _deal_doc_deal_check.isChecked = true
            }
            R.id._deal_doc_sign_check_lin -> {  //传阅
                _end_state = "2"
                _deal_doc_sign_check.isChecked = true
                _deal_doc_deal_check.isChecked = false
            }
            R.id._deal_doc_add_select_user_lin -> {  //添加转交人
                // Group branches use the generic branch picker in select mode with the
                // official_documents code; otherwise the readtape organisation picker opens. Both
                // receive the current selection.
                if (_is_group_branch) {
                    val map = HashMap<String, Any>()
                    map.put("_code", "official_documents")
                    map.put("_child_code", "_person")
                    map.put("_select", "true")
                    map.put("_model", _list_contact)
                    startActivity<BranchListActivity>("_param_map" to map)
                } else if (!_is_group_branch) {
                    startActivity<ReadtapeOrgListActivity>("_readtape_type_contact_model" to _list_contact)
                }
            }
            R.id._deal_doc_add_type -> {  //交办类型
                _load_menu(arrayListOf(MenuListModel("1", "拟办"), MenuListModel("2", "批办"), MenuListModel("3", "承办")))
            }
            R.id._deal_doc_add_stand_advice -> {  //标准意见
                // Only the Od_un type (承办) goes straight to the advice list, with an empty index
                // and title; the other types open the indexed advice list, which also receives the
                // branch flag.
                if (_param_type == "Od_un") {
                    startActivity<ReadtapeAdviceListActivity>("_param_type" to _param_type, "_advice_index" to "", "_title" to "")
                } else {
                    startActivity<ReadtapeIndexAdviceListActivity>("_param_type" to _param_type, "_is_group_branch" to _is_group_branch)
                }
            }
        }
    }

    /**
     * 加载菜单
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {
        // The popup is anchored to the type button. Each entry's id is its _menu_id parsed as an
        // int (0 when null), and its order is its position in the list.
        val popupMenu = PopupMenu(this, _deal_doc_add_type)
        val _menu = popupMenu.menu
        for (i in 0..(_menu_list.size - 1)) {
            _menu_list[i]._menu_id.let { _menu.add(0, if (null != it) it.toInt() else 0, i, _menu_list[i]._menu_name) }
        }
        popupMenu.setOnMenuItemClickListener {
            for (i in 0..(_menu_list.size - 1)) {
                // The clicked item is matched back to its entry by id. For example, tapping 批办
                // gives id 2, which sets type Od_ea and name 批办 and then updates the label.
                when (it.itemId) {
                    _menu_list[i]._menu_id?.toInt() -> {
                        when (_menu_list[i]._menu_id) {
                            "1" -> {
                                _param_type = "Od_pr"
                                _param_type_name = "拟办"
                            }
                            "2" -> {
                                _param_type = "Od_ea"
                                _param_type_name = "批办"
                            }
                            "3" -> {
                                _param_type = "Od_un"
                                _param_type_name = "承办"
                            }
                        }
                        _deal_doc_add_type_name.text = _param_type_name
                        // Scanning stops at the first match; the listener always returns true to
                        // mark the click as handled.
                        break
                    }
                }
            }
            true
        }

        popupMenu.show()
    }

    /**
     * 转交人，回调
     */
    private val _get_contact_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Anything other than an ArrayList in the extra, including a missing extra, clears the
            // selection.
            val _model = _intent?.getSerializableExtra("_readtape_type_contact_model")
            _list_contact = if (_model is ArrayList<*>) {
                _model as ArrayList<MainChatOrgListModel.MsgModel.ObjModel>
            } else {
                ArrayList()
            }
            // A new adapter is built on each broadcast instead of notifying the old one.
            _readtape_add_select_user_recycler.adapter = ReadtapeHandleContactListAdapter(this@DealDocSuggestActivity,
                    _list_contact, R.layout.activity_readtape_handle_item_layout)
        }
    }

    /**
     * 删除人员，回调
     */
    private val _delete_contact_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Reads nothing from the intent and redraws from the current _list_contact.
            _readtape_add_select_user_recycler.adapter = ReadtapeHandleContactListAdapter(this@DealDocSuggestActivity, _list_contact, R.layout.activity_readtape_handle_item_layout)
        }
    }

    /**
     * 标准意见，回调
     */
    private val _readtape_advice_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Replaces the opinion text rather than appending to it.
            _deal_doc_add_suggest.setText(_intent?.getStringExtra("_readtape_type_advice_model").toString())
            // Moves the cursor to the end of the inserted text so typing continues after it.
            _deal_doc_add_suggest.setSelection(_deal_doc_add_suggest?.text?.length ?: 0)
        }
    }

    /**
     * 常用意见，回调
     */
    private val _readtape_often_advice_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Works like the standard-opinion receiver but reads the common-opinion extra.
            _deal_doc_add_suggest.setText(_intent?.getStringExtra("_readtape_type_often_advice_model").toString())
            _deal_doc_add_suggest.setSelection(_deal_doc_add_suggest?.text?.length ?: 0)
        }
    }

    /**
     * 完成办理
     */
    private fun _commit_handle() {
        var _contact = ""
        // Without a recipient nothing is sent and no loading dialog appears.
        if (_list_contact.size == 0) {
            _hzkj_toast_error(this, "请至少选择一个转交人")
            return
        }
        // Ids are joined with commas and no trailing separator; for example, ids 12, 7 and 30 give
        // "12,7,30".
        for (i in 0 until _list_contact.size) {
            _contact = if (i == _list_contact.size - 1) {
                _contact + _list_contact[i].id
            } else {
                _contact + _list_contact[i].id + ","
            }
        }
        _init_dialog()
        // The document id comes from the launching intent's _content_temp_id extra. The summary
        // and opinion are sent as typed, and the reply arrives in _get_base_result.
        _presenter_readtape_result(this)._deal_doc_suggest_info(intent.getStringExtra("_content_temp_id"), _deal_doc_add_abstract?.text.toString(),
                _end_state, _contact, _deal_doc_add_suggest?.text.toString(), _param_type)
    }

    /**
     * 常用意见，回调
     */
    override fun _get_readtape_often_advice_list(_result: Boolean, _interface_name: String, _model: ArrayList<ReadtapeOftenAdviceListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Only a successful reply replaces the list; a failure keeps whatever was loaded
            // before.
            _often_list_model.clear()
            _often_list_model.addAll(_model)
        }
    }

    /**
     * 处理办理，回调
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // The dialog is dismissed before either branch, so it also closes on failure.
        _loading_util?._get_dialog_dismiss()
        if (_result) {
            // This screen stays open underneath the result screen.
            startActivity<DealDocSuggestResultActivity>()
        } else {
            // Falls back to 处理失败 when the server message is null.
            _hzkj_toast_error(this, _message ?: "处理失败")
        }
    }

    override fun finish() {
        // Hides the keyboard for both text fields before the screen closes.
        KeyBoardUtil._close_key_board(this, _deal_doc_add_suggest)
        KeyBoardUtil._close_key_board(this, _deal_doc_add_abstract)
        // Unregisters here when the activity closes through finish, so onDestroy later finds the
        // flag cleared.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_advice_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_often_advice_br)
        }
        super.finish()

    }

    override fun onDestroy() {
        // Covers destruction that does not pass through finish, for example when the system ends
        // the activity.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_advice_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_often_advice_br)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Readable from other classes but changeable only inside this one; nothing in this class
         * reads it.
         */
        var _request_contact = 10001
            private set
    }
}
