/*
 * Describes a medication scheme: its id, a number of days, the doctor's summary text, a list of
 * MedicateRecordBean records and an integer status. Each accessor only stores or returns its
 * field. The record list is held by reference and may be null, and serializing an instance also
 * needs every record in it to be serializable.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalHistoryBean implements Serializable {

	private static final long serialVersionUID = -945715500025265959L;
	private int schemeId;
	/**
	 * Neither days nor status is range-checked, so 0 or negative numbers are stored as given. Both
	 * read 0 when unset.
	 */
	private int days;
	private String doctorMedicineSummarize;
	private List<MedicateRecordBean> recordBeans;
	private int status;
	public int getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(int schemeId) {
		this.schemeId = schemeId;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getDoctorMedicineSummarize() {
		return doctorMedicineSummarize;
	}
	public void setDoctorMedicineSummarize(String doctorMedicineSummarize) {
		this.doctorMedicineSummarize = doctorMedicineSummarize;
	}
	public List<MedicateRecordBean> getRecordBeans() {
		return recordBeans;
	}
	public void setRecordBeans(List<MedicateRecordBean> recordBeans) {
		this.recordBeans = recordBeans;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
