package com.weldator.customer_thyroid.view.wheel;

/**
 * Registered on a WheelView to hear when its current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * 当项目改变时调用
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
