/*
 * Progress listener for the share download: once the download reports completion, it schedules the
 * share UI step on the UI thread through the stored async context.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.network.http.HttpDownloadUtil

class HzkjJSMethodBaseGetDownloadShareListener : HttpDownloadUtil.HttpDownloadListener {

    internal val outer: HzkjJSMethodBaseGetDownloadShareAsync
    private val asyncContext: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>

    internal constructor(outer: HzkjJSMethodBaseGetDownloadShareAsync,
                asyncContext: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>
    ) {
        this.outer = outer
        this.asyncContext = asyncContext
    }

    override fun get_progress(_progress: Int) {
//        当下载完成时
        if (_progress >= 100) {
            asyncContext.uiThread(HzkjJSMethodBaseGetDownloadShareUi(this))
        }
    }
}
