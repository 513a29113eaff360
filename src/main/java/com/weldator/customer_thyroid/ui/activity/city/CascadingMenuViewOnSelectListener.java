/*
 * Callback that hands a chosen CityBean from a cascading city menu.
 */
package com.weldator.customer_thyroid.ui.activity.city;

import com.weldator.customer_thyroid.adapter.CityBean;

public interface CascadingMenuViewOnSelectListener {
	public void getValue(CityBean bean);
}
