/*
 * Same hand-off as the cloud-call version but for the child-enter list: stores the class fields
 * and runs the enter-list UI step on the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HzkjJSMethodChildEnterListToInfoAsync : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    val outer: HzkjJSMethod
    /**
     * Nullable; the UI step sends a null value as an empty string.
     */
    val classId: String?
    val className: String?
    val gradeType: String?
    val userPosition: String?

    constructor(outer: HzkjJSMethod,
                classId: String?,
                className: String?,
                gradeType: String?,
                userPosition: String?) {
        this.outer = outer
        this.classId = classId
        this.className = className
        this.gradeType = gradeType
        this.userPosition = userPosition
    }

    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(HzkjJSMethodChildEnterListToInfoUi(this))
    }
}
