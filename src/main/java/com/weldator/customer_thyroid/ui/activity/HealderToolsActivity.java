/*
 * Shows a health-tools screen whose top-bar return icon closes it and whose medicine-setting entry
 * opens MedicineSetActivity.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

public class HealderToolsActivity extends BaseActivity{

	private ImageView top_return;
	private TextView top_title;
	private TextView tv_medicine_set;
	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		// The title comes from a literal string rather than a string resource.
		top_title.setText("健康工具");
		tv_medicine_set = (TextView) getView(R.id.tv_medicine_set);
	}

	@Override
	protected void setListener() {
		// This activity is registered as the click listener, and onKeyEv switches on the clicked
		// view's id.
		top_return.setOnClickListener(this);
		tv_medicine_set.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.activity_healder_tools;
	}

	@Override
	public void onKeyEv(View v) {
		// Any other clicked id falls through the switch without action.
		switch (v.getId()){
			case R.id.top_return:
				finish(true);
				break;
			case R.id.tv_medicine_set:
				startActivity(new Intent(this, MedicineSetActivity.class));
				break;
		}
	}
}
