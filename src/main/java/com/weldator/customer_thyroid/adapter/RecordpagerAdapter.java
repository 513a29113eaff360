/*
 * A fixed two-page pager: position 0 builds a new DataCommitFragment and position 1 a new
 * RecheckAdviseFragment.
 */
package com.weldator.customer_thyroid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.customer_thyroid.ui.fragment.flow.DataCommitFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.RecheckAdviseFragment;

/**
 * 检测汇总的两页：检查项目、医生建议
 */
public class RecordpagerAdapter extends FragmentPagerAdapter {

	public RecordpagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any other position returns null; the count of 2 keeps the pager from asking for one.
		// FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
		// manager.
		switch (position) {
		case 0:
			fragment = new DataCommitFragment();
			break;
		case 1:
			fragment = new RecheckAdviseFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
