// Plain stand-in for MPAndroidChart's LineData (chart library, not served here).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

	public LineData(List<String> xVals, List<LineDataSet> sets) {
		super(xVals, sets);
	}
}
