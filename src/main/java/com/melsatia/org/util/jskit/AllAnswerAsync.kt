/*
 * Holds the kinder, un, question and domain ids plus the form string for a background Anko block,
 * then schedules AllAnswerStarter on the UI thread. Anko skips the starter if the weakly held
 * HzkjJSMethod has been collected.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class AllAnswerAsync(val method : HzkjJSMethod,
                              val paramKinderId: String,
                              val paramUnId: String,
                              val paramQuestionId: String,
                              val paramDomainId: String,
                              val paramForm: String) : (AnkoAsyncContext<HzkjJSMethod>)->Unit{



    override fun invoke(asyncContext: AnkoAsyncContext<HzkjJSMethod>) {
        asyncContext.uiThread(AllAnswerStarter(this))
    }



}
