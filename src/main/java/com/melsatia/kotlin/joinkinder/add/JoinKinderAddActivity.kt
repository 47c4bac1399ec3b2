/*
 * Runs a kindergarten-entry application form: the user picks a department and an application type
 * on separate list screens, picks a date in a picker dialog, and types the reason, head count and
 * parent list. The two list screens are given broadcast names that this screen registered
 * receivers under in onCreate, and those receivers store the selected models and update the
 * labels. On submit the button is disabled, the fields are checked in a fixed order, and the data
 * goes to a presenter whose reply arrives in _get_base_result. The receivers are unregistered
 * once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.joinkinder.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.joinkinder.list.JoinKinderListActivity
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

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 *
 *  入园申请
 */
class JoinKinderAddActivity: BaseActivity() , View.OnClickListener, ViewBaseResultInterface {

    /**
     * Selected department, filled only by _department_br; null until a selection arrives, and a
     * null value blocks submission.
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    //入园类型
    private var _join_kinder_type_model: JoinKinderTypeListModel.MsgModel.ObjModel? = null

    //时间
    private var _time_kinder: Date? = null
    private var _time_type: Int = 0

    private val _activity_title = "入园申请"

    /**
     * Stays true while the receivers are registered; finish and onDestroy both check it so the
     * receivers are unregistered only once.
     */
    private var _br_tag = true
    /**
     * Broadcast names handed to the picker screens as extras; each must match the name its
     * receiver is registered under in onCreate.
     */
    private val _BR_DEPT_NAME = "_join_kinder_add_br_dept"
    private val _BR_TYPE_NAME = "_join_kinder_add_br_type"

    /**
     * The receiver properties are initialised when the object is built, before onCreate runs, so
     * they are non-null here although they are declared further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME,_department_br)

        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME,_join_kinder_type_br)

        _init_view()
    }

    /**
     * 初始化
     */
    private fun _init_view(){
        // The layout must be set up by _init_action before any findViewById call in this class.
        _init_action(R.layout.activity_joinkinder_add_layout_kt)

        //title
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        findViewById<RelativeLayout>(R.id._joinkinder_add_department_rel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._joinkinder_add_time_kinder_rel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._joinkinder_add_type_rel).setOnClickListener(this)
        findViewById<Button>(R.id._joinkinder_add_btn).setOnClickListener(this)
    }

    /**
     * Department and type rows pass along the current selection, if there is one, so the list
     * screen can show it; without one only the reply broadcast name is sent.
     */
    override fun onClick(_view: View?) {
        when(_view?.id){
        //科室
            R.id._joinkinder_add_department_rel -> {
                if (_department_model != null){
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to _department_model as Serializable)
                }else{
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
        //入园时间
            R.id._joinkinder_add_time_kinder_rel -> {
                // Hides the keyboard the remark field may have opened before the date dialog
                // appears.
                KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._joinkinder_add_remark))

                // The current _time_kinder is passed as the last argument; the chosen Date is
                // stored and shown with the same _get_time_3 format that is later sent on submit.
                DateSelectUtil()._select_date_day(this,object : TimePickerView.OnTimeSelectListener{
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        _time_kinder = _param_date

                        val _time_kinder_name = findViewById<TextView>(R.id._joinkinder_add_time_kinder_name)
                        _time_kinder_name.text = DateFormatUtil()._get_time_3(_param_date)
                    }
                },_time_kinder)
            }

        //申请类型
            R.id._joinkinder_add_type_rel -> {
                if (_join_kinder_type_model != null){
                    startActivity<JoinKinderTypeListActivity>("_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME, "_join_kinder_type_model" to _join_kinder_type_model as Serializable)
                }else{
                    startActivity<JoinKinderTypeListActivity>("_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME)
                }
            }

            R.id._joinkinder_add_btn -> {
                val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
                // Disabled before validation so a second tap cannot send twice; every failed check
                // and a failed result enable it again.
                _btn.isEnabled = false
                _commit_join_kinder()
            }
        }
    }

    /**
     * 提交申请
     */
    private fun _commit_join_kinder(){
        // Checks run in order (type, department, reason, head count, date, parent list), and only
        // the first failure is reported.
        if (_join_kinder_type_model == null){
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请选择类型")
            return
        }
        //科室
        if (_department_model == null){
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }
        //事由
        if (findViewById<EditText>(R.id._joinkinder_add_things_name).text.isNullOrEmpty()){
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请输入入园事由")
            return
        }
        //人数
        if (findViewById<EditText>(R.id._joinkinder_add_person_num_name).text.isNullOrEmpty() ||
                findViewById<EditText>(R.id._joinkinder_add_person_num_name).text?.toString()?.substring(0,1) == "0"){
            // The head count is rejected when empty or when its first character is "0", so "0" and
            // "05" both fail while "10" passes; no other character is checked here.
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请填写正确的入园人数")
            return
        }
        //入园时间
        if (_time_kinder == null){
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请选预约入园时间")
            return
        }
        //名单

        if (findViewById<EditText>(R.id._joinkinder_add_remark).text.isNullOrEmpty()){
            // After this last check the ?: 0 fallbacks in the call below are not reached, because
            // both models were already checked for null; the ?. is needed only because they are
            // mutable properties.
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "家长名单不能为空")
            return
        }

        //提交
        _presenter_join_kinder_result(this)._insert_join_kinder_info(_join_kinder_type_model?.id ?: 0,
                _department_model?.id ?: 0,
                findViewById<EditText>(R.id._joinkinder_add_things_name).text.toString(),
                findViewById<EditText>(R.id._joinkinder_add_person_num_name).text.toString(),
                DateFormatUtil()._get_time_3(_time_kinder), findViewById<EditText>(R.id._joinkinder_add_remark).text.toString())

    }

    /**
     * The presenter reply: success closes the screen with a toast, and failure enables the button
     * again so the user can retry.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: java.util.HashMap<String, Any>?) {
        if (_result){
            _hzkj_toast(this, "申请成功")
            finish()
        }else{
            val _btn = findViewById<Button>(R.id._joinkinder_add_btn)
            _btn.isEnabled = true
            _hzkj_toast_error(this, "申请失败")
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return emptyArray()
    }

    /**
     * Reads the department that the list screen sends back; a missing or wrongly typed extra sets
     * the field to null, and the label then keeps its old text.
     */
    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null){
                findViewById<TextView>(R.id._joinkinder_add_department_name).text = _department_model?.name.toString()
            }
        }
    }

    private val _join_kinder_type_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Works like the department receiver but for the application type, and the label shows
            // the model's count field.
            _join_kinder_type_model = intent?.getSerializableExtra("_join_kinder_type_model") as? JoinKinderTypeListModel.MsgModel.ObjModel
            if (_join_kinder_type_model != null){
                findViewById<TextView>(R.id._joinkinder_add_type_name).text = _join_kinder_type_model?.count.toString()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }

    /**
     * The list item opens the list of submitted applications; the event is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_list) {
            startActivity<JoinKinderListActivity>()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the keyboard and unregisters the receivers here as well, since finish runs before
     * onDestroy.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._joinkinder_add_things_name))

        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_join_kinder_type_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_join_kinder_type_br)
        }
        super.onDestroy()
    }

}
