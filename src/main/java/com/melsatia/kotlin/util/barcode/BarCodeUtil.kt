package com.melsatia.kotlin.util.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/**
 * 条形码: the goods code drawn as a Code 128 bar code of the given size; null for an empty code.
 */
object BarCodeUtil {

    @JvmStatic
    fun creatBarcode(_context: Context, _contents: String?, _width: Int, _height: Int): Bitmap? {
        if (_contents.isNullOrEmpty() || _width <= 0 || _height <= 0) return null
        val _matrix = MultiFormatWriter().encode(_contents, BarcodeFormat.CODE_128, _width, _height)
        val _pixels = IntArray(_matrix.width * _matrix.height)
        for (y in 0 until _matrix.height) {
            for (x in 0 until _matrix.width) {
                _pixels[y * _matrix.width + x] = if (_matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(_pixels, _matrix.width, _matrix.height, Bitmap.Config.ARGB_8888)
    }
}
