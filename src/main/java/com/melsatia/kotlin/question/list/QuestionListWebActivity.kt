/*
 * Gives WebPageActivity the page /app/question/questionListView with no keys, an HzkjJSMethod, and
 * the same title, 问卷调查, as the single-survey screen.
 */
package com.melsatia.kotlin.question.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：问卷调查 (web) */
class QuestionListWebActivity : WebPageActivity() {

    override val _activity_title = "问卷调查"

    override fun _get_url() = _page_url("/app/question/questionListView")

    override fun _get_js() = HzkjJSMethod(this)
}
