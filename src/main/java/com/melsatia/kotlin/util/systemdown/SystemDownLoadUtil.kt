package com.melsatia.kotlin.util.systemdown

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil

/**
 * 系统下载: hands a file to the system's download manager, which saves it under Downloads and
 * shows its progress; the download's id, or -1 when the address cannot be downloaded.
 */
object SystemDownLoadUtil {

    @JvmStatic
    fun _download(_context: Context, _url: String?, _title: String, _mime_type: String): Long {
        if (_url.isNullOrEmpty() || !URLUtil.isNetworkUrl(_url)) return -1
        val _manager = _context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return -1
        val _request = DownloadManager.Request(Uri.parse(_url))
            .setTitle(_title)
            .setMimeType(_mime_type)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(_url, null, _mime_type))
        return _manager.enqueue(_request)
    }
}
