/*
 * Carries class id, class name and grade type from a JS request and, when Anko runs it, hands
 * itself to ChildLeaveListToEnterListUi on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ChildLeaveListToEnterListAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _class_id: String?                //班级ID参数
    , val _class_name: String?                //班级名称参数
    , val _grade_type: String?                //年级类型参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(ChildLeaveListToEnterListUi(this))
    }
}
