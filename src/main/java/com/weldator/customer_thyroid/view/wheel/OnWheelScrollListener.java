package com.weldator.customer_thyroid.view.wheel;

/**
 * Gets one call when a WheelView scroll starts and another when it ends.
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚动开始时调用
	 * 
	 * @param wheel
	 *            指定的轮子
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚动结束时调用
	 * 
	 * @param wheel
	 *            指定的轮子
	 */
	void onScrollingFinished(WheelView wheel);
}
