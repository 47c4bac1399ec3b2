/*
 * Runs as an Anko doAsync task that does no background work itself and moves straight to the UI
 * thread, handing itself (with the url) and the async context to the download UI step.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodBaseGetDownloadAsync : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {

    val outer: HzkjJSMethod
    val url: String

    constructor(outer: HzkjJSMethod, url: String) {
        this.outer = outer
        this.url = url
    }

    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(HzkjJSMethodBaseGetDownloadUi(this, asyncContext))
    }
}
