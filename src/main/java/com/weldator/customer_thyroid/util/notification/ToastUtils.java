/*
 * Shows a short or long Toast.
 */
package com.weldator.customer_thyroid.util.notification;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
