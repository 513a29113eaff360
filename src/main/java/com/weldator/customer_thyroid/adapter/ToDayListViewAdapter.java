/*
 * Binds today's medication entries to a list, one text-only row per entry, and reuses recycled
 * rows through a ViewHolder stored as the view's tag. updateListView swaps in a new backing list
 * and asks the list to redraw.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateListBean;

import java.util.ArrayList;
import java.util.List;

public class ToDayListViewAdapter extends BaseAdapter {

	/**
	 * Starts empty, but the constructor replaces it with the caller's list, which is kept by
	 * reference.
	 */
	private List<MedicateListBean> medicareLists = new ArrayList<MedicateListBean>();
	private Context context;
	
	public ToDayListViewAdapter(Context context, List<MedicateListBean> medicareLists) {
		super();
		this.context=context;
		this.medicareLists = medicareLists;
	}
	/**
	 * The given list becomes the backing data.
	 */
	public void updateListView(ArrayList<MedicateListBean> medicareList1){
		// The caller's list itself becomes the data, so later changes to it show on the next
		// redraw.
		this.medicareLists = medicareList1;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicateListBean mContext = medicareLists.get(position);
		ViewHolder viewHolder;
		// Only a newly inflated row looks up its text views. A recycled row gets them from its tag
		// and skips findViewById.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.today_listview,null);
			viewHolder.drug_time=(TextView) convertView.findViewById(R.id.drug_time);
			viewHolder.drug_remarks=(TextView) convertView.findViewById(R.id.drug_remarks);//时间
			viewHolder.drug_name=(TextView) convertView.findViewById(R.id.drug_name);
			viewHolder.dosage=(TextView) convertView.findViewById(R.id.dosage);//药品用法 
			viewHolder.tv_beizhu=(TextView) convertView.findViewById(R.id.tv_beizhu);//备注
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Fields are bound by position, not by view name: drug_time shows the drug name,
		// drug_remarks the period time and drug_name the frequency.
		viewHolder.drug_time.setText(mContext.getDrug_name());
		viewHolder.drug_remarks.setText(mContext.getPeriod_time());
		viewHolder.drug_name.setText(mContext.getFrequency());
		viewHolder.dosage.setText(mContext.getDose());
		viewHolder.tv_beizhu.setText(mContext.getNote()); //备注
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView drug_time;
		TextView drug_remarks;
		TextView drug_name;
		TextView dosage;
		TextView tv_beizhu;
	}


}
