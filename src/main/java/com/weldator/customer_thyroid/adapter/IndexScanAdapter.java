/*
 * Builds one nested MyListView row per IndexScanBean. Each row has a date header, then a header
 * with the check text and a check box for the transfer flag, and beneath them the record's images,
 * three per row, via IndexImageDownAdapter. The check box is only set here from data, and no
 * listener is attached to it.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.index.IndexScanBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

/**
 * 病理扫片适配器
 */
public class IndexScanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by position, so every index the list passes must be below its size.
	 */
	private List<IndexScanBean> scanBeans;

	public IndexScanAdapter(Context context, List<IndexScanBean> scanBeans) {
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
		IndexScanBean scanBean = scanBeans.get(position);
		// A fresh layout is inflated per call and convertView is never reused, so each row's
		// nested list starts with no headers.
		View view = View.inflate(context, R.layout.activity_index_id, null);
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

		View headViewTwo = View.inflate(context, R.layout.index_scan_view,
				null);
		TextView textScantxt = (TextView) headViewTwo
				.findViewById(R.id.tv_index_scan_text);
		CheckBox cbScan = (CheckBox) headViewTwo
				.findViewById(R.id.cb_index_scan_cb);
		textScantxt.setText(scanBean.getCheckValue());
		// Only an isTransfer of 1 checks the box; 0 or any other value clears it.
		if (scanBean.getIsTransfer() == 1) {
			cbScan.setChecked(true);
		} else {
			cbScan.setChecked(false);
		}

		// For example, "x.jpg,y.jpg" yields two URLs, shown in a single image row with the third
		// slot hidden.
		String[] strImage = scanBean.getFilePath().split(",");

		lv_data_display.addHeaderView(headViewOne);
		lv_data_display.addHeaderView(headViewTwo);
		IndexImageDownAdapter imageAdapter = new IndexImageDownAdapter(context,
				strImage);
		lv_data_display.setAdapter(imageAdapter);
		return view;
	}

}
