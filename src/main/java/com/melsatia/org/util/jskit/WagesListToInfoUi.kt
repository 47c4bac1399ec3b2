/*
 * Opens the wages info web screen from the wages list activity on the main thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.wages.icloud.info.WagesInfoWebActivity
import org.jetbrains.anko.startActivity

internal class WagesListToInfoUi(private val outer: WagesListToInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // A null title or code is sent as an empty string, and a null list activity means nothing
        // starts.
        outer.method._wages_list_activity?.startActivity<WagesInfoWebActivity>("_title" to (outer._title ?: ""), "_code" to (outer._code ?: ""))
    }
}
