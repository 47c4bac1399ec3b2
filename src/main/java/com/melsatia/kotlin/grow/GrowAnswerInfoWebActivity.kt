/*
 * Shows one answer as a web page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：回答详情 (web) */
class GrowAnswerInfoWebActivity : WebPageActivity() {

    override val _activity_title = "回答详情"

    /**
     * Takes the answer id where the answer form takes the question id.
     */
    override fun _get_url() = _page_url("/app/grow/growAnswerInfoView", "_param_kinder_id", "_param_un_id", "_param_answer_id", "_param_domain_id", "_param_form")

    override fun _get_js() = HzkjJSMethod(this)
}
