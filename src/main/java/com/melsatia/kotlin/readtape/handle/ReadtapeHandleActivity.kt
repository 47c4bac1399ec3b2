/*
 * Collects a handling decision for a document item and submits it: the user picks a state and a
 * handling type, writes opinion text and, in state N, picks recipients. onCreate reads the type
 * from the intent, sets up the views, requests the often-used opinions and registers four
 * broadcast receivers. Those receivers replace the recipient list or fill the opinion field
 * whenever matching broadcasts arrive. _param_type, _end_state and _list_contact are shared by the
 * click handlers, the popup menu and _commit_handle, and _init_check keeps the state and the
 * recipient section in step with the type. The toolbar action submits through the presenter, and
 * _get_base_result finishes the activity on success.
 */
package com.melsatia.kotlin.readtape.handle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeAdviceListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeOftenAdviceListActivity
import com.melsatia.kotlin.readtape.advice.index.ReadtapeIndexAdviceListActivity
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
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

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_readtape_handle_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * onClick dispatches on the view id, and the two presenter interfaces receive the submit result
 * and the often-used opinion list.
 */
class ReadtapeHandleActivity : BaseActivity(),ViewBaseResultInterface,ViewReadtapeOftenAdviceListInterface,View.OnClickListener{
    companion object{
        /**
         * Held as a var but only read through get_request_contact.
         */
        private var _request_contact:Int = 10001

        fun get_request_contact(): Int {
            return _request_contact
        }
    }

    private var _advice_model: ReadtapeAdviceListModel.MsgModel.ObjModel? = null
    /**
     * Set to true only by a successful branch-info lookup in _init_view. It chooses the recipient
     * picker and is passed to the indexed advice list.
     */
    private var _is_group_branch = false
    /**
     * Takes the values Od_pr, Od_ea or Od_un once the user changes it. Od_un forces state O in
     * _init_check.
     */
    private var _param_type:String? = null
    private var _param_type_name:String? = null
    private val _activity_title = "处理意见"
    private var _end_state = "N"            // 处理意见状态  N未结  Y已结  O承办
    private var _br_tag = true
    /**
     * Replaced as a whole by _get_contact_br. Its ids are joined only when the state is N.
     */
    private var _list_contact = arrayListOf<MainChatOrgListModel.MsgModel.ObjModel>()
    private val _menu_list = arrayListOf<MenuListModel>()        //  下拉菜单集合
    /**
     * Filled by the presenter callback. While it is empty, the often-used opinion row shows an
     * error instead of opening the list.
     */
    private val _often_list_model = arrayListOf<ReadtapeOftenAdviceListModel.ObjModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // The request is asynchronous, so the list stays empty until
        // _get_readtape_often_advice_list reports success.
        _presenter_readtape_often_advice_list(this)._get_readtape_often_advice_list()

        // Each registration here is paired with an unregister in finish or onDestroy, guarded by
        // _br_tag.
        BroadCastUtil.getIns(this)._get_broadcast("_GET_READTAPE_TYPE_ADVICE",_readtape_advice_br)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_READTAPE_TYPE_OFTEN_ADVICE",_readtape_often_advice_br)
        BroadCastUtil.getIns(this)._get_broadcast("_delete_readtape_type_contact_info",_delete_contact_br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_type_contact_info",_get_contact_br)
    }
    private fun _init_bundle(){
        _param_type = intent.getStringExtra("_param_type")
        _param_type_name = intent.getStringExtra("_param_type_name")
    }
    private fun _init_view(){
        // The synthetic view properties used below resolve against this layout, so this call comes
        // first.
        _init_action(R.layout.activity_readtape_handle_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // These defaults are overwritten right away by _init_check according to _param_type.
        _readtape_add_no_check.isChecked = true
        _readtape_add_type_name.text = _param_type_name
        _readtape_add_select_user_lin_line.visibility = View.VISIBLE
        _readtape_add_select_user_lin.visibility = View.VISIBLE
        _readtape_add_select_user_recycler.visibility = View.VISIBLE
        // Selected recipients are laid out three per row.
        _readtape_add_select_user_recycler.layoutManager = GridLayoutManager(this,3)
        _init_check()
        // Any successful lookup for "official_documents" sets the flag, whatever the model holds.
        // A failure leaves it false, so ReadtapeOrgListActivity becomes the picker.
        _presenter_branch_info(object : ViewBranchInfoInterface{
            override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                if (_result){
                    _is_group_branch = true
                }
            }

        })._get_branch_info("official_documents")
    }

