/*
 * Shows the user's to-do page from the leave process path, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.handle.cloud

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的待办 (web) */
class HandleWebActivity : WebPageActivity() {

    override val _activity_title = "我的待办"

    override fun _get_url() = _page_url("/app/leaveProcess/myWaitDoneThingsView")

    override fun _get_js() = HzkjJSMethod(this)
}
