/*
 * Carries one check value together with its unit, its reference bounds minValue and maxValue, the
 * check date and an integer threeLevel. All of these except threeLevel are Strings, and nothing
 * here compares the value against its bounds, so callers must parse and compare them.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class IndexDetail implements Serializable{
	private static final long serialVersionUID = 2329812888201787006L;
	private String unit;
	private String minValue;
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
	/**
	 * Declared after the accessors that use them. Java resolves fields regardless of where they
	 * appear, so this order has no effect.
	 */
	private String maxValue;
	private String checkValue;
	private String checkDateStr;
	/**
	 * Defaults to 0 when unset. Its codes are not defined in this class.
	 */
	private int threeLevel;
	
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
}
