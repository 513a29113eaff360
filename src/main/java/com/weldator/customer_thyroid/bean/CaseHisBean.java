/*
 * Serializable profile of a patient (name, age, sex, height, weight, birth date, long-term
 * residence region and score) together with that patient's list of case histories, so the whole
 * set can be passed between components as one object.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class CaseHisBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8752380287587554198L;
	private String userName;
	private int age;
	/**
	 * Only the value 1 is given a meaning here; an unset int reads as 0.
	 */
	private int sex;// 1:男
	/**
	 * Height and weight are kept as strings; no units or parsing are applied in this class.
	 */
	private String height;
	private String weight;
	/**
	 * The birth date arrives already formatted as text.
	 */
	private String birthDateStr;
	private String longLifeRegion;
	private String macis;// MACIS评分
	/**
	 * May be null until set, so readers must check it before iterating.
	 */
	private List<CaseHistoryVoBean> caseHistoryList;// 病历列表

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBirthDateStr() {
		return birthDateStr;
	}

	public void setBirthDateStr(String birthDateStr) {
		this.birthDateStr = birthDateStr;
	}

	public String getLongLifeRegion() {
		return longLifeRegion;
	}

	public void setLongLifeRegion(String longLifeRegion) {
		this.longLifeRegion = longLifeRegion;
	}

	public String getMacis() {
		return macis;
	}

	public void setMacis(String macis) {
		this.macis = macis;
	}

	public List<CaseHistoryVoBean> getCaseHistoryList() {
		return caseHistoryList;
	}

	public void setCaseHistoryList(List<CaseHistoryVoBean> caseHistoryList) {
		this.caseHistoryList = caseHistoryList;
	}
}
