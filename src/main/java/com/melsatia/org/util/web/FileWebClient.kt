/*
 * Intercepts WebView navigation so that FileCheckUtil.getFileIntent can handle the URL first. When
 * it returns true, the load counts as handled; otherwise the default WebViewClient decision
 * applies. Both the string and request overloads follow this same path.
 */
package com.melsatia.org.util.web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.util.file.FileCheckUtil

class FileWebClient(val context: Context, val _fragment: WebFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL reaches the check as an empty string.
        val flag = FileCheckUtil.getFileIntent(context, url ?: "", view)
        if (!flag) {
            return super.shouldOverrideUrlLoading(view, url)
        } else {
            return flag
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The request-based overload reads the URL from the request object.
        val flag = FileCheckUtil.getFileIntent(context, request!!.url.toString(), view);
        if (!flag) {
            return super.shouldOverrideUrlLoading(view, request)
        } else {
            return flag
        }
    }

}
