/*
 * Opens GrowMainWebActivity from the assessment info screen recorded on parent.method, passing the
 * four parent values as extras named like the fields.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.assess.AssessInfoWebActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import org.jetbrains.anko.internals.AnkoInternals

class GrowHelpUi(
    val parent: GrowHelpAsync       //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        val act: AssessInfoWebActivity? = parent.method._assess_info_activity
        // If no assessment info activity is set, no screen starts; null values get no empty-string
        // default here.
        if (act != null) {
            // 使用成长助手
            AnkoInternals.internalStartActivity(
                act,
                GrowMainWebActivity::class.java,
                arrayOf(
                    "_param_domain_id" to parent._param_domain_id
                    , "_param_from" to parent._param_from
                    , "_param_un_id" to parent._param_un_id
                    , "_param_kinder_id" to parent._param_kinder_id
                )
            )
        }
    }
}
