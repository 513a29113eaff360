/*
 * Pager fragment that only supplies a ManagerPagerAdapter2 built with the activity and this
 * fragment; all paging behaviour comes from PagerFragment2.
 */
package com.weldator.customer_thyroid.ui.fragment.manage;

import com.weldator.customer_thyroid.adapter.pager.ManagerPagerAdapter2;

/**
 * 用药管理：用药管理、服药记录两页
 */
public class ManageViewPagerFragment2 extends PagerFragment2<ManagerPagerAdapter2> {

	@Override
	protected ManagerPagerAdapter2 createAdapter() {
		return new ManagerPagerAdapter2(getActivity(), this);
	}
}
