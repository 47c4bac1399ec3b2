/*
 * Gives WebPageActivity the title 调班审批, the page /app/switchwork/switchWorkTaskInfoView with the
 * keys _switchwork_id, _switchwork_task_id and _switchwork_back_tache, and an HzkjJSMethod.
 */
package com.melsatia.kotlin.switchwork.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：调班审批 (web) */
class SwitchWorkTaskInfoWebActivity : WebPageActivity() {

    override val _activity_title = "调班审批"

    override fun _get_url() = _page_url("/app/switchwork/switchWorkTaskInfoView", "_switchwork_id", "_switchwork_task_id", "_switchwork_back_tache")

    override fun _get_js() = HzkjJSMethod(this)
}
