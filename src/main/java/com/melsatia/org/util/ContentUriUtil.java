package com.melsatia.org.util;

import android.content.Context;
import android.net.Uri;

import com.melsatia.org.draw.GetPathFromUri4kitkat;

/**
 * The file path behind a picked Uri (see GetPathFromUri4kitkat).
 */
public class ContentUriUtil {

    public static String getPath(Context context, Uri uri) {
        return GetPathFromUri4kitkat.getPath(context, uri);
    }
}
