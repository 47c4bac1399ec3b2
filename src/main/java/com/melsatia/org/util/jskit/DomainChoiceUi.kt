/*
 * Starts AssessInfoWebActivity from the assessment main screen registered on parent.method,
 * forwarding the seven parent values as extras under the same key names as the fields.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.assess.AssessInfoWebActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity
import org.jetbrains.anko.internals.AnkoInternals

class DomainChoiceUi(
    val parent: DomainChoiceAsync   //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        val act: AssessMainWebActivity? = parent.method._assess_main_activity
        // Without a registered main assessment activity the call does nothing; no empty-string
        // default is applied, so a null field is forwarded unchanged to the info screen.
        if (act != null) {
            // 评估项目
            AnkoInternals.internalStartActivity(
                act,
                AssessInfoWebActivity::class.java,
                arrayOf(
                    "_param_term_id" to parent._param_term_id,
                    "_param_grade_type" to parent._param_grade_type,
                    "_param_class_id" to parent._param_class_id,
                    "_param_domain_id" to parent._param_domain_id
                    , "_param_class_name" to parent._param_class_name
                    , "_param_user_id" to parent._param_user_id
                    , "_param_kinder_id" to parent._param_kinder_id
                )
            )
        }
    }
}
