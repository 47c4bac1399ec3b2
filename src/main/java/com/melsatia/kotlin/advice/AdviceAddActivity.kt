/*
 * Shows a feedback form whose submit button only shows a thank-you toast and closes the screen;
 * the keyboard is hidden on every finish.
 */
package com.melsatia.kotlin.advice

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

/**
 * 功能：发送意见反馈
 */
class AdviceAddActivity : BaseActivity(), View.OnClickListener {

    private val _activity_title = "意见反馈"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_advice_add_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    /**
     * Matches the clicked view against the submit button found by id. Other views are ignored, and
     * nothing typed in the form is read before closing.
     */
    override fun onClick(_view: View?) {
        when (_view) {
            findViewById<Button>(R.id._advice_add_btn) -> {
                _hzkj_toast(this@AdviceAddActivity, "意见提交成功，感谢您的反馈")
                finish()
            }
        }
    }

    override fun finish() {
        // Hides the keyboard for the view with this id before the window goes away.
        KeyBoardUtil._close_key_board(this@AdviceAddActivity, findViewById(R.id._announcement_comment_add_comment))
        super.finish()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
