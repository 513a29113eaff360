package com.weldator.customer_thyroid.ui.view.select;

import android.app.Activity;

/**
 * Three digit picker (used for the height). Reports result(2, number).
 */
public class SelectSystolic extends BaseSelectPopupWindow {

	public SelectSystolic(Activity context, String title, int hundreds, int tens, int ones) {
		super(context, 2, title);
		initNumber(hundreds, tens, ones);
	}

	@Override
	protected String getResult() {
		return getNumber();
	}
}
