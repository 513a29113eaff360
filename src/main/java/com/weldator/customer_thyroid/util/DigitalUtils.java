package com.weldator.customer_thyroid.util;

import java.math.BigDecimal;

public class DigitalUtils {

	/**
	 * @Description: 返回指定格式的小数
	 * @param value 值
	 * @param mode 小数点位数
	 * @param roundingMode 舍入模式
	 * @return float
	 */
	public static float getNumber(float value,int mode,int roundingMode) {
		// The float's shortest decimal form is rounded, so 2.675f at scale 2 with HALF_UP gives 2.68.
		BigDecimal b = new BigDecimal(Float.toString(value));
		float f1 = b.setScale(mode, roundingMode).floatValue();
		return f1;
	}
}
