/*
 * Writes logcat lines under one fixed tag. String.valueOf turns a null message into the text
 * "null", and es only forwards to e.
 */
package com.handmark.pulltorefresh.library.digua.utils;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class L {

	private static final String TAG = "kdy";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void es(String msg) {
		e(msg);
	}
}
