package com.weldator.customer_thyroid.ui.statis;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * 图表列表中的一项
 */
public abstract class ChartItem {

	// The adapter reports a single view type, so the line chart must be type 0.
	protected static final int TYPE_LINECHART = 0;

	protected ChartData<?> mChartData;

	public ChartItem(ChartData<?> cd) {
		this.mChartData = cd;
	}

	public abstract int getItemType();

	public abstract View getView(int position, View convertView, Context c);
}
