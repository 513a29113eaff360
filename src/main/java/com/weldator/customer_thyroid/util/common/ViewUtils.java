/*
 * Switches a view between GONE and VISIBLE from a boolean.
 */
package com.weldator.customer_thyroid.util.common;

import android.view.View;

/**
 * View工具类
 */
public class ViewUtils {

	/**
	 * gone为true时隐藏view，否则显示
	 */
	public static void setGone(View view, boolean gone) {
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}
}
