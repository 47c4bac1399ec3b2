/*
 * Starts GrowAnswerInfoWebActivity on the UI thread from a grow screen held by the shared
 * HzkjJSMethod. The answer id and the other four values from AnswerInfoAsync are forwarded as
 * extras.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.grow.GrowAnswerInfoWebActivity
import org.jetbrains.anko.startActivity

/**
 * Opens the answer info page from the question info or answer list screen.
 */
internal class AnswerInfoStarter(private var outer: AnswerInfoAsync) : (HzkjJSMethod)->Unit{

    override fun invoke(it: HzkjJSMethod) {
        // The question info screen takes priority. The answer list screen is used only when
        // question info is null, and if both are null nothing opens.
        if (outer.method._grow_question_info_activity != null) {
            val qAct = outer.method._grow_question_info_activity
            // The answer id goes under _param_answer_id, where the add and list starters use
            // _param_question_id.
            qAct?.startActivity<GrowAnswerInfoWebActivity>(
                    "_param_kinder_id" to outer.paramKinderId,
                    "_param_un_id" to outer.paramUnId,
                    "_param_answer_id" to outer.paramAnswerId,
                    "_param_domain_id" to outer.paramDomainId,
                    "_param_form" to outer.paramForm
            )
        } else if (outer.method._grow_answer_list_activity != null) {
            // The extras match the first branch, so the answer page gets the same input whichever
            // screen launches it.
            val aAct = outer.method._grow_answer_list_activity
            aAct?.startActivity<GrowAnswerInfoWebActivity>(
                    "_param_kinder_id" to outer.paramKinderId,
                    "_param_un_id" to outer.paramUnId,
                    "_param_answer_id" to outer.paramAnswerId,
                    "_param_domain_id" to outer.paramDomainId,
                    "_param_form" to outer.paramForm
            )
        }
    }
}
