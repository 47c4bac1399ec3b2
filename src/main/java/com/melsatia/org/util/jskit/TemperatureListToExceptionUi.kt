/*
 * Opens the temperature exception web screen on the main thread from whichever temperature
 * activity is set.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.temperature.web.TemperatureRecordExceptionWebActivity
import org.jetbrains.anko.startActivity

internal class TemperatureListToExceptionUi(private val outer: TemperatureListToExceptionAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // The record list activity is preferred and the screen info activity is the fallback, so
        // with neither set the call below does nothing.
        val activity: Activity? = if (outer.method._activity_temperature_record_list_activity != null) outer.method._activity_temperature_record_list_activity else outer.method._activity_temperature_screen_info_activity
        // A null date is sent as an empty string.
        activity?.startActivity<TemperatureRecordExceptionWebActivity>("_date" to (outer._param_date ?: ""))
    }
}
