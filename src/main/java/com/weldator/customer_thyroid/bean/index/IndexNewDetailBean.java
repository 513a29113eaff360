/*
 * Represents one indicator row for display: value, unit, name and a preformatted reference range
 * as strings, plus an int risk level and abnormal flag. The range is a single display string
 * rather than separate bounds, so it is shown as is and not evaluated.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

/**
 * @description  指标模块的指标名称的对象
 */
public class IndexNewDetailBean implements Serializable {
	/**
	 * Fixed serialization id; keep it unless older serialized instances should become unreadable.
	 */
	private static final long serialVersionUID = 815183751869313213L;
	
	/**
	 * 具体值
	 */
	private String checkValue;
	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 指标名称
	 */
	private String indexName;
	/**
	 * 参考范围
	 */
	private String showReferenceRanges;
	/**
	 * 指标的类型
	 */
	private String tusrId;
	/**
	 * 风险级别
	 */
	private int threeLevel;
	/**
	 * 是否异常 0为正常， 1为不正常
	 */
	private int warning;
	
	
	
	
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getIndexName() {
		return indexName;
	}
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	public String getShowReferenceRanges() {
		return showReferenceRanges;
	}
	public void setShowReferenceRanges(String showReferenceRanges) {
		this.showReferenceRanges = showReferenceRanges;
	}
	public String getTusrId() {
		return tusrId;
	}
	public void setTusrId(String tusrId) {
		this.tusrId = tusrId;
	}
	public int getThreeLevel() {
		return threeLevel;
	}
	public void setThreeLevel(int threeLevel) {
		this.threeLevel = threeLevel;
	}
	/**
	 * A bean whose warning was never set reads 0, the same as an explicitly normal result.
	 */
	public int getWarning() {
		return warning;
	}
	public void setWarning(int warning) {
		this.warning = warning;
	}
	
	

}