    /**
     * Maps the type to a state. Od_un gives O and hides the recipient section, and every other
     * value, null included, gives N and shows it. For example, choosing menu id "2" sets Od_ea,
     * and this then sets _end_state to "N".
     */
    private fun _init_check(){
        if ("Od_un" == _param_type){
            _end_state = "O"
            _readtape_add_yes_check.isChecked = false
            _readtape_add_yes_person_check.isChecked = true
            _readtape_add_no_check.isChecked = false
            _readtape_add_select_user_lin_line.visibility = View.GONE
            _readtape_add_select_user_lin.visibility = View.GONE
            _readtape_add_select_user_recycler.visibility = View.GONE
        }else{
            _end_state = "N"
            _readtape_add_yes_check.isChecked = false
            _readtape_add_yes_person_check.isChecked = false
            _readtape_add_no_check.isChecked = true
            _readtape_add_select_user_lin_line.visibility = View.VISIBLE
            _readtape_add_select_user_lin.visibility = View.VISIBLE
            _readtape_add_select_user_recycler.visibility = View.VISIBLE
        }
    }

    /**
     * base_add_menu supplies the action_select item that onOptionsItemSelected treats as submit.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_select ->{
                _commit_handle()
                return  true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onClick(_view: View?) {
        when(_view?.id){
            // Sets state O and type Od_un. The _init_check call then applies the same settings
            // again.
            R.id._readtape_add_yes_person_lin ->{
                _end_state = "O"
                _readtape_add_yes_check.isChecked = false
                _readtape_add_yes_person_check.isChecked = true
                _readtape_add_no_check.isChecked = false
                _readtape_add_select_user_lin_line.visibility = View.GONE
                _readtape_add_select_user_lin.visibility = View.GONE
                _readtape_add_select_user_recycler.visibility = View.GONE
                _param_type = "Od_un"
                _param_type_name = "承办"
                _readtape_add_type_name.text = _param_type_name
                _init_check()
            }
            // Sets state N and type Od_pr and shows the recipient section.
            R.id._readtape_add_no_check_lin ->{
                _end_state = "N"
                _readtape_add_yes_check.isChecked = false
                _readtape_add_yes_person_check.isChecked = false
                _readtape_add_no_check.isChecked = true
                _readtape_add_select_user_lin_line.visibility = View.VISIBLE
                _readtape_add_select_user_lin.visibility = View.VISIBLE
                _readtape_add_select_user_recycler.visibility = View.VISIBLE
                _param_type = "Od_pr"
                _param_type_name = "拟办"
                _readtape_add_type_name.text = _param_type_name
                _init_check()
            }
            // Sets state Y only. It leaves _param_type unchanged and skips _init_check, and a
            // later type change through the menu resets the state to N or O.
            R.id._readtape_add_yes_check_lin ->{
                _end_state = "Y"
                _readtape_add_yes_check.isChecked = true
                _readtape_add_yes_person_check.isChecked = false
                _readtape_add_no_check.isChecked = false
                _readtape_add_select_user_lin_line.visibility = View.GONE
                _readtape_add_select_user_lin.visibility = View.GONE
                _readtape_add_select_user_recycler.visibility = View.GONE
            }
            // Ids "1", "2" and "3" are mapped in _load_menu to Od_pr, Od_ea and Od_un.
            R.id._readtape_add_type ->{
                val _param_list = arrayListOf( MenuListModel("1","拟办"),
                    MenuListModel("2","批办"),
                    MenuListModel("3","承办"))
                _load_menu(_param_list)
            }
            R.id._readtape_add_select_user_lin ->{
                // The current selection is passed to whichever picker opens.
                if (_is_group_branch){
                    val _param_map = hashMapOf<String,Any?>(
                        "_code" to "official_documents",
                        "_child_code" to "_person",
                        "_select" to "true",
                        "_model" to _list_contact
                    )
                    startActivity<BranchListActivity>("_param_map" to _param_map)
                }else{
                    if (!_is_group_branch)
                        startActivity<ReadtapeOrgListActivity>("_readtape_type_contact_model" to _list_contact)
                }
            }
            R.id._readtape_add_advice ->{
                // Od_un opens the plain advice list with an empty index and title, and every other
                // type opens the indexed list.
                if ("Od_un" == _param_type){
                    startActivity<ReadtapeAdviceListActivity>("_param_type" to _param_type,
                        "_advice_index" to "",
                        "_title" to "")
                }else{
                    startActivity<ReadtapeIndexAdviceListActivity>("_param_type" to _param_type,
                        "_is_group_branch" to _is_group_branch)
                }
            }
            R.id._readtape_add_often_advice ->{
                // Guards against opening the list before the often-used opinions have loaded, or
                // when none exist.
                if (_often_list_model.size == 0){
                    _hzkj_toast_error(this,"暂无常用意见可以使用")
                    return
                }
                startActivity<ReadtapeOftenAdviceListActivity>("_often_advice_list" to _often_list_model)
            }
        }
    }

    private fun _commit_handle(){
        // A recipient is required only in state N. States Y and O submit with an empty contact id
        // string.
        if ("N" == _end_state && _list_contact.size == 0){
            _hzkj_toast_error(this,"请至少选择一个接收人")
            return
        }
        var _contact_id = ""
        if ("N" == _end_state){
            // Joins the ids with commas and no trailing comma. For example, ids 5, 8 and 13 become
            // "5,8,13".
            for (u in 0 until _list_contact.size){
                if (u == _list_contact.size - 1){
                    _contact_id += _list_contact[u].id.toString()
                }else{
                    _contact_id += "${_list_contact[u].id},"
                }
            }
        }
        // The content id and ch id come from the launching intent and are null if those extras
        // were not supplied.
        _presenter_readtape_result(this)._handle_readtape_info(intent.getStringExtra("_param_content_id"),intent.getStringExtra("_param_ch_id"),_end_state,_contact_id,_readtape_add_content.text.toString(),_param_type)
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // On success it broadcasts _refresh_readtape_list and then finishes, and finish
        // unregisters the receivers. On failure it shows the returned message, or the fallback
        // text if the message is null.
        if (_result){
            _hzkj_toast(this,"处理成功")
            sendBroadcast(Intent("_refresh_readtape_list"))
            finish()
        }else{
            _hzkj_toast_error(this,_message?:"处理失败")
        }
    }

    /**
     * 下拉菜单
     */
    fun _load_menu(_menu_list:ArrayList<MenuListModel>){
        // The popup is anchored to the type row.
        val menu = PopupMenu(this,_readtape_add_type)
        for (i in 0 until _menu_list.size){
            // Each item's id is parsed from _menu_id, and a null id becomes 0. Items are ordered
            // by list position.
            menu.menu.add(0,_menu_list[i]._menu_id?.toInt()?:0,i,_menu_list[i]._menu_name)
        }
        menu.setOnMenuItemClickListener {
            for (i in 0 until _menu_list.size){
                // Matches the clicked item back to its entry by parsed id, sets the type and then
                // lets _init_check update the state. The break stops at the first match, and the
                // listener always returns true.
                if (it.itemId == _menu_list[i]._menu_id?.toInt()){
                    when(_menu_list[i]._menu_id){
                        "1" ->{
                            _param_type = "Od_pr"
                            _param_type_name = "拟办"
                        }
                        "2" ->{
                            _param_type = "Od_ea"
                            _param_type_name = "批办"
                        }
                        "3" ->{
                            _param_type = "Od_un"
                            _param_type_name = "承办"
                        }
                    }
                    _readtape_add_type_name.text = _param_type_name
                    _init_check()
                    break
                }
            }
            true
        }
        menu.show()
    }

