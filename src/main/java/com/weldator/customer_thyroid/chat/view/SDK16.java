/*
 * Calls View.postOnAnimation, which exists from API level 16, behind a TargetApi annotation.
 */
package com.weldator.customer_thyroid.chat.view;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 将SDK16及以上版本才支持的内容写在这里
 */
@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}

}
