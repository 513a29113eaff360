/*
 * Carries one test indicator result: name, reference bounds, measured value, date and unit as
 * strings, plus an int risk level and an int abnormal flag. The bounds and value are kept as text,
 * so nothing here compares the value with the range; any such check has to parse them first and
 * handle null or non-numeric text.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

public class IndexDetail implements Serializable {
	/**
	 * Explicit version id keeps Java serialization stable while fields change; altering it breaks
	 * reading previously serialized objects.
	 */
	private static final long serialVersionUID = 2329812888201787006L;

	/**
	 * 指标名称
	 */
	private String indexName;
	/**
	 * 最小参考范围
	 */
	private String minValue;
	/**
	 * 最大参考范围
	 */
	private String maxValue;
	/**
	 * 检测值
	 */
	private String checkValue;
	/**
	 * 检测日期
	 */
	private String checkDateStr;
	/**
	 * 风险级别
	 */
	private int threeLevel;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 是否异常
	 */
	private int warning;
	public String getIndexName() {
		return indexName;
	}
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	public String getCheckDateStr() {
		return checkDateStr;
	}
	public void setCheckDateStr(String checkDateStr) {
		this.checkDateStr = checkDateStr;
	}
	public int getThreeLevel() {
		return threeLevel;
	}
	public void setThreeLevel(int threeLevel) {
		this.threeLevel = threeLevel;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * Both int fields default to 0 when never set, and their setters accept any value without
	 * range checks.
	 */
	public int getWarning() {
		return warning;
	}
	public void setWarning(int warning) {
		this.warning = warning;
	}
	
	

}
