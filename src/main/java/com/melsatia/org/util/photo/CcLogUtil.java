package com.melsatia.org.util.photo;

import android.util.Log;

/** The picture tools' log. */
public class CcLogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
