/*
 * Shows the drawing analysis page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.drawing

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：绘画解读 (web) */
class DrawingWebActivity : WebPageActivity() {

    override val _activity_title = "绘画解读"

    /**
     * No keys follow the path.
     */
    override fun _get_url() = _page_url("/app/service/selectPersonalityAnalyzView")

    override fun _get_js() = HzkjJSMethod(this)
}
