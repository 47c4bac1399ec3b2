/*
 * Gives WebPageActivity the title 我的补卡, the page /app/punchcard/punchCardListView with no keys for
 * _page_url, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.punchcard.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的补卡 (web) */
class PunchCardListWebActivity : WebPageActivity() {

    override val _activity_title = "我的补卡"

    override fun _get_url() = _page_url("/app/punchcard/punchCardListView")

    override fun _get_js() = HzkjJSMethod(this)
}
