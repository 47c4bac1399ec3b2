/*
 * Hands a URL to the system DownloadManager, which saves the file under the public Pictures folder
 * and shows a notification that stays after the download completes.
 */
package com.melsatia.kotlin.util.systemdown

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** Downloads a file through the system's download manager into the pictures folder. */
object SystemDownLoadUtil {
    fun _download(_context: Context, _url: String, _title: String, _mime_type: String) {
        // The file name is the URL's last path segment, e.g. .../a/photo.jpg saves as photo.jpg,
        // or "download" if there is none.
        val _request = DownloadManager.Request(Uri.parse(_url)).setTitle(_title).setMimeType(_mime_type)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, Uri.parse(_url).lastPathSegment ?: "download")
        (_context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(_request)
    }
}
