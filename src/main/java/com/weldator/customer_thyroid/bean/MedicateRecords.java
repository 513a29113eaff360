/*
 * Holds one medication record as a mutable bean. It keeps drug, dosage, frequency code and
 * reminder fields next to ids such as mrlId, mrdId, mrcId and mrccId that tie it to other records.
 * Every field is private and has a plain getter and setter pair with no validation, so int fields
 * start at 0 and String fields at null until set. No equals or hashCode is declared, so two
 * records with equal fields are still distinct objects in sets and maps.
 */
package com.weldator.customer_thyroid.bean;

public class MedicateRecords {
	private int mrlId; // 用药记录列表Id
	private String drugName; // 药品名称
	private int drugId; // 药品Id
	private String dosage; // 药品剂量
	private String drugUnit;
	/**
	 * No range check is made here, so a value outside the listed codes is stored as given and
	 * callers decide how to read it.
	 */
	private int frequency; // 用药频次：0每天1，1每天2，2每天3，3每天4,4每周1,5每周2，6单项持续，7隔天用药
	/**
	 * The loop start and end are kept as text with no parsing or ordering check, so an end earlier
	 * than the start is stored unchanged.
	 */
	private String loopStartTime; // 循环用药开始时间
	private String loopEndTime; // 循环用药结束时间

	private String userId; // 用户Id
	private String doctorId; // 医生Id
	private int schemeId; // 用药方案ID
	private String remindDate; // 提醒日期（单项持续用药用）

	/**
	 * timeDes and timeDesStr have independent setters and nothing keeps the text in step with the
	 * int, so set both when either changes.
	 */
	private int timeDes;
	private String timeDesStr;
	private int ttId;

	private int mrdId;
	private String remindTime; // 提醒时间

	private int mrccId; // 根据天数按次间隔用药记录表Id
	/**
	 * cycleDays is text while cycleRow and cycleOrder are ints; nothing here parses or
	 * cross-checks them.
	 */
	private String cycleDays;// 周期用药指定天
	private int cycleRow; // 周期用药指定行
	private int cycleOrder;// 周期用药指定次数
	private int mrcId; // 按日期照药用药记录表Id

	/**
	 * An unset deleteRow defaults to 0, the same-day meaning in its comment. An unset
	 * cycleCreateState also reads as 0.
	 */
	private int deleteRow;// 记录需要删除的行（0当天，1以后的）
	private int cycleCreateState;// 记录周期用药表是否有生成用药List

	public int getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(int schemeId) {
		this.schemeId = schemeId;
	}

	public String getDrugUnit() {
		return drugUnit;
	}

	public void setDrugUnit(String drugUnit) {
		this.drugUnit = drugUnit;
	}

	public String getTimeDesStr() {
		return timeDesStr;
	}

	public void setTimeDesStr(String timeDesStr) {
		this.timeDesStr = timeDesStr;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public int getMrlId() {
		return mrlId;
	}

	public void setMrlId(int mrlId) {
		this.mrlId = mrlId;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public int getMrcId() {
		return mrcId;
	}

	public void setMrcId(int mrcId) {
		this.mrcId = mrcId;
	}

	public String getLoopEndTime() {
		return loopEndTime;
	}

	public void setLoopEndTime(String loopEndTime) {
		this.loopEndTime = loopEndTime;
	}

	public int getDeleteRow() {
		return deleteRow;
	}

	public void setDeleteRow(int deleteRow) {
		this.deleteRow = deleteRow;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(String remindDate) {
		this.remindDate = remindDate;
	}

	public int getCycleRow() {
		return cycleRow;
	}

	public void setCycleRow(int cycleRow) {
		this.cycleRow = cycleRow;
	}

	public String getCycleDays() {
		return cycleDays;
	}

	public void setCycleDays(String cycleDays) {
		this.cycleDays = cycleDays;
	}

	public String getLoopStartTime() {
		return loopStartTime;
	}

	public void setLoopStartTime(String loopStartTime) {
		this.loopStartTime = loopStartTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public int getDrugId() {
		return drugId;
	}

	public void setDrugId(int drugId) {
		this.drugId = drugId;
	}

	public int getCycleOrder() {
		return cycleOrder;
	}

	public void setCycleOrder(int cycleOrder) {
		this.cycleOrder = cycleOrder;
	}

	public int getMrccId() {
		return mrccId;
	}

	public void setMrccId(int mrccId) {
		this.mrccId = mrccId;
	}

	public int getTtId() {
		return ttId;
	}

	public void setTtId(int ttId) {
		this.ttId = ttId;
	}

	public int getMrdId() {
		return mrdId;
	}

	public void setMrdId(int mrdId) {
		this.mrdId = mrdId;
	}

	public int getTimeDes() {
		return timeDes;
	}

	public void setTimeDes(int timeDes) {
		this.timeDes = timeDes;
	}

	public int getCycleCreateState() {
		return cycleCreateState;
	}

	public void setCycleCreateState(int cycleCreateState) {
		this.cycleCreateState = cycleCreateState;
	}
}
