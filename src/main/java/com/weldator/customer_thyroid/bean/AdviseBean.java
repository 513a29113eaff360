/*
 * Groups a list of DoctorAdviseBean entries under one shared check time.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class AdviseBean implements Serializable {
	
	private String checkTime;
	private List<DoctorAdviseBean> datas;

	
	
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * bean. The result is null if the list was never set.
	 */
	public List<DoctorAdviseBean> getDatas() {
		return datas;
	}
	public void setDatas(List<DoctorAdviseBean> datas) {
		this.datas = datas;
	}
	
	
}
