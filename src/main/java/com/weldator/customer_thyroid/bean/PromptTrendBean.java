/*
 * One point of a trend: the date of a check and the value measured then, both read-only strings.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class PromptTrendBean implements Serializable {
	private static final long serialVersionUID = 248806042928006766L;
	private String checkDateStr;
	private String checkValue;

	public String getCheckDateStr() {
		return checkDateStr;
	}

	public String getCheckValue() {
		return checkValue;
	}
}
