/*
 * Background step of the file-preview event: it keeps the file type and path and queues
 * PreviewFileUiAction on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

// js_event在线程中调用 预览文件
internal class PreviewFileAsync(val owner: HzkjJSMethod, val type: String?, val path: String?) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(PreviewFileUiAction(this))
    }
}
