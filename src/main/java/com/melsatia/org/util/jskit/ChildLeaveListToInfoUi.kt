/*
 * Opens ChildLeaveClassInfoWebActivity from the child leave list screen, copying the four values
 * held by its parent request into intent extras.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.list.ChildLeaveListWebActivity
import org.jetbrains.anko.internals.AnkoInternals

class ChildLeaveListToInfoUi(
    val parent: ChildLeaveListToInfoAsync   //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        // The starting screen is read from parent.method, not from p1; if no list activity is
        // registered there, nothing is launched.
        val act: ChildLeaveListWebActivity? = parent.method._child_leave_list_activity
        if (act != null) {
            // Nulls are replaced with empty strings, so all four extras are always present as
            // Strings.
            AnkoInternals.internalStartActivity(
                act,
                ChildLeaveClassInfoWebActivity::class.java,
                arrayOf(
                    "_class_id" to (parent._class_id ?: "")
                    , "_class_name" to (parent._class_name ?: "")
                    , "_grade_type" to (parent._grade_type ?: "")
                    , "_user_position" to (parent._user_position ?: "")
                )
            )
        }
    }
}
