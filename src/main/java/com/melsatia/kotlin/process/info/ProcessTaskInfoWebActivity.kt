/*
 * Gives WebPageActivity the title 审批, the page /app/process/processTaskInfoView with the keys
 * _process_id, _process_task_id and _process_back_tache, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.process.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：审批 (web) */
class ProcessTaskInfoWebActivity : WebPageActivity() {

    override val _activity_title = "审批"

    override fun _get_url() = _page_url("/app/process/processTaskInfoView", "_process_id", "_process_task_id", "_process_back_tache")

    override fun _get_js() = HzkjJSMethod(this)
}
