/*
 * Shows the children of one class for a given date, lets the user pick several, and saves one
 * sickness record per picked child. onCreate reads the intent extras, registers a keyboard-closing
 * broadcast receiver, and asks the presenter for the full list. Each presenter reply arrives in
 * _get_sickness_child_list, which rebuilds the adapter. Search text changes send new filtered
 * requests. The picked children live in _select_list_model, which the adapter edits directly, so
 * picks survive re-queries and are re-marked by infant_id on each reply. The add button turns the
 * picks into a JSON array, and on success it broadcasts refreshes and closes the screen.
 */
package com.melsatia.kotlin.sickness.list.child

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._presenter_sickness_child_list
import hzkj.hzkj_data_library.base.global._presenter_sickness_result
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessChildListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessChildListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class SicknessChildListActivity : BaseActivity(), ViewSicknessChildListInterface, View.OnClickListener {

    //APDAPTER
    private var _adapter: SicknessChildListAdapter? = null

    //SEARCH VIEW
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * 1 while the search view has focus and is expanded, 0 otherwise; finish() reads it so that
     * back collapses the search instead of closing the screen.
     */
    private var _show_search: Int = 0

    //控件
    private val _activity_title = "选择幼儿"

    //模型
    private var _select_list_model: ArrayList<SicknessChildListModel.MsgModel.ObjModel> = ArrayList()
    /**
     * Replaced by each successful presenter reply, while _select_list_model keeps its entries
     * across replies and is shared by reference with every adapter built here.
     */
    private var _list_model: ArrayList<SicknessChildListModel.MsgModel.ObjModel> = ArrayList()

    //广播
    private val _br_keyboard = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The adapter sends this broadcast on every row tap, so tapping a child hides the
            // keyboard opened by the search field.
            KeyBoardUtil._close_key_board(this@SicknessChildListActivity, findViewById<EditText>(R.id._sickness_child_list_search_edit))
        }
    }
    /**
     * True while _br_keyboard is registered. The first unregister clears it, so finish() and
     * onDestroy() never both unregister the receiver.
     */
    private var _br_tag = true

    //属性
    private var _class_id = ""
    private var _date = ""
    private var _class_name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The receiver is registered before any request, so rows bound from the first reply can
        // already trigger it.
        BroadCastUtil.getIns(this)._get_broadcast("_get_sickness_child_list_keyboard",_br_keyboard)

        _init_bundle()
        _init_view()

        // An empty filter string requests the unfiltered list, and the answer comes back through
        // _get_sickness_child_list.
        _presenter_sickness_child_list(this)._get_sickness_child_list(_class_id, _date, "")
    }

    //加载页面参数
    private fun _init_bundle() {
        // Missing extras become empty strings, which are passed unchanged to the presenter and
        // copied into every saved record.
        _class_id = intent?.getStringExtra("_class_id") ?: ""
        _class_name = intent?.getStringExtra("_class_name") ?: ""
        _date = intent?.getStringExtra("_date") ?: ""
    }

    private fun _init_view() {
        _init_action(R.layout.activity_sickness_child_list_layout_kt)

        //TITLE
        findViewById<TextView>(R.id._action_title).text = _class_name

        // Both the list and the error layout stay hidden until the first reply decides which one
        // to show.
        findViewById<RecyclerView>(R.id._sickness_child_list_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id._sickness_child_list_error).visibility = View.GONE

        findViewById<RecyclerView>(R.id._sickness_child_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)

        // The as? cast yields null when the action view is not an AutoCompleteSearchView, and
        // every later ?. call on it is then skipped.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索幼儿"
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus reloads the unfiltered list and resets the title and _show_search.
                // Picks are kept, because _select_list_model is untouched.
                if (!hasFocus) {
                    //BACK
                    _presenter_sickness_child_list(this@SicknessChildListActivity)._get_sickness_child_list(_class_id, _date, "")
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                } else {
                    //SET
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1
                    findViewById<TextView>(R.id._action_title).text = ""
                }
            }
        })

        // Returning true tells SearchView that the close was handled, so its default
        // clear-and-collapse is skipped and the view stays visible.
        _search_view?.setOnCloseListener(object : androidx.appcompat.widget.SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        _search_view?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(_text: String): Boolean {
                // Every keystroke sends a new request with the current text. Results can arrive
                // for each intermediate text, and the last reply to arrive is the one shown.
                _presenter_sickness_child_list(this@SicknessChildListActivity)._get_sickness_child_list(_class_id, _date, _text)
                return true
            }

            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submit only consumes the event, because filtering already happens on each text
                // change.
                return true
            }
        })

        return true
    }

    override fun _get_sickness_child_list(_result: Boolean, _interface_name: String, _model: ArrayList<SicknessChildListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            _list_model=_model

            findViewById<RecyclerView>(R.id._sickness_child_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._sickness_child_list_error).visibility = View.GONE

            //选中状态恢复
            for(i in 0 until _select_list_model.size){
                for(k in 0 until _list_model.size){
                    if(_list_model[k].infant_id==_select_list_model[i].infant_id){
                        _list_model[k].select=true
                        break
                    }
                }
            }

            // A new adapter is built on each reply, but it receives the same _select_list_model
            // instance, so taps in any search result edit one shared selection.
            _adapter = SicknessChildListAdapter(this,_select_list_model, _list_model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._sickness_child_list_recycle).adapter = _adapter

        } else {
            // On failure _list_model keeps its previous contents; only the visibility flips.
            findViewById<RecyclerView>(R.id._sickness_child_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._sickness_child_list_error).visibility = View.VISIBLE
        }
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._sickness_child_list_add_btn -> {
                // An empty selection stops here with an error toast and sends no request.
                if(_select_list_model.size==0){
                    _hzkj_toast_error(this,"请至少选择一个幼儿")
                    return
                }
                // Resetting the flag lets the finish() call after a successful save reach
                // super.finish() instead of only collapsing the search view.
                _show_search = 0

                // Builds one object per picked child, with status fixed to "2". Discover and leave
                // dates both take the current time from _get_time_3, and create_date takes it from
                // _get_time_4.
                var _array = JSONArray()
                for (_k in _select_list_model) {
                    _array.put(JSONObject(mapOf(
                            "infant_id" to _k.infant_id,
                            "check_date" to _date,
                            "status" to "2",
                            "discover_date" to DateFormatUtil()._get_time_3(Date()),
                            "leave_date" to DateFormatUtil()._get_time_3(Date()),
                            "creator" to  _user_id,
                            "create_date" to DateFormatUtil()._get_time_4(Date()),
                            "class_id" to _class_id,
                            "branch_id" to _branch_id
                    )))
                }

                // On success, three broadcasts tell other screens to refresh or close, and this
                // screen then finishes. On failure the screen stays open with the picks intact.
                _presenter_sickness_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        if(_result){
                            _hzkj_toast(this@SicknessChildListActivity,"新增成功")
                            sendBroadcast(Intent("_refresh_sickness_list"))
                            sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                            sendBroadcast(Intent("_finish_sickness_class"))
                            finish()
                        }else{
                            _hzkj_toast_error(this@SicknessChildListActivity,"新增失败")
                        }
                    }
                })._insert_sickness_info(_array.toString())

            }
        }
    }

    /**
     * While the search is shown, back only collapses the search view. Otherwise the receiver is
     * unregistered once and the activity really finishes.
     */
    override fun finish() {
        if(_show_search==1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        }else{
            if(_br_tag) {
                _br_tag=false
                BroadCastUtil.getIns(this)._get_un_broadcast(_br_keyboard)
            }
            super.finish()
        }
    }
    override fun onDestroy() {
        // Covers a destroy that happens without finish(); _br_tag prevents a second unregister.
        if(_br_tag) {
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_keyboard)
        }
        super.onDestroy()
    }
    override fun _set_user_permission(): Array<String> {
        // Returns coarse and fine location permissions for BaseActivity to work with.
        var _permission_array = ArrayList<String>()
        _permission_array.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        _permission_array.add(Manifest.permission.ACCESS_FINE_LOCATION)
        return _permission_array.toTypedArray()
    }
    override fun _get_user_permission() {
    }
}
