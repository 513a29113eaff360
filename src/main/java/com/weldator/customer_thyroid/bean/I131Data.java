/*
 * Stores one I-131 treatment record, with dosage, imaging date and value, and treatment date as
 * text, plus integer type and cure-id codes. Icmplists carries similar data under camelCase names,
 * with checkSituation where this class has a cure id. No code shown converts between the two
 * types, so mapping them is left to callers.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class I131Data implements Serializable {
	
	private static final long serialVersionUID = 5268618386975386602L;
	private String iodine_dosage;
	private String iodine_imaging_date;
	private String iodine_imaging_val;
	private String treatment_date;
	/**
	 * Both codes are ints that default to 0 when unset. Their allowed values are not defined in
	 * this class.
	 */
	private int i131_type;
	private int i131_cure_id;
	public String getTreatment_date() {
		return treatment_date;
	}
	public void setTreatment_date(String treatment_date) {
		this.treatment_date = treatment_date;
	}
	public String getIodine_dosage() {
		return iodine_dosage;
	}
	public void setIodine_dosage(String iodine_dosage) {
		this.iodine_dosage = iodine_dosage;
	}
	public String getIodine_imaging_date() {
		return iodine_imaging_date;
	}
	public void setIodine_imaging_date(String iodine_imaging_date) {
		this.iodine_imaging_date = iodine_imaging_date;
	}
	public String getIodine_imaging_val() {
		return iodine_imaging_val;
	}
	public void setIodine_imaging_val(String iodine_imaging_val) {
		this.iodine_imaging_val = iodine_imaging_val;
	}
	public int getI131_type() {
		return i131_type;
	}
	public void setI131_type(int i131_type) {
		this.i131_type = i131_type;
	}
	public int getI131_cure_id() {
		return i131_cure_id;
	}
	public void setI131_cure_id(int i131_cure_id) {
		this.i131_cure_id = i131_cure_id;
	}

	
}
