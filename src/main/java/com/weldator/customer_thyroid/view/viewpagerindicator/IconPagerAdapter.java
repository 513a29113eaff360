package com.weldator.customer_thyroid.view.viewpagerindicator;

public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Gives the adapter the indicator that displays its pages.
	 */
	void setPageIndicator(PageIndicator pageIndicator);

	// From PagerAdapter
	int getCount();
}
