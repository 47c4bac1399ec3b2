/*
 * Writes info logs only while the public isDebug flag is on, and prints "null" for a null message.
 */
package com.melsatia.org.util;

import android.util.Log;

/**
 * Log
 */
public class L {
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
