/*
 * Opens the child assessment entry page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.assess

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：个人评估 (web) */
class AssessMainWebActivity : WebPageActivity() {

    override val _activity_title = "个人评估"

    /**
     * No keys follow the path.
     */
    override fun _get_url() = _page_url("/app/growthrecord/enterChildAssessment")

    override fun _get_js() = HzkjJSMethod(this)
}
