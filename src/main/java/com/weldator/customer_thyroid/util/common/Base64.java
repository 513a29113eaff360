/*
 * Single-line Base64 encoding delegated to Android's own encoder.
 */
package com.weldator.customer_thyroid.util.common;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * 编码为不换行的Base64字符串
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
