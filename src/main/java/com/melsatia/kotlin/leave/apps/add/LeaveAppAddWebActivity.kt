/*
 * Shows the leave request form as a web page, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.leave.apps.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.leave.apps.list.LeaveAppListWebActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：请假申请 (web) */
class LeaveAppAddWebActivity : WebPageActivity() {

    override val _activity_title = "请假申请"

    /**
     * The menu screen for this form is the leave list, LeaveAppListWebActivity.
     */
    override val _menu_screen = LeaveAppListWebActivity::class.java

    override fun _get_url() = _page_url("/app/leave/leaveAppAddView")

    override fun _get_js() = HzkjJSMethod(this)
}
