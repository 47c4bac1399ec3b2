/*
 * Opens the same temperature area record info screen as the near-record path, but from the screen
 * info activity.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.temperature.web.TemperatureAreaRecordInfoWebActivity
import org.jetbrains.anko.startActivity

internal class TemperatureScreenToAreaInfoUi(private val outer: TemperatureScreenToAreaInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // A null cycle value is sent as an empty string, and a null screen info activity means
        // nothing starts.
        outer.method._activity_temperature_screen_info_activity?.startActivity<TemperatureAreaRecordInfoWebActivity>("_cycle_val" to (outer._cycle_val ?: ""))
    }
}
