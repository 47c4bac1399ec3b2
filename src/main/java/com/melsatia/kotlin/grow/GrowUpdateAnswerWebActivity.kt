/*
 * Shows the page for editing an answer, with no keys after the path and a HzkjJSMethod built on
 * this activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：修改回答 (web) */
class GrowUpdateAnswerWebActivity : WebPageActivity() {

    override val _activity_title = "修改回答"

    override fun _get_url() = _page_url("/app/grow/growUpdateAnswerView")

    override fun _get_js() = HzkjJSMethod(this)
}
