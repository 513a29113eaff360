/*
 * Holds process-wide state that the app's screens share. onCreate sets the static instance, then
 * initializes the image loader and IntenetUtil, so getInstance returns null until the framework
 * has created the application. Activities passed to addActivity are collected so that exit can
 * finish them together. The chat username and password are cached in fields, loaded lazily from
 * shared preferences, and every setter writes through to preferences. logout clears the saved
 * password before asking the chat manager to log out.
 */
package com.weldator.customer_thyroid;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.dowloadapk.util.IntenetUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局实例、打开过的Activity和环信账号
 */
public class MyApplication extends Application {

	/**
	 * Assigned only in onCreate, which runs before any activity of the process is created.
	 */
	private static MyApplication instance;
	/**
	 * Grows with each addActivity call and is emptied only by exit.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private Activity activity;
	private Activity currentRunningActivity;
	/** 环信用户名、密码，同时存在本地，进程重启后仍可取到 */
	private String userName;
	private String password;
	private boolean operate;
	private boolean adviceActivityIsTop;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before loadImage or any adapter calls ImageLoader.displayImage, or the loader
		// is not yet configured.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		IntenetUtil.init(this);
	}

	public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getCurrentRunningActivity() {
		return currentRunningActivity;
	}

	public void setCurrentRunningActivity(Activity currentRunningActivity) {
		this.currentRunningActivity = currentRunningActivity;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 结束所有打开过的Activity
	 */
	public void exit() {
		// Each activity is told to finish; the list is cleared afterwards, so a second exit finds
		// nothing to finish.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public String getUserName() {
		// A null field means "not read yet", so a stored null is read from preferences again on
		// every call, for example after logout has cleared the password.
		if (userName == null) {
			userName = SettingUtils.getSharedPreferences(this, Constants.IM_USERNAME, null);
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		// Written through to preferences so the value is still there after the process restarts.
		SettingUtils.setEditor(this, Constants.IM_USERNAME, userName);
	}

	public String getPassword() {
		if (password == null) {
			password = SettingUtils.getSharedPreferences(this, Constants.IM_PASSWORD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		SettingUtils.setEditor(this, Constants.IM_PASSWORD, password);
	}

	/**
	 * 退出环信登录，清除保存的密码
	 */
	public void logout(EMCallBack callback) {
		// The password is cleared before the logout call, so it is gone no matter how the callback
		// reports; the username is kept.
		setPassword(null);
		EMChatManager.getInstance().logout(callback);
	}

	public void setOperate(boolean operate) {
		this.operate = operate;
	}

	public void setAdviceActivityIsTop(boolean adviceActivityIsTop) {
		this.adviceActivityIsTop = adviceActivityIsTop;
	}
}
