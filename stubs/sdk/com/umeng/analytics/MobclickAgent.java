// Plain stand-in for the Umeng analytics SDK's MobclickAgent, which can't be had here. It counts nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
