/*
 * Shows a list of IndexNewFatherBean records, each as a nested MyListView row. In order, a row
 * holds a date header, a header that is itself another list of per-index results, an extra title
 * header, and then the record's images in rows of three. The inner list is driven by
 * MyListViewItemAdapter over the record's detail list. It turns a check code into 阴性/阳性 and a flag
 * into 是/否. All views are inflated anew in getView for every position.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.index.IndexNewDetailBean;
import com.weldator.customer_thyroid.bean.index.IndexNewFatherBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

public class IndexMemberAdapter extends BaseAdapter {

	private Context context;
	private List<IndexNewFatherBean> scanBeans;

	public IndexMemberAdapter(Context context,
			List<IndexNewFatherBean> scanBeans) {
		super();
		this.context = context;
		this.scanBeans = scanBeans;
	}

	@Override
	public int getCount() {
		return scanBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return scanBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.activity_index_id, null);
		IndexNewFatherBean scanBean = scanBeans.get(position);
		MyListView lv_data_display = (MyListView) view
				.findViewById(R.id.lv_data_display);

		View headViewOne = View.inflate(context, R.layout.index_id_title_view,
				null);
		TextView indexTime = (TextView) headViewOne
				.findViewById(R.id.tv_again_time_data);
		TextView uploadTime = (TextView) headViewOne
				.findViewById(R.id.tv_upload_time_data);
		indexTime.setText(scanBean.getCheckDate());
		uploadTime.setText(scanBean.getUploadDate());

		// The second header reuses the row layout to get a second MyListView; index_member_view is
		// inflated once here as its column title and again for each item as a row.
		View headViewTwo = View.inflate(context, R.layout.activity_index_id,
				null);
		View headViewTwoTitle = View.inflate(context,
				R.layout.index_member_view, null);
		MyListView lv_data_displays = (MyListView) headViewTwo
				.findViewById(R.id.lv_data_display);
		MyListViewItemAdapter itemAdapter = new MyListViewItemAdapter(
				scanBean.getList());
		lv_data_displays.addHeaderView(headViewTwoTitle);
		lv_data_displays.setAdapter(itemAdapter);

		// Headers appear in the order of the addHeaderView calls: dates, then the inner result
		// list.
		lv_data_display.addHeaderView(headViewOne);
		lv_data_display.addHeaderView(headViewTwo);
		String[] strImage = scanBean.getFilePath().split(",");

		IndexImageDownAdapter imageAdapter = new IndexImageDownAdapter(context,
				strImage);
		lv_data_display.setAdapter(imageAdapter);
		// This title header is added after setAdapter, which ListView accepts on API 19 and later;
		// it still becomes the third header, just above the image rows.
		View headViewTitle = View.inflate(context, R.layout.index_id_title_one_view,
				null);
		
		lv_data_display.addHeaderView(headViewTitle);
		return view;
	}

	private class MyListViewItemAdapter extends BaseAdapter {

		/**
		 * Detail items of one record; their count is the inner list's row count.
		 */
		private List<IndexNewDetailBean> list;

		public MyListViewItemAdapter(List<IndexNewDetailBean> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IndexNewDetailBean bean = list.get(position);
			View view = View.inflate(context, R.layout.index_member_view, null);
			TextView tv_member_name = (TextView) view
					.findViewById(R.id.tv_member_name);
			TextView tv_member_jieguo = (TextView) view
					.findViewById(R.id.tv_member_jieguo);
			TextView tv_member_sanjia = (TextView) view
					.findViewById(R.id.tv_member_sanjia);

			tv_member_name.setText(bean.getIndexName());
			
			// Code "1" is negative (阴性) and "2" is positive (阳性); any other value, including null,
			// leaves the layout's default text, since the constant is on the left of equals.
			if ("1".equals(bean.getCheckValue())) {
				tv_member_jieguo.setText("阴性");
			} else if("2".equals(bean.getCheckValue())){
				tv_member_jieguo.setText("阳性");
			}

			
			// Only 1 means yes (是); any other value shows 否.
			if (bean.getThreeLevel() == 1) {
				tv_member_sanjia.setText("是");
			} else {
				tv_member_sanjia.setText("否");
			}
			return view;
		}
	}
}
