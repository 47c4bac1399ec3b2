/*
 * Shows a notice from the higher level as a web page, keyed by "msg_id" and "ct_type". It also
 * closes itself when the "_finish_higher_message_detail_web" broadcast arrives. That receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.melsatia.kotlin.main.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melsatia.kotlin.util.web.WebPageActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil

/** 功能：上级通知详情 (web); a forwarded document's result page closes it */
class HigherMessageDetailWebActivity : WebPageActivity() {

    override val _activity_title = "上级通知"

    override fun _get_url() = _page_url("/app/main/higherMessageDetailView", "msg_id", "ct_type")

    private val _br_finish = object : BroadcastReceiver() {
        // Any broadcast delivered to this receiver finishes the screen, whatever the intent holds.
        override fun onReceive(context: Context?, intent: Intent?) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and matched by the single unregister in onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_higher_message_detail_web", _br_finish)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so the receiver is gone by the time the activity is
        // torn down.
        BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        super.onDestroy()
    }
}
