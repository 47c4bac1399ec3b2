/*
 * Shows the children's departure list as a web page inside WebPageActivity, with a HzkjJSMethod
 * built on this activity.
 */
package com.melsatia.kotlin.childleave.cloud.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：幼儿离园 (web) */
class ChildLeaveListWebActivity : WebPageActivity() {

    override val _activity_title = "幼儿离园"

    override fun _get_url() = _page_url("/app/childleave/childLeaveListView")

    override fun _get_js() = HzkjJSMethod(this)
}
