/*
 * Shows one question as a web page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：问题详情 (web) */
class GrowQuestionInfoWebActivity : WebPageActivity() {

    override val _activity_title = "问题详情"

    /**
     * The answer list keys plus "_param_type".
     */
    override fun _get_url() = _page_url("/app/grow/growQuestionInfoView", "_param_kinder_id", "_param_un_id", "_param_question_id", "_param_domain_id", "_param_form", "_param_type")

    override fun _get_js() = HzkjJSMethod(this)
}
