/*
 * Holds the kinder, un, answer and domain ids plus the form string for a background Anko block,
 * then schedules AnswerInfoStarter on the UI thread. Unlike the sibling classes it carries an
 * answer id, not a question id.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class AnswerInfoAsync(val method : HzkjJSMethod,
                               val paramKinderId: String,
                               val paramUnId: String,
                               val paramAnswerId: String,
                               val paramDomainId: String,
                               val paramForm: String) : (AnkoAsyncContext<HzkjJSMethod>)->Unit{



    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(AnswerInfoStarter(this))
    }



}
