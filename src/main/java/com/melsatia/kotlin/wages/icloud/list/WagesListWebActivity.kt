/*
 * Opens the pay-slip list page with only user and branch, and adds the shared script object.
 */
package com.melsatia.kotlin.wages.icloud.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：工资条 (web) */
class WagesListWebActivity : WebPageActivity() {

    override val _activity_title = "工资条"

    override fun _get_url() = _page_url("/app/wages/wagesListView")

    override fun _get_js() = HzkjJSMethod(this)
}
