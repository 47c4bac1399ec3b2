/*
 * Background half of the camera action: from the Anko async block it posts
 * BaseGetCameraDispatchAction to the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 相机调取 Action
 *
 * @see BaseGetCameraDispatchAction
 */
internal class BaseGetCameraAction(val outer: HzkjJSMethod) :
    (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<HzkjJSMethod>) {
        //回到主线程
        ctx.uiThread(BaseGetCameraDispatchAction(this))
    }
}
