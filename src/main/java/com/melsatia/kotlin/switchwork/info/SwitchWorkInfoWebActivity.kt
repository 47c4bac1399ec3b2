/*
 * Gives WebPageActivity the title 调班详情, the page /app/switchwork/switchWorkInfoView with the key
 * _switchwork_id, and an HzkjJSMethod.
 */
package com.melsatia.kotlin.switchwork.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：调班详情 (web) */
class SwitchWorkInfoWebActivity : WebPageActivity() {

    override val _activity_title = "调班详情"

    override fun _get_url() = _page_url("/app/switchwork/switchWorkInfoView", "_switchwork_id")

    override fun _get_js() = HzkjJSMethod(this)
}
