/*
 * Gives WebPageActivity the title 附近体温, the page /app/temperature/temperatureNearRecordInfoView
 * with no keys, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：附近体温 (web) */
class TemperatureNearRecordInfoWebActivity : WebPageActivity() {

    override val _activity_title = "附近体温"

    override fun _get_url() = _page_url("/app/temperature/temperatureNearRecordInfoView")

    override fun _get_js() = HzkjJSMethod(this)
}
