/*
 * Background step of the customer-service event: it takes no arguments and queues
 * PushCustomerServiceUiAction on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

// js_event在线程中调用 跳转客户服务
internal class PushCustomerServiceAsync(val owner: HzkjJSMethod) : Function1<AnkoAsyncContext<HzkjJSMethod>, Unit> {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(PushCustomerServiceUiAction(this))
    }
}
