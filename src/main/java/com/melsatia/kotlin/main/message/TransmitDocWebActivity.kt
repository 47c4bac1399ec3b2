package com.melsatia.kotlin.main.message

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：转发来文 (web) */
class TransmitDocWebActivity : WebPageActivity() {

    override val _activity_title = "转发来文"

    override fun _get_url() = _page_url("/app/main/transmitDocView")

    override fun _get_js() = HzkjJSMethod(this)
}
