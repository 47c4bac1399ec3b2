/*
 * Shows an opinion screen for a work-time audit and, when the menu's select action is chosen,
 * builds a JSON body from intent extras, the typed remark and the current user id, then sends it
 * through the work-time presenter. This activity is passed to the presenter as its result view, so
 * the outcome comes back through _get_base_result. On success it broadcasts two intents, shows a
 * toast and closes; on failure it only shows an error toast. finish always hides the keyboard tied
 * to the remark field first.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.os.Bundle
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.json.JSONObject

class TaskWorkTimeApplyActivity : BaseActivity(), ViewBaseResultInterface {

    /**
     * Fixed title written into the action bar text view by _init_view.
     */
    private val _activity_title = "处理意见"

    private var _worktime_info_id = 0
    /**
     * Overwritten with the intent's state on every submission; empty when the extra is missing.
     */
    private var _audit_state = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()
    }

    private fun _init_view() {
        // Must run before any findViewById call, because the title and remark views come from this
        // layout.
        _init_action(R.layout.activity_task_joinkinder_apply)

        val _title_text: TextView = findViewById(R.id._action_title)
        _title_text.text = _activity_title

    }

    /**
     * Reads every input at submission time, so extras or remark changes made before the tap are
     * what get sent.
     */
    private fun _audit_join_kinder() {
        val state = intent?.getStringExtra("_param_audit_worktime_state") ?: ""

        _audit_state = state

        // Default wording chosen from the state; an unknown or missing state gives an empty
        // string, which is still sent unless a remark is typed.
        var remark_text = when (_audit_state) {
            "a" -> {
                "同意"
            }
            "b" -> {
                "再次确认"
            }
            "t" -> {
                "不同意"
            }
            else -> {
                ""
            }
        }

        val presenter_work_time_apply =
            _presenter_worktime_result(this@TaskWorkTimeApplyActivity)

        // Both ids default to 0 when absent; the task id goes to the presenter call, while the
        // context id goes into the body as "id".
        val worktime_id = intent?.getIntExtra("_param_audit_worktime_task_id", 0) ?: 0
        val worktime_context_id = intent?.getIntExtra("_param_audit_worktime_task_context_id", 0) ?: 0
        // A non-empty remark replaces the state-based wording. The wording from the state is sent
        // when the view is absent or its text is empty.
        remark_text = findViewById<EditText>(R.id._task_join_remark)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: remark_text

        // Time parts stay strings and default to "0" each.
        val actual_day = intent?.getStringExtra("_param_audit_worktime_day") ?: "0"
        val actual_hour = intent?.getStringExtra("_param_audit_worktime_hour") ?: "0"
        val actual_minute = intent?.getStringExtra("_param_audit_worktime_minute") ?: "0"

        // Falls back to "0" when there is no app context or no user id.
        val admin_a_check_id = get_app_context()?.let { get_user_id(it) } ?: "0"

        // The same remark fills both opinion fields, and "result" carries the raw state code.
        val json_object = JSONObject(mapOf(
            "id" to worktime_context_id,
            "result" to state,
            "opinion" to remark_text,
            "actual_day" to actual_day,
            "actual_hour" to actual_hour,
            "actual_minute" to actual_minute,
            "a_checker" to admin_a_check_id,
            "a_check_opinion" to remark_text
        )).toString()

        presenter_work_time_apply._auditing_work_time_info(worktime_id, json_object)
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Success is decided only by _result; _interface_name, _message and _other are
            // ignored, and both broadcasts go out before the toast and finish.
            sendBroadcast(Intent("_get_br_handle_list"))
            sendBroadcast(Intent("_finish_task_work_info"))
            _hzkj_toast(this@TaskWorkTimeApplyActivity, "审核成功")
            finish()
        } else {
            _hzkj_toast_error(this@TaskWorkTimeApplyActivity, "审核失败")
        }
    }

    /**
     * No permissions are requested, and _get_user_permission does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.department_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only action_select submits; every item, this one included, still reaches the
            // superclass.
            R.id.action_select -> {
                _audit_join_kinder()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Uses the remark view as the keyboard target so it is closed before the activity ends.
        KeyBoardUtil._close_key_board(this@TaskWorkTimeApplyActivity, findViewById(R.id._task_join_remark))
        super.finish()
    }
}
