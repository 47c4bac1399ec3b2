/*
 * On the UI thread, asks the process-add activity held by HzkjJSMethod to fetch GPS info, and does
 * nothing when that activity is null.
 */
package com.melsatia.org.util.jskit

internal class HzkjJSMethodBaseGetGpsUi : Function1<HzkjJSMethod, Unit> {

    private val outer: HzkjJSMethodBaseGetGpsAsync

    constructor(outer: HzkjJSMethodBaseGetGpsAsync) {
        this.outer = outer
    }

    override fun invoke(it: HzkjJSMethod) {
        if (outer.outer._process_add_activity != null) {
            outer.outer._process_add_activity!!._get_gps_info()
        }
    }
}
