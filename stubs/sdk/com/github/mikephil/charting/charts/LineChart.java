// Plain stand-in for MPAndroidChart's LineChart (chart library, not served here). It holds the data it
// is given and draws it simply: two axes, the x labels, the lowest and highest value, and each data
// set as a line through circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * This stub extends View directly, so unlike MPAndroidChart's LineChart it has no legend,
 * description text, grid lines, touch, zoom, highlighting or animation, and its y axis shows only
 * the lowest and highest value.
 */
public class LineChart extends View {

	private LineData mData;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(10 * mDensity);
	}

	public void setData(LineData data) {
		mData = data;
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			mPaint.setColor(Color.GRAY);
			canvas.drawText("No chart data available.", 10 * mDensity, getHeight() / 2, mPaint);
			return;
		}
		float yMin = Float.MAX_VALUE;
		float yMax = -Float.MAX_VALUE;
		for (LineDataSet set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				yMin = Math.min(yMin, e.getVal());
				yMax = Math.max(yMax, e.getVal());
			}
		}
		if (yMin > yMax) {
			yMin = 0;
			yMax = 1;
		} else if (yMin == yMax) {
			yMin = yMin - 1;
			yMax = yMax + 1;
		}

		float left = 36 * mDensity;
		float top = 12 * mDensity;
		float right = getWidth() - 12 * mDensity;
		float bottom = getHeight() - 20 * mDensity;
		List<String> xVals = mData.getXVals();
		float xStep = (right - left) / Math.max(1, xVals.size() - 1);
		float yScale = (bottom - top) / (yMax - yMin);

		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(1);
		canvas.drawLine(left, top, left, bottom, mPaint);
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xVals.size(); i++) {
			canvas.drawText(xVals.get(i), left + i * xStep, bottom + 14 * mDensity, mPaint);
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(String.valueOf(yMax), left - 4 * mDensity, top + 4 * mDensity, mPaint);
		canvas.drawText(String.valueOf(yMin), left - 4 * mDensity, bottom, mPaint);

		mPaint.setTextAlign(Paint.Align.CENTER);
		for (LineDataSet set : mData.getDataSets()) {
			List<Entry> entries = set.getYVals();
			mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float x = left + e.getXIndex() * xStep;
				float y = bottom - (e.getVal() - yMin) * yScale;
				if (i > 0) {
					Entry p = entries.get(i - 1);
					mPaint.setColor(set.getColor());
					canvas.drawLine(left + p.getXIndex() * xStep, bottom - (p.getVal() - yMin) * yScale, x, y, mPaint);
				}
				mPaint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * mDensity, mPaint);
				if (set.isDrawValuesEnabled()) {
					mPaint.setColor(Color.DKGRAY);
					canvas.drawText(String.valueOf(e.getVal()), x, y - (set.getCircleSize() + 4) * mDensity, mPaint);
				}
			}
		}
	}
}
