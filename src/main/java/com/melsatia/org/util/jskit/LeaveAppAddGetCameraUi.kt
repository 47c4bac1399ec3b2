/*
 * Calls _get_camera on whichever leave activities parent.method holds; the two checks are
 * independent, so with both the add and cloud screens set, both are called, add screen first.
 */
package com.melsatia.org.util.jskit

class LeaveAppAddGetCameraUi(
    val parent: LeaveAppAddGetCameraAsync    //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        if (parent.method._leave_apps_add_activity != null) {
            parent.method._leave_apps_add_activity?.let { act ->
                act._get_camera()
            }
        }
        if (parent.method._leave_cloud_activity != null) {
            parent.method._leave_cloud_activity?.let { act ->
                act._get_camera()
            }
        }
    }
}
