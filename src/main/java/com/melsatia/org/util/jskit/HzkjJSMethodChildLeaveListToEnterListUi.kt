/*
 * From the child-leave class info activity, opens the child-enter class info page, forwarding
 * class id, name and grade type but a fixed user position.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodChildLeaveListToEnterListUi : Function1<HzkjJSMethod, Unit> {
    /**
     * Supplies outer (the HzkjJSMethod) and the class fields read below; its userPosition is not
     * used here.
     */
    private val outer: HzkjJSMethodChildLeaveListToEnterListAsync

    constructor(outer: HzkjJSMethodChildLeaveListToEnterListAsync) {
        this.outer = outer
    }

    override fun invoke(it: HzkjJSMethod) {
        // If the leave activity is null the navigation is skipped with no error.
        if (outer.outer._child_leave_class_info_activity != null) {
//                  转到入园班级信息页面
            AnkoInternals
                    .internalStartActivity(
                            outer.outer._child_leave_class_info_activity!!,
                            ChildEnterClassInfoWebActivity::class.java,
                            arrayOf(
                                    Pair("_class_id", outer.classId ?: ""),
                                    Pair("_class_name", outer.className ?: ""),
                                    Pair("_grade_type", outer.gradeType ?: ""),
//                                    离校与入园共用同一界面，身份固定传 TP
                                    Pair("_user_position", "TP")
                            )
                    )
        }
    }
}
