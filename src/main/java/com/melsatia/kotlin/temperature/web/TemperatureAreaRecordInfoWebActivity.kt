/*
 * Gives WebPageActivity the title 地区体温 and the page /app/temperature/temperatureAreaRecordInfoView
 * with the single key _cycle_val.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：地区体温 (web) */
class TemperatureAreaRecordInfoWebActivity : WebPageActivity() {

    override val _activity_title = "地区体温"

    override fun _get_url() = _page_url("/app/temperature/temperatureAreaRecordInfoView", "_cycle_val")
}
