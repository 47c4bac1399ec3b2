/*
 * Opens the switch-work info web screen from the switch-work list activity on the main thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import org.jetbrains.anko.startActivity

internal class SwitchWorkListToInfoUi(private val outer: SwitchWorkListToInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // The item id is sent under the key "_switchwork_id", with null replaced by an empty
        // string.
        outer.method._switchwork_list_activity?.startActivity<SwitchWorkInfoWebActivity>("_switchwork_id" to (outer._switchwork_item_id ?: ""))
    }
}
