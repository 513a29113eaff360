/*
 * Gathers everything shown for one patient's management step: name, age, sex, tumour type,
 * management category, advice, treatment scheme, two risk values kept as text, check items, and a
 * flag. The check items can arrive both as a flat list (itemDataCommit) and split into stages
 * (devideCiStages), and nothing here keeps the two views consistent. Serializing an instance also
 * serializes the nested list and DevideCiStagesList, which succeeds only if every contained object
 * is itself serializable.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class ManageProcessBean implements Serializable {
	
	private static final long serialVersionUID = 959132089249483823L;
	private String userName;
	private int age;
	private int sex;
	private String tumourType;
	private String manageCategories;
	private String advise;
	private String treatmentScheme;
	/**
	 * The risk values are Strings, so any ordering or numeric comparison between them is left to
	 * callers.
	 */
	private String recurrentRiskValue;
	private String tshSideeffectRiskValue;
	/**
	 * Returned by reference, so changes made through the getter change this bean.
	 */
	private List<CheckItemVo> itemDataCommit;
	private DevideCiStagesList devideCiStages;
	/**
	 * An int that defaults to 0 when unset. Its other values are not defined here.
	 */
	private int quietFlag;
	
	
	
	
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

	public String getTumourType() {
		return tumourType;
	}

	public void setTumourType(String tumourType) {
		this.tumourType = tumourType;
	}

	public String getManageCategories() {
		return manageCategories;
	}

	public void setManageCategories(String manageCategories) {
		this.manageCategories = manageCategories;
	}

	public String getAdvise() {
		return advise;
	}

	public void setAdvise(String advise) {
		this.advise = advise;
	}

	public String getTreatmentScheme() {
		return treatmentScheme;
	}

	public void setTreatmentScheme(String treatmentScheme) {
		this.treatmentScheme = treatmentScheme;
	}

	public String getRecurrentRiskValue() {
		return recurrentRiskValue;
	}

	public void setRecurrentRiskValue(String recurrentRiskValue) {
		this.recurrentRiskValue = recurrentRiskValue;
	}

	public String getTshSideeffectRiskValue() {
		return tshSideeffectRiskValue;
	}

	public void setTshSideeffectRiskValue(String tshSideeffectRiskValue) {
		this.tshSideeffectRiskValue = tshSideeffectRiskValue;
	}

	public List<CheckItemVo> getItemDataCommit() {
		return itemDataCommit;
	}

	public void setItemDataCommit(List<CheckItemVo> itemDataCommit) {
		this.itemDataCommit = itemDataCommit;
	}

	public DevideCiStagesList getDevideCiStages() {
		return devideCiStages;
	}

	public void setDevideCiStages(DevideCiStagesList devideCiStages) {
		this.devideCiStages = devideCiStages;
	}

	public int getQuietFlag() {
		return quietFlag;
	}

	public void setQuietFlag(int quietFlag) {
		this.quietFlag = quietFlag;
	}
	
	
	
}
