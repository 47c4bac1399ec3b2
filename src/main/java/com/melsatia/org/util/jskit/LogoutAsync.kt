/*
 * Background step of the logout event: when Anko's async worker runs it, it queues LogoutUiAction
 * for the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

// js_event在线程中调用 登出
internal class LogoutAsync(val owner: HzkjJSMethod) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(LogoutUiAction(this))
    }
}
