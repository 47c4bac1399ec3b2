/*
 * Opens the child-enter class info web activity from the child-enter list activity, forwarding the
 * four class fields as extras keyed _class_id, _class_name, _grade_type and _user_position.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodChildEnterListToInfoUi : Function1<HzkjJSMethod, Unit> {
    private val outer: HzkjJSMethodChildEnterListToInfoAsync

    constructor(outer: HzkjJSMethodChildEnterListToInfoAsync) {
        this.outer = outer
    }

    override fun invoke(it: HzkjJSMethod) {
        // Nothing happens when the list activity is null, since it is the context used to start
        // the new page.
        if (outer.outer._child_enter_list_activity != null) {
//                  转到入园班级信息页面
            AnkoInternals
                    .internalStartActivity(
                            outer.outer._child_enter_list_activity!!,
                            ChildEnterClassInfoWebActivity::class.java,
                            arrayOf(
                                    Pair("_class_id", outer.classId ?: ""),
                                    Pair("_class_name", outer.className ?: ""),
                                    Pair("_grade_type", outer.gradeType ?: ""),
                                    Pair("_user_position", outer.userPosition ?: "")
                            )
                    )
        }
    }
}
