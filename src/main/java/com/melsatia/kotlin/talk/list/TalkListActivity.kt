/*
 * Shows the talk list screen. It inflates the layout through _init_action, finds the
 * TalkListFragment declared in that layout and sets the header title. A receiver hooked to the
 * "_refresh_talk_list" broadcast in onCreate asks that fragment to reload its list. The receiver
 * is released in finish or onDestroy, whichever runs first.
 */
package com.melsatia.kotlin.talk.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 研讨列表
 */
class TalkListActivity : BaseActivity() {
    private var _talk_fragment: TalkListFragment? = null
    private val _activity_title: String = "研讨消息"
    //----------broadcast---------------------------------------------------
    private var _br_tag: Boolean = true//广播是否注册
    private val _br_refresh_talk_list = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe call skips the reload while _talk_fragment is null.
            _talk_fragment?._get_talk_refresh()
        }
    }
    //--------------------------LifeCycle--------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The receiver is hooked up after _init_view, so _talk_fragment is already set when it can
        // first fire.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_talk_list", _br_refresh_talk_list)
    }

    override fun _set_user_permission(): Array<String>? = arrayOf()
    override fun _get_user_permission() {}
    /**
     * initView
     */
    private fun _init_view() {
        //头部标题
        _init_action(R.layout.activity_talk_list_layout_kt)
        _talk_fragment = supportFragmentManager.findFragmentById(R.id._talk_list_fragment) as TalkListFragment
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    //注销广播
    override fun finish() {
        // The flag lets the release run only once: finish clears it, so a later onDestroy skips a
        // second unregister.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_refresh_talk_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_refresh_talk_list)
        }
        super.onDestroy()
    }
}
