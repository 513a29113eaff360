/*
 * Holds one shared, mutable static int that starts at 3.
 */
package com.weldator.customer_thyroid.helper;

/**
 * 公共的工具类
 */
public class PublicWay {
	public static int num = 3;
}
