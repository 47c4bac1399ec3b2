/*
 * Lets the user edit an existing plan whose data arrives as a serialized extra in the starting
 * intent. It fills the add-plan layout with that plan's date, content, reminder and executor,
 * opens date pickers and a person picker on click, and sends the edited fields through the
 * schedule presenter when the menu's select action is chosen. The chosen executor comes back
 * through a broadcast receiver that is registered in onCreate and unregistered once, in either
 * finish or onDestroy. _plan_top follows the reminder switch, and _commit_tag blocks a second
 * submit until the presenter answers in _get_base_result.
 */
package com.melsatia.kotlin.plan.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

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
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PlanUpdateActivity : BaseActivity(), View.OnClickListener,
        ViewBaseResultInterface, ViewBranchInfoInterface {

    /**
     * Source plan read in _init_info; its id and status are sent back unchanged on submit.
     */
    private var _plan_info_model: PlanInfoModel.MsgModel.ObjModel? = null
    /**
     * Current executor selection: it is seeded with the logged-in user in onCreate, replaced by
     * the plan's reminder person in _init_info, and replaced again by each picker broadcast.
     * _commit_plan refuses to submit while it is null.
     */
    private var _plan_add_person_model: MainChatOrgListModel.MsgModel.ObjModel? = null
    /**
     * Stays false unless the branch-info request succeeds. It chooses which picker screen onClick
     * opens.
     */
    private var _is_group_branch: Boolean = false

    private val _activity_title = "修改个人工作"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered before the views are built, so a selection broadcast under
        // _BR_PERSON_NAME is caught at any point while the screen is open.
        BroadCastUtil.getIns(this)
                ._get_broadcast(_BR_PERSON_NAME, _plan_add_person_br)
        _plan_add_person_model = MainChatOrgListModel.MsgModel.ObjModel()
        _plan_add_person_model?.id = get_user_id()
        _plan_add_person_model?.name = get_user_name()

        // The result arrives asynchronously in _get_branch_info. Until then, picking a person
        // opens PlanAddPersonListActivity.
        _presenter_branch_info(this)._get_branch_info("private_schedule")
        _init_view()
    }

    private fun _init_view() {

        _init_action(R.layout.activity_plan_add_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        // Toggling applies the same state that _init_info sets for a plan's stored reminder: it
        // sets _plan_top, shows or hides the reminder row and updates the switch.
        findViewById<SwitchView>(R.id._plan_add_top).setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                _plan_top = "1"

                findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.VISIBLE
                findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(4)
            }

            override fun toggleToOff() {
                _plan_top = "2"

                findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.GONE
                findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(1)

            }
        })

        _init_info()

    }

    /**
     * Any failed result leaves the flag unchanged, and the model is not read.
     */
    override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
        if (_result) {
            _is_group_branch = true
        }
    }

    private fun _init_info() {
        // Precondition: the starting intent must carry a PlanInfoModel.MsgModel.ObjModel under
        // this key. The non-null cast throws if it is missing.
        _plan_info_model = intent.getSerializableExtra("_plan_info_model") as PlanInfoModel.MsgModel.ObjModel

        findViewById<TextView>(R.id._plan_add_person_name).text = _plan_info_model?.creator_name

        findViewById<TextView>(R.id._plan_add_time_name).text = _plan_info_model?.begin_date

        findViewById<EditText>(R.id._plan_add_content).setText(_plan_info_model?.content)
        // A null or empty reminder_date starts the switch off with _plan_top "2". Any other value
        // turns it on and shows that date in the reminder field.
        if (_plan_info_model?.reminder_date.isNullOrEmpty()) {
            _plan_top = "2"

            findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.GONE
            findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(1)
        } else {
            _plan_top = "1"

            findViewById<RelativeLayout>(R.id._plan_add_remind_rel).visibility = View.VISIBLE
            findViewById<SwitchView>(R.id._plan_add_top).toggleSwitch(4)

            findViewById<TextView>(R.id._plan_add_remind_date).text = _plan_info_model?.reminder_date
        }
        // When the plan has a reminder, its fields fill the picker's preselection; otherwise the
        // current-user default stays.
        if (_plan_info_model?.reminder != null) {
            _plan_add_person_model = MainChatOrgListModel.MsgModel.ObjModel()
            _plan_add_person_model?.id = _plan_info_model?.reminder
            _plan_add_person_model?.name = _plan_info_model?.reminder_name
        }
        // Overwrites the creator name set above, so the field shows the selected person.
        findViewById<TextView>(R.id._plan_add_person_name).text = _plan_add_person_model?.name ?: ""
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._plan_add_time_rel -> DateSelectUtil()
                    ._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                        override fun _get_date_all(_date: String?) {
                            findViewById<TextView>(R.id._plan_add_time_name).text = _date
                        }
                    })
            R.id._plan_add_remind_date -> DateSelectUtil()
                    ._select_hz_material_date_all(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                        override fun _get_date_all(_date: String?) {
                            findViewById<TextView>(R.id._plan_add_remind_date).text = _date
                        }
                    })
            // Both branches pass the current selection so the picker can preselect it. The result
            // returns as a broadcast to _plan_add_person_br, not as an activity result.
            R.id._plan_add_person_rel -> {
                if (_is_group_branch) {
                    val _map = HashMap<String, Any>()
                    _map["_code"] = "private_schedule"
                    _map["_br_name"] = _BR_PERSON_NAME

                    // "_select" is sent as the string "true" or "false", and it is "true" only
                    // when a model is attached.
                    _map["_select"] = "false"
                    if (_plan_add_person_model != null) {
                        _map["_model"] = _plan_add_person_model!!
                        _map["_select"] = "true"
                    }

                    startActivity<BranchListActivity>("_param_map" to _map)
                } else if (!_is_group_branch) {
                    if (_plan_add_person_model != null) {
                        startActivity<PlanAddPersonListActivity>("_GET_PLAN_ADD_TYPE_PERSON" to _BR_PERSON_NAME
                                , "_plan_add_type_person_model" to _plan_add_person_model!!)
                    } else {
                        startActivity<PlanAddPersonListActivity>("_GET_PLAN_ADD_TYPE_PERSON" to _BR_PERSON_NAME)
                    }
                }
            }
        }
    }

    /**
     * Shared key: it is the broadcast name this screen listens on, and each picker receives it so
     * it can answer under the same name.
     */
    private val _BR_PERSON_NAME = "_plan_add_br_person"

    // Receives the person picked in the selection screen
    private val _plan_add_person_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // With as?, a missing or mistyped extra sets the selection to null. The name field
            // then keeps its old text, but _commit_plan will reject the submit.
            _plan_add_person_model = intent?.getSerializableExtra("_plan_add_type_person_model")
                    as? MainChatOrgListModel.MsgModel.ObjModel

            if (_plan_add_person_model != null) {
                findViewById<TextView>(R.id._plan_add_person_name).text = _plan_add_person_model?.name.toString()
            }
        }
    }


    /**
     * "1" means the reminder is on and a reminder date is required, and "2" means it is off. Its
     * starting value is overwritten in _init_info.
     */
    private var _plan_top: String = "2"

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    /**
     * Set false just before the update request and back to true only on failure, so repeated menu
     * taps cannot send duplicate updates.
     */
    private var _commit_tag: Boolean = true
    /**
     * The checks run in order (date, reminder date when on, content, executor), and the first
     * failure shows its error toast and returns. When the reminder is off, the reminder field is
     * cleared, so an empty string is sent even if a date was picked earlier.
     */
    private fun _commit_plan() {
        if (findViewById<TextView>(R.id._plan_add_time_name).text == null
                || findViewById<TextView>(R.id._plan_add_time_name).text.isEmpty()) {
            _hzkj_toast_error("请选择日期")
            return
        }

        if (_plan_top == "1") {
            if (findViewById<TextView>(R.id._plan_add_remind_date).text == null
                    || findViewById<TextView>(R.id._plan_add_remind_date).text.isEmpty()) {
                _hzkj_toast_error("请选择提醒日期")
                return
            }
        } else {
            findViewById<TextView>(R.id._plan_add_remind_date).text = ""
        }

        if (findViewById<EditText>(R.id._plan_add_content).text == null
                || findViewById<EditText>(R.id._plan_add_content).text.isEmpty()) {
            _hzkj_toast_error("请输入计划内容")
            return
        }

        if (_plan_add_person_model == null) {
            _hzkj_toast_error("请选择执行人")
            return
        }

        _commit_tag = false
        // Missing id, executor id and branch id fall back to "", "" and "0". A missing status
        // falls back to "Pu". The type argument is always "P".
        _presenter_schedule_result(this)._update_schedule_info(_plan_info_model?.id
                ?: ""
                , _plan_info_model?.status ?: "Pu"
                , findViewById<EditText>(R.id._plan_add_content).text.toString()
                , findViewById<TextView>(R.id._plan_add_time_name).text.toString()
                , findViewById<TextView>(R.id._plan_add_remind_date).text.toString()
                , _plan_add_person_model?.id ?: ""
                , "P"
                , get_branch_id() ?: "0"
                , ""
        )
    }

    /**
     * On success, two app-wide broadcasts tell other screens to reload plan data before this one
     * closes. On failure, submitting is allowed again and the server message is shown, or a
     * default text when the message is null.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            sendBroadcast(Intent("_hz_plan_info"))
            sendBroadcast(Intent("_get_br_plan_list"))
            _hzkj_toast("修改工作计划成功")
            finish()
        } else {
            _commit_tag = true

            _hzkj_toast_error(_message ?: "修改工作计划失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu's own handling still runs through super, whether or not a submit was started.
        if (item.itemId == R.id.action_select && _commit_tag) {
            _commit_plan()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Guards against unregistering twice, because finish and onDestroy can both run for the same
     * instance.
     */
    private var _br_tag: Boolean = true
    override fun finish() {

        if (_br_tag) {
            _br_tag = false

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_plan_add_person_br)

        }

        // Closes the soft keyboard of the content field before the activity closes.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._plan_add_content))

        super.finish()
    }

    /**
     * Covers destruction that happens without a call to finish, so the receiver is still
     * unregistered.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_plan_add_person_br)

        }
        super.onDestroy()
    }
}
