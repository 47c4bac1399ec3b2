/*
 * Carries a date from an Anko async task to TemperatureListToExceptionUi, which runs on the main
 * thread only while HzkjJSMethod lives.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class TemperatureListToExceptionAsync(val method: HzkjJSMethod, val _param_date: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(TemperatureListToExceptionUi(this))
    }
}
