/*
 * Helpers for the chat user. They read and clear the stored user id in the default shared
 * preferences, and show avatars through Universal Image Loader. setUserAvatar sets a local
 * placeholder first, then loads the remote picture over it.
 */
package com.weldator.customer_thyroid.chat.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.service.ChatSingleService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IMUserUtils {
	
	public static final int TYPE_DOCTOR = 3;
	
	/**
	 * 清除用户数据
	 */
	public static void clearUserData(Context context){
		// commit writes synchronously before the chat service is stopped, so getUserId afterwards
		// returns the empty string.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("userid").commit();
		context.stopService(new Intent(context.getApplicationContext(), ChatSingleService.class));
	}
	public static String getUserId(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("userid", "");
	}
	
	public static void loadImage(String url, ImageView iv) {
		// RGB_565 stores two bytes per pixel, half the memory of ARGB_8888, but drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
	
	public static void setUserAvatar(String url, int type, ImageView imgView) {
		if(TYPE_DOCTOR == type) {
			imgView.setImageResource(R.drawable.im_doctor_avart);
		} else {
			imgView.setImageResource(R.drawable.im_user_avart);
		}
		if(!TextUtils.isEmpty(url)) {
			String realPath = url;
			// The tag holds the path as given, before any host prefix. A path starting with a
			// slash, such as /a.png, is resolved against the image server.
			imgView.setTag(realPath);
			if(url.startsWith("/")) {
				realPath = "http://img-server.example" + realPath;
			}
			loadImage(realPath, imgView);
		}
	}
}
