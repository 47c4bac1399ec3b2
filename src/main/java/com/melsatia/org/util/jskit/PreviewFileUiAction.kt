/*
 * Main-thread step of file preview: it picks a host screen from the JS bridge, then opens an image
 * viewer, a web file viewer or a media player, depending on the type string.
 */
package com.melsatia.org.util.jskit

import android.app.Activity

import com.melsatia.kotlin.util.preview.PreviewFileWebActivity

import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import org.jetbrains.anko.startActivity

internal class PreviewFileUiAction(val owner: PreviewFileAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // The first non-null screen in this order wins; for example, if both the process-add
        // screen and the org web screen are set, the process-add screen hosts the preview. If none
        // is set, activity is null and nothing opens.
        val activity: Activity? =
                when {
                    owner.owner._talk_remark_activity != null -> owner.owner._talk_remark_activity!!
                    owner.owner._lesson_library_standard_info_activity != null -> owner.owner._lesson_library_standard_info_activity!!
                    owner.owner._lesson_library_recoder_info_activity != null -> owner.owner._lesson_library_recoder_info_activity!!
                    owner.owner._process_add_activity != null -> owner.owner._process_add_activity!!
                    owner.owner._process_info_activity != null -> owner.owner._process_info_activity!!
                    owner.owner._process_task_info_activity != null -> owner.owner._process_task_info_activity!!
                    owner.owner._read_tape_info_activity != null -> owner.owner._read_tape_info_activity!!
                    owner.owner._dh_edu_org_web_activity != null -> owner.owner._dh_edu_org_web_activity!!
                    else -> null
                }

        // Matching is exact, so a null or unlisted type opens nothing. An image gets a one-item
        // array starting at position 0; mp3 and video share the player, which gets an empty path
        // when the path is null.
        when (owner.type) {
            "image" -> activity?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0, PreImageViewActivity._ARRAY_NAME to arrayOf(owner.path))
            "file" -> activity?.startActivity<PreviewFileWebActivity>(PreviewFileWebActivity.get_FILE_PATH() to owner.path)
            "mp3", "video" -> activity?.startActivity<VideoPlayActivity>("_video_path" to (owner.path ?: ""))
        }
    }
}
