/*
 * Holds domain id, access source, user id and kinder id from a JS request and, when Anko runs it,
 * queues GrowHelpUi on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class GrowHelpAsync(
    val method: HzkjJSMethod                        //当前外部方法
    , val _param_domain_id: String?                 //领域ID
    , val _param_from: String?                      //访问来源
    , val _param_un_id: String?                     //用户ID
    , val _param_kinder_id: String?                 //幼儿ID
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(GrowHelpUi(this))
    }
}
