/*
 * Carries a question id from an Anko async task to QuestionListToInfoUi, which runs on the main
 * thread only while HzkjJSMethod lives.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class QuestionListToInfoAsync(val method: HzkjJSMethod, val _question_id: String?) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<HzkjJSMethod>) {
        it.uiThread(QuestionListToInfoUi(this))
    }
}
