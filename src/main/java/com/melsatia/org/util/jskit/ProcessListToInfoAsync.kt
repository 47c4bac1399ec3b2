/*
 * Background step of opening a process item: it keeps the item id and queues
 * ProcessListToInfoUiAction on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ProcessListToInfoAsync(val owner: HzkjJSMethod, val itemId: String?) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(ProcessListToInfoUiAction(this))
    }
}
