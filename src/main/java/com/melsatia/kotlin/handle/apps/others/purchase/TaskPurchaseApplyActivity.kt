/*
 * Lets the user submit an audit decision, with an optional remark, for a purchase item whose id
 * and state arrive as intent extras. Choosing the menu's action_select item sends the id, state
 * and remark to the purchase-result presenter, which reports back through _get_base_result. On
 * success the screen sends two broadcasts, opens the signature screen when the state is "a", and
 * closes. The keyboard is hidden on every call to finish.
 */
package com.melsatia.kotlin.handle.apps.others.purchase

import android.content.Context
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
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result.PresenterPurchaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity

class TaskPurchaseApplyActivity : BaseActivity(), ViewBaseResultInterface {

    private val _activity_title = "处理意见"

    private var _audit_state: String = ""
    private var _purchase_info_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_task_joinkinder_apply)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    private fun _audit_join_kinder() {
        // The state is kept in a field because _get_base_result, called later by the presenter,
        // branches on it; until the menu action runs it stays "".
        _audit_state = intent?.getStringExtra("_param_audit_purchase_state") ?: ""
        // This activity is passed as the view, so the presenter's outcome comes back to
        // _get_base_result.
        val _this: PresenterPurchaseResultInterface = _presenter_purchase_result(this)
        // Default remark by audit state, used when the remark field is missing
        val _remark = "" +
                when (_audit_state) {
                    "b" -> "再次确认"
                    "a" -> "同意"
                    "t" -> "不同意"
                    else -> ""
                }
        // The default remark is used when the field or its text is null or the text is empty.
        _this._auditing_purchase_info(intent?.getIntExtra("_param_audit_purchase_id", 0) ?: 0,
                (intent?.getStringExtra("_param_audit_purchase_state") ?: ""), findViewById<EditText>(R.id._task_join_remark)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: _remark)
    }

    /**
     * On success both broadcasts are sent before any navigation. State "a" forwards the id extra
     * as _task_id to SignatureWebActivity, while any other state only shows a toast. On failure
     * the screen stays open, so the user can submit again.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            sendBroadcast(Intent("_finish_task_purchase_info"))
            if ("a" == _audit_state) {
                val _task_id = intent?.getIntExtra("_param_audit_purchase_id", 0) ?: 0
                startActivity<SignatureWebActivity>("_task_id" to _task_id)
            } else {
                _hzkj_toast(this, "处理成功")
            }
            finish()
        } else {
            _hzkj_toast_error(this, "审核失败")
        }
    }

    override fun _set_user_permission(): Array<String> {

        return emptyArray()
    }

    override fun _get_user_permission() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.department_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only this item triggers the submit. Every item, including this one, still goes to super.
        if (item.itemId == R.id.action_select) {
            _audit_join_kinder()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Hides the keyboard tied to the remark field on every route that closes the screen,
        // including the finish after a successful submit.
        KeyBoardUtil._close_key_board(this as Context, findViewById<EditText>(R.id._task_join_remark))
        super.finish()
    }
}
