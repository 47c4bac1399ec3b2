/*
 * Opens the grow question info web screen on the main thread, passing the six parameters that
 * PushDetailAsync captured.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.grow.GrowQuestionInfoWebActivity
import org.jetbrains.anko.startActivity

internal class PushDetailUi(private val outer: PushDetailAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // The grow main activity comes first, the search activity is used only when the main one
        // is null, and with both null nothing starts.
        if (outer.method._grow_main_activity != null) outer.method._grow_main_activity?.startActivity<GrowQuestionInfoWebActivity>("_param_kinder_id" to outer._param_kinder_id, "_param_un_id" to outer._param_un_id, "_param_question_id" to outer._param_question_id, "_param_domain_id" to outer._param_domain_id, "_param_form" to outer._param_form, "_param_type" to outer._param_type)
        else if (outer.method._grow_search_activity != null) outer.method._grow_search_activity?.startActivity<GrowQuestionInfoWebActivity>("_param_kinder_id" to outer._param_kinder_id, "_param_un_id" to outer._param_un_id, "_param_question_id" to outer._param_question_id, "_param_domain_id" to outer._param_domain_id, "_param_form" to outer._param_form, "_param_type" to outer._param_type)
    }
}
