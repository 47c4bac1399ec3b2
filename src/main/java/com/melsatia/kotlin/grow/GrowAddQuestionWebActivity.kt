/*
 * Shows the page for posting a question inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：发布问题 (web) */
class GrowAddQuestionWebActivity : WebPageActivity() {

    override val _activity_title = "发布问题"

    override fun _get_url() = _page_url("/app/grow/growAddQuestionView")

    override fun _get_js() = HzkjJSMethod(this)
}
