/*
 * Opens punch-card info only from the punch-card list screen; if that screen is unset, nothing
 * happens.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity

import org.jetbrains.anko.startActivity

internal class PunchCardListToInfoUiAction(val owner: PunchCardListToInfoAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // A null id is sent as an empty string.
        owner.owner._punchcard_list_activity?.startActivity<PunchCardInfoWebActivity>("_punchcard_id" to (owner.itemId
                ?: ""))
    }
}
