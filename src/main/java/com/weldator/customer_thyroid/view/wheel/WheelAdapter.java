package com.weldator.customer_thyroid.view.wheel;

/**
 * Text-based adapter for a wheel; getItem may return null for an index without an item.
 */
public interface WheelAdapter {
	/**
	 * 获取项目的数量
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * 设置-若index项目存在，用于生成项目视图
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * 获取文本的最大长度
	 * 
	 * @return the maximum length of text
	 */
	int getMaximumLength();

}
