/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent it is given.
 */
package com.weldator.customer_thyroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收放入通知栏的通知广播类。
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
