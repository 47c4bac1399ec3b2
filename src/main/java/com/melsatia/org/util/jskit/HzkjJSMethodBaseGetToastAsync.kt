/*
 * Carries a toast message and success flag from a background task to the UI thread, where the
 * toast UI step reads them through this object.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodBaseGetToastAsync : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {

    val outer: HzkjJSMethod
    /**
     * May be null; it is passed as is to _js_toast.
     */
    val message: String?
    val success: Boolean

    constructor(outer: HzkjJSMethod,
                message: String?,
                success: Boolean) {
        this.outer = outer
        this.message = message
        this.success = success
    }

    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(HzkjJSMethodBaseGetToastUi(this))
    }
}
