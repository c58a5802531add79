/*
 * Sends errors with their stack trace to the Android log under one fixed tag, and a null message
 * is logged as the text "null".
 */
package com.obdelia.base.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "obdelia";

	public static void error(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}
}
