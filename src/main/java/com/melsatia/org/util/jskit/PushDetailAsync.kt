/*
 * Hands the push-detail parameters from an Anko async task to PushDetailUi, which opens the detail
 * screen on the main thread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PushDetailAsync(val method: HzkjJSMethod, val _param_kinder_id: String?, val _param_un_id: String?, val _param_question_id: String?, val _param_domain_id: String?, val _param_form: String?, val _param_type: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    /**
     * uiThread runs the handler only if the context's weakly held HzkjJSMethod is still alive, so
     * nothing opens once it is gone.
     */
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(PushDetailUi(this))
    }
}
