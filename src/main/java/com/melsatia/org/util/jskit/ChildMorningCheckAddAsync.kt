/*
 * Carries the date from a JS request and, when Anko runs it, queues ChildMorningCheckAddUi on the
 * main thread with itself as parent.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ChildMorningCheckAddAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _date: String?                //日期参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(ChildMorningCheckAddUi(this))
    }
}
