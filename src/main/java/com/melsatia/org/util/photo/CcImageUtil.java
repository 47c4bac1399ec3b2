package com.melsatia.org.util.photo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Image helpers of the share screens. */
public class CcImageUtil {

    /** The bitmap as PNG bytes (WeChat's thumbnail), recycled afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
