/*
 * Serializable plan item for the next stage: id, name, time string and two int flags that
 * GridViewAdapter reads to decide whether a cell is highlighted.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class nextStagePlan implements Serializable {
	private static final long serialVersionUID = 4109651130505445538L;
	private String itemId;
	private String itemName;
	private String timeStr;
	/**
	 * GridViewAdapter highlights the cell when this equals 3.
	 */
	private int itemDataCommit;// 3:本地已有数据
	/**
	 * A value of 1 also highlights the cell in GridViewAdapter; the default 0 does not.
	 */
	private int textColor;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public int getItemDataCommit() {
		return itemDataCommit;
	}

	public void setItemDataCommit(int itemDataCommit) {
		this.itemDataCommit = itemDataCommit;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
