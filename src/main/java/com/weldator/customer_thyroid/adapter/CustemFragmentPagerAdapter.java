/*
 * Pages through a fragment list supplied by the caller, page i showing element i; the page count
 * is the list size, and the list is held by reference.
 */
package com.weldator.customer_thyroid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按给定的Fragment列表分页
 */
public class CustemFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public CustemFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
