/*
 * Gives WebPageActivity the title 我的调班, the page /app/switchwork/switchWorkListView with no keys
 * for _page_url, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.switchwork.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的调班 (web) */
class SwitchWorkListWebActivity : WebPageActivity() {

    override val _activity_title = "我的调班"

    override fun _get_url() = _page_url("/app/switchwork/switchWorkListView")

    override fun _get_js() = HzkjJSMethod(this)
}
