/*
 * Lets the user edit an existing overtime record and send the changes as a single update request.
 * The launching intent prefills the department, reason, start and end times, day/hour/minute
 * fields, remark and record id. Department and reason are chosen in separate list screens, which
 * reply through broadcasts registered in onCreate under this screen's own action names; each
 * receiver stores the returned model and shows its name. Picking a start or end time checks it
 * against the other bound and recomputes the duration fields. Submitting validates the form,
 * disables the button and calls the presenter, whose result either refreshes other screens and
 * closes this one or re-enables the button.
 */
package com.melsatia.kotlin.worktime.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.worktime.thing.WorkTimeThingsListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.date.DateCalculateUtil
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_worktime_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 修改加班信息
 */
class WorkTimeUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {


    /**
     * Activity名称
     */
    private val _activity_title = "加班"
    /**
     * 部门信息
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    /**
     * 事由信息
     */
    private var _work_time_things_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null
    /**
     * 加班类型
     */
    private var _work_time_type_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null
    /**
     * 开始时间
     */
    private var _time_start: Date? = null
    /**
     * 结束时间
     */
    private var _time_end: Date? = null
    /**
     * 选择类型
     */
    private var _time_type: Int = 0
    /**
     * 广播标识
     */
    private var _br_tag: Boolean = true
    /**
     * 加班ID
     */
    private var _work_time_info_id: Int? = 0
    /**
     * These action names are handed to the picker screens as the reply address and are also used
     * in onCreate to register the matching receivers, so the two uses must stay identical.
     */
    private val _BR_DEPT_NAME = "_work_time_update_br_dept"
    private val _BR_TYPE_NAME = "_work_time_update_br_type"
    private val _BR_THING_NAME = "_work_time_update_br_thing"

