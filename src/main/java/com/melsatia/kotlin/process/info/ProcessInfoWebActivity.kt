/*
 * Gives WebPageActivity the title 审批详情, the page /app/process/processInfoView with the key
 * _process_id for _page_url, and an HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.process.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：审批详情 (web) */
class ProcessInfoWebActivity : WebPageActivity() {

    override val _activity_title = "审批详情"

    override fun _get_url() = _page_url("/app/process/processInfoView", "_process_id")

    override fun _get_js() = HzkjJSMethod(this)
}
