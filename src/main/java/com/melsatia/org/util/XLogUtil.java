package com.melsatia.org.util;

import android.util.Log;

/**
 * Log of the http requests
 */
public class XLogUtil {
    public static boolean isDebug = true;

    public static void E(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
