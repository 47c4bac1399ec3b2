/*
 * Background task that does no work itself; it only moves back to the UI thread and runs the GPS
 * UI step.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodBaseGetGpsAsync : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {

    val outer: HzkjJSMethod

    constructor(outer: HzkjJSMethod) {
        this.outer = outer
    }

    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(HzkjJSMethodBaseGetGpsUi(this))
    }
}
