/*
 * Opens the near-record info web screen from the temperature screen info activity on the main
 * thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.temperature.web.TemperatureNearRecordInfoWebActivity
import org.jetbrains.anko.startActivity

internal class TemperatureScreenToNearInfoUi(private val outer: TemperatureScreenToNearInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // Starts the screen with no extras, and does nothing when the screen info activity is
        // null.
        outer.method._activity_temperature_screen_info_activity?.startActivity<TemperatureNearRecordInfoWebActivity>()
    }
}