    /**
     * No runtime permissions are requested here.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        // An empty array means no permissions are requested.
        return arrayOf()
    }

    override fun _get_readtape_often_advice_list(_result: Boolean, _interface_name: String, _model: ArrayList<ReadtapeOftenAdviceListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A failed load keeps the previous list. A successful one replaces it entirely.
        if (_result){
            _often_list_model.clear()
            _often_list_model.addAll(_model)
        }
    }

    /**
     * The receivers are unregistered here, or in onDestroy when the activity is destroyed without
     * finish. _br_tag makes sure each one is unregistered only once, even if finish is called again.
     */
    override fun finish() {
        // Hides the soft keyboard from the opinion field before leaving.
        KeyBoardUtil._close_key_board(this,_readtape_add_content)
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_advice_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_often_advice_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Repeats the unregister block in finish. Whichever runs first clears _br_tag, so the
        // other skips it.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_advice_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_readtape_often_advice_br)
        }
        super.onDestroy()
    }
    /**
     * 删除指定联系人   刷新列表
     */
    private val _delete_contact_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores the intent's contents and rebuilds the adapter from _list_contact as it
            // stands now.
            _readtape_add_select_user_recycler.adapter = ReadtapeHandleContactListAdapter(this@ReadtapeHandleActivity,_list_contact,R.layout.activity_readtape_handle_item_layout)
        }
    }
    /**
     * 获取联系人集合    刷新列表
     */
    private val _get_contact_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            // If the extra is missing or not a list, the selection falls back to an empty list,
            // which clears all recipients.
            _list_contact = (_intent?.getSerializableExtra("_readtape_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>)?: arrayListOf()
            _readtape_add_select_user_recycler.adapter = ReadtapeHandleContactListAdapter(this@ReadtapeHandleActivity,_list_contact,R.layout.activity_readtape_handle_item_layout)
        }
    }
    /**
     * 常用意见填充
     */
    private val _readtape_often_advice_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Replaces the whole opinion text with the received value and then puts the cursor at
            // its end.
            _readtape_add_content.setText(_intent?.getStringExtra("_readtape_type_often_advice_model").toString())
            _readtape_add_content.setSelection(_readtape_add_content?.text?.length?:0)
        }
    }
    /**
     * 意见填充
     */
    private val _readtape_advice_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Same as the often-used receiver, but it reads the _readtape_type_advice_model extra.
            _readtape_add_content.setText(_intent?.getStringExtra("_readtape_type_advice_model").toString())
            _readtape_add_content.setSelection(_readtape_add_content?.text?.length?:0)
        }
    }
}
