/*
 * Declares a callback for receiving a page's name, title and optional string parameters.
 */
package org.melsatia.com.utils.web

interface WebViewTitleListener {
    /**
     * Any argument may be null, and the array defaults to null when callers omit it.
     */
    fun _get_current_page(_page_name: String?, _page_title: String?, _param_array: Array<String>? = null)
}
