/*
 * Static helpers that set an Activity's orientation, its soft-keyboard state on entry and its
 * transition animation.
 */
package com.weldator.customer_thyroid.util.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Activity工具类
 */
public class ActivityUtils {

	/**
	 * 强制竖屏
	 */
	public static void setScreenVertical(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 进入界面时不弹出软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		// Sets the window's soft-input state so the keyboard stays hidden when the screen opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 界面切换动画，isEnd为true时是返回的动画
	 */
	public static void runActivityAnim(Activity activity, boolean isEnd) {
		// overridePendingTransition only affects the switch just started, so this must be called
		// right after startActivity or finish.
		if (isEnd) {
			// The back transition slides in from the left; a forward transition fades instead.
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
