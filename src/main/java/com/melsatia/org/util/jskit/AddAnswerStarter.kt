/*
 * Starts GrowAddAnswerWebActivity on the UI thread from a grow screen held by the shared
 * HzkjJSMethod. All five values from AddAnswerAsync are forwarded under the _param_ keys.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.grow.GrowAddAnswerWebActivity
import org.jetbrains.anko.startActivity

/**
 * Opens the add-answer page from the question info or answer list screen.
 */
internal class AddAnswerStarter(private var outer: AddAnswerAsync) : (HzkjJSMethod)->Unit{

    override fun invoke(it: HzkjJSMethod) {
        // The question info screen takes priority. The answer list screen is used only when
        // question info is null, and if both are null nothing opens.
        if (outer.method._grow_question_info_activity != null) {
            val qAct = outer.method._grow_question_info_activity
            // The ?. call makes a null read skip the launch instead of throwing.
            qAct?.startActivity<GrowAddAnswerWebActivity>(
                    "_param_kinder_id" to outer.paramKinderId,
                    "_param_un_id" to outer.paramUnId,
                    "_param_question_id" to outer.paramQuestionId,
                    "_param_domain_id" to outer.paramDomainId,
                    "_param_form" to outer.paramForm
            )
        } else if (outer.method._grow_answer_list_activity != null) {
            // The extras match the first branch, so the add-answer page gets the same input
            // whichever screen launches it.
            val aAct = outer.method._grow_answer_list_activity
            aAct?.startActivity<GrowAddAnswerWebActivity>(
                    "_param_kinder_id" to outer.paramKinderId,
                    "_param_un_id" to outer.paramUnId,
                    "_param_question_id" to outer.paramQuestionId,
                    "_param_domain_id" to outer.paramDomainId,
                    "_param_form" to outer.paramForm
            )
        }
    }
}
