/*
 * Describes one advice entry: the item's name and id, the doctor's reminder text, a check time,
 * and an id field. AdviseBean collects these under its own checkTime, but nothing keeps that value
 * in sync with the checkTime on each entry.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class DoctorAdviseBean implements Serializable {

	private String itemName;

	private String doctorRemind;
	private String checkTime;
	/**
	 * Stored and returned as given, with no format check.
	 */
	private String tusrId;
	private String itemId;
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getDoctorRemind() {
		return doctorRemind;
	}
	public void setDoctorRemind(String doctorRemind) {
		this.doctorRemind = doctorRemind;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public String getTusrId() {
		return tusrId;
	}
	public void setTusrId(String tusrId) {
		this.tusrId = tusrId;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	
}
