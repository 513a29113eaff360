/*
 * Pairs a check item's id with its display name; both stay null until set.
 */
package com.weldator.customer_thyroid.bean;

public class DataCommitBean {
	private String itemId;
	private String itemName;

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
}
