/*
 * Shows one class's roll call as a web page inside WebPageActivity, with a HzkjJSMethod built on
 * this activity.
 */
package com.melsatia.kotlin.childcall.icloud.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：班级点名 (web) */
class ChildCallCloudClassInfoWebActivity : WebPageActivity() {

    override val _activity_title = "班级点名"

    /**
     * Four key names follow the path: class id, class name, grade type and user position.
     */
    override fun _get_url() = _page_url("/app/childcall/childCallCloudClassInfoView", "_class_id", "_class_name", "_grade_type", "_user_position")

    override fun _get_js() = HzkjJSMethod(this)
}
