/*
 * Serializable medication reminder: drug name, dosage with its unit, reminder date and time, a
 * meal-timing code and a cycle length in days.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class MedicateRecordBean implements Serializable {
	private static final long serialVersionUID = -7504811744718549127L;
	private String drugName;
	/**
	 * The reminder time and date are separate strings; combining them into one moment is left to
	 * the caller.
	 */
	private String remindTime;
	private String drugUnit;
	private String dosage;
	private String remindDate;
	/**
	 * An unset value reads as 0, which matches none of the codes 1 to 3.
	 */
	private int timeDes;// 1:餐前 2:餐中 3:餐后
	/**
	 * Also 0 until set, so a cycle length should be assigned explicitly before use.
	 */
	private int cycles;// 周期天数

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getDrugUnit() {
		return drugUnit;
	}

	public void setDrugUnit(String drugUnit) {
		this.drugUnit = drugUnit;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(String remindDate) {
		this.remindDate = remindDate;
	}

	public int getTimeDes() {
		return timeDes;
	}

	public void setTimeDes(int timeDes) {
		this.timeDes = timeDes;
	}

	public int getCycles() {
		return cycles;
	}

	public void setCycles(int cycles) {
		this.cycles = cycles;
	}
}
