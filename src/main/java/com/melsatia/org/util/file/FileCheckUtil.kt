/*
 * Chooses a viewer for a file path by its extension and returns whether any branch handled it, so
 * the caller can fall back on false. The checks run in order: images, GIF, office documents on the
 * listed hosts, audio, then video. The first match wins. Activities are started with
 * FLAG_ACTIVITY_NEW_TASK, so the context need not be an Activity. Office documents are not opened
 * as activities. Instead, a preview page is loaded into the WebView the caller supplies.
 */
package com.melsatia.org.util.file

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

object FileCheckUtil {

    //打开文件
    fun getFileIntent(context: Context, path: String, webView: WebView?): Boolean {

        // Suffix checks are case-sensitive, so "photo.JPG" matches no branch and the method
        // returns false.
        when {
            //  图片
            path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".bmp") -> {
                context.startActivity(Intent(context, PreImageViewActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(PreImageViewActivity._POSITION_NAME, 0)
                        .putExtra(PreImageViewActivity._ARRAY_NAME, arrayOf(path))
                        .putExtra("url", path))
            }

            //  GIF
            path.endsWith(".gif") -> {
                context.startActivity(Intent(context, GifViewActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("url", path))
            }

            //  Office 文档
            (path.startsWith("http://res.files.example") || path.startsWith("https://res.files.example")) && (//office类
                    path.endsWith(".doc") || path.endsWith(".docx")
                            || path.endsWith(".xls") || path.endsWith(".xlsx")
                            || path.endsWith(".wps") || path.endsWith(".et")
                            || path.endsWith(".pdf")
                            || path.endsWith(".ppt") || path.endsWith(".pptx")
                            || path.endsWith(".pps") || path.endsWith(".dps")
                    ) -> {

                //  在线预览
                if (path.contains("https://")) {
                    // An https source adds ssl=1 to the preview URL. The path is appended as it
                    // is, without encoding. If webView is null nothing loads, yet the method still
                    // returns true.
                    webView?.loadUrl("http://ow365.cn/?i=YOUR_APP_ID&ssl=1&furl=" + path)
                } else {
                    webView?.loadUrl("http://ow365.cn/?i=YOUR_APP_ID&furl=" + path)
                }
            }

            //  音乐
            path.endsWith(".mp3") || path.endsWith(".wma") -> {
                val intent = Intent("android.intent.action.VIEW")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("oneshot", 0)
                intent.putExtra("configchange", 0)
                intent.setDataAndType(Uri.parse(path), "audio/*")
                // When no app can play audio the exception is swallowed, and the method still
                // reports true.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

            //  视频
            path.endsWith(".wmv") || path.endsWith(".mp4") || path.endsWith(".flv")
                    || path.endsWith("rmvb") || path.endsWith("avi")
                    || path.endsWith(".swf") -> {

                // The video path goes through the library's own _VIDEO_PATH key, not the "url" key
                // that the image and GIF branches use.
                val intent = Intent(context, VideoPlayActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(VideoPlayActivity._VIDEO_PATH, path)
                context.startActivity(intent)
            }

            else -> return false
        }

        return true
    }
}
