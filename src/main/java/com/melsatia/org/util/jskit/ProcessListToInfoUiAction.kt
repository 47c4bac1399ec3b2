/*
 * Opens process info only from the process list screen; if that screen is unset, nothing happens.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.process.info.ProcessInfoWebActivity

import org.jetbrains.anko.startActivity

internal class ProcessListToInfoUiAction(val owner: ProcessListToInfoAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // A null id is sent as an empty string.
        owner.owner._process_list_activity?.startActivity<ProcessInfoWebActivity>("_process_id" to (owner.itemId
                ?: ""))
    }
}
