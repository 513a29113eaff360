// Plain stand-in for MPAndroidChart's ChartData (chart library, not served here): x labels and data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {

	protected List<String> mXVals;
	protected List<T> mDataSets;

	public ChartData(List<String> xVals, List<T> sets) {
		mXVals = xVals;
		mDataSets = sets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<T> getDataSets() {
		return mDataSets;
	}
}
