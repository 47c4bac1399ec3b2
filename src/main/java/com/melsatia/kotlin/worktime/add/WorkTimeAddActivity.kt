/*
 * Collects a department, a type, a reason, start and end times and a day/hour/minute duration,
 * then submits them through the worktime presenter as a JSON string. Department, type and reason
 * are picked in separate list activities. Each one is launched with a broadcast name, and the
 * chosen model comes back to a receiver registered in onCreate, which stores it and shows its
 * name. The time pickers set the start and end and refill the duration fields. The submit button
 * stays disabled from the click until validation fails, the presenter reports failure, or success
 * finishes the screen.
 */
package com.melsatia.kotlin.worktime.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.worktime.list.WorkTimeListActivity
import com.melsatia.kotlin.worktime.thing.WorkTimeThingsListActivity
import com.melsatia.kotlin.worktime.type.WorkTimeTypeListActivity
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
 * Holds every selection in nullable fields that start as null. Only _commit_work_time turns them
 * into a request, and it refuses to send while any of them is still null.
 */
class WorkTimeAddActivity :
    BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Shown in the action bar title view once the layout has been set in _init_view.
     */
    private val _activity_title                                             = "加班"

    /**
     * True while the three receivers are registered. The first of finish or onDestroy sets it to
     * false, so the later one does not unregister them a second time.
     */
    private var _br_tag                                                     = true

    private var _work_time_type_model                                       : WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel? = null

    private var _work_time_things_model                                     : WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null

    private var _department_model                                           : DepartmentListModel.MsgModel.ObjModel? = null

    private var _time_start                                                 : Date? = null

    private var _time_end                                                   : Date? = null

    private var _time_type                                                  = 0

    /**
     * Each name is used twice: as the action its receiver listens on, and as the extra value
     * handed to the matching list activity. The two uses must stay equal for a selection to arrive
     * back.
     */
    private val _BR_DEPT_NAME                                                    =
        "_work_time_add_br_dept"
    private val _BR_TYPE_NAME                                                    =
        "_work_time_add_br_type"
    private val _BR_THING_NAME                                                    =
        "_work_time_add_br_thing"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set up, so selections broadcast from the list screens
        // reach the fields for the whole life of the activity.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _work_time_type_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_THING_NAME, _work_time_thing_br)
        _init_view()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_worktime_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        _worktime_add_department_rel.setOnClickListener(this)
        _worktime_add_start_time_rel.setOnClickListener(this)
        _worktime_add_end_time_rel.setOnClickListener(this)
        _worktime_add_type_rel.setOnClickListener(this)
        _worktime_add_things_rel.setOnClickListener(this)
        _worktime_add_btn.setOnClickListener(this)
    }

    private val _department_br                                              = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // The safe cast gives null when the extra is missing or has another type. In that case
            // the field becomes null and the label keeps whatever text it showed before.
            _department_model  = _intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if(_department_model != null){
                _worktime_add_department_name.text  = _department_model?.name.toString()
            }
        }
    }

    private val _work_time_type_br                                          = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _work_time_type_model  = _intent?.getSerializableExtra("_work_time_type_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
            if(_work_time_type_model != null){
                _worktime_add_type_name.text  = _work_time_type_model?.process_name.toString()
            }
        }
    }

    private val _work_time_thing_br                                         = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _work_time_things_model  = _intent?.getSerializableExtra("_work_time_thing_model") as? WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
            if(_work_time_things_model != null){
                _worktime_add_things_name.text  = _work_time_things_model?.name.toString()
            }
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._worktime_add_department_rel -> {
                if(_department_model != null){
                    // When a department is already chosen it is sent along as a Serializable, so
                    // the list screen receives the current choice; otherwise only the broadcast
                    // name is passed.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to (_department_model as Serializable))
                }else{
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }

            R.id._worktime_add_end_time_rel -> {
                // The current end time is passed as the last argument to the picker utility.
                DateSelectUtil()._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // An end time cannot be taken before a start exists, so users must pick
                        // the start first.
                        if(_time_start == null){
                            _hzkj_toast_error(this@WorkTimeAddActivity, "请选择开始时间")
                            return
                        }
                        // A positive compareTo means the start is later than the picked end, which
                        // is rejected. An equal start and end is accepted and gives a zero-length
                        // span.
                        if((_time_start ?: Date()).compareTo(_param_date) > 0){
                            _hzkj_toast_error(this@WorkTimeAddActivity, "开始时间不能大于结束时间")
                            return
                        }

                        _time_end   = _param_date
                        // Elements 0, 1 and 2 of the returned array fill the day, hour and minute
                        // fields in that order. Those fields stay editable, and their text, not
                        // this array, is what gets submitted.
                        val _date_diff = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                        _worktime_add_day_name.setText(_date_diff[0].toString())
                        _worktime_add_hour_name.setText(_date_diff[1].toString())
                        _worktime_add_minute_name.setText(_date_diff[2].toString())
                        _worktime_add_end_time_name.text    = DateFormatUtil()._get_time_1(_param_date)
                    }
                }, _time_end)
            }

            R.id._worktime_add_start_time_rel -> {
                DateSelectUtil()._select_date_minute(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        // The property is copied into a local so the null check smart-casts for
                        // the comparison below.
                        val _end = _time_end
                        // With no end chosen yet, any start is accepted; with an end present, a
                        // start later than it is refused and nothing changes.
                        if(_end != null && (_param_date ?: Date()).compareTo(_end) > 0){
                            _hzkj_toast_error(this@WorkTimeAddActivity, "开始时间不能大于结束时间")
                            return
                        }
                        _time_start   = _param_date
                        // The duration is only recomputed once both ends exist. The first pick of
                        // a start alone leaves the duration fields untouched.
                        if(_end != null){
                            val _date_diff = DateCalculateUtil()._get_date_diff_minute(_time_end, _time_start)
                            _worktime_add_day_name.setText(_date_diff[0].toString())
                            _worktime_add_hour_name.setText(_date_diff[1].toString())
                            _worktime_add_minute_name.setText(_date_diff[2].toString())
                        }
                        _worktime_add_start_time_name.text    = DateFormatUtil()._get_time_1(_param_date)
                    }
                }, _time_start)
            }

            R.id._worktime_add_type_rel -> {
                if(_work_time_type_model != null){
                    startActivity<WorkTimeTypeListActivity>("_GET_WORK_TIME_TYPE" to _BR_TYPE_NAME, "_work_time_type_model" to (_work_time_type_model as Serializable))
                }else{
                    startActivity<WorkTimeTypeListActivity>("_GET_WORK_TIME_TYPE" to _BR_TYPE_NAME)
                }
            }

            // Same pattern as the department and type branches: pass the broadcast name, plus the
            // current reason if one is set.
            R.id._worktime_add_things_rel -> {
                if(_work_time_things_model != null){
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME, "_work_time_thing_model" to (_work_time_things_model as Serializable))
                }else{
                    startActivity<WorkTimeThingsListActivity>("_GET_WORK_THING_TYPE" to _BR_THING_NAME)
                }
            }

            R.id._worktime_add_btn -> {
                // Disabled here to block repeat taps while a request is being built or is in
                // flight. Every early return in _commit_work_time, and the failure branch of the
                // result callback, turns it back on.
                _worktime_add_btn.isEnabled = false
                _commit_work_time()
            }
        }
    }

    private fun _commit_work_time(){
        // The checks run in a fixed order: type, department, reason, start, end, duration. Only
        // the first missing item is reported, and the button is re-enabled each time.
        if(_work_time_type_model == null){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择类型")
            return
        }
        if(_department_model == null){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }
        if(_work_time_things_model == null){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择事由")
            return
        }
        if(_time_start == null){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择开始时间")
            return
        }
        if(_time_end == null){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择结束时间")
            return
        }

        // Only emptiness is checked. Text the user typed into these fields is sent as-is, even if
        // it no longer matches the chosen times.
        if(_worktime_add_day_name.text.isNullOrEmpty() ||
            _worktime_add_hour_name.text.isNullOrEmpty() ||
            _worktime_add_minute_name.text.isNullOrEmpty()){
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入正确的加班时长")
            return
        }

        // The type id goes as its own argument and everything else travels in one JSON string. The
        // times are formatted with _get_time_2, while the labels on screen use _get_time_1, and
        // result is always the literal a.
        _presenter_worktime_result(this)._insert_work_time_info(_work_time_type_model?.id.toString(),
            JSONObject(mapOf("org_id" to _department_model?.id,
                "org_name" to _department_model?.name,
                "apply_reason" to _worktime_add_remark.text.toString(),
                "begin_date" to DateFormatUtil()._get_time_2(_time_start),
                "end_date" to DateFormatUtil()._get_time_2(_time_end),
                "apply_day" to _worktime_add_day_name.text.toString(),
                "apply_hour" to _worktime_add_hour_name.text.toString(),
                "apply_minute" to _worktime_add_minute_name.text.toString(),
                "leave_cause_id" to _work_time_things_model?.id,
                "result" to "a")
                )
                .toString()
        )
    }

    /**
     * 返回结果
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // _interface_name is not checked, so any result delivered here counts as the outcome of
        // this submission. Success finishes the activity, which also unregisters the receivers.
        if(_result){
            _hzkj_toast(this, "申请成功")
            finish()
        }else{
            // The button is re-enabled so the user can retry after a failure; all entered values
            // are kept.
            _worktime_add_btn.isEnabled = true
            _hzkj_toast_error(this, "申请失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the menu whose action_list item opens the existing records.
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Opens the list screen, then still falls through to the superclass result for every
            // item.
            R.id.action_list    ->{
                startActivity<WorkTimeListActivity>()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Hides the keyboard opened from the editable day field before the screen goes away.
        KeyBoardUtil._close_key_board(this, _worktime_add_day_name)
        // finish normally runs before onDestroy. Unregistering here stops broadcasts from reaching
        // the receivers while the activity is finishing, and the flag keeps onDestroy from
        // repeating it.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction that happens without finish being called, so the receivers are still
        // released exactly once.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_type_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_work_time_thing_br)
        }
        super.onDestroy()
    }
}
