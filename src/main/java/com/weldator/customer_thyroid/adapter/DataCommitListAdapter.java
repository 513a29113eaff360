/*
 * Lists CommonIndexListBean entries, one row per entry showing the index name; getItem returns the
 * bean at that position, and the item id is just the position.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.CommonIndexListBean;

import java.util.List;

/**
 * 检查项目下的指标列表，每行一个指标名称
 */
public class DataCommitListAdapter extends BaseAdapter {

	private Context context;
	private List<CommonIndexListBean> listBeans;

	public DataCommitListAdapter(Context context, List<CommonIndexListBean> listBeans) {
		this.context = context;
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// Inflates a new row only when no recycled view is offered.
			view = View.inflate(context, R.layout.data_commit_item, null);
		} else {
			view = convertView;
		}
		// The lookup runs on every bind because no holder is kept; the text is always overwritten,
		// so a recycled row shows the new entry's name.
		TextView tv_gr_name_item = (TextView) view.findViewById(R.id.tv_gr_name_item);
		tv_gr_name_item.setText(listBeans.get(position).getIndexName());
		return view;
	}
}
