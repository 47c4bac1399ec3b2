/*
 * Opens the temperature area record info screen from the near-record info activity on the main
 * thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.temperature.web.TemperatureAreaRecordInfoWebActivity
import org.jetbrains.anko.startActivity

internal class TemperatureNearToAreaInfoUi(private val outer: TemperatureNearToAreaInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // A null cycle value is sent as an empty string, and a null near-record activity means
        // nothing starts.
        outer.method._activity_temperature_near_record_info_activity?.startActivity<TemperatureAreaRecordInfoWebActivity>("_cycle_val" to (outer._cycle_val ?: ""))
    }
}
