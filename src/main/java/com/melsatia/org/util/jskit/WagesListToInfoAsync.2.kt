package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class WagesListToInfoAsync(val method: HzkjJSMethod, val _title: String, val _code: String) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<HzkjJSMethod>) {
        receiver.uiThread(WagesListToInfoUi(this))
    }
}
