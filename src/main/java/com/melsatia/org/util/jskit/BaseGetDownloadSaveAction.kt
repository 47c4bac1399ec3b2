/*
 * On the UI thread after the download completes, waits 1200 ms, closes the loading dialog if one
 * was given, starts a system download of the same url as an image/png file, and shows a toast
 * telling the user to check the photo album.
 */
package com.melsatia.org.util.jskit

import android.content.Context
import android.os.Handler
import com.melsatia.kotlin.util.systemdown.SystemDownLoadUtil
import hzkj.hzkj_data_library.base.global._hzkj_toast
import org.jetbrains.anko.AnkoAsyncContext

/**
 * 保存下载的文件
 */
internal class BaseGetDownloadSaveAction(val outer: BaseGetDownloadListener) :
    (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    /**
     * Handler() binds to the current thread's looper, which is the main one here because uiThread
     * invokes this action.
     */
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        //下载
        Handler().postDelayed({
            outer.outer.loadingUtil?._get_dialog_dismiss()
            //开启任务下载图片，下载到相册中
            SystemDownLoadUtil._download(
                outer.outer.outer.outer.outer._dh_edu_org_web_activity as Context,
                outer.outer.outer.outer.url,
                "文件下载",
                "image/png"
            )
            //提示
            _hzkj_toast(
                outer.outer.outer.outer.outer._dh_edu_org_web_activity as Context,
                "保存成功，请查看相册"
            )
        }, 1200)
    }
}
