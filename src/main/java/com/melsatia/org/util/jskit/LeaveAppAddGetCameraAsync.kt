/*
 * Takes nothing beyond the JS method holder; when Anko runs it, it queues LeaveAppAddGetCameraUi
 * on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LeaveAppAddGetCameraAsync(
    val method: HzkjJSMethod        //当前外部方法
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(LeaveAppAddGetCameraUi(this))
    }
}
