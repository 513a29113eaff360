/*
 * Builds one equal-width TextView tab per page of the bound ViewPager and keeps the selected tab
 * and the pager in step in both directions. A tap calls setCurrentItem on the pager, and the
 * pager's onPageSelected calls setCurrentItem here. setViewPager must run before
 * notifyDataSetChanged or setCurrentItem, since both read mViewPager. Scroll events and selections
 * are passed on to the optional listener set through setOnPageChangeListener.
 */
package com.weldator.customer_thyroid.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the bound ViewPager, each showing the page title and, when the
 * adapter is an IconPagerAdapter, its icon above. The tab of the current page is selected.
 */
public class TabPageIndicatorForCustomer extends LinearLayout implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * The index of the selected tab, kept so a rebuild in notifyDataSetChanged can restore it.
	 */
	private int mSelectedTabIndex;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each tab carries its own index as its tag, set when the tabs are built.
			mViewPager.setCurrentItem((Integer) view.getTag());
		}
	};

	public TabPageIndicatorForCustomer(Context context) {
		this(context, null);
	}

	public TabPageIndicatorForCustomer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any listener already on the pager; other code that wants page events must
		// register through this indicator's setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		if (view.getAdapter() instanceof IconPagerAdapter) {
			((IconPagerAdapter) view.getAdapter()).setPageIndicator(this);
		}
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time, so old tabs and their tags never linger.
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if (adapter instanceof IconPagerAdapter) {
			iconAdapter = (IconPagerAdapter) adapter;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			if (iconAdapter != null) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0, iconAdapter.getIconResId(i), 0, 0);
			}
			tab.setOnClickListener(mTabClickListener);
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the selection inside the new tab range: with three tabs, an index of 5 becomes 2.
		// With no tabs it becomes -1, and no tab is marked selected.
		if (mSelectedTabIndex > count - 1) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		// When the item changes, the pager calls onPageSelected, which calls this again with the
		// same item; the pager does not report an unchanged item again, so the calls stop there.
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outer listener runs, so that listener already sees the
		// new selection.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
