/*
 * List row that shows its ChartData in a LineChart inflated from list_item_linechart. It reuses a
 * recycled row through a ViewHolder stored in the view's tag.
 */
package com.weldator.customer_thyroid.ui.statis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.weldator.customer_thyroid.R;

/**
 * 折线图列表项
 */
public class LineChartItem extends ChartItem {

	public LineChartItem(ChartData<?> cd, Context c) {
		super(cd);
	}

	@Override
	public int getItemType() {
		// Every line item reports the same view type, so any recycled row handed back already has
		// the line-chart layout.
		return TYPE_LINECHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder = null;
		// A new row is inflated and its chart looked up only once; recycled rows get the holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
			holder.chart = (LineChart) convertView.findViewById(R.id.chart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The data passed to the constructor must be LineData, or this cast throws
		// ClassCastException.
		holder.chart.setData((LineData) mChartData);
		return convertView;
	}

	private static class ViewHolder {
		LineChart chart;
	}
}
