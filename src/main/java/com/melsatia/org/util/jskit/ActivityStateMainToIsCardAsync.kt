/*
 * Holds the date, class id and type for a background Anko block, then schedules
 * ActivityStateMainToIsCardStarter on the UI thread; Anko skips it if the weakly held HzkjJSMethod
 * is gone.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ActivityStateMainToIsCardAsync(val method : HzkjJSMethod,val date: String, val classId: String, val type: String) : (AnkoAsyncContext<HzkjJSMethod>)->Unit{



    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(ActivityStateMainToIsCardStarter(this))
    }



}
