/*
 * A Glide BitmapTransformation that hands the work to TransformationUtils.circleCrop; equals,
 * hashCode and the disk cache key depend only on the class, so Glide's caches treat every instance
 * as the same transformation.
 */
package com.melsatia.org.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide: the picture cut to a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final byte[] ID = "com.melsatia.org.util.image.GlideCircleTransform".getBytes(Charset.forName("UTF-8"));

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop returns a bitmap sized from outWidth and outHeight with the area outside the
        // circle left transparent, drawing from the pool where it can.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide keys disk-cached results by this digest, so the class-name bytes keep these
        // results apart from other transformations.
        messageDigest.update(ID);
    }
}
