/*
 * Shows all answers to one question as a web page, with a HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：全部回答 (web) */
class GrowAnswerListWebActivity : WebPageActivity() {

    override val _activity_title = "全部回答"

    /**
     * Uses the same five keys as the answer form.
     */
    override fun _get_url() = _page_url("/app/grow/growAnswerListView", "_param_kinder_id", "_param_un_id", "_param_question_id", "_param_domain_id", "_param_form")

    override fun _get_js() = HzkjJSMethod(this)
}
