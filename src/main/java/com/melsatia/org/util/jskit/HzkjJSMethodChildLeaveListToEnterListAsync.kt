/*
 * A background task for the page call that only schedules HzkjJSMethodChildLeaveListToEnterListUi,
 * built from itself, through Anko's uiThread, carrying the class id, name and grade type.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/** 请假 列表跳转就园列表: opens the page on the main thread. */
internal class HzkjJSMethodChildLeaveListToEnterListAsync(val outer: HzkjJSMethod, val classId: String?, val className: String?, val gradeType: String?) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(HzkjJSMethodChildLeaveListToEnterListUi(this))
    }
}
