package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

/**
 * Serializable medication entry: drug name, period of day, frequency, dose and note, all kept as
 * strings. No values are checked or parsed here, so what each string may hold is set by the code
 * that fills it.
 */
public class MedicateListBean implements Serializable {
	private static final long serialVersionUID = -4755051525050877522L;
	private String drug_name;// 药品名称
	/**
	 * Several periods can be held in this one string; splitting them is left to the caller.
	 */
	private String period_time;// 服药时间段 早,中,晚
	private String frequency;// 服药频次
	/**
	 * There is no separate unit field, so any unit must be part of this string.
	 */
	private String dose;// 剂量
	private String note;// 备注

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getPeriod_time() {
		return period_time;
	}

	public void setPeriod_time(String period_time) {
		this.period_time = period_time;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getDose() {
		return dose;
	}

	public void setDose(String dose) {
		this.dose = dose;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
