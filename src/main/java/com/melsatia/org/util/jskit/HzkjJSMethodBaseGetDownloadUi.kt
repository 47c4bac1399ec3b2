/*
 * UI-thread dispatcher for a download request: it finds which web activity is set, shows a loading
 * dialog on it, and starts the matching background task with itself as the link back to the url.
 */
package com.melsatia.org.util.jskit

import com.melsatia.org.util.dialog.LoadingUtil
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

internal class HzkjJSMethodBaseGetDownloadUi : Function1<HzkjJSMethod, Unit> {

    val outer: HzkjJSMethodBaseGetDownloadAsync
    private val asyncContext: AnkoAsyncContext<HzkjJSMethod>

    constructor(
            outer: HzkjJSMethodBaseGetDownloadAsync,
            asyncContext: AnkoAsyncContext<HzkjJSMethod>
    ) {
        this.outer = outer
        this.asyncContext = asyncContext
    }

    override fun invoke(it: HzkjJSMethod) {

//      如果是教育界面的下载
        if (outer.outer._dh_edu_org_web_activity != null) {
            if (outer.outer._dh_edu_org_web_activity != null) {
                //      显示进度框
                val util = LoadingUtil()
                util._get_dialog(outer.outer._dh_edu_org_web_activity!!, "下载中...")
//              开启异步下载
                asyncContext.doAsync(task = HzkjJSMethodBaseGetDownloadEduAsync(util, this))
            }
//          如果是体温分享的下载
        } else if (outer.outer._activity_temperature_share_info_activity != null) {
            //      显示进度框
            val util = LoadingUtil()
            util._get_dialog(outer.outer._activity_temperature_share_info_activity!!, "正在生成分享...")
//              开启异步下载
            asyncContext.doAsync(task = HzkjJSMethodBaseGetDownloadShareAsync(util, this))
        }
    }
}
