/*
 * One record with a numeric id, the doctor's suggestion text, a user id, and a list of Icmplists
 * entries that belong to it.
 */
package com.weldator.customer_thyroid.bean;

import java.util.List;

public class I131Timeslist {
	private int id;
	private String doctorSuggest;// 医生建议
	private String userid;
	private List<Icmplists> icmplist;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDoctorSuggest() {
		return doctorSuggest;
	}

	public void setDoctorSuggest(String doctorSuggest) {
		this.doctorSuggest = doctorSuggest;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<Icmplists> getIcmplist() {
		return icmplist;
	}

	public void setIcmplist(List<Icmplists> icmplist) {
		this.icmplist = icmplist;
	}
}
