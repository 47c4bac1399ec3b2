/*
 * Opens LeaveAppInfoWebActivity from the leave list screen on parent.method; nothing starts if
 * that screen is unset.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.leave.apps.list.LeaveAppListWebActivity
import org.jetbrains.anko.internals.AnkoInternals

class LeaveAppListToInfoUi(
    val parent: LeaveAppListToInfoAsync   //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        val act: LeaveAppListWebActivity? = parent.method._leave_apps_list_activity
        if (act != null) {
            // The extra key is _leave_app_id, not the field name, and a null item id is sent as an
            // empty string.
            AnkoInternals.internalStartActivity(
                act,
                LeaveAppInfoWebActivity::class.java,
                arrayOf("_leave_app_id" to (parent._leave_app_item_id ?: ""))
            )
        }
    }
}
