/*
 * Main-thread step that opens the web file viewer on the first available of three screens.
 */
package com.melsatia.org.util.jskit

import android.app.Activity

import com.melsatia.kotlin.util.preview.PreviewFileQnWebActivity

import org.jetbrains.anko.startActivity

internal class PreviewFileWebUiAction(val owner: PreviewFileWebAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // Checked in order: read-tape info, read-tape record, then org web; if none is set,
        // nothing opens.
        val activity: Activity? =
                when {
                    owner.owner._read_tape_info_activity != null -> owner.owner._read_tape_info_activity!!
                    owner.owner._read_tape_record_activity != null -> owner.owner._read_tape_record_activity!!
                    owner.owner._dh_edu_org_web_activity != null -> owner.owner._dh_edu_org_web_activity!!
                    else -> null
                }

        // A null path is sent as an empty string.
        activity?.startActivity<PreviewFileQnWebActivity>(PreviewFileQnWebActivity.get_FILE_PATH() to (owner.path ?: ""))
    }
}
