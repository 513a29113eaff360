/*
 * Binds a list of strings to a grid, one cell per string showing that text, reusing the recycled
 * view when one is passed in.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;

import java.util.List;

/**
 * 医生建议中一次复检的项目名称网格
 */
public class AdviseGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDatas;

	public AdviseGridViewAdapter(Context context, List<String> datas) {
		this.mContext = context;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// The list is read live, so after the caller changes it the grid must be told with
		// notifyDataSetChanged.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.item_gridview_doctor_advise, null);
		} else {
			view = convertView;
		}
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		tv_item_name.setText(mDatas.get(position));
		return view;
	}
}
