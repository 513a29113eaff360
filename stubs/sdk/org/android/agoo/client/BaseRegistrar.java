// Plain stand-in for the Agoo (Umeng push) SDK's BaseRegistrar, which can't be had here.
// There is no push service: the device token is a random id made once and kept in prefs.
package org.android.agoo.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BaseRegistrar {

	private static final String PREFS_NAME = "agoo_registrar";
	private static final String KEY_DEVICE_TOKEN = "device_token";

	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_DEVICE_TOKEN, "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
		}
		return token;
	}
}
