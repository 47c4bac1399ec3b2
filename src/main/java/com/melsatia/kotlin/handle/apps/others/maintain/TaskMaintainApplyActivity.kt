/*
 * Collects a processing remark for a maintenance audit and submits it with the state and id taken
 * from the launching intent. Choosing the action_select menu item reads those extras and the
 * remark field, then sends them through the presenter, which is built with this activity. The
 * presenter's result is handled in _get_base_result. On success the activity sends two broadcasts,
 * then either opens the signature screen or shows a toast, and closes.
 */
package com.melsatia.kotlin.handle.apps.others.maintain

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
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity

class TaskMaintainApplyActivity: BaseActivity(), ViewBaseResultInterface {

    private val _activity_title: String = "处理意见"
    private var _audit_state: String = ""
    private var _maintain_info_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this._init_view()
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_task_joinkinder_apply)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    private fun _audit_join_kinder() {
        // Stored on the field so _get_base_result can branch on it later; the local declared below
        // shadows this name inside the method.
        this._audit_state = intent?.getStringExtra("_param_audit_maintain_state") ?: ""
        // Default remark used when the remark field yields no text
        val _audit_state: String = when(this._audit_state) {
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

        val _presenter_purchase_result = _presenter_purchase_result(this)
        val _param_id = intent?.getIntExtra("_param_audit_maintain_id", 0) ?: 0
        val _param_state = intent?.getStringExtra("_param_audit_maintain_state") ?: ""
        // An empty remark falls back to the mapped default. For example, a blank field with state
        // "t" sends "不同意", and an unrecognised state sends an empty remark.
        val _param_remark = findViewById<EditText>(R.id._task_join_remark)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: _audit_state

        _presenter_purchase_result._auditing_purchase_info(_param_id, _param_state, _param_remark)
    }

    /**
     * Both broadcasts go out on every success before branching. Only state "a" opens
     * SignatureWebActivity, passing the same audit id as _task_id.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            sendBroadcast(Intent("_finish_task_maintain_info"))
            if("a" == _audit_state) {
                startActivity<SignatureWebActivity>(
                    "_task_id" to (intent?.getIntExtra("_param_audit_maintain_id", 0) ?: 0)
                )
            } else {
                _hzkj_toast(this, "处理成功")
            }
            this.finish()
        } else {
            _hzkj_toast_error(this, "审核失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.department_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other menu item is not handled here, and every item still reaches the superclass
        // handler.
        if(item.itemId ==  R.id.action_select) {
            this._audit_join_kinder()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the keyboard for the remark field on every close, including the one after a successful
     * submit.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._task_join_remark))
        super.finish()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String>? = arrayOf()
}
