/*
 * Gives WebPageActivity the title 体温异常 and the page
 * /app/temperature/temperatureRecordExceptionView with the single key _date.
 */
package com.melsatia.kotlin.temperature.web

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：体温异常 (web) */
class TemperatureRecordExceptionWebActivity : WebPageActivity() {

    override val _activity_title = "体温异常"

    override fun _get_url() = _page_url("/app/temperature/temperatureRecordExceptionView", "_date")
}
