/*
 * Holds class id, class name, grade type and user position from a JS request; run under Anko, it
 * does no background work and only queues ChildLeaveListToInfoUi on the main thread with itself as
 * parent.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ChildLeaveListToInfoAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _class_id: String?                //班级ID参数
    , val _class_name: String?              //班级名称参数
    , val _grade_type: String?              //年级类型参数
    , val _user_position: String?           //用户职位参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(ChildLeaveListToInfoUi(this))
    }
}
