package com.melsatia.kotlin.handle.apps.others.joinkinder

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.signature.web.SignatureWebActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity

/**
 * Screen for entering an audit remark. The outcome code ("a", "t" or "b") and the task id arrive
 * as extras from TaskJoinKinderInfoActivity.
 */
class TaskJoinKinderApplyActivity : BaseActivity() , ViewBaseResultInterface{
    private val _activity_title = "处理意见"

    private var _join_kinder_info_id = 0
    private var _audit_state = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    // 初始化activity的view
    private fun _init_view() {
        _init_action(R.layout.activity_task_joinkinder_apply)
        val _action_title: TextView = findViewById(R.id._action_title)
        _action_title.text = _activity_title
    }

    private fun _audit_join_kinder() {
        // This is kept in a field because _get_base_result checks it after the request returns, to
        // decide whether to open the signature page.
        _audit_state = intent?.getStringExtra("_param_audit_joinkinder_state") ?: ""
        var _audit_state_string = when(_audit_state) {
            "a" -> "同意"
            "t" -> "不同意"
            "b" -> "再次确认"
            else -> ""
        }
        val pjkri = _presenter_join_kinder_result()
        pjkri._auditing_join_kinder_info(
                intent?.getIntExtra("_param_audit_joinkinder_id",0) ?: 0,
                intent?.getStringExtra("_param_audit_joinkinder_state") ?: "",
                findViewById<EditText>(R.id._task_join_remark)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: _audit_state_string
        )
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if(_result) {
            // Tells the handle list to reload, and closes the info screen that opened this one.
            sendBroadcast(Intent("_get_br_handle_list"))
            sendBroadcast(Intent("_finish_task_join_kinder_info"))
            // Only the "a" outcome goes on to the signature page, with the same task id that was
            // audited. Other outcomes just show a toast.
            if("a" == _audit_state) {
                val _task_id = intent?.getIntExtra("_param_audit_joinkinder_id",0) ?: 0
                startActivity<SignatureWebActivity >("_task_id" to _task_id)
            } else {
                _hzkj_toast("处理成功")
            }
            finish()
        } else {
            _hzkj_toast_error("审核失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.department_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_select -> {
                // 审核
                this@TaskJoinKinderApplyActivity._audit_join_kinder()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the soft keyboard from the remark field on every exit path, before the window closes.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._task_join_remark))
        super.finish()
    }
}
