/*
 * Background half of the finish action: when run inside an Anko async block, it hands
 * BaseActivityFinishToastAction to the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * web页面的activity finish  action
 *
 * @see BaseActivityFinishToastAction
 */
internal class BaseActivityFinishAction(val outer: HzkjJSMethod) :
    (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<HzkjJSMethod>) {
        ctx.uiThread(BaseActivityFinishToastAction(this))//回到主线
    }
}
