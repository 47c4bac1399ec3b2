/*
 * Gives WebPageActivity the title 补卡申请, the page /app/punchcard/punchCardAddView with the keys
 * commuter_time and sa_id, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.punchcard.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：补卡申请 (web) */
class PunchCardAddWebActivity : WebPageActivity() {

    override val _activity_title = "补卡申请"

    override fun _get_url() = _page_url("/app/punchcard/punchCardAddView", "commuter_time", "sa_id")

    override fun _get_js() = HzkjJSMethod(this)
}
