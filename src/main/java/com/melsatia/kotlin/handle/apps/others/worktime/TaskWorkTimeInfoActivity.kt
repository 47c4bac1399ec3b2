package com.melsatia.kotlin.handle.apps.others.worktime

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
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_info
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * 加班申请单 from the to-do list: the submitter's step may edit or delete it, every other step
 * agrees, refuses or sends it back with the actual overtime typed into the head row.
 */
class TaskWorkTimeInfoActivity : BaseActivity(), ViewWorkTimeInfoInterface, ViewBaseResultInterface {

    private val _activity_title = "加班申请单"
    private var _dialog: AlertDialog? = null
    private var _menu: Menu? = null

    private var _task_work_time_info_fragment: TaskWorkTimeInfoFragment? = null

    private var _work_info_model: WorkTimeInfoModel.MsgModel.ObjModel? = null

    private var _br_tag = false

    /** TaskWorkTimeApplyActivity and TaskWorkTimeUpdateActivity send this when they are done. */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_finish_task_work_info", _br_finish)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_task_worktime_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        _task_work_time_info_fragment = supportFragmentManager.findFragmentById(R.id._task_worktime_info_fragment) as TaskWorkTimeInfoFragment
        _task_work_time_info_fragment?._set_param_id(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0), intent.getBooleanExtra("_work_show_day", false))

        _presenter_worktime_info(this)._get_work_time_info(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0))
    }

    override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result && null != _model) {
            _work_info_model = _model
            _init_menu()
        }
    }

    private fun _init_menu() {
        // With "_menu_none" set to 1, every option stays hidden.
        if (1 == intent.getIntExtra("_menu_none", 0) || null == _work_info_model) {
            return
        }
        // The day view is shown for every step but the submitter's, which edits or deletes.
        if (!intent.getBooleanExtra("_work_show_day", false)) {
            for (index in 0 until (_menu?.size() ?: 0)) {
                _menu?.getItem(index)?.isVisible = true
                _menu?.getItem(index)?.isEnabled = true
            }
            return
        }
        findViewById<LinearLayout>(R.id._task_bottom_menu).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener { _go_apply("a") }
        findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener { _go_apply("t") }
        findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener {
            if ("" != intent.getStringExtra("_work_back") ?: "") {
                _go_apply("b")
            } else {
                _hzkj_toast(this@TaskWorkTimeInfoActivity, "此处理任务没有回退功能")
            }
        }
    }

    /** Opens 处理意见 with the actual overtime as typed in the head row. */
    private fun _go_apply(_state: String) {
        val _adapter = _task_work_time_info_fragment?._adapter
        startActivity<TaskWorkTimeApplyActivity>("_param_audit_worktime_state" to _state,
                "_param_audit_worktime_task_id" to intent.getIntExtra("_work_task_id", 0),
                "_param_audit_worktime_task_context_id" to intent.getIntExtra("_work_info_id", 0),
                "_param_audit_worktime_day" to (_adapter?._item_day?.text?.toString() ?: _work_info_model?.actual_day ?: "0"),
                "_param_audit_worktime_hour" to (_adapter?._item_hour?.text?.toString() ?: _work_info_model?.actual_hour ?: "0"),
                "_param_audit_worktime_minute" to (_adapter?._item_minute?.text?.toString() ?: _work_info_model?.actual_minute ?: "0"))
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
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
            _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                _presenter_worktime_result(this)._delete_work_time_info(intent.getIntExtra("_work_info_id", 0))
            }, null)
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } else if (item.itemId == R.id.action_update) {
            val _model = _work_info_model ?: return super.onOptionsItemSelected(item)
            val _department_model = DepartmentListModel.MsgModel.ObjModel()
            _department_model.id = _model.org_id
            _department_model.name = _model.org_name ?: ""
            val _thing_model = WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel()
            _thing_model.id = _model.leave_cause_id
            _thing_model.name = _model.leave_cause_name ?: ""
            startActivity<TaskWorkTimeUpdateActivity>("_department_model" to _department_model,
                    "_work_time_thing_model" to _thing_model,
                    "_work_time_info_begin_date" to (_model.begin_date ?: ""),
                    "_work_time_info_end_date" to (_model.end_date ?: ""),
                    "_work_time_info_time_day" to (_model.apply_day?.replace(".0", "") ?: ""),
                    "_work_time_info_time_hour" to (_model.apply_hour?.replace(".0", "") ?: ""),
                    "_work_time_info_time_minute" to (_model.apply_minute?.replace(".0", "") ?: ""),
                    "_work_time_info_remark" to (_model.apply_reason ?: ""),
                    "_work_time_info_id" to _model.id)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (!_br_tag) {
            _br_tag = true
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
