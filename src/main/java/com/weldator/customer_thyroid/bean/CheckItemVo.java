/*
 * Serializable record of one check item: a time string, the item name, and its index names held
 * together in one string.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class CheckItemVo implements Serializable {
	private static final long serialVersionUID = -262417382750477826L;
	private String timeStr;
	private String itemName;
	/**
	 * Several index names share this single string; the separator is set by whoever fills it.
	 */
	private String indexNames;

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getIndexNames() {
		return indexNames;
	}

	public void setIndexNames(String indexNames) {
		this.indexNames = indexNames;
	}
}
