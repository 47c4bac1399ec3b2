/*
 * Shows the user's leave page from the leave process path, without a _get_js override.
 */
package com.melsatia.kotlin.leave.icloud.list

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：我的请假 (web) */
class LeaveCloudListWebActivity : WebPageActivity() {

    override val _activity_title = "我的请假"

    override fun _get_url() = _page_url("/app/leaveProcess/myLeaveView")
}
