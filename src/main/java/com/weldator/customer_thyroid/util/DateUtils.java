/*
 * Static date helpers built on SimpleDateFormat.
 */
package com.weldator.customer_thyroid.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 按pattern格式化毫秒时间
	 */
	public static String getDate(long millis, String pattern) {
		// Creates a new formatter on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * "yyyy-MM-dd"格式的日期取其年月"yyyy-MM"，用作按月分组的键；无法解析时原样返回
	 */
	public static String monthToYMD(String date) {
		try {
			// Parses the leading "yyyy-MM-dd" part, then reformats only the year and month,
			// dropping the day.
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			return new SimpleDateFormat("yyyy-MM").format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable text is returned as given, so it becomes its own grouping key.
			return date;
		}
	}
}
