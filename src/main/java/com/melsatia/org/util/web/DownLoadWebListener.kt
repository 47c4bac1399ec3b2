/*
 * Hands each WebView download request to FileCheckUtil.getFileIntent along with the fragment's web
 * view. Only the URL is used; the user agent, disposition, MIME type and length are ignored.
 */
package com.melsatia.org.util.web

import android.content.Context
import android.webkit.DownloadListener

import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.util.file.FileCheckUtil

class DownLoadWebListener(val context: Context, val _fragment: WebFragment) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        FileCheckUtil.getFileIntent(context, url, _fragment._web_view)
    }
}
