/*
 * Background half of the dial action: it keeps the phone number and, from the Anko async block,
 * posts BaseGetCallDialAction to the UI thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 拨打电话 actoion
 *
 * @see BaseGetCallDialAction
 */
internal class BaseGetCallAction(val outer: HzkjJSMethod, val phone: String) :
    (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<HzkjJSMethod>) {

        ctx.uiThread(BaseGetCallDialAction(this))//回到主线程，拨打电话

    }
}
