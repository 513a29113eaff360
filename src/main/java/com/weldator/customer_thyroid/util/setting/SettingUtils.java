/*
 * Typed get and set wrappers over the app's default SharedPreferences file. Every set commits at
 * once.
 */
package com.weldator.customer_thyroid.util.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地设置的存取，全部存放在默认的SharedPreferences文件中
 */
public class SettingUtils {

	/**
	 * All settings share this one default file, so the keys must be unique across the app.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Reads are overloaded by the type of the default; reading a key stored under another type
	 * throws ClassCastException.
	 */
	public static String getSharedPreferences(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static int getSharedPreferences(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setEditor(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is dropped.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setEditor(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setEditor(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void remove(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}
