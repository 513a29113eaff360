/*
 * Eagerly created single shared instance whose only check asks the Easemob chat manager whether a
 * current user is set.
 */
package com.weldator.customer_thyroid.ui.im;

import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的帮助类
 */
public class HXSDKHelper {

	private static HXSDKHelper instance = new HXSDKHelper();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * 环信账号是否已登录
	 */
	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
