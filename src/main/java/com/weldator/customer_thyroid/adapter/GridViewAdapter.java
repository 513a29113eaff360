/*
 * Shows nextStagePlan entries as a grid of item names. Each cell's look depends on two plan flags:
 * either flag set gives the highlighted style, otherwise the default style.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.nextStagePlan;

import java.util.List;

/**
 * 复检项目网格：每格一个项目名称，已录入数据的项目高亮显示
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<nextStagePlan> nextStagePlans;

	public GridViewAdapter(Context context, List<nextStagePlan> nextStagePlans) {
		this.context = context;
		this.nextStagePlans = nextStagePlans;
	}

	@Override
	public int getCount() {
		return nextStagePlans.size();
	}

	@Override
	public Object getItem(int position) {
		return nextStagePlans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.gridview_item, null);
		} else {
			view = convertView;
		}
		TextView ItemText = (TextView) view.findViewById(R.id.ItemText);
		nextStagePlan plan = nextStagePlans.get(position);
		ItemText.setText(plan.getItemName());
		// 3：本地已保存该项目的数据；textColor 1：该项目已提交
		if (plan.getItemDataCommit() == 3 || plan.getTextColor() == 1) {
			// Highlighted style: yellow background with white text.
			ItemText.setBackgroundResource(R.drawable.btn_bg_yellow);
			ItemText.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// Both the background and the text color are reset here, because a recycled cell may
			// still carry the highlighted look. For example, a plan with itemDataCommit 2 and
			// textColor 0 gets the grey default, while itemDataCommit 0 with textColor 1 is
			// highlighted.
			ItemText.setBackgroundResource(R.drawable.btn_bg_index);
			ItemText.setTextColor(Color.parseColor("#666666"));
		}
		return view;
	}
}
