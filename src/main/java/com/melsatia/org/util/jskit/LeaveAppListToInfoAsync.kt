/*
 * Holds a leave application item id and, when Anko runs it, queues LeaveAppListToInfoUi on the
 * main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LeaveAppListToInfoAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _leave_app_item_id: String?                //请假申请单参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(LeaveAppListToInfoUi(this))
    }
}
