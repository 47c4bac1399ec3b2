/*
 * Listens to the download started by BaseGetDownloadAsyncAction and, once progress reaches 100,
 * posts BaseGetDownloadSaveAction to the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.network.http.HttpDownloadUtil

/**
 * 下载结果
 */
class BaseGetDownloadListener internal constructor(
    internal val outer: BaseGetDownloadAsyncAction,
    internal val asyncContext: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>
) : HttpDownloadUtil.HttpDownloadListener {
    override fun get_progress(progress: Int) {
        // Progress below 100 is ignored; uiThread hands the inner async context to the save
        // action.
        if (progress >= 100) {//下载完成
            asyncContext.uiThread(BaseGetDownloadSaveAction(this))
        }
    }
}
