/*
 * Shows the approval page for one leave request, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.leave.apps.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：请假审批 (web) */
class LeaveAppTaskInfoWebActivity : WebPageActivity() {

    override val _activity_title = "请假审批"

    /**
     * Takes the request id, the task id and the back step.
     */
    override fun _get_url() = _page_url("/app/leave/leaveAppTaskInfoView", "_leave_app_id", "_leave_app_task_id", "_leave_app_back_tache")

    override fun _get_js() = HzkjJSMethod(this)
}
