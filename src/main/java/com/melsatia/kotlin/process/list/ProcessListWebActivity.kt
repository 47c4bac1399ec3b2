/*
 * Gives WebPageActivity the title 我的审批, the page /app/process/processListView with no keys for
 * _page_url, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.process.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的审批 (web) */
class ProcessListWebActivity : WebPageActivity() {

    override val _activity_title = "我的审批"

    override fun _get_url() = _page_url("/app/process/processListView")

    override fun _get_js() = HzkjJSMethod(this)
}
