/*
 * Shows the growth search page inside WebPageActivity, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：搜索 (web) */
class GrowSearchWebActivity : WebPageActivity() {

    override val _activity_title = "搜索"

    override fun _get_url() = _page_url("/app/grow/growSearchView")

    override fun _get_js() = HzkjJSMethod(this)
}
