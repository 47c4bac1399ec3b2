/*
 * Collects and submits a new personal work plan made of a date, an optional reminder date, content
 * text and one executor. onCreate registers a receiver for executor choices, defaults the executor
 * to the current user and requests branch info. A successful reply switches the executor picker
 * from PlanAddPersonListActivity to BranchListActivity, and either picker is handed the broadcast
 * name _BR_PERSON_NAME. The menu action runs _commit_plan only while _commit_tag is true; the
 * reply in _get_base_result either broadcasts a list refresh and closes, or allows submitting
 * again. The receiver is unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.plan.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.plan.add.person.PlanAddPersonListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import kotlinx.android.synthetic.main.activity_plan_add_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

/*
* 增加个人工作activity
* */
class PlanAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface, ViewBranchInfoInterface {
    /**
     * Current executor: it starts as the logged-in user and is replaced by each executor
     * broadcast, and _commit_plan refuses to submit while it is null.
     */
    private var _plan_add_person_model: MainChatOrgListModel.MsgModel.ObjModel? = null
    /**
     * title
     */
    private val _activity_title = "新增个人工作"
    /**
     * Set only by a successful branch-info reply and never cleared; until that reply arrives,
     * tapping the executor row opens the person list.
     */
    private var _is_group_branch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the picker can be opened, so its reply can reach this screen.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME, _plan_add_person_br)
        _plan_add_person_model = MainChatOrgListModel.MsgModel.ObjModel()
        _plan_add_person_model?.id = get_user_id()
        _plan_add_person_model?.name = get_user_name()

        val _branch_info_presenter = _presenter_branch_info(this)
        _branch_info_presenter._get_branch_info("private_schedule")
        _init_view()
    }
    /**
     * xml
     */
    private fun _init_view() {
        _init_action(R.layout.activity_plan_add_layout_kt)
        _action_title.text = _activity_title
        _plan_add_person_name?.text = _plan_add_person_model?.name
        // The switch drives _plan_top: on ("1") shows the reminder row and makes a reminder date
        // mandatory, and off ("2") hides it.
        _plan_add_top.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff() {
                _plan_top = "2"
                _plan_add_remind_rel.visibility = View.GONE
                _plan_add_top.toggleSwitch(1)
            }

            override fun toggleToOn() {
                _plan_top = "1"
                _plan_add_remind_rel.visibility = View.VISIBLE
                _plan_add_top.toggleSwitch(4)
            }

        })
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * 判断权限
     * @param _result Boolean
     * @param _interface_name String
     * @param _model BranchInfoModel?
     * @param _error String
     */
    override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
        if (_result) {
            _is_group_branch = true
        }
    }

    /**
     * Starts at "2", the reminder-off state, so a fresh form needs no reminder date.
     */
    private var _plan_top: String = "2"

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._plan_add_time_rel -> {
                DateSelectUtil()._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String?) {
                        _plan_add_time_name.text = _date
                    }

                })
            }

            R.id._plan_add_remind_rel -> {
                DateSelectUtil()._select_hz_material_date_all(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String?) {
                        _plan_add_remind_date.text = _date
                    }

                })
            }

            R.id._plan_add_person_rel -> {
                if (_is_group_branch) {
                    // _select stays "false" unless a current executor exists; in that case it
                    // becomes "true" and the executor goes under _model.
                    val _branch_map = HashMap<String, Any>()
                    _branch_map["_code"] = "private_schedule"
                    _branch_map["_br_name"] = _BR_PERSON_NAME
                    _branch_map["_select"] = "false"
                    if (_plan_add_person_model != null) {
                        _branch_map["_model"] = _plan_add_person_model!!
                        _branch_map["_select"] = "true"
                    }
                    AnkoInternals.internalStartActivity(
                            this, BranchListActivity::class.java, arrayOf(Pair("_param_map", _branch_map))
                    )
                } else if (!_is_group_branch) {
                    // Without the branch flag, the person list gets the broadcast name and, when
                    // one exists, the current executor.
                    if (_plan_add_person_model != null) {
                        AnkoInternals.internalStartActivity(
                                this, PlanAddPersonListActivity::class.java, arrayOf(
                                Pair("_GET_PLAN_ADD_TYPE_PERSON", _BR_PERSON_NAME),
                                Pair("_plan_add_type_person_model", _plan_add_person_model)
                        )
                        )

                    } else {
                        AnkoInternals.internalStartActivity(
                                this, PlanAddPersonListActivity::class.java, arrayOf(
                                Pair("_GET_PLAN_ADD_TYPE_PERSON", _BR_PERSON_NAME)
                        )
                        )
                    }
                }
            }
        }
    }

    /**
     *
     * @param _result Boolean
     * @param _interface_name String
     * @param _message String?
     * @param _other HashMap<String, Any>?
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Success broadcasts "_get_br_plan_list" and closes; failure sets _commit_tag back to
            // true so the menu action can submit again.
            this.sendBroadcast(Intent("_get_br_plan_list"))
            _hzkj_toast(this, "新增工作成功")
            finish()
        } else {
            _commit_tag = true
            _hzkj_toast_error(this, _message ?: "新增工作失败")
        }
    }

    private fun _commit_plan() {
        // Checks run in the order date, reminder date, content, executor; the first missing one
        // stops the submit with its own message and leaves _commit_tag untouched.
        if (_plan_add_time_name.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请选择日期")
            return
        }
        if (_plan_top == "1") {
            if (_plan_add_remind_date.text.isNullOrEmpty()) {
                _hzkj_toast_error(this, "请选择提醒日期")
                return
            }
        } else {
            // With the reminder off, any date picked earlier is cleared, so an empty reminder date
            // is submitted.
            _plan_add_remind_date.text = ""
        }
        if (_plan_add_content.text.isNullOrEmpty()) {
            _hzkj_toast_error(this, "请输入计划内容")
            return
        }
        if (_plan_add_person_model == null) {
            _hzkj_toast_error(this, "请选择执行人")
            return
        }
        // block repeated submits until the result arrives
        _commit_tag = false
        // Cleared only after every check passes; _get_base_result is the only place that sets it
        // back to true.
        val _plan_add_presenter = _presenter_schedule_result(this)
        // A null executor id is sent as "" and a missing branch id as "0".
        _plan_add_presenter._insert_schedule_info(
                "Pu",
                _plan_add_content.text.toString(),
                _plan_add_time_name.text.toString(),
                _plan_add_remind_date.text.toString(),
                _plan_add_person_model?.id ?: "",
                "P",
                get_branch_id() ?: "0",
                ""
        )
    }

    /**
     * act menu
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // While a submit is pending the tap is ignored, but super is still called.
            if (_commit_tag) {
                _commit_plan()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // 个人执行人列表获取
    private val _BR_PERSON_NAME = "_plan_add_br_person"
    private val _plan_add_person_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The as? cast turns a missing or differently typed extra into null, which clears the
            // executor; the label then keeps the old name, but _commit_plan will ask for an
            // executor again.
            _plan_add_person_model = intent?.getSerializableExtra("_plan_add_type_person_model") as? MainChatOrgListModel.MsgModel.ObjModel
            if (_plan_add_person_model != null) {
                _plan_add_person_name?.text = _plan_add_person_model?.name.toString()
            }
        }
    }
    /**
     * Guards unregistering so it happens once, whether finish or onDestroy runs first.
     */
    private var _br_tag: Boolean = true
    private var _commit_tag: Boolean = true
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_plan_add_person_br)
        }
        // Hides the keyboard opened for the content field before the screen closes.
        KeyBoardUtil._close_key_board(this, _plan_add_content)
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_plan_add_person_br)
        }
        super.onDestroy()
    }
}
