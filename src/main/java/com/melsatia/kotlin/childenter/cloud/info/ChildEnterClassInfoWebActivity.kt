/*
 * Shows one class's arrivals as a web page inside WebPageActivity, with a HzkjJSMethod built on
 * this activity.
 */
package com.melsatia.kotlin.childenter.cloud.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：班级就园 (web) */
class ChildEnterClassInfoWebActivity : WebPageActivity() {

    override val _activity_title = "班级就园"

    /**
     * The same four keys as the other class screens follow the path: class, name, grade and
     * position.
     */
    override fun _get_url() = _page_url("/app/childenter/childEnterClassInfoView", "_class_id", "_class_name", "_grade_type", "_user_position")

    override fun _get_js() = HzkjJSMethod(this)
}
