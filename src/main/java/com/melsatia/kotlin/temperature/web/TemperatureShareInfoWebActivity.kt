/*
 * Shows the 防疫分享 page with an HzkjJSMethod and adds _share_dialog, which sends a link together
 * with a saved JPEG through the system share chooser.
 */
package com.melsatia.kotlin.temperature.web

import android.content.Intent
import androidx.core.content.FileProvider
import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod
import java.io.File

/** 功能：防疫分享 (web) */
class TemperatureShareInfoWebActivity : WebPageActivity() {

    override val _activity_title = "防疫分享"

    override fun _get_url() = _page_url("/app/temperature/temperatureShareInfoView")

    override fun _get_js() = HzkjJSMethod(this)

    /** Shares the page's image (saved at _path) with its link. */
    fun _share_dialog(_url: String, _path: String) {
        // The image goes out as a content URI from the app's FileProvider, authority
        // "<package>.fileProvider", and the read-grant flag lets the chosen app open it;
        // getUriForFile throws for a path outside the provider's configured folders.
        val _share = Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_TEXT, _url)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.fileProvider", File(_path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser makes the user pick a target each time, titled 分享, instead of using a
        // remembered default app.
        startActivity(Intent.createChooser(_share, "分享"))
    }
}
