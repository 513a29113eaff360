/*
 * Pager whose adapter is a ManagerPagerAdapter; selecting page index 3 clears the two share-badge
 * preferences and redraws the indicator.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import com.weldator.customer_thyroid.adapter.pager.ManagerPagerAdapter;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

/**
 * 复检管理：管理方案、复检项目、复诊计划、检测汇总四页
 */
public class ManageViewPagerFragment extends PagerFragment<ManagerPagerAdapter> {

	@Override
	protected ManagerPagerAdapter createAdapter() {
		return new ManagerPagerAdapter(getActivity(), this);
	}

	@Override
	public void onPageSelected(int arg0) {
		super.onPageSelected(arg0);
		// 查看检测汇总后去掉分享的小红点
		if (arg0 == 3) {
			SettingUtils.setEditor(getActivity(), "share_flag", false);
			SettingUtils.setEditor(getActivity(), "share_flag_int", 1);
			// Asks the inherited indicator to redraw after the flags change, so the dot disappears
			// immediately.
			indicator.notifyDataSetChanged();
		}
	}
}
