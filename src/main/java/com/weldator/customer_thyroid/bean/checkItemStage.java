/*
 * Serializable description of one check stage: name, tpcsType, check time text, a checkItem list,
 * status and userStageId. Ints default to 0 and the name, time and list stay null until set. The
 * lowercase class name is the one other code must reference.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class checkItemStage implements Serializable{
	private static final long serialVersionUID = 5345583114611252296L;
	private String stageName ;
	private int tpcsType;
	private String checkTimeStr ;
	/**
	 * The list is stored and returned by reference, so a caller that edits the returned list
	 * changes this bean's contents.
	 */
	private List<checkItem>  checkItems;
	private int status;
	private int userStageId;

	public int getUserStageId() {
		return userStageId;
	}

	public void setUserStageId(int userStageId) {
		this.userStageId = userStageId;
	}

	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public int getTpcsType() {
		return tpcsType;
	}
	public void setTpcsType(int tpcsType) {
		this.tpcsType = tpcsType;
	}
	public String getCheckTimeStr() {
		return checkTimeStr;
	}
	public void setCheckTimeStr(String checkTimeStr) {
		this.checkTimeStr = checkTimeStr;
	}
	public List<checkItem> getCheckItems() {
		return checkItems;
	}
	public void setCheckItems(List<checkItem> checkItems) {
		this.checkItems = checkItems;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
