/*
 * Shows an editable list of medication entries, each row with drug, period, frequency, dose and
 * note, plus a delete control. Rows are recycled through a ViewHolder kept as the view tag.
 * Tapping delete removes the entry from the list passed to the constructor and redraws the list.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateListBean;

import java.util.ArrayList;
import java.util.List;

public class NewDayListViewAdapter extends BaseAdapter {
	private Context context;

	/**
	 * The constructor replaces this initial list with the caller's list object, so removals made
	 * here also change the caller's list.
	 */
	private List<MedicateListBean> medicareLists = new ArrayList<MedicateListBean>();
	public NewDayListViewAdapter(Context context,List<MedicateListBean> medicareLists) {
		super();
		this.context = context;
		this.medicareLists = medicareLists;
	}

	public void updateListView(ArrayList<MedicateListBean> dlist) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return medicareLists.size();
	}

	@Override
	public Object getItem(int position) {
		return medicareLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// The bean for this row, held in a local named mContext.
		MedicateListBean mContext = medicareLists.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.therapeutic_lv_two_item, null);
			viewHolder.drug_time = (TextView) convertView
					.findViewById(R.id.drug_time);
			viewHolder.drug_remarks = (TextView) convertView
					.findViewById(R.id.drug_remarks);
			viewHolder.drug_name = (TextView) convertView
					.findViewById(R.id.drug_name);
			viewHolder.dosage = (TextView) convertView
					.findViewById(R.id.dosage);
			viewHolder.tv_beizhu = (TextView) convertView
					.findViewById(R.id.tv_beizhu);
			viewHolder.ll_deltet_item = (LinearLayout) convertView
					.findViewById(R.id.ll_deltet_item);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Views and getters cross names: drug_time shows the drug name, drug_remarks shows the
		// period time and drug_name shows the frequency, matching the holder's own notes.
		viewHolder.drug_time.setText(mContext.getDrug_name());
		viewHolder.drug_remarks.setText(mContext.getPeriod_time());
		viewHolder.drug_name.setText(mContext.getFrequency());
		viewHolder.dosage.setText(mContext.getDose());
		viewHolder.tv_beizhu.setText(mContext.getNote());

		//删除条目事件
		viewHolder.ll_deltet_item
				.setOnClickListener(new View.OnClickListener() {
					// position is the one captured at bind time; the listener is replaced on every
					// bind, so after a removal and refresh each row's listener points at its new
					// index.
					@Override
					public void onClick(View v) {
						medicareLists.remove(position);
						// The refresh is needed because getCount and getView read the list
						// directly; without it the ListView would keep a stale count.
						notifyDataSetChanged();//刷新页面

					}
				});
		return convertView;
	}
	private class ViewHolder { // 存储控件减少重复调用
		TextView drug_time;// 服药的药
		TextView drug_remarks;// 服药时段
		TextView drug_name;// 药品的次数
		TextView dosage;// 服药改次数
		TextView tv_beizhu;//备注
		LinearLayout ll_deltet_item;//删除条目

	}
}
