/*
 * Sorts the active connection into one of six codes: none, Wi-Fi, 2G, 3G, 4G or unclassified
 * mobile. The class holds one static instance made by init; getInstance returns null until init
 * has run. That instance keeps the Context it was given and uses it on every getNetworkState call
 * to reach the connectivity service.
 */
package com.weldator.dowloadapk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class IntenetUtil {
	private static final int NETWORN_NONE = 0;
	private static final int NETWORN_WIFI = 1;
	private static final int NETWORN_2G = 2;
	private static final int NETWORN_3G = 3;
	private static final int NETWORN_4G = 4;
	private static final int NETWORN_MOBILE = 5;

	private static IntenetUtil instance;
	/**
	 * The Context passed to init; every later getNetworkState call gets the connectivity service
	 * through it.
	 */
	private Context context;

	private IntenetUtil(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new IntenetUtil(context);
	}

	public static IntenetUtil getInstance() {
		return instance;
	}

	/**
	 * 0没有网络，1WIFI，2/3/4为2G/3G/4G，5为分不出类型的移动网络
	 */
	public int getNetworkState() {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as none.
		if (activeNetInfo == null || !activeNetInfo.isConnected()) {
			return NETWORN_NONE;
		}
		// Wi-Fi is checked first because the mobile subtypes below do not apply to it.
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		// Mobile subtypes map by radio generation: LTE gives 4, HSPA gives 3 and EDGE gives 2.
		switch (activeNetInfo.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORN_2G;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORN_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORN_4G;
		default:
			// Any unlisted subtype lands here, and so does any connection type other than Wi-Fi,
			// such as ethernet, since its subtype matches no case.
			return NETWORN_MOBILE;
		}
	}
}
