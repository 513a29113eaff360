/*
 * Displays a grid of key indicator names loaded from a string-array resource and opens
 * IndexIdActivity for the tapped cell. The screen receives the cell's displayed name, a fixed
 * indicator id chosen by grid position, and the stored user id. The user id is read once while
 * views are set up, so each launched screen gets the value stored at that time. A second launcher
 * builds an intent for PromptTrendGraphActivityNew carrying a title, a unit, Y-axis bounds and an
 * indicator id.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexIdActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

public class KeyIndexActivity extends BaseActivity {
	private GridView gvKeyIndex;
	private TextView indexName;
	private Context context;
	private String userId;
	private ImageView top_return;
	private TextView top_title;
	private boolean flag = false;

	@Override
	protected void findViews() {
		context = this;
		flag = true;
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("关键指标");
		gvKeyIndex = (GridView) getView(R.id.gv_key_index);
		// Each entry of the index array becomes one grid cell in the gv_key_index layout, whose
		// tv_index_name text is later read back as the title.
		ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(
				this, R.array.index, R.layout.gv_key_index);
		gvKeyIndex.setAdapter(list);
		gvKeyIndex.setOnItemClickListener(new myOnItemclicklistener());
		// If no user id is stored, the supplied default is used and passed on unchanged.
		userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userid", "");
	}

	private class myOnItemclicklistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The title is taken from the tapped cell's own text view, so it matches what the user
			// saw.
			indexName = (TextView) view.findViewById(R.id.tv_index_name);
			String strTitle = indexName.getText().toString();
			// Each position maps to a fixed indicator id, so the order of the array resource must
			// stay aligned with these cases; positions above 8 start nothing.
			switch (position) {
			case 0:
				startActivityData(strTitle, "index005");
				break;
			case 1:
				startActivityData(strTitle, "index006");
				break;
			case 2:
				startActivityData(strTitle, "index007");
				break;
			case 3:
				startActivityData(strTitle, "index003");
				break;
			case 4:
				startActivityData(strTitle, "index004");
				break;
			case 5:
				startActivityData(strTitle, "index025");
				break;
			case 6:
				startActivityData(strTitle, "index026");
				break;
			case 7:
				startActivityData(strTitle, "index009");
				break;
			case 8:
				startActivityData(strTitle, "index010");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends the title, the indicator id and the cached user id as intent extras.
	 */
	private void startActivityData(String strTitle, String indexId) {
		Intent intent = new Intent(context, IndexIdActivity.class);
		intent.putExtra("itemName", strTitle);
		intent.putExtra("indexId", indexId);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	/**
	 * Chains all five values onto one intent as extras; the Y-axis bounds are stored as doubles.
	 */
	public void startActivityInTo(Context context, String strTitle,
			String unit, double YAxisMin, double YAxisMax, String indexId) {
		Intent intent = new Intent(context, PromptTrendGraphActivityNew.class);
		intent.putExtra("strTitle", strTitle).putExtra("unit", unit)
				.putExtra("YAxisMin", YAxisMin).putExtra("YAxisMax", YAxisMax)
				.putExtra("indexId", indexId);
		startActivity(intent);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.activity_key_index;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;

		default:
			break;
		}
	}
}
