/*
 * Shows the children's arrival list as a web page inside WebPageActivity, with a HzkjJSMethod
 * built on this activity.
 */
package com.melsatia.kotlin.childenter.cloud.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：幼儿就园 (web) */
class ChildEnterListWebActivity : WebPageActivity() {

    override val _activity_title = "幼儿就园"

    override fun _get_url() = _page_url("/app/childenter/childEnterListView")

    override fun _get_js() = HzkjJSMethod(this)
}
