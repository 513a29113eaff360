package com.weldator.customer_thyroid.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter for a wheel. convertView may be a recycled view to reuse, and registered
 * observers are told when the data set changes.
 */
public interface WheelViewAdapter {

	/**
	 * 获取项的数量
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 设置-若index项目存在，用于生成项目视图
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            根view的回收视图创建和获取
	 * @param parent
	 *            the parent that item will be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 注册数据集观察
	 * 
	 * @param observer
	 *            the data observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 将数据集观察注销
	 * 
	 * @param observer
	 *            the data observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * 获取' empty '
	 * 
	 * @param convertView
	 *            根view的回收视图创建和获取
	 * @param parent
	 *            the parent that item will be attached to
	 * @return the empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
}
