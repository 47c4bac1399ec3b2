/*
 * Edits an existing join-kinder record: the launching intent fills the form, the department and
 * type rows open picker screens that send their choice back as broadcasts, and the save button
 * checks the form before handing it to a presenter. The presenter answers through
 * _get_base_result. On success that method sends refresh broadcasts and closes the screen; on
 * failure it re-enables the button. Both receivers are registered in onCreate and have to be
 * unregistered exactly once, which _br_tag tracks across finish and onDestroy.
 */
package com.melsatia.kotlin.joinkinder.update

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

import java.util.Date
import java.util.HashMap

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Listens for taps on its own rows and the save button, and takes the presenter's result callback
 * through ViewBaseResultInterface.
 */
class JoinKinderUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Set only by _join_kinder_type_br and stays null until a type broadcast arrives.
     */
    private var _join_kinder_type_model: JoinKinderTypeListModel.MsgModel.ObjModel? = null
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    /**
     * Id of the record being edited. It is 0 when the intent lacks the extra and is passed to the
     * presenter unchanged.
     */
    private var _join_kinder_info_id: Int = 0
    private var _time_type = 0
    /**
     * Starts from the intent's time string and is replaced by each date pick. Saving is refused
     * while this is null.
     */
    private var _time_kinder: Date? = null
    private val _activity_title = "入园申请"
    /**
     * True while both receivers are registered. Whichever of finish or onDestroy runs first clears
     * it, so the second one skips unregistering.
     */
    private var _br_tag = true
    /**
     * Action names given to the picker screens in their extras. Each must equal the name used to
     * register the matching receiver, or picks never arrive.
     */
    private val _BR_DEPT_NAME = "_join_kinder_update_br_dept"
    private val _BR_TYPE_NAME = "_join_kinder_update_br_type"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Register both receivers before anything else: the pickers opened from onClick are told
        // which action name to broadcast their pick back on, and these receivers take it. They are
        // unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _join_kinder_type_br)
        _init_view()
        // Runs after _init_view because the lazy view fields below call find, which needs the
        // layout that _init_action sets.
        _init_bundle()
    }

    private val _department_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast gives null instead of throwing when the extra is missing or has
            // another type. In that case the label is not touched.
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                _department_name.text = _department_model?.name.toString()
            }
        }
    }

    private val _join_kinder_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _join_kinder_type_model = intent?.getSerializableExtra("_join_kinder_type_model") as? JoinKinderTypeListModel.MsgModel.ObjModel
            if (_join_kinder_type_model != null) {
                _join_kinder_type_name.text = _join_kinder_type_model?.count.toString()
            }
        }
    }

    /**
     * Each lookup runs on first access and is cached after that, so none may be read before the
     * layout is set.
     */
    private val _department_name by lazy {
        find<TextView>(R.id._joinkinder_add_department_name)
    }

    private val _time_kinder_name by lazy {
        find<TextView>(R.id._joinkinder_add_time_kinder_name)
    }

    private val _things_name by lazy {
        find<EditText>(R.id._joinkinder_add_things_name)
    }

    private val _person_num_name by lazy {
        find<EditText>(R.id._joinkinder_add_person_num_name)
    }

    private val _join_kinder_type_name by lazy {
        find<TextView>(R.id._joinkinder_add_type_name)
    }

    private val _remark by lazy {
        find<EditText>(R.id._joinkinder_add_remark)
    }

    private val _btn by lazy {
        find<Button>(R.id._joinkinder_add_btn)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_joinkinder_add_layout_kt)
        find<TextView>(R.id._action_title).text = _activity_title
        find<RelativeLayout>(R.id._joinkinder_add_department_rel).setOnClickListener(this)
        find<RelativeLayout>(R.id._joinkinder_add_time_kinder_rel).setOnClickListener(this)
        // The type row is hidden, so its click branch cannot be reached from this layout even
        // though a listener is attached.
        find<RelativeLayout>(R.id._joinkinder_add_type_rel).visibility = View.GONE
        find<RelativeLayout>(R.id._joinkinder_add_type_rel).setOnClickListener(this)
        find<Button>(R.id._joinkinder_add_btn).setOnClickListener(this)
    }

    private fun _init_bundle() {
        // A missing person extra defaults to 0 and is shown as "0", which the save check rejects.
        _join_kinder_info_id = intent.getIntExtra("_join_kinder_param_id", 0)
        _department_model = intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
        _department_name.text = _department_model?.name ?: ""
        // The same time string is parsed into _time_kinder and also shown unparsed in the label
        // below.
        _time_kinder = DateFormatUtil()._get_date_2(intent.getStringExtra("_join_kinder_param_time"))
        _time_kinder_name.text = intent.getStringExtra("_join_kinder_param_time")
        _things_name.setText(intent.getStringExtra("_join_kinder_param_thing"))
        _person_num_name.setText(intent.getIntExtra("_join_kinder_param_person", 0).toString())
        _remark.setText(intent.getStringExtra("_join_kinder_param_remark"))
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._joinkinder_add_department_rel -> {//选择入园部门
                // Sends the current department along with the action name when one is already
                // chosen; otherwise only the action name is sent.
                if (_department_model != null) {
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME
                            , "_department_model" to _department_model
                    )
                } else {
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME
                    )
                }
            }
            R.id._joinkinder_add_time_kinder_rel -> {//选择入园时间
                // Hides the keyboard opened for the remark field before the date picker appears.
                KeyBoardUtil._close_key_board(this, _remark)
                // The current _time_kinder is passed as the picker's starting date.
                DateSelectUtil()._select_date_day(
                        this
                        , object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(_param_date: Date?, v: View?) {
                        _time_kinder = _param_date
                        // Uses the same _get_time_3 format that _update_join_kinder sends, so the
                        // label shows the value that will be submitted.
                        _time_kinder_name.text = DateFormatUtil()._get_time_3(_param_date)
                    }
                }
                        , _time_kinder)
            }
            R.id._joinkinder_add_type_rel -> {//选择入园类型
                if (_join_kinder_type_model != null) {
                    startActivity<JoinKinderTypeListActivity>(
                            "_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME
                            , "_join_kinder_type_model" to _join_kinder_type_model
                    )
                } else {
                    startActivity<JoinKinderTypeListActivity>(
                            "_GET_JOIN_KINDER_TYPE" to _BR_TYPE_NAME
                    )
                }
            }
            R.id._joinkinder_add_btn -> {//保存
                // Disabled to block repeat taps while a request is pending. Every rejected check
                // and a failed result enable it again.
                _btn.isEnabled = false
                _update_join_kinder()
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. Department,
     * reason, headcount, time and remark must all be present before the presenter is called.
     */
    private fun _update_join_kinder() {
        if (_department_model == null) {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }

        if (_things_name.text.isNullOrEmpty()) {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请输入入园事由")
            return
        }

        // Rejects an empty count or any count starting with "0". For example, "0" and "05" fail
        // and "12" passes. The text is sent as a string, not parsed.
        if ((_person_num_name.text.isNullOrEmpty()) || (_person_num_name.text?.toString()?.substring(0, 1) == "0")) {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请填写正确入园人数")
            return
        }

        if (_time_kinder == null) {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "请选预约入园时间")
            return
        }

        if (_remark.text.isNullOrEmpty()) {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "家长名单不能为空")
            return
        }

        // The `?: 0` fallback never applies here, because the first check already returned when
        // the department was null.
        _presenter_join_kinder_result(this)._update_join_kinder_info(_join_kinder_info_id
                , _department_model?.id ?: 0
                , _things_name.text.toString()
                , _person_num_name.text.toString()
                , DateFormatUtil()._get_time_3(_time_kinder)
                , _remark.text.toString())
    }

    /**
     * Ignores _interface_name, _message and _other and acts only on _result.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            // Tells other screens listening on these actions to reload the record and the list
            // before this one closes.
            sendBroadcast(Intent("_refresh_join_kinder_info"))
            sendBroadcast(Intent("_refresh_join_kinder_list"))
            _hzkj_toast(this, "修改成功")
            finish()
        } else {
            _btn.isEnabled = true
            _hzkj_toast_error(this, "修改失败")
        }
    }

    /**
     * Closes the keyboard and unregisters the receivers before the normal finish, so no pick
     * broadcast reaches a finishing screen.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, _things_name)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_join_kinder_type_br)
        }
        super.finish()
    }

    /**
     * Covers destruction without finish, for example when the system destroys the activity;
     * _br_tag stops a second unregistration.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_join_kinder_type_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    /**
     * No runtime permissions are requested, so an empty array is returned.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
