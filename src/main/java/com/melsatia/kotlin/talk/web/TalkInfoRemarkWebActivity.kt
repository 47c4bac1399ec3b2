/*
 * Gives WebPageActivity the title 家园联系, the page /app/talk/talkInfoRemarkView with no keys, and an
 * HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.talk.web

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：家园联系 (web) */
class TalkInfoRemarkWebActivity : WebPageActivity() {

    override val _activity_title = "家园联系"

    override fun _get_url() = _page_url("/app/talk/talkInfoRemarkView")

    override fun _get_js() = HzkjJSMethod(this)
}
