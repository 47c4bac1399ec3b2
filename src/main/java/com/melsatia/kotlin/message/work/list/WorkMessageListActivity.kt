/*
 * Screen that only sets its layout and its title, and asks for no runtime permissions because it
 * returns an empty array. finish writes an error-level log entry before closing as usual.
 */
package com.melsatia.kotlin.message.work.list

import android.os.Bundle
import android.util.Log

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import kotlinx.android.synthetic.main.activity_work_message_list_layout_kt.*

/**
 *  工作消息
 */
class WorkMessageListActivity : BaseActivity() {

    // Action 标题
    private val _activity_title = "工作消息"

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    //实例化view
    private fun _init_view() {
        _init_action(R.layout.activity_work_message_list_layout_kt)
        _action_title.text = _activity_title
    }

    override fun finish() {
        // Logged on every close, whether from back navigation or from code.
        Log.e("finish", "finish")
        super.finish()
    }
}
