/*
 * Carries a cycle value from an Anko async task to TemperatureScreenToAreaInfoUi, which runs on
 * the main thread while HzkjJSMethod lives.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class TemperatureScreenToAreaInfoAsync(val method: HzkjJSMethod, val _cycle_val: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(TemperatureScreenToAreaInfoUi(this))
    }
}
