/*
 * Shows the user's leave list inside WebPageActivity, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.leave.apps.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的请假 (web) */
class LeaveAppListWebActivity : WebPageActivity() {

    override val _activity_title = "我的请假"

    override fun _get_url() = _page_url("/app/leave/leaveAppListView")

    override fun _get_js() = HzkjJSMethod(this)
}
