/*
 * Gives WebPageActivity the title 防疫筛查, the page /app/temperature/temperatureScreenInfoView with
 * no keys, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：防疫筛查 (web) */
class TemperatureScreenInfoWebActivity : WebPageActivity() {

    override val _activity_title = "防疫筛查"

    override fun _get_url() = _page_url("/app/temperature/temperatureScreenInfoView")

    override fun _get_js() = HzkjJSMethod(this)
}
