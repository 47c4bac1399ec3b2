/*
 * Takes no parameters and only hops to the main thread, where TemperatureScreenToNearInfoUi runs
 * while HzkjJSMethod lives.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class TemperatureScreenToNearInfoAsync(val method: HzkjJSMethod) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(TemperatureScreenToNearInfoUi(this))
    }
}
