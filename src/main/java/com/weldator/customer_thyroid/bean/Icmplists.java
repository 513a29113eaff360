/*
 * Holds an I-131 entry as an integer type and check-situation code plus dosage, imaging date and
 * value, and treatment date stored as text. Its accessors only read or assign their fields. The
 * class is Serializable under a fixed id, so renaming fields changes which values older serialized
 * data restores.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class Icmplists implements Serializable {
	private static final long serialVersionUID = -2612386761963088590L;

	private int i131Type;

	/**
	 * Defaults to 0 when unset. The meaning of its values is not defined here.
	 */
	private int checkSituation;

	/**
	 * Dosage and dates are free text, so no unit or date format is checked.
	 */
	private String iodineDosage;

	private String iodineImagingDate;

	private String iodineImagingVal;

	private String i131TreatmentDate;

	public int getI131Type() {
		return i131Type;
	}

	public void setI131Type(int i131Type) {
		this.i131Type = i131Type;
	}

	public int getCheckSituation() {
		return checkSituation;
	}

	public void setCheckSituation(int checkSituation) {
		this.checkSituation = checkSituation;
	}

	public String getI131TreatmentDate() {
		return i131TreatmentDate;
	}

	public void setI131TreatmentDate(String i131TreatmentDate) {
		this.i131TreatmentDate = i131TreatmentDate;
	}

	public String getIodineDosage() {
		return iodineDosage;
	}

	public void setIodineDosage(String iodineDosage) {
		this.iodineDosage = iodineDosage;
	}

	public String getIodineImagingDate() {
		return iodineImagingDate;
	}

	public void setIodineImagingDate(String iodineImagingDate) {
		this.iodineImagingDate = iodineImagingDate;
	}

	public String getIodineImagingVal() {
		return iodineImagingVal;
	}

	public void setIodineImagingVal(String iodineImagingVal) {
		this.iodineImagingVal = iodineImagingVal;
	}

}
