/*
 * Shows the morning check entry page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.childmorning.cloud.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：晨检录入 (web) */
class ChildMorningCheckAddWebActivity : WebPageActivity() {

    override val _activity_title = "晨检录入"

    /**
     * The only key after the path is "_date".
     */
    override fun _get_url() = _page_url("/app/childmorning/childMorningCheckAddView", "_date")

    override fun _get_js() = HzkjJSMethod(this)
}
