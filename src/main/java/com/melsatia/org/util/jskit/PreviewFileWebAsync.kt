/*
 * Background step of the web file-preview event: it keeps the path and queues
 * PreviewFileWebUiAction on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PreviewFileWebAsync(val owner: HzkjJSMethod, val path: String?) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(PreviewFileWebUiAction(this))
    }
}
