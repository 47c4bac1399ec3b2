/*
 * Shows one purchase request: it loads the details, offers edit and delete actions in the options
 * menu, and reloads when told to. Loading starts in `onCreate` and also runs on every
 * `_refresh_purchase_info` broadcast. The result comes back through `_get_purchase_info`, which
 * stores the model and sets the menu. The menu is only settled once both the menu reference from
 * `onPrepareOptionsMenu` and the loaded model exist, so `_init_menu` runs from both places. The
 * delete result comes back through `_get_base_result`. On success it notifies the list screen and
 * closes this one.
 */
package com.melsatia.kotlin.purchase.app.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.purchase.app.update.PurchaseUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_purchase_info
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class
PurchaseInfoActivity
    : BaseActivity()
    , ViewPurchaseInfoInterface
    , ViewBaseResultInterface
{


    private val _activity_title : String = "采购申请单"
    // Fragment found in the layout. It gets the request ids once in `_init_view`, and each refresh
    // broadcast calls `_get_refresh_data` on it.
    private var _purchase_info_fragment_model : PurchaseInfoFragment? = null
    // Kept so the confirm dialog's buttons can be recolored after `DialogUtil` builds it.
    private var _dialog : AlertDialog?=null
    // Last successfully loaded details. It is null until the first load succeeds, and while null
    // the edit action does nothing and `_init_menu` changes nothing.
    private var _purchase_info_model : PurchaseInfoModel.MsgModel.ObjModel?=null
    // Captured in `onPrepareOptionsMenu`. While it is still null, the loops in `_init_menu` run
    // zero times.
    private var _menu : Menu?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The receiver lives until finish or onDestroy; every "_refresh_purchase_info" broadcast
        // reloads the details and asks the fragment to refresh.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_purchase_info",_br)
    }
    // True while `_br` is registered. Both `finish` and `onDestroy` check and clear it, so the
    // receiver is unregistered exactly once even when both run.
    private var _br_tag = true
    private val _br= object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            // The id comes from the activity's launching intent, not from the broadcast intent. It
            // falls back to 0 when that extra is missing.
            _presenter_purchase_info(this@PurchaseInfoActivity)._get_purchase_info(intent.getIntExtra("_purchase_info_id",0))
            _purchase_info_fragment_model?.let {
                it._get_refresh_data()
            }
        }
    }
    override fun finish() {
        if ( _br_tag) {
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }
    override fun onDestroy() {
        if ( _br_tag) {
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
    private fun _init_view() {
        _init_action(R.layout.activity_purchase_info_layout_kt)

        val _title = findViewById(R.id._action_title) as TextView
        _title?.let {
            it.text = _activity_title
        }
        // The cast requires the layout to host a `PurchaseInfoFragment` under this id.
        _purchase_info_fragment_model = supportFragmentManager.findFragmentById(R.id._purchase_info_fragment) as PurchaseInfoFragment
        _purchase_info_fragment_model?.let {
            // Both the info id and the inst id default to 0 when absent from the launching intent.
            it._set_param_id(intent.getIntExtra("_purchase_info_id",0),intent.getIntExtra("_purchase_inst_id",0))
        }
        // First load. The answer arrives asynchronously in `_get_purchase_info`.
        _presenter_purchase_info(this)._get_purchase_info(intent.getIntExtra("_purchase_info_id",0))

    }

    // Only a successful call with a non-null model updates the state. A failure or a null model
    // keeps the previously stored details and menu state unchanged.
    override fun _get_purchase_info(
        _result: Boolean,
        _interface_name: String,
        _model: PurchaseInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        when(_result){
            true->{
                when(_model){
                    null->{
                    }
                    else->{
                        _purchase_info_model = _model
                        _init_menu()
                    }
                }
            }
            false->{

            }
        }
    }

    // Menu is shown at the submit step, or when no one has handled the request yet
    private fun _init_menu() {
        // Items are shown and enabled when `tache_temp_code` is "submit", or when `last_handler`
        // is null or empty. For example, "review" with `last_handler` "abc" hides them, while
        // "review" with `last_handler` "" shows them.
        _purchase_info_model?.let {
            when(it.tache_temp_code){
                "submit"->{
                    val _c = _menu?.size() ?: 0
                    for (_index in 0 until _c) {
                        _menu?.getItem(_index)?.setVisible(true)
                        _menu?.getItem(_index)?.setEnabled(true)
                    }
                }
                else->{
                    when(it.last_handler?.length){
                        null, 0->{
                            val _c = _menu?.size() ?: 0
                            for (_index in 0 until _c) {
                                _menu?.getItem(_index)?.setVisible(true)
                                _menu?.getItem(_index)?.setEnabled(true)
                            }
                        }
                        else->{
                            val _c = _menu?.size() ?: 0
                            for (_index in 0 until _c) {
                                _menu?.getItem(_index)?.setVisible(false)
                                _menu?.getItem(_index)?.setEnabled(false)
                            }
                        }
                    }
                }
            }
        }
    }

    // Result of the delete request started from the confirm dialog in `onOptionsItemSelected`.
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {
        when(_result){
            true->{
                // Sent before `finish` so a list screen listening for `_refresh_purchase_list`
                // reloads without the deleted entry.
                sendBroadcast(Intent("_refresh_purchase_list"))
                _hzkj_toast(this,"删除成功")
                finish()
            }
            else->{
                _hzkj_toast_error(this,"删除失败")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu, menu)
        return true
    }
    // Every item is hidden and disabled first, so the actions stay unavailable until details have
    // loaded. The call to `_init_menu` then re-shows them when the model already allows it.
    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        _menu = _param_menu
        val _c = _param_menu?.size() ?: 0
        for (_index in 0 until _c){
            _param_menu?.getItem(_index)?.setVisible(false)
            _param_menu?.getItem(_index)?.setEnabled(false)
        }
        _init_menu()
        return super.onPrepareOptionsMenu(_param_menu)
    }
    override fun onOptionsItemSelected( item : MenuItem): Boolean {
        if (item.getItemId() == R.id.action_delete) {
            // Only the positive button acts, sending a delete for the launching id; its outcome
            // comes back in `_get_base_result`. The negative button has no listener.
            _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示","确认删除吗？","确定","取消",
                DialogInterface.OnClickListener{ _,_->
                    _presenter_purchase_result(this)._delete_purchase_info(intent.getIntExtra("_purchase_info_id",0))
                },null)
            // The buttons are recolored only after the dialog has been created, because they are
            // taken from the built dialog.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } else if (item.getItemId() == R.id.action_update) {
            // Without loaded details, the edit screen is not opened and the selection goes to the
            // default handling.
            _purchase_info_model?:return super.onOptionsItemSelected(item)
            // Rebuilds a department object from the request's `org_id` and `org_name` so the edit
            // screen receives it in the same form as a chosen department.
            var _department_model = DepartmentListModel.MsgModel.ObjModel()
            _department_model.id = _purchase_info_model?.org_id?:0
            _department_model.name = _purchase_info_model?.org_name?:""
            var _purchase_param_project = _purchase_info_model?.app_project?:""
            var _purchase_param_remark = _purchase_info_model?.app_desc?:""
            // Each missing field is replaced by 0, an empty string or an empty list, so every
            // extra below is non-null.
            var _purchase_param_money = _purchase_info_model?.budget_amt?:""
            var _purchase_param_source = _purchase_info_model?.amt_src?:""
            var _purchase_param_item = _purchase_info_model?.items?: arrayListOf<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>()
            var _purchase_param_id = _purchase_info_model?.id?:0

            startActivity<PurchaseUpdateActivity>(
                "_department_model" to _department_model,
                "_purchase_param_project" to _purchase_param_project,
                "_purchase_param_remark" to _purchase_param_remark,
                "_purchase_param_money" to _purchase_param_money,
                "_purchase_param_source" to _purchase_param_source,
                "_purchase_param_item" to _purchase_param_item,
                "_purchase_param_id" to _purchase_param_id
            )

        }
        // Both branches, and any other item, end here and return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun _get_user_permission() {

    }
    // Returns an empty array, so this screen lists no permissions.
    override fun _set_user_permission(): Array<String>? {
        return arrayOf()
    }

}
