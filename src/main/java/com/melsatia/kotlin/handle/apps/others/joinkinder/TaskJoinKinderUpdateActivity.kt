/*
 * Edits an existing join-kinder request. The screen is filled from intent extras and lets the user
 * change the department through another activity, which sends its choice back over a named
 * broadcast, or change the date through a picker. It then checks the fields and sends the update
 * through the presenter, whose result arrives in _get_base_result. The two receivers are
 * registered in onCreate before any view work and unregistered once, by finish() or onDestroy().
 */
package com.melsatia.kotlin.handle.apps.others.joinkinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.joinkinder.type.JoinKinderTypeListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_joinkinder_add_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class TaskJoinKinderUpdateActivity:BaseActivity(),View.OnClickListener,ViewBaseResultInterface {
    private val _activity_title = "入园申请"
    /**
     * Set once both receivers are registered and cleared in finish() or onDestroy(), so they are unregistered at
     * most once.
     */
    private var _br_tag = false
    /**
     * Action names passed to the picker activities so they know where to broadcast the chosen item
     * back; each must match the name registered in onCreate.
     */
    private val _BR_DEPT_NAME = "_task_join_kinder_update_br_dept"
    private val _BR_TYPE_NAME = "_task_join_kinder_update_br_type"
    //权限备用代码
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
    override fun _get_user_permission() {
    }

    /**
     * Not read or written anywhere in this class.
     */
    private var _time_type = 0
    private var _time_kinder:Date? = null
    /**
     * Id of the request being edited; it defaults to 0 when the extra is absent and is passed
     * unchanged to the update call.
     */
    private var _join_kinder_info_id = 0

    private var _department_model:DepartmentListModel.MsgModel.ObjModel? = null
    private var _join_kinder_type_model:JoinKinderTypeListModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered before the layout is inflated, so a broadcast arriving later
        // writes into views that already exist by then.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _join_kinder_type_br)
        _br_tag = true
        _init_view()
        _init_bundle()
    }
    private fun _init_view(){
        _init_action(R.layout.activity_joinkinder_add_layout_kt)
        _action_title.text = _activity_title
        _joinkinder_add_department_rel.setOnClickListener(this)
        _joinkinder_add_time_kinder_rel.setOnClickListener(this)
        // The type row is hidden, so its click branch and receiver cannot be reached through the
        // UI, and the type model is not sent with the update.
        _joinkinder_add_type_rel.visibility = View.GONE
        _joinkinder_add_type_rel.setOnClickListener(this)
        _joinkinder_add_btn.setOnClickListener(this)
    }
    private fun _init_bundle(){
        _join_kinder_info_id = intent.getIntExtra("_join_kinder_param_id",0)
        _department_model = intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
        _joinkinder_add_department_name.text = _department_model?.name?:""

        // The stored date is parsed from the extra, but the label shows the raw extra string;
        // after the user picks a date, the label uses the _get_time_3 format instead.
        _time_kinder = DateFormatUtil()._get_date_2(intent.getStringExtra("_join_kinder_param_time"))
        _joinkinder_add_time_kinder_name.text = intent.getStringExtra("_join_kinder_param_time")
        _joinkinder_add_things_name.setText(intent.getStringExtra("_join_kinder_param_thing"))
        // A missing count extra shows "0", which the leading-zero check in _update_join_kinder
        // rejects until the user edits it.
        _joinkinder_add_person_num_name.setText(intent.getIntExtra("_join_kinder_param_person",0).toString())
        _joinkinder_add_remark.setText(intent.getStringExtra("_join_kinder_param_remark"))
    }
    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._joinkinder_add_department_rel -> {
                if (_department_model != null){
                    // The local copy lets the nullable property be cast to Serializable as a
                    // stable value; the current choice is passed so the picker can start from it.
                    val _department_model = _department_model
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME,
                            "_department_model" to (_department_model as Serializable))
                } else {startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)}
            }
            R.id._joinkinder_add_time_kinder_rel -> {
                // Closes the keyboard opened from the remark field before the date picker appears.
                KeyBoardUtil._close_key_board(this, _joinkinder_add_remark)
                DateSelectUtil()
                        ._select_date_day(this,object :TimePickerView.OnTimeSelectListener{
                            override fun onTimeSelect(_param_date: Date?, v: View?) {
                                _time_kinder = _param_date
                                _joinkinder_add_time_kinder_name.text = DateFormatUtil()._get_time_3(_param_date)
                            }
                        },_time_kinder)
            }
            R.id._joinkinder_add_type_rel -> {
                if (_join_kinder_type_model != null){
                    val _join_kinder_type_model = _join_kinder_type_model
                    startActivity<JoinKinderTypeListActivity>(
                            "_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME,
                            "_join_kinder_type_model" to (_join_kinder_type_model as Serializable))
                } else {startActivity<JoinKinderTypeListActivity>("_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME)}
            }
            R.id._joinkinder_add_btn -> {
                // The button is disabled to block repeated submits while a request is pending;
                // every early return in _update_join_kinder and the failure callback turns it back
                // on.
                _joinkinder_add_btn.setEnabled(false)
                _update_join_kinder()
            }
        }
    }

    private val _department_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without a matching model sets _department_model to null, but the label
            // keeps its old text.
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {_joinkinder_add_department_name.text = _department_model?.name.toString()}
        }
    }
    private val _join_kinder_type_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _join_kinder_type_model = intent?.getSerializableExtra("_join_kinder_type_model") as? JoinKinderTypeListModel.MsgModel.ObjModel
            // The type label shows the model's count field, not a name.
            if (_join_kinder_type_model != null) {_joinkinder_add_type_name.text = _join_kinder_type_model?.count.toString()}
        }
    }
    private fun _update_join_kinder(){
        // Checks run in a fixed order and stop at the first failure, so only one error toast shows
        // at a time.
        if (_department_model == null) {_joinkinder_add_btn.setEnabled(true); _hzkj_toast_error(this,"请选择部门"); return}
        if (_joinkinder_add_things_name.text == null || _joinkinder_add_things_name.text.length == 0) { _joinkinder_add_btn.setEnabled(true); _hzkj_toast_error(this,"请输入入园事由");return }
        // Rejects an empty count or one whose first character is "0", e.g. "0" and "05" fail while
        // "12" passes; no other numeric check is made here.
        if (_joinkinder_add_person_num_name.text == null || _joinkinder_add_person_num_name.text.length == 0 || _joinkinder_add_person_num_name.text?.toString()?.substring(0,1)  == "0") { _joinkinder_add_btn.setEnabled(true); _hzkj_toast_error(this,"请填写正确入园人数"); return }
        if (_time_kinder == null) { _joinkinder_add_btn.setEnabled(true); _hzkj_toast_error(this,"请选预约入园时间"); return }
        if (_joinkinder_add_remark.text == null || _joinkinder_add_remark.text.length == 0) { _joinkinder_add_btn.setEnabled(true); _hzkj_toast_error(this,"家长名单不能为空"); return }

        // The department id falls back to 0 only in form, since the check above already ensures a
        // department is set; the date is sent in the same _get_time_3 format the label uses.
        _presenter_join_kinder_result(this)
                ._update_join_kinder_info(_join_kinder_info_id,_department_model?.id?:0,_joinkinder_add_things_name.text.toString(),_joinkinder_add_person_num_name.text.toString(),
                        DateFormatUtil()._get_time_3(_time_kinder),_joinkinder_add_remark.text.toString())
    }
    /**
     * Every result reported here is treated as the outcome of this update, whatever
     * _interface_name holds.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result){
            // On success, two broadcasts tell other screens to close the request detail and
            // refresh the handle list, and then this screen finishes.
            sendBroadcast(Intent("_finish_task_join_kinder_info"))
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast(this,"修改成功")
            this.finish()
        } else {
            _joinkinder_add_btn.setEnabled(true)
            _hzkj_toast_error(this,"修改失败")
        }
    }

    /**
     * Unregisters the receivers here, and in onDestroy if finish() was skipped, guarded by _br_tag.
     */
    override fun finish() {
        // Closes the keyboard against the things field before the activity goes away.
        KeyBoardUtil._close_key_board(this, _joinkinder_add_things_name)
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_join_kinder_type_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers an activity destroyed without finish() being called; the flag keeps the receivers
        // from being unregistered a second time.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_join_kinder_type_br)
        }
        super.onDestroy()
    }

}
