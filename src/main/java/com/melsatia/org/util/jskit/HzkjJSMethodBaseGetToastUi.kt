/*
 * Shows the stored toast on each process activity currently held by HzkjJSMethod, checking the
 * add, info and task-info activities in turn.
 */
package com.melsatia.org.util.jskit

internal class HzkjJSMethodBaseGetToastUi : Function1<HzkjJSMethod, Unit>{

    private val outer: HzkjJSMethodBaseGetToastAsync

    constructor(outer:HzkjJSMethodBaseGetToastAsync) {
        this.outer = outer
    }

    override fun invoke(it: HzkjJSMethod) {
        // These checks are separate ifs, not else-if, so when several activities are set the same
        // toast is shown once on each.
        if (outer.outer._process_add_activity!=null){
            outer.outer._js_toast(outer.outer._process_add_activity!!,outer.message,outer.success)
        }

        if (outer.outer._process_info_activity!=null){
            outer.outer._js_toast(outer.outer._process_info_activity!!,outer.message,outer.success)
        }

        if (outer.outer._process_task_info_activity!=null){
            outer.outer._js_toast(outer.outer._process_task_info_activity!!,outer.message,outer.success)
        }
    }
}
