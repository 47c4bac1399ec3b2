/*
 * Shows the morning check page inside WebPageActivity, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.childmorning.cloud.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：晨检 (web) */
class ChildMorningCheckInfoWebActivity : WebPageActivity() {

    override val _activity_title = "晨检"

    /**
     * No keys follow the path.
     */
    override fun _get_url() = _page_url("/app/childmorning/childMorningCheckInfoView")

    override fun _get_js() = HzkjJSMethod(this)
}
