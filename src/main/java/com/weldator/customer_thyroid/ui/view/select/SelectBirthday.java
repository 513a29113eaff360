package com.weldator.customer_thyroid.ui.view.select;

import android.app.Activity;

/**
 * Date picker starting at date ("yyyy-MM-dd", today when empty). Reports result(0, "yyyy-MM-dd").
 */
public class SelectBirthday extends BaseSelectPopupWindow {

	public SelectBirthday(Activity context, String date) {
		super(context, 0, "选择日期");
		initDate(date);
	}

	@Override
	protected String getResult() {
		return getDate();
	}
}
