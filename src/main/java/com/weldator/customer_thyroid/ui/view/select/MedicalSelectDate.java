package com.weldator.customer_thyroid.ui.view.select;

import android.app.Activity;

/**
 * Date picker for one row of a data list. Reports result(position, "yyyy-MM-dd"), so the row
 * index comes back as the type.
 */
public class MedicalSelectDate extends BaseSelectPopupWindow {

	public MedicalSelectDate(Activity context, int position, String date) {
		super(context, position, "选择日期");
		initDate(date);
	}

	@Override
	protected String getResult() {
		return getDate();
	}
}
