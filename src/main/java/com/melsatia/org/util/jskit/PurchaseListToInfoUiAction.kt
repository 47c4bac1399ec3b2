/*
 * Opens purchase info only from the purchase list screen; if that screen is unset, nothing
 * happens.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity

import org.jetbrains.anko.startActivity

internal class PurchaseListToInfoUiAction(val owner: PurchaseListToInfoAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // A null id is sent as an empty string.
        owner.owner._purchase_list_activity?.startActivity<PurchaseInfoWebActivity>("_purchase_id" to (owner.itemId
                ?: ""))
    }
}
