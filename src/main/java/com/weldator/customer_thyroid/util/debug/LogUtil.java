/*
 * Thin wrappers over android.util.Log. The one-argument d uses a fixed app tag.
 */
package com.weldator.customer_thyroid.util.debug;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
	private static final String TAG = "customer_thyroid";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logs at debug level under the app-wide TAG.
	 */
	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
