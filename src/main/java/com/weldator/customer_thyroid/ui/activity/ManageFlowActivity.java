/*
 * Fills this activity's content area with a new ManageViewPagerFragment, tagged "myfragment",
 * after calling ActivityUtils.setScreenVertical.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.weldator.customer_thyroid.ui.fragment.flow.ManageViewPagerFragment;
import com.weldator.customer_thyroid.util.common.ActivityUtils;

/**
 * 复件-管理界面
 */
public class ManageFlowActivity extends FragmentActivity {
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.setScreenVertical(this);
		// Because this runs on each onCreate, a recreated activity swaps any restored fragment for
		// a fresh one.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ManageViewPagerFragment(),"myfragment").commit();
	}
}
