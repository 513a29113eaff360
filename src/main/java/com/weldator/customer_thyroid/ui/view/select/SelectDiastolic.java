package com.weldator.customer_thyroid.ui.view.select;

import android.app.Activity;

/**
 * Three digit picker (used for the weight). Reports result(3, number).
 */
public class SelectDiastolic extends BaseSelectPopupWindow {

	public SelectDiastolic(Activity context, String title, int hundreds, int tens, int ones) {
		super(context, 3, title);
		initNumber(hundreds, tens, ones);
	}

	@Override
	protected String getResult() {
		return getNumber();
	}
}
