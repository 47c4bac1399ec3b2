/*
 * Opens the pay-slip detail page and passes it the _title and _code extras.
 */
package com.melsatia.kotlin.wages.icloud.info

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：工资条详情 (web) */
class WagesInfoWebActivity : WebPageActivity() {

    override val _activity_title = "工资条详情"

    override fun _get_url() = _page_url("/app/wages/wagesInfoView", "_title", "_code")
}
