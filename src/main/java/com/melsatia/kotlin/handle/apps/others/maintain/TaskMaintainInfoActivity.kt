package com.melsatia.kotlin.handle.apps.others.maintain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.maintain.info.MaintainInfoFragment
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

class TaskMaintainInfoActivity : BaseActivity(), ViewPurchaseInfoInterface, ViewBaseResultInterface {

    private val _activity_title: String = "维修申请单"
    private var _maintain_info_model: PurchaseInfoModel.MsgModel.ObjModel? = null
    // 维修信息详情
    private var _maintain_info_fragment_model: MaintainInfoFragment? = null
    private var  _dialog: AlertDialog? = null
    private var _menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@TaskMaintainInfoActivity._init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_finish_task_maintain_info", this@TaskMaintainInfoActivity._br_finish)
    }

    private fun _init_view() {
        this@TaskMaintainInfoActivity._init_action(R.layout.activity_task_maintain_info_layout_kt)
        this@TaskMaintainInfoActivity.findViewById<TextView>(R.id._action_title).text = _activity_title

        this@TaskMaintainInfoActivity._maintain_info_fragment_model = supportFragmentManager.findFragmentById(R.id._maintain_info_fragment) as MaintainInfoFragment
        this@TaskMaintainInfoActivity._maintain_info_fragment_model?._set_param_id(
            this@TaskMaintainInfoActivity.intent.getIntExtra("_maintain_info_id", 0),
            this@TaskMaintainInfoActivity.intent.getIntExtra("_maintain_inst_id", 0)
        )

        _presenter_purchase_info(this@TaskMaintainInfoActivity)._get_purchase_info(this@TaskMaintainInfoActivity.intent.getIntExtra("_maintain_info_id", 0))
    }

    // 维修申请信息
    override fun _get_purchase_info(
        _result: Boolean,
        _interface_name: String,
        _model: PurchaseInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        if (_result && _model != null) {
            this@TaskMaintainInfoActivity._maintain_info_model = _model
            this@TaskMaintainInfoActivity._init_menu()
        }
    }

    private fun _init_menu() {
        if((intent?.getIntExtra("_menu_none", 0) ?: 0) == 1) {
            return
        }
        _maintain_info_model?.let {
            if(it.tache_temp_code != "submit") {
                // 显示底部处理菜单
                this@TaskMaintainInfoActivity.findViewById<LinearLayout>(R.id._task_bottom_menu).visibility = LinearLayout.VISIBLE
                this@TaskMaintainInfoActivity.findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener {
                    startActivity<TaskMaintainApplyActivity>(
                        "_param_audit_maintain_state" to "a",
                        "_param_audit_maintain_id" to (intent?.getIntExtra("_maintain_task_id", 0) ?: 0)
                    )
                }

                this@TaskMaintainInfoActivity.findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener {
                    startActivity<TaskMaintainApplyActivity>(
                        "_param_audit_maintain_state" to "t",
                        "_param_audit_maintain_id" to (intent?.getIntExtra("_maintain_task_id", 0) ?: 0)
                    )
                }

                this@TaskMaintainInfoActivity.findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener {
                    if(!(intent?.getStringExtra("_maintain_back")).isNullOrEmpty()) {
                        startActivity<TaskMaintainApplyActivity>(
                            "_param_audit_maintain_state" to "b",
                            "_param_audit_maintain_id" to (intent?.getIntExtra("_maintain_task_id", 0) ?: 0)
                        )
                    } else {
                        _hzkj_toast(this@TaskMaintainInfoActivity, "此处理任务没有回退功能")
                    }

                }

                for(i in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(i)?.isVisible = false
                    _menu?.getItem(i)?.isEnabled = false
                }
            } else {
                // 可以操作菜单
                for(i in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(i)?.isVisible = true
                    _menu?.getItem(i)?.isEnabled = true
                }
            }
        }
    }

    // 删除
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast(this@TaskMaintainInfoActivity, "删除成功")
            this@TaskMaintainInfoActivity.finish()
        } else {
            _hzkj_toast_error(this@TaskMaintainInfoActivity, "删除失败")
        }
    }

    private var _br_tag: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this@TaskMaintainInfoActivity.menuInflater.inflate(R.menu.chip_info_menu, menu)

        return true
    }

    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        this@TaskMaintainInfoActivity._menu = _param_menu
        for(i in 0 until (_param_menu?.size() ?: 0)) {
            _param_menu?.getItem(i)?.isVisible = false
            _param_menu?.getItem(i)?.isEnabled = false
        }

        this@TaskMaintainInfoActivity._init_menu()
        return super.onPrepareOptionsMenu(_param_menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_delete) {
            this@TaskMaintainInfoActivity._dialog = DialogUtil.getIns(this@TaskMaintainInfoActivity)._get_dialog_two_btn(
                "提示",
                "确认删除吗？",
                "确定",
                "取消",
                DialogInterface.OnClickListener { _, _ ->
                    val _presenter_purchase_result = _presenter_purchase_result(this@TaskMaintainInfoActivity)
                    _presenter_purchase_result._delete_purchase_info(this@TaskMaintainInfoActivity.intent.getIntExtra("_maintain_info_id", 0))
                },
                null
            )

            DialogUtil.getIns(this)._get_dialog_button_positive(this@TaskMaintainInfoActivity._dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(this@TaskMaintainInfoActivity._dialog).setTextColor(Color.parseColor("#148f70"))

        } else if(item.itemId == R.id.action_update) {
            if(this@TaskMaintainInfoActivity._maintain_info_model == null) {
                return super.onOptionsItemSelected(item)
            } else {
                val _department_model = DepartmentListModel.MsgModel.ObjModel()
                _department_model.id = this@TaskMaintainInfoActivity._maintain_info_model?.org_id ?: 0
                _department_model.name = this@TaskMaintainInfoActivity._maintain_info_model?.org_name ?: ""

                this@TaskMaintainInfoActivity.startActivity<TaskMaintainUpdateActivity>(
                    "_department_model" to _department_model,
                    "_maintain_param_project" to (_maintain_info_model?.app_project ?: ""),
                    "_maintain_param_remark" to (_maintain_info_model?.app_desc ?: ""),
                    "_maintain_param_money" to (_maintain_info_model?.budget_amt?.toString() ?: ""),
                    "_maintain_param_source" to (_maintain_info_model?.amt_src ?: ""),
                    "_maintain_param_item" to (_maintain_info_model?.items ?: ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>()),
                    "_maintain_param_id" to (_maintain_info_model?.id ?: 0)
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, _param_intent: Intent?) {
            _presenter_purchase_info(this@TaskMaintainInfoActivity)._get_purchase_info(this@TaskMaintainInfoActivity.intent.getIntExtra("_maintain_info_id", 0))
            this@TaskMaintainInfoActivity._maintain_info_fragment_model?._get_refresh_data()
        }
    }

    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, _param_intent: Intent?) {
            this@TaskMaintainInfoActivity.finish()
        }
    }

    override fun finish() {
        if(!this@TaskMaintainInfoActivity._br_tag) {
            this@TaskMaintainInfoActivity._br_tag = true
            BroadCastUtil.getIns(this@TaskMaintainInfoActivity)._get_un_broadcast(this@TaskMaintainInfoActivity._br_finish)
        }

        super.finish()
    }

    override fun onDestroy() {
        if(!this@TaskMaintainInfoActivity._br_tag) {
            this@TaskMaintainInfoActivity._br_tag = true
            BroadCastUtil.getIns(this@TaskMaintainInfoActivity)._get_un_broadcast(this@TaskMaintainInfoActivity._br_finish)
        }

        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String>? = arrayOf()
}
