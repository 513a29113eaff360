/*
 * Returns the absolute path of the external storage root directory.
 */
package com.weldator.customer_thyroid.util.common;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SdcardUtil {

	/**
	 * SD卡根目录
	 */
	public static String GetAllSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
