/*
 * Runs inside a nested Anko async block and starts the HTTP download of outer.outer.url, reporting
 * progress to a BaseGetDownloadListener.
 */
package com.melsatia.org.util.jskit

import com.melsatia.org.util.dialog.LoadingUtil
import org.jetbrains.anko.AnkoAsyncContext
import qqkj.qqkj_library.network.http.HttpDownloadUtil

/**
 * 下载 action
 */
internal class BaseGetDownloadAsyncAction(
    val loadingUtil: LoadingUtil?,
    val outer: BaseGetDownloadHttpAction
) : (AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) {
        // The listener keeps this action and the async context, so it can post back to the UI
        // thread.
        HttpDownloadUtil.getIns().get_http_download(
            outer.outer.url,
            "hz_share",
            "share.jpg",
            true,
            BaseGetDownloadListener(this, it)
        )
    }
}
