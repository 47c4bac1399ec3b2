/*
 * Gives WebPageActivity the title 补卡审批, the page /app/punchcard/punchCardTaskInfoView with the
 * keys _punchcard_id, _punchcard_task_id and _punchcard_back_tache, and an HzkjJSMethod on this
 * activity.
 */
package com.melsatia.kotlin.punchcard.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：补卡审批 (web) */
class PunchCardTaskInfoWebActivity : WebPageActivity() {

    override val _activity_title = "补卡审批"

    override fun _get_url() = _page_url("/app/punchcard/punchCardTaskInfoView", "_punchcard_id", "_punchcard_task_id", "_punchcard_back_tache")

    override fun _get_js() = HzkjJSMethod(this)
}
