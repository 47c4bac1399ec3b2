/*
 * Supplies images to Html text rendering by opening the source as a URL and decoding the stream
 * into a Drawable. Any exception or undecodable data yields null.
 */
package com.melsatia.org.util.string

import android.graphics.drawable.Drawable
import android.text.Html

import java.net.URL

class ImageGetters : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable? {
        var d: Drawable? = null
        try {
            d = URL(source).openStream().use { Drawable.createFromStream(it, "") }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        if (d == null) return null
        // Bounds are set to the image's own width and height.
        d!!.setBounds(0, 0, d!!.getIntrinsicWidth(), d!!.getIntrinsicHeight())
        return d

    }
}
