/*
 * Gives WebPageActivity the title 体温记录, the page /app/temperature/temperatureRecordListView with
 * no keys, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：体温记录 (web) */
class TemperatureRecordListWebActivity : WebPageActivity() {

    override val _activity_title = "体温记录"

    override fun _get_url() = _page_url("/app/temperature/temperatureRecordListView")

    override fun _get_js() = HzkjJSMethod(this)
}
