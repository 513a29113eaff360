/*
 * Shows the medication management screen: it locks the activity to portrait and puts a
 * ManageViewPagerFragment2 into the window's root content view, so it needs no layout of its own.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.weldator.customer_thyroid.ui.fragment.manage.ManageViewPagerFragment2;
import com.weldator.customer_thyroid.util.common.ActivityUtils;

/**
 * 用药管理界面
 */
public class MyManageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.setScreenVertical(this);
		// savedInstanceState is not checked, so every onCreate, including one after recreation,
		// replaces whatever fragment sits in android.R.id.content with a new instance.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ManageViewPagerFragment2()).commit();
	}
}
