/*
 * Final UI step of the temperature-share flow: after a 1200 ms delay it dismisses the loading
 * dialog and opens the share dialog with the url and the downloaded image path.
 */
package com.melsatia.org.util.jskit

import android.os.Environment
import android.os.Handler
import org.jetbrains.anko.AnkoAsyncContext

internal class HzkjJSMethodBaseGetDownloadShareUi : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {

    private val outer: HzkjJSMethodBaseGetDownloadShareListener

    constructor(outer: HzkjJSMethodBaseGetDownloadShareListener) {
        this.outer = outer
    }

    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        // Handler() binds to the current thread's looper, which is the UI thread here because this
        // runs inside uiThread.
        Handler().postDelayed({
            //                隐藏进度提示框
            if (outer.outer.loadingUtil != null) {
                outer.outer.loadingUtil._get_dialog_dismiss()
            }

            // The outer chain goes listener, share task, download UI step, download task, then
            // HzkjJSMethod; the url comes from the download task one step earlier.
            if (outer.outer.outer.outer.outer._activity_temperature_share_info_activity!=null){
                outer.outer.outer.outer.outer._activity_temperature_share_info_activity!!
                        ._share_dialog(outer.outer.outer.outer.url,
                                Environment.getExternalStorageDirectory().path + "/hz_share/share.jpg")
            }

        }, 1200)
    }
}
