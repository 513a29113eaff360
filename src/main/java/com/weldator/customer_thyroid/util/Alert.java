/*
 * Logs the message under the Alert tag, then shows it as a short Toast on the application's
 * current activity, skipping the Toast when there is none and printing any failure.
 */
package com.weldator.customer_thyroid.util;

import android.util.Log;
import android.widget.Toast;

import com.weldator.customer_thyroid.MyApplication;

/**
 * 屏幕提示工具类
 */

public class Alert {

	 public static final String TAG = "Alert";


	public static void toast(String toast) {
		Log.d(TAG, "[toast]"+toast);
		MyApplication app = MyApplication.getInstance();
		if (app != null && app.getActivity() != null) {
			try {
				Toast.makeText(app.getActivity(), toast, Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
