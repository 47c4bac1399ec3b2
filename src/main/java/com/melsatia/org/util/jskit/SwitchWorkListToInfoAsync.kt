/*
 * Carries a switch-work item id from an Anko async task to SwitchWorkListToInfoUi, which runs on
 * the main thread while HzkjJSMethod lives.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SwitchWorkListToInfoAsync(val method: HzkjJSMethod, val _switchwork_item_id: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(SwitchWorkListToInfoUi(this))
    }
}
