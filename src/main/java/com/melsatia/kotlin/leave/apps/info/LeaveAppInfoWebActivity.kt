/*
 * Shows one leave request, keyed by "_leave_app_id", with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.leave.apps.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：请假详情 (web) */
class LeaveAppInfoWebActivity : WebPageActivity() {

    override val _activity_title = "请假详情"

    override fun _get_url() = _page_url("/app/leave/leaveAppInfoView", "_leave_app_id")

    override fun _get_js() = HzkjJSMethod(this)
}