    /**
     * 回调部门信息
     */
    private val _department_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // With as?, a missing or wrongly typed extra gives null, which clears the stored model
            // but leaves the label showing the previous name.
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                _worktime_add_department_name.text = _department_model?.name.toString()
            }
        }
    }
    /**
     * 回调加班类型信息
     */
    private val _work_time_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Same pattern as the department receiver, for the overtime type; the type row is
            // hidden in _init_view.
            _work_time_type_model = intent?.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
            if (_work_time_type_model != null) {
                _worktime_add_type_name.text = _work_time_type_model?.process_name.toString()
            }
        }
    }
    /**
     * 回调事由信息
     */
    private val _work_time_thing_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The extra key matches the one read in _init_bundle and the one sent when the reason
            // list is opened.
            _work_time_things_model = intent?.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
            if (_work_time_things_model != null) {
                _worktime_add_things_name.text = _work_time_things_model?.name.toString()
            }
        }
    }

    /**
     * This screen asks for no runtime permissions, so the array is empty and _get_user_permission
     * does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receivers are registered before any row can be tapped, so a reply from a picker
        // always has a target. _init_view must run before _init_bundle, because _init_bundle
        // writes into views inflated by _init_action.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)
        _init_view()
        _init_bundle()
    }

    /**
     * 初始化视图
     */
    private fun _init_view() {
        /**
         * 初始化抬头
         */
        _init_action(R.layout.activity_worktime_add_layout_kt)
        // _action_title comes from the layout that _init_action sets, so this lookup must follow
        // that call.
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _worktime_add_department_rel.setOnClickListener(this)
        _worktime_add_start_time_rel.setOnClickListener(this)
        _worktime_add_end_time_rel.setOnClickListener(this)
        // The row is hidden but keeps its listener; if it were shown, tapping it would only show
        // an error toast.
        _worktime_add_type_rel.visibility = View.GONE
        _worktime_add_type_rel.setOnClickListener(this)
        _worktime_add_things_rel.setOnClickListener(this)
        _worktime_add_btn.setOnClickListener(this)
    }

    /**
     * 初始化数据
     */
    private fun _init_bundle() {
        // Only department and reason arrive as models; the times arrive as strings. When an extra
        // is absent, ?.name.toString() puts the text "null" in the label.
        _department_model = intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
        _work_time_things_model = intent.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel

        _worktime_add_department_name.text = _department_model?.name.toString()
        _worktime_add_things_name.text = _work_time_things_model?.name.toString()
        // Each date string is parsed into a Date for comparisons and durations and is also shown
        // unchanged. The label keeps the caller's format until a new time is picked, at which
        // point _get_time_1 formats it.
        _time_start = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_begin_date"))
        _time_end = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_end_date"))
        _worktime_add_start_time_name.text = intent.getStringExtra("_work_time_info_begin_date")
        _worktime_add_end_time_name.text = intent.getStringExtra("_work_time_info_end_date")
        _worktime_add_day_name.setText(intent.getStringExtra("_work_time_info_time_day"))
        _worktime_add_hour_name.setText(intent.getStringExtra("_work_time_info_time_hour"))
        _worktime_add_minute_name.setText(intent.getStringExtra("_work_time_info_time_minute"))
        _worktime_add_remark.setText(intent.getStringExtra("_work_time_info_remark"))
        // This defaults to 0 when the extra is missing, and the value is sent as "id" in the
        // update.
        _work_time_info_id = intent.getIntExtra("_work_time_info_id", 0)
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
        /**
         * 部门信息
         */
            R.id._worktime_add_department_rel -> {
                // The current department is passed only when set, because casting null to the
                // non-null Serializable would throw.
                if (_department_model != null) {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to _department_model as Serializable)
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
            /**
             * 加班类型
             */
            R.id._worktime_add_type_rel -> {
                _hzkj_toast_error(this, "加班类型不能修改")
            }
            /**
             * 加班开始时间
             */
            R.id._worktime_add_start_time_rel -> {
                // The picker opens at the current start. The end time is read once into _end; a
                // start later than it is rejected with nothing changed, while an equal time passes
                // because compareTo returns 0. With no end yet, the start is stored and shown but
                // the duration fields are left alone.
                DateSelectUtil()._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date, v: View?) {
                        val _end = _time_end
                        if (_end != null && _param_date.compareTo(_end) > 0) {
                            _hzkj_toast_error(this@WorkTimeUpdateActivity, "开始时间不能大于结束时间")
                            return
                        }
                        _time_start = _param_date
                        _worktime_add_start_time_name.text = DateFormatUtil()._get_time_1(_param_date)
                        if (_end != null) {
                            // The arguments are in the order (end, start), the same as in the end
                            // picker. Indices 0, 1 and 2 fill the day, hour and minute fields.
                            val _day_tag = DateCalculateUtil()._get_date_diff_minute(_end, _param_date)
                            _worktime_add_day_name.setText(_day_tag[0].toString())
                            _worktime_add_hour_name.setText(_day_tag[1].toString())
                            _worktime_add_minute_name.setText(_day_tag[2].toString())
                        }
                    }

                }, _time_start)
            }
            /**
             * 加班结束时间
             */
            R.id._worktime_add_end_time_rel -> {
                DateSelectUtil()._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date, v: View?) {
                        // An end time can only be set after a start exists. A start later than the
                        // picked end is rejected, and equal times are accepted.
                        if (_time_start == null) {
                            _hzkj_toast_error(this@WorkTimeUpdateActivity, "请选择开始时间")
                            return
                        }
                        if ((_time_start ?: Date()).compareTo(_param_date) > 0) {
                            _hzkj_toast_error(this@WorkTimeUpdateActivity, "开始时间不能大于结束时间")
                            return
                        }
                        _time_end = _param_date
                        /**
                         * 获取开始 和结束时间差
                         */
                        val _day_tag = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                        _worktime_add_day_name.setText(_day_tag[0].toString())
                        _worktime_add_hour_name.setText(_day_tag[1].toString())
                        _worktime_add_minute_name.setText(_day_tag[2].toString())
                        _worktime_add_end_time_name.text = DateFormatUtil()._get_time_1(_param_date)
                    }

                }, _time_end)
            }
            /**
             * 加班事由
             */
            R.id._worktime_add_things_rel -> {
                when {
                    // Same null guard as the department row: the current reason is passed only
                    // when one is set.
                    _work_time_things_model != null -> startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME, "_work_time_thing_model" to _work_time_things_model as Serializable)
                    else -> startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }
            }
        /**
         * 提交数据
         */
            R.id._worktime_add_btn -> {
                // The button is disabled so a second tap cannot send another request. Each
                // validation failure and each failed result re-enables it; a success closes the
                // screen.
                _worktime_add_btn.isEnabled = false
                _update_work_time()
            }
        }
    }

    /**
     * 检查数据
     */
    private fun _update_work_time() {
        // The checks run in order and the first failure returns, so only one error toast appears
        // per tap.
        if (_department_model == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }
        if (_work_time_things_model == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择事由")
            return
        }
        if (_time_start == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择开始时间")
            return
        }
        if (_time_end == null) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择结束时间")
            return
        }
        // The duration fields can also hold typed text. Only emptiness is checked here, so any
        // non-empty text is accepted and sent as it is.
        if (_worktime_add_day_name.text == null || _worktime_add_day_name.text.isEmpty() || _worktime_add_hour_name.text == null || _worktime_add_hour_name.text.isEmpty() ||
                _worktime_add_minute_name.text == null || _worktime_add_minute_name.text.isEmpty()) {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        /**
         * 发送请求
         */
        _presenter_worktime_result(this)._update_work_time_info(JSONObject(mapOf("id" to _work_time_info_id,
                "org_id" to _department_model?.id,
                "org_name" to _department_model?.name,
                "apply_reason" to _worktime_add_remark.text.toString(),
                "begin_date" to DateFormatUtil()._get_time_2(_time_start),
                "end_date" to DateFormatUtil()._get_time_2(_time_end),
                "apply_day" to _worktime_add_day_name.text.toString(),
                "apply_hour" to _worktime_add_hour_name.text.toString(),
                "apply_minute" to _worktime_add_minute_name.text.toString(),
                "leave_cause_id" to _work_time_things_model?.id,
                "result" to "a")).toString())
    }

    /**
     * This is the presenter's callback; _interface_name, _message and _other are not read. On
     * success, the two refresh broadcasts go through the platform's sendBroadcast rather than
     * BroadCastUtil, then the screen shows a toast and finishes.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            sendBroadcast(Intent("_refresh_work_info"))
            sendBroadcast(Intent("_refresh_work_list"))
            _hzkj_toast(this, "修改成功")
            finish()
        } else {
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "修改失败")
        }
    }

    override fun onDestroy() {
        // The flag is shared with finish, so the receivers are unregistered once whichever path
        // runs first.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }

    /**
     * Receivers are unregistered here, or in onDestroy when the screen is destroyed without
     * finish(), and _br_tag ensures that happens only once even if finish() runs more than once,
     * e.g. after a success result.
     */
    override fun finish() {
        // The keyboard is closed using the day field as the anchor view, before the screen is
        // finished.
        KeyBoardUtil._close_key_board(this, _worktime_add_day_name)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }

}
