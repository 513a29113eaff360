/*
 * Reads and writes a boolean first-start flag through SettingUtils. It reads true until
 * setFirstStart stores a value.
 */
package com.weldator.customer_thyroid.util.setting;

import android.content.Context;

/**
 * 应用级的设置项
 */
public class SettingHelper {
	private static final String FIRST_START = "first_start";

	/**
	 * 是否第一次启动应用
	 */
	public static boolean isFirstStart(Context context) {
		return SettingUtils.getSharedPreferences(context, FIRST_START, true);
	}

	public static void setFirstStart(Context context, boolean firstStart) {
		SettingUtils.setEditor(context, FIRST_START, firstStart);
	}
}
