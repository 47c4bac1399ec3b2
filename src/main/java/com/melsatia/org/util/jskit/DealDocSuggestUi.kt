/*
 * Opens DealDocSuggestActivity from the transmit doc web screen held by parent.method, passing the
 * content temp id as an extra.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.main.message.DealDocSuggestActivity
import org.jetbrains.anko.internals.AnkoInternals

class DealDocSuggestUi(
    val parent: DealDocSuggestAsync         //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        var act: Activity? = null
        if (parent.method._activity_transmit_doc_web_activity != null) {
            act = parent.method._activity_transmit_doc_web_activity
        }
        // If that activity is unset, nothing launches; unlike screens that default to empty
        // strings, a null id is passed on as is.
        if (act != null) {
            AnkoInternals.internalStartActivity(
                act,
                DealDocSuggestActivity::class.java,
                arrayOf("_content_temp_id" to parent._content_temp_id)
            )
        }
    }
}
