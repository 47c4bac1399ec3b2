/*
 * Opens the cloud-call class info web activity from the cloud-call list activity, passing class
 * id, name, grade type and user position as intent extras.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.childcall.icloud.info.ChildCallCloudClassInfoWebActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class HzkjJSMethodChildCallCloudListToInfoUi : Function1<HzkjJSMethod, Unit> {

    private val outer: HzkjJSMethodChildCallCloudListToInfoAsync

    constructor(outer: HzkjJSMethodChildCallCloudListToInfoAsync) {
        this.outer = outer
    }

    override fun invoke(it: HzkjJSMethod) {
        // Without a live list activity there is no context to start from, so the call is dropped
        // without error.
        if (outer.outer._child_call_list_activity != null) {
//                  转到云呼详情页面
            AnkoInternals
                    .internalStartActivity(
                            outer.outer._child_call_list_activity!!,
                            ChildCallCloudClassInfoWebActivity::class.java,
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
