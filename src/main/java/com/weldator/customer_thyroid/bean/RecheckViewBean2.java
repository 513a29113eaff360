/*
 * Serializable row of a recheck plan: item id and name, a time string, index ids, names and values
 * each packed into one string, an update-state string and a color flag.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class RecheckViewBean2 implements Serializable {
	private static final long serialVersionUID = 1117967004909616184L;
	private int id;
	/**
	 * Several index ids can share this one string, as can the names and values in the next two
	 * fields.
	 */
	private String indexIds;
	private String indexNames;
	private String indexs;
	private String itemId;
	private String itemName;
	private String timeStr;
	/**
	 * Compared as text, so the string "1" marks the new state, not the int 1.
	 */
	private String updateState;// "1":新的
	/**
	 * An unset value reads as 0, meaning there is no local data until it is set to 1.
	 */
	private int setcolor;// 1:本地已有数据

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndexIds(String indexIds) {
		this.indexIds = indexIds;
	}

	public void setIndexNames(String indexNames) {
		this.indexNames = indexNames;
	}

	public void setIndexs(String indexs) {
		this.indexs = indexs;
	}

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

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public int getSetcolor() {
		return setcolor;
	}

	public void setSetcolor(int setcolor) {
		this.setcolor = setcolor;
	}
}
