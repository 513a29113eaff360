package com.weldator.customer_thyroid.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前选择的图片
 */
public class Bimp {
	/**
	 * 表单里选中的图片
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * 咨询界面选中的图片路径
	 */
	public static List<String> drr = new ArrayList<String>();
}
