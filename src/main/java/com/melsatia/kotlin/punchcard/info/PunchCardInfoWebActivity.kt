/*
 * Gives WebPageActivity the title 补卡详情, the page /app/punchcard/punchCardInfoView with the key
 * _punchcard_id, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.punchcard.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：补卡详情 (web) */
class PunchCardInfoWebActivity : WebPageActivity() {

    override val _activity_title = "补卡详情"

    override fun _get_url() = _page_url("/app/punchcard/punchCardInfoView", "_punchcard_id")

    override fun _get_js() = HzkjJSMethod(this)
}
