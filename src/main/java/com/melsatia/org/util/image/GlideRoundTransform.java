/*
 * A Glide BitmapTransformation that rounds the picture's corners with a radius of 4 dp, turned
 * into pixels once when the object is built; equality and hash follow that radius.
 */
package com.melsatia.org.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide: the picture with rounded corners (4dp), as the chat shows pictures.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final byte[] ID = "com.melsatia.org.util.image.GlideRoundTransform".getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public GlideRoundTransform() {
        // Uses the system display density, not a context's: on a density-3 screen the radius is 12
        // px, and the cast drops any fraction.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // roundedCorners rejects a radius that is not positive, so the radius is held at 1 or
        // more.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only with the same pixel radius, and hashCode adds the radius to
        // match, so Glide's memory cache keeps results for different radii apart.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransform.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
