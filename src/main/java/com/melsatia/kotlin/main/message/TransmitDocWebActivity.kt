/*
 * Shows a forwarded document as a web page, with a HzkjJSMethod built on this activity. It also
 * closes itself when the "_finish_transmit_doc_web" broadcast arrives. That receiver is registered
 * in onCreate and removed in onDestroy.
 */
package com.melsatia.kotlin.main.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod
import qqkj.qqkj_library.broadcast.BroadCastUtil

/** 功能：转发来文 (web); the page's _deal_doc_suggest opens the opinion screen, whose result page closes this one */
class TransmitDocWebActivity : WebPageActivity() {

    override val _activity_title = "转发来文"

    override fun _get_url() = _page_url("/app/main/transmitDocView")

    override fun _get_js() = HzkjJSMethod(this)

    private val _br_finish = object : BroadcastReceiver() {
        // Any broadcast delivered to this receiver finishes the screen, whatever the intent holds.
        override fun onReceive(context: Context?, intent: Intent?) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and matched by the single unregister in onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_transmit_doc_web", _br_finish)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so the receiver is gone by the time the activity is
        // torn down.
        BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        super.onDestroy()
    }
}
