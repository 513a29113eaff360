/*
 * Turns a list of IndexSpecialBean records into rows where each row is its own MyListView: a date
 * header, a twelve-field findings header, and below them the record's images laid out by
 * IndexImageDownAdapter. getView builds all of this from scratch for each position. It reads the
 * bean's two date fields, two integer flags and ten string fields, and splits its comma-separated
 * file path into image URLs. The list passed to the constructor is kept by reference, not copied.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.index.IndexSpecialBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

public class IndexDopplerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing records; getCount, getItem and getView all index into it by position, so every
	 * position must be below its size.
	 */
	private List<IndexSpecialBean> indexSpecialBeans;

	public IndexDopplerAdapter(Context context,
			List<IndexSpecialBean> indexSpecialBeans) {
		super();
		this.context = context;
		this.indexSpecialBeans = indexSpecialBeans;
	}

	@Override
	public int getCount() {
		return indexSpecialBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return indexSpecialBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row layout is inflated on every call, so each row gets
		// its own nested list and headers; reusing a recycled view here would add the headers a
		// second time to the same MyListView.
		View view = View.inflate(context, R.layout.activity_index_id, null);
		IndexSpecialBean indexSpecialBean = indexSpecialBeans.get(position);
		MyListView lv_data_display = (MyListView) view
				.findViewById(R.id.lv_data_display);

		View headViewOne = View.inflate(context, R.layout.index_id_title_view,
				null);
		TextView indexTime = (TextView) headViewOne
				.findViewById(R.id.tv_again_time_data);
		TextView uploadTime = (TextView) headViewOne
				.findViewById(R.id.tv_upload_time_data);
		// Check date and upload date fill the first header, which sits above the findings.
		indexTime.setText(indexSpecialBean.getCheckDate());
		uploadTime.setText(indexSpecialBean.getUploadDate());

		View headViewTwo = View
				.inflate(context, R.layout.index_dopple_view, null);
		TextView dopple1 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_1);
		TextView dopple2 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_2);
		TextView dopple3 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_3);
		TextView dopple4 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_4);
		TextView dopple5 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_5);
		TextView dopple6 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_6);
		TextView dopple7 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_7);
		TextView dopple8 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_8);
		TextView dopple9 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_9);
		TextView dopple10 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_10);
		TextView dopple11 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_11);
		TextView dopple12 = (TextView) headViewTwo
				.findViewById(R.id.tv_index_dopple_12);
		// Integer flag: only 1 shows 有 (present); any other value shows 无 (absent).
		if (indexSpecialBean.getNodule() == 1) {
			dopple1.setText("有");
		} else {
			dopple1.setText("无");
		}
		// The string fields use "-1" to mark no value, which is replaced with 无; other text is
		// shown as is, e.g. a noduleSum of "-1" displays 无 while "2" displays 2.
		dopple2.setText(indexSpecialBean.getNoduleSum().equals("-1") ? "无"
				: indexSpecialBean.getNoduleSum());
		dopple3.setText(indexSpecialBean.getNoduleSize().equals("-1") ? "无"
				: indexSpecialBean.getNoduleSize());
		dopple4.setText(indexSpecialBean.getNodulePosition().equals("-1") ? "无"
				: indexSpecialBean.getNodulePosition());
		dopple5.setText(indexSpecialBean.getNoduleBloodstream().equals("-1") ? "无"
				: indexSpecialBean.getNoduleBloodstream());
		dopple6.setText(indexSpecialBean.getNoduleCalcification().equals("-1") ? "无"
				: indexSpecialBean.getNoduleCalcification());
		// This flag uses 是/否 (yes/no) rather than 有/无, again with 1 as the only true value.
		if (indexSpecialBean.getLymphadenectasis() == 1) {
			dopple7.setText("是");
		} else {
			dopple7.setText("否");
		}
		dopple8.setText(indexSpecialBean.getLymphAcmh().equals("-1") ? "无"
				: indexSpecialBean.getLymphAcmh());
		dopple9.setText(indexSpecialBean.getLymphSize().equals("-1") ? "无"
				: indexSpecialBean.getLymphSize());
		dopple10.setText(indexSpecialBean.getLymphPosition().equals("-1") ? "无"
				: indexSpecialBean.getLymphPosition());
		dopple11.setText(indexSpecialBean.getLymphCysticDegeneration().equals(
				"-1") ? "无" : indexSpecialBean.getLymphCysticDegeneration());
		dopple12.setText(indexSpecialBean.getLymphCalcification().equals("-1") ? "无"
				: indexSpecialBean.getLymphCalcification());
		// File paths arrive as one comma-joined string; e.g. "a.jpg,b.jpg,c.jpg,d.jpg" becomes
		// four URLs, which the image adapter lays out as two rows.
		String[] strImage = indexSpecialBean.getFilePath().split(",");

		// Headers are added before setAdapter so they stack in this order above the image rows:
		// dates first, then findings.
		lv_data_display.addHeaderView(headViewOne);
		lv_data_display.addHeaderView(headViewTwo);
		IndexImageDownAdapter imageAdapter = new IndexImageDownAdapter(context,
				strImage);
		lv_data_display.setAdapter(imageAdapter);
		return view;
	}

}
