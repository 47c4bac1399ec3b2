/*
 * Opens the customer service web screen with no extras, and only when the org web activity is set.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.dhEduOrganizeWeb.CustomerServiceWebActivity

import org.jetbrains.anko.startActivity

internal class PushCustomerServiceUiAction(val owner: PushCustomerServiceAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        owner.owner._dh_edu_org_web_activity?.startActivity<CustomerServiceWebActivity>()
    }
}
