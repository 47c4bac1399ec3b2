/*
 * Shows the classes open for roll call as a web page inside WebPageActivity, with a HzkjJSMethod
 * built on this activity.
 */
package com.melsatia.kotlin.childcall.icloud.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：幼儿点名 (web) */
class ChildCallCloudListWebActivity : WebPageActivity() {

    override val _activity_title = "幼儿点名"

    /**
     * The fixed user_position value T is appended to the text _page_url returns.
     */
    override fun _get_url() = _page_url("/api/infantattend/showUserClassView") + "&user_position=T"

    override fun _get_js() = HzkjJSMethod(this)
}
