/*
 * Holds a content temp id from a JS request and, when Anko runs it, queues DealDocSuggestUi on the
 * main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class DealDocSuggestAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _content_temp_id : String?    //正文参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(DealDocSuggestUi(this))
    }
}
