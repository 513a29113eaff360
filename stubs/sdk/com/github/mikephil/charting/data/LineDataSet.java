// Plain stand-in for MPAndroidChart's LineDataSet (chart library, not served here): the entries of
// one line and how to draw them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

	private List<Entry> mYVals;
	private String mLabel;
	private float mLineWidth = 1f;
	private float mCircleSize = 4f;
	/**
	 * Only stored in this stub: its LineChart has no highlighting, unlike MPAndroidChart, which
	 * draws the highlight on a touched entry.
	 */
	private int mHighLightColor = Color.rgb(255, 187, 115);
	private int mColor = Color.rgb(140, 234, 255);
	private int mCircleColor = Color.rgb(140, 234, 255);
	private boolean mDrawValues = true;

	public LineDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}
}
