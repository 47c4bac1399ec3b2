/*
 * Drives a password-reset screen in three stages: local checks, an account check, then a code
 * request. _commit_reset checks that a phone was entered and that the typed code matches the one
 * shown on screen, then asks a presenter to check the account. On success, _get_base_result asks a
 * second presenter to send a code to the same phone. _get_user_code_info then opens
 * PassCodeActivity with that code and phone. The commit button is disabled when a submission
 * starts and re-enabled on every failure path, so repeated taps are blocked while a request is
 * pending.
 */
package com.melsatia.kotlin.pass.reset

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.pass.code.PassCodeActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_crm_user_code
import hzkj.hzkj_data_library.base.global._presenter_crm_user_result
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeCrmModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeCrmInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_pass_reset_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals

/*
* _重置密码
* */
class PassResetActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface,
        ViewUserCodeCrmInfoInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        set_is_check(false)
        _init_view()
    }

    /*
    * set activity layout view
    * */
    private fun _init_view() {
        _init_action(R.layout.activity_pass_reset_layout_kt)
        _action_title.text = "重置密码"
        _pass_reset_phone.isEnabled = true
        // A non-empty phone from the intent locks the field to that number; a missing or empty
        // extra leaves it editable and blank.
        if (intent.getStringExtra("_user_phone") != null) {
            if ((intent.getStringExtra("_user_phone") ?: "").isNotEmpty()) {
                _pass_reset_phone.isEnabled = false
            }
        }
        _pass_reset_phone.setText(intent.getStringExtra("_user_phone") ?: "")

        // The on-screen code is the last four digits of the current millisecond time, so a time
        // ending in ...5678 shows 5678, and _commit_reset requires the typed code to equal it.
        val time: String = System.currentTimeMillis().toString()
        _pass_reset_code_view.text = time.substring(time.length - 4, time.length)
    }

    /*
    * _commit_reset
    * */
    private fun _commit_reset() {
        KeyBoardUtil._close_key_board(this, _pass_reset_phone)
        val _mContext = this

        // Disabled first so a double tap cannot start two checks; each early return below
        // re-enables it.
        _pass_reset_commit.isEnabled = false

        if (_pass_reset_phone.text.isNullOrEmpty()) {
            _hzkj_toast_error(_mContext, "请输入手机号")
            _pass_reset_commit.isEnabled = true
            return
        }

        if (_pass_reset_code.text.isNullOrEmpty()) {
            _hzkj_toast_error(_mContext, "请输入验证码")
            _pass_reset_commit.isEnabled = true
            return
        }
        // Compared as text, so leading zeros count: a displayed 0042 needs 0042, not 42.
        if (_pass_reset_code.text.toString() != _pass_reset_code_view.text.toString()) {
            _hzkj_toast_error(_mContext, "验证码输入错误")
            _pass_reset_commit.isEnabled = true
            return
        }
        /**验证用户**/
        val _presenter_ekinder = _presenter_crm_user_result(this)
        _presenter_ekinder._check_user_account(_pass_reset_phone.text.toString())
    }

    /*
    * set onclick event for activity button or text view
    * 设置点击事件
    * */
    override fun onClick(_view: View?) {
            when (_view?.id) {
                R.id.xml_reset_commit -> {
                    _commit_reset()
                }
            }
    }

    /*
    * interface for get presenter feedback
    * _result = true ,  successful
    *           false , something has error
    * */
    override fun _get_user_code_info(_result: Boolean, _interface_name: String, _model: UserCodeCrmModel?, _error: String) {
        // On failure the button disabled in _commit_reset is re-enabled so the user can retry.
        if (!_result) {
            _pass_reset_commit.isEnabled = true
            _hzkj_toast_error(this, _error)
            return
        }
        // When obj is absent, a null code extra is passed on.
        val _user_code = _model?.obj?.toString()
        AnkoInternals.internalStartActivity(
                this,
                PassCodeActivity::class.java,
                arrayOf(
                        Pair("_user_code", _user_code),
                        Pair("_user_phone", _pass_reset_phone.text.toString())
                )
        )
        // Finishing removes the reset screen, so going back from the code screen skips it.
        finish()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                  _other: HashMap<String, Any>?) {
        // Failure ends the chain here, with a fallback message when none is supplied; success
        // reads the current field text again to request the code.
        if (!_result) {
            _pass_reset_commit.isEnabled = true
            _hzkj_toast_error(this, _message ?: "请求异常，请联系客服")
            return
        }
        val _presenter_ekinder = _presenter_crm_user_code(this)
        _presenter_ekinder._send_code(_pass_reset_phone.text.toString())
    }
}
