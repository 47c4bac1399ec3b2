/*
 * Shows one child's personal assessment as a web page inside WebPageActivity, with a HzkjJSMethod
 * built on this activity.
 */
package com.melsatia.kotlin.assess

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：个人评估 (web) */
class AssessInfoWebActivity : WebPageActivity() {

    override val _activity_title = "个人评估"

    /**
     * Seven key names follow the path, from term id to kindergarten id.
     */
    override fun _get_url() = _page_url("/app/assess/assessInfoView", "_param_term_id", "_param_grade_type", "_param_class_id", "_param_domain_id", "_param_class_name", "_param_user_id", "_param_kinder_id")

    override fun _get_js() = HzkjJSMethod(this)
}
