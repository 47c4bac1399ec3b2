package com.melsatia.kotlin.handle.apps.others.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.purchase.app.info.PurchaseInfoFragment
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

/**
 * Detail screen for a purchase request. It shows edit/delete options or audit buttons depending on
 * the request's current step.
 */
class TaskPurchaseInfoActivity : BaseActivity(), ViewPurchaseInfoInterface, ViewBaseResultInterface  {

    private val _activity_title = "采购申请单"
    private var _dialog: AlertDialog? = null
    private var _menu: Menu? = null

    private var _purchase_info_fragment_model: PurchaseInfoFragment? = null

    private var _purchase_info_model: PurchaseInfoModel.MsgModel.ObjModel? = null

    /**
     * Guards the unregister in finish so it runs at most once, even if finish is called more than
     * once.
     */
    private var _br_tag = false
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            _presenter_purchase_info(this@TaskPurchaseInfoActivity)._get_purchase_info(intent.getIntExtra("_purchase_info_id", 0))

            _purchase_info_fragment_model?._get_refresh_data()
        }
    }

    /**
     * Registered in onCreate. TaskPurchaseApplyActivity sends "_finish_task_purchase_info" on
     * success, so this screen closes behind it.
     */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_finish_task_purchase_info", _br_finish)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_task_purchase_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        // A non-null cast, so the layout must contain this fragment or startup throws.
        _purchase_info_fragment_model = supportFragmentManager.findFragmentById(R.id._purchase_info_fragment) as PurchaseInfoFragment

        _purchase_info_fragment_model?._set_param_id(intent.getIntExtra("_purchase_info_id", 0), intent.getIntExtra("_purchase_inst_id", 0))

        _presenter_purchase_info(this)._get_purchase_info(intent.getIntExtra("_purchase_info_id", 0))
    }

    /**
     * The menu is rebuilt whenever details arrive, because they may land before or after
     * onPrepareOptionsMenu has stored _menu.
     */
    override fun _get_purchase_info(_result: Boolean, _interface_name: String, _model: PurchaseInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result && null != _model) {

            _purchase_info_model = _model

            _init_menu()
        }
    }

    private fun _init_menu() {
        // With "_menu_none" set to 1, every option stays hidden and the bottom bar is never shown.
        if (null != intent && 1 == (intent?.getIntExtra("_menu_none", 0) ?: 0)) {
            return
        }

        if (null == _purchase_info_model) {
            return
        }

        // String concatenation turns a null code into "null", so a missing code takes the else
        // branch.
        val _xq = "" + _purchase_info_model?.tache_temp_code ?: ""

        // "submit" enables the options menu (edit, delete). Any other step shows the
        // agree/refuse/back bar and hides the options.
        when (_xq) {
            "submit" -> {
                // While _menu is still null this loops zero times. onPrepareOptionsMenu calls
                // _init_menu again once the menu exists.
                for (index in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(index)?.isVisible = true
                    _menu?.getItem(index)?.isEnabled = true
                }
            }
            else -> {
                val _bottom = findViewById<LinearLayout>(R.id._task_bottom_menu)
                _bottom.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener {
                    startActivity<TaskPurchaseApplyActivity>("_param_audit_purchase_state" to "a", "_param_audit_purchase_id" to intent.getIntExtra("_purchase_task_id", 0))
                }

                findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener {
                    startActivity<TaskPurchaseApplyActivity>("_param_audit_purchase_state" to "t", "_param_audit_purchase_id" to intent.getIntExtra("_purchase_task_id", 0))
                }

                findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener {
                    // Going back is offered only when "_purchase_back" is present and non-empty.
                    if (null != intent?.getStringExtra("_purchase_back") && "" != intent?.getStringExtra("_purchase_back")) {
                        startActivity<TaskPurchaseApplyActivity>("_param_audit_purchase_state" to "b", "_param_audit_purchase_id" to intent.getIntExtra("_purchase_task_id", 0))
                    } else {
                        _hzkj_toast(this@TaskPurchaseInfoActivity, "此处理任务没有回退功能")
                    }
                }

                for (index in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(index)?.isVisible = false
                    _menu?.getItem(index)?.isEnabled = false
                }
            }
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast(this, "删除成功")
            finish()
        } else {
            _hzkj_toast_error(this, "删除失败")
        }
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return emptyArray()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.chip_info_menu, menu)

        return true
    }

    /**
     * All items are hidden first, and _init_menu then re-enables them only for "submit". Keep this
     * order, or items stay visible for other steps.
     */
    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        _menu = _param_menu
        for (index in 0 until (_param_menu?.size() ?: 0)) {
            _param_menu?.getItem(index)?.isVisible = false
            _param_menu?.getItem(index)?.isEnabled = false
        }

        _init_menu()

        return super.onPrepareOptionsMenu(_param_menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // The delete request is sent only after the user confirms. Its outcome arrives in
            // _get_base_result.
            _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示",
                    "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                _presenter_purchase_result(this)._delete_purchase_info(intent.getIntExtra("_purchase_info_id", 0))
            }, null)
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } else if (item.itemId == R.id.action_update) {
            // Editing needs the loaded details. Until they arrive, the action does nothing.
            if (null == _purchase_info_model) {
                return super.onOptionsItemSelected(item)
            }

            var _department_model = DepartmentListModel.MsgModel.ObjModel()
            _department_model.id = _purchase_info_model?.org_id ?: 0
            _department_model.name = _purchase_info_model?.org_name ?: ""

            val _purchase_param_project = _purchase_info_model?.app_project ?: ""
            val _purchase_param_remark = _purchase_info_model?.app_desc ?: ""
            // The budget is passed as text, and becomes "" when absent.
            val _purchase_param_money = _purchase_info_model?.budget_amt?.toString() ?: ""
            val _purchase_param_source = _purchase_info_model?.amt_src ?: ""
            val _purchase_param_item = _purchase_info_model?.items ?: ArrayList()
            val _purchase_param_id = _purchase_info_model?.id ?: 0
            startActivity<TaskPurchaseUpdateActivity>("_department_model" to _department_model, "_purchase_param_project" to _purchase_param_project,
                    "_purchase_param_remark" to _purchase_param_remark, "_purchase_param_money" to _purchase_param_money, "_purchase_param_source" to _purchase_param_source,
                    "_purchase_param_item" to _purchase_param_item, "_purchase_param_id" to _purchase_param_id)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (!_br_tag) {
            _br_tag = true
            // The finish receiver is unregistered before the activity goes away.
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (!_br_tag) {
            _br_tag = true
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
