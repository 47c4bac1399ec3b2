/*
 * Gathers term, grade type, class, domain, class name, user and kinder ids from a JS request; when
 * Anko runs it, it only queues DomainChoiceUi on the main thread, which turns them into intent
 * extras.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class DomainChoiceAsync(
    val method: HzkjJSMethod        //当前外部方法
    , val _param_term_id: String?           //学期ID参数
    , val _param_grade_type: String?        //年级类型参数
    , val _param_class_id: String?          //班级ID参数
    , val _param_domain_id: String?         //领域ID参数
    , val _param_class_name: String?        //班级名称参数
    , val _param_user_id: String?           //用户ID参数
    , val _param_kinder_id: String?         //幼儿ID参数
) : (AnkoAsyncContext<HzkjJSMethod>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<HzkjJSMethod>) {
        p1.uiThread(DomainChoiceUi(this))
    }
}
