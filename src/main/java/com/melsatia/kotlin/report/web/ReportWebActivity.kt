/*
 * Gives WebPageActivity the title 报表, the page /app/report/reportFormView with no keys for
 * _page_url, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.report.web

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：报表 (web) */
class ReportWebActivity : WebPageActivity() {

    override val _activity_title = "报表"

    override fun _get_url() = _page_url("/app/report/reportFormView")

    override fun _get_js() = HzkjJSMethod(this)
}
