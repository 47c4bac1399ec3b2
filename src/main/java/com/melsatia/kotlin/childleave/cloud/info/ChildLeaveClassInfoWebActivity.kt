/*
 * Shows one class's departures as a web page inside WebPageActivity, with a HzkjJSMethod built on
 * this activity.
 */
package com.melsatia.kotlin.childleave.cloud.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：班级离园 (web) */
class ChildLeaveClassInfoWebActivity : WebPageActivity() {

    override val _activity_title = "班级离园"

    /**
     * The same four keys as the arrival class screen follow the path: class, name, grade and
     * position.
     */
    override fun _get_url() = _page_url("/app/childleave/childLeaveClassInfoView", "_class_id", "_class_name", "_grade_type", "_user_position")

    override fun _get_js() = HzkjJSMethod(this)
}
