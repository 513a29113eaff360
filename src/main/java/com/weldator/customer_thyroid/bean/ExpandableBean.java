/*
 * One group of CheckItemVo entries under a shared time string; the list is stored by reference and
 * is null until set.
 */
package com.weldator.customer_thyroid.bean;

import java.util.List;

public class ExpandableBean {
	private String timeStr;
	private List<CheckItemVo> checkItemVos;

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public List<CheckItemVo> getCheckItemVos() {
		return checkItemVos;
	}

	public void setCheckItemVos(List<CheckItemVo> checkItemVos) {
		this.checkItemVos = checkItemVos;
	}
}
