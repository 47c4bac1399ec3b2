/*
 * Gives WebPageActivity the title 问卷调查, the page /app/question/questionInfoView with the key
 * _question_id, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.question.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：问卷调查 (web) */
class QuestionInfoWebActivity : WebPageActivity() {

    override val _activity_title = "问卷调查"

    override fun _get_url() = _page_url("/app/question/questionInfoView", "_question_id")

    override fun _get_js() = HzkjJSMethod(this)
}
