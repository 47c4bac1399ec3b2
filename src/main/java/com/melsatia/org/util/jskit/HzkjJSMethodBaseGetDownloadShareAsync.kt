/*
 * Background step of the temperature-share download: it starts an HTTP download of the url held by
 * the outer chain and passes a listener that later returns to the UI thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.org.util.dialog.LoadingUtil
import org.jetbrains.anko.AnkoAsyncContext
import qqkj.qqkj_library.network.http.HttpDownloadUtil

internal class HzkjJSMethodBaseGetDownloadShareAsync : Function1<AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>, Unit> {

    val outer: HzkjJSMethodBaseGetDownloadUi
    val loadingUtil: LoadingUtil

    constructor(loadingUtil: LoadingUtil,
                outer: HzkjJSMethodBaseGetDownloadUi) {
        this.loadingUtil = loadingUtil
        this.outer = outer
    }

    override fun invoke(asyncContext: AnkoAsyncContext<AnkoAsyncContext<HzkjJSMethod>>) {
        // The share UI step later opens .../hz_share/share.jpg, so the folder and file names here
        // must stay in step with that path.
        HttpDownloadUtil
                .getIns().get_http_download(
                        outer.outer.url,
                        "hz_share",
                        "share.jpg",
                        true,
                        HzkjJSMethodBaseGetDownloadShareListener(this, asyncContext)
                )
    }
}
