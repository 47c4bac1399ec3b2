/*
 * Writes Android log messages at five levels under one fixed tag, each prefixed like
 * "[MainActivity::onCreate]" with the calling file's name, minus ".java", and its method.
 */
package com.melsatia.org.util.tedpermission.util;

import android.util.Log;

public class Dlog {

	static final String TAG = "tedpark";
	
	public static void e(String msg) {
		Log.e(TAG, buildLogMsg(msg));
	}
	
	public static void w(String msg) {
		Log.w(TAG, buildLogMsg(msg));
	}
	
	public static void i(String msg) {
		Log.i(TAG, buildLogMsg(msg));
	}
	
	public static void d(String msg) {
		Log.d(TAG, buildLogMsg(msg));
	}
	
	public static void v(String msg) {
		Log.v(TAG, buildLogMsg(msg));
	}
	
	public static String buildLogMsg(String msg) {

		// Frame 4 is meant to be the code that called e, w, i, d or v, one step past those
		// wrappers and buildLogMsg itself.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		return "[" + ste.getFileName().replace(".java", "") + "::" + ste.getMethodName() + "]" + msg;
	}
}
