/*
 * On the UI thread, asks at most one screen registered on the HzkjJSMethod to open its camera.
 */
package com.melsatia.org.util.jskit

/**
 * 相机调取 Action
 *
 * 主线程中执行，交给第一个存在的界面调取相机
 *
 * @see BaseGetCameraAction
 */
internal class BaseGetCameraDispatchAction(val outer: BaseGetCameraAction) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // In this else-if chain, the first non-null screen gets _get_camera and the rest are
        // skipped. If both the drawing and process-add screens are set, only the drawing screen
        // opens the camera; if none are set, nothing happens.
        if (outer.outer._drawing_activity != null) {
            outer.outer._drawing_activity?._get_camera()
        } else if (outer.outer._grow_add_answer_activity != null) {
            outer.outer._grow_add_answer_activity?._get_camera()
        } else if (outer.outer._grow_add_question_activity != null) {
            outer.outer._grow_add_question_activity?._get_camera()
        } else if (outer.outer._grow_update_answer_activity != null) {
            outer.outer._grow_update_answer_activity?._get_camera()
        } else if (outer.outer._assess_info_activity != null) {
            outer.outer._assess_info_activity?._get_camera()
        } else if (outer.outer._process_add_activity != null) {
            outer.outer._process_add_activity?._get_camera()
        }
    }
}
