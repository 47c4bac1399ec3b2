/*
 * Edits one existing overtime record. The launching intent prefills the department, reason, start
 * and end time, duration fields, remark and record id, and the user can change them before
 * submitting. Department and reason are picked in separate list activities, which are started with
 * a broadcast name. Receivers registered under those names in onCreate write the chosen model back
 * into the fields and labels. Start and end come from a minute-level date picker, and each
 * accepted change recomputes the day, hour and minute fields. Submitting validates the fields and
 * posts a JSON body through the worktime presenter, and _get_base_result then either finishes the
 * screen or re-enables the button.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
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
 * 修改工时
 */

class TaskWorkTimeUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Shown as the toolbar title by _init_view.
     */
    private val _activity_title: String = "加班"

    //部门
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    //加班事由
    private var _work_time_things_model: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null
    //加班类型
    private var _work_time_type_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null

    //加班信息id
    private var _work_time_info_id: Int? = 0
    //开始时间
    private var _time_start: Date? = null
    //结束时间
    private var _time_end: Date? = null

    private var _time_type: Int = 0
    //广播名称-部门信息
    private val _BR_DEPT_NAME: String = "_task_work_time_update_br_dept"
    //广播名称-加班类型
    private val _BR_TYPE_NAME: String = "_task_work_time_update_br_type"
    //广播名称-加班事由
    private val _BR_THING_NAME: String = "_task_work_time_update_br_thing"

    //判断是否有注册广播
    private var _br_tag: Boolean = false

    //选择部门
    private val _department_br = object : BroadcastReceiver() {
        // The safe cast yields null for a missing or mismatched "_department_model" extra, and
        // that null still replaces the stored department while the label keeps its old text, so
        // submit would then stop at the department check.
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                _worktime_add_department_name.text = _department_model?.name.toString()
            }
        }
    }
    //选择加班类型
    private val _work_time_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // This receiver is registered and unregistered with the others, but the type row is
            // hidden, its click only shows an error, and the type model is not sent on update, so
            // a delivery here changes only the hidden label and an unused field.
            _work_time_type_model = intent?.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
            if (_work_time_type_model != null) {
                _worktime_add_type_name.text = _work_time_type_model?.process_name.toString()
            }
        }
    }

    //选择加班事由
    private val _work_time_thing_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Follows the same pattern as the department receiver: a missing or mismatched extra
            // clears the stored reason even though the label is only rewritten for a non-null
            // model.
            _work_time_things_model = intent?.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
            if (_work_time_things_model != null) {
                _worktime_add_things_name.text = _work_time_things_model?.name.toString()
            }
        }
    }

    /**
     * Returns an empty array, so this screen declares no permissions to the base activity;
     * _get_user_permission is likewise empty.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three receivers are registered before any view is set up, and _br_tag is set so that
        // finish and onDestroy know there is something to unregister. These names are the same
        // strings later handed to the list activities.
        BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)
        _br_tag = true
        // _init_bundle writes into the layout's views, so it must follow _init_view, which hands
        // the layout to _init_action.
        _init_view()
        _init_bundle()
    }

    override fun _get_user_permission() {
    }

    private fun _init_view() {
        _init_action(R.layout.activity_worktime_add_layout_kt)
        //标题
        findViewById<TextView>(R.id._action_title).text = _activity_title

        //初始化点击事件
        _worktime_add_department_rel.setOnClickListener(this) //部门
        _worktime_add_start_time_rel.setOnClickListener(this) //开始时间
        _worktime_add_end_time_rel.setOnClickListener(this) //结束时间
        // The type row is hidden yet still gets the click listener, whose branch in onClick only
        // refuses the change.
        _worktime_add_type_rel.visibility = View.GONE //隐藏加班类型
        _worktime_add_type_rel.setOnClickListener(this) //加班类型
        _worktime_add_things_rel.setOnClickListener(this) //加班事由
        _worktime_add_btn.setOnClickListener(this) //确定

    }

    /**
     * 初始化
     */
    private fun _init_bundle() {
        // Both models come from the launching intent under the same keys the receivers read. A
        // missing extra leaves a model null, and toString on the resulting null name puts the text
        // "null" in the label.
        _department_model = intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel //初始化部门
        _work_time_things_model = intent.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel// 加班事由

        //部门名称
        _worktime_add_department_name.text = _department_model?.name.toString()
        //加班事由
        _worktime_add_things_name.text = _work_time_things_model?.name.toString()

        // Start and end are parsed with _get_date_1 from the same strings the labels show
        // verbatim, and the labels keep that raw text until a picker replaces it with _get_time_1
        // output.
        _time_start = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_begin_date"))//开始时间
        _time_end = DateFormatUtil()._get_date_1(intent.getStringExtra("_work_time_info_end_date"))//结束时间

        _worktime_add_start_time_name.text = intent.getStringExtra("_work_time_info_begin_date")//开始时间
        _worktime_add_end_time_name.text = intent.getStringExtra("_work_time_info_end_date")//结束时间
        // The duration fields are editable text filled from the intent as given; they are not
        // checked against the start and end times here.
        _worktime_add_day_name.setText(intent.getStringExtra("_work_time_info_time_day")) //加班天数
        _worktime_add_hour_name.setText(intent.getStringExtra("_work_time_info_time_hour")) //时
        _worktime_add_minute_name.setText(intent.getStringExtra("_work_time_info_time_minute")) //分
        _worktime_add_remark.setText(intent.getStringExtra("_work_time_info_remark")) //备注
        // Defaults to 0 when the intent carries no id, and that value is sent as "id" on submit.
        _work_time_info_id = intent.getIntExtra("_work_time_info_id", 0)//拿到id

    }

    /**
     * 点击事件
     */
    override fun onClick(_view: View?) {
        // Each row opens a picker or a list, except the type row, which only shows an error, and
        // the confirm button, which submits.
        when (_view?.id) {
            R.id._worktime_add_department_rel -> {
                //选择部门
                if (_department_model != null) {//不等于空的话 带值还回
                    // The broadcast name goes out as "_GET_DEPARTMENT" and matches the receiver
                    // registered in onCreate. The current model is attached only when one exists,
                    // since casting null to Serializable would throw.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME
                            , "_department_model" to _department_model as Serializable)
                } else {//否则不带值
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
            R.id._worktime_add_start_time_rel -> {//开始时间

                // The current start is the picker's initial value and may be null when the intent
                // gave none.
                DateSelectUtil()._select_date_minute(this@TaskWorkTimeUpdateActivity, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // Changing the start time rechecks it against the end time and recomputes
                        // the duration.
                        val _end = _time_end
                        // A start later than the current end is rejected and nothing changes.
                        // Equal times pass because the test is strictly greater: a start of 18:00
                        // against an end of 17:30 is refused, while 17:30 against 17:30 is
                        // accepted.
                        if (_end != null && _param_date!! > _end) {
                            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "开始时间不能大于结束时间")
                            return
                        }
                        // With no end chosen yet, only the start is stored and shown; the duration
                        // is recomputed only when an end exists.
                        this@TaskWorkTimeUpdateActivity._time_start = _param_date
                        _worktime_add_start_time_name.text = DateFormatUtil()._get_time_1(_param_date)
                        if (_end != null) {
                            // Uses the end captured before the check. The first three elements of
                            // the returned array fill the day, hour and minute fields in that
                            // order, replacing any hand-typed values.
                            var _time_long= DateCalculateUtil()._get_date_diff_minute(_end, _param_date)

                            _worktime_add_day_name.setText(_time_long[0].toString())
                            _worktime_add_hour_name.setText(_time_long[1].toString())
                            _worktime_add_minute_name.setText(_time_long[2].toString())
                        }
                    }
                }, _time_start)
            }
            R.id._worktime_add_end_time_rel -> {//结束时间

                DateSelectUtil()._select_date_minute(this@TaskWorkTimeUpdateActivity, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // The end picker needs a start first, because the duration is computed
                        // from both.
                        if (_time_start == null) {
                            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择开始时间")
                            return
                        }
                        // The Date() fallback is never reached, since a null start already
                        // returned above. As with the start picker, an end equal to the start is
                        // accepted.
                        if (_time_start?:Date()>_param_date!!) {
                            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "开始时间不能大于结束时间")
                            return
                        }
                        // The end is stored before the duration is computed from the stored start
                        // and end, and the end label is written last.
                        this@TaskWorkTimeUpdateActivity._time_end = _param_date
                                //计算时长
                        var _time_long= DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)

                        _worktime_add_day_name.setText(_time_long[0].toString())
                        _worktime_add_hour_name.setText(_time_long[1].toString())
                        _worktime_add_minute_name.setText(_time_long[2].toString())

                        _worktime_add_end_time_name.text = DateFormatUtil()._get_time_1(_param_date)
                    }
                }, _time_end)
            }
            // The type is fixed on update; _init_view hides this row, so this branch runs only if
            // the row is made visible.
            R.id._worktime_add_type_rel -> {
                // 禁止选择
                _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "加班类型不能修改")
            }
            R.id._worktime_add_things_rel -> {
                //加班事由
                if (_work_time_things_model != null) {//有的 带值进入
                    // Follows the department row's pattern, with the reason broadcast name under
                    // "_GET_WORK_THING_TYPE" and the current reason attached only when non-null.
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME
                            , "_work_time_thing_model" to _work_time_things_model as Serializable)
                } else {//没有的 进入空白
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }
            }
            // Disabling before submitting blocks repeat taps. Each validation failure in
            // _update_work_time and the failure branch of _get_base_result turn the button back
            // on.
            R.id._worktime_add_btn -> {
                (_worktime_add_btn).isEnabled = false
                //确定
                _update_work_time()
            }
        }
    }


    /**
     * 修改加班信息
     */
    private fun _update_work_time() {
        // The checks run in the order department, reason, start, end, then duration. The first
        // failure re-enables the button, shows its message and returns without sending a request.
        if (_department_model == null) {
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择部门")
            return
        }

        if (_work_time_things_model == null) {
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择事由")
            return
        }

        if (_time_start == null) {
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择开始时间")
            return
        }

        if (_time_end == null) {
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请选择结束时间")
            return
        }

        // Only emptiness is tested, so a value such as 0 passes, and the remark is optional. The
        // body then sends both times formatted with _get_time_2, the day, hour and minute as the
        // field strings, and the department id and name and reason id from the selected models.
        if (_worktime_add_day_name.text.isNullOrEmpty() || _worktime_add_hour_name.text.isNullOrEmpty() || _worktime_add_minute_name.text.isNullOrEmpty()) {
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "请输入正确的加班时长")
            return
        }

        //修改加班申请，发送到后台
        _presenter_worktime_result(this as ViewBaseResultInterface)._update_work_time_info(JSONObject(mapOf(
                "id" to _work_time_info_id
                , "org_id" to _department_model?.id
                , "org_name" to _department_model?.name
                , "apply_reason" to _worktime_add_remark.text.toString()
                , "begin_date" to DateFormatUtil()._get_time_2(_time_start) //开始时间
                , "end_date" to DateFormatUtil()._get_time_2(_time_end) //结束时间
                , "apply_day" to _worktime_add_day_name.text.toString() //加班时长
                , "apply_hour" to _worktime_add_hour_name.text.toString() //加班时长
                , "apply_minute" to _worktime_add_minute_name.text.toString() //加班时长
                , "leave_cause_id" to _work_time_things_model?.id
                , "result" to "a")).toString())
    }

    /**
     * 返回结果
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        // Receives the outcome of the request made through the presenter with this activity as its
        // callback; _interface_name, _message and _other are not consulted.
        if (_result) {
            // On success, the broadcasts "_finish_task_work_info" and "_get_br_handle_list" are
            // sent, and then finish closes the screen and unregisters the receivers.
            sendBroadcast(Intent("_finish_task_work_info"))//完成加班任务完成
            sendBroadcast(Intent("_get_br_handle_list"))//通知待办 刷新
            //成功
            _hzkj_toast(this@TaskWorkTimeUpdateActivity, "修改成功")
            finish()
        } else {
            // On failure the screen stays open with the user's edits, and the button becomes
            // usable for another try.
            _worktime_add_btn.isEnabled = true//设置可以使用
            _hzkj_toast_error(this@TaskWorkTimeUpdateActivity, "修改失败")
        }
    }

    /**
     * 销毁
     */
    override fun finish() {
        // The keyboard is closed through the day field before leaving.
        KeyBoardUtil._close_key_board(this@TaskWorkTimeUpdateActivity, findViewById<EditText>(R.id._worktime_add_day_name))
        // Unregistering happens here as well as in onDestroy. Clearing _br_tag first makes the
        // later path skip it, so the receivers are unregistered once.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction that did not go through finish. When finish already ran, _br_tag is
        // false and nothing is unregistered again.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this@TaskWorkTimeUpdateActivity)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }


}
