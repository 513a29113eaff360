/*
 * Carries one measurement record together with a snapshot of the measured user's details, such as
 * name, sex, age, phone, address and image path. The fields span blood pressure (systolic and
 * diastolic, each with an alarm flag), glucose with its type code, heart rate, and
 * body-composition values such as weight, BMI, muscle, fat percentage, visceral fat and
 * metabolism. Nothing here computes or cross-checks these values: each accessor pair only stores
 * and returns its field. Unlike most of the other beans, it does not implement Serializable, so it
 * cannot go through Java object serialization on its own.
 */
package com.weldator.customer_thyroid.bean;

//测量数据bean
public class BMI {
	
    private String content;
    private String createTimeStr;
    /**
     * Blood pressure readings are ints, so an unset reading is 0. Their alarm flags, by contrast,
     * are Strings and are null when unset.
     */
    private int diastolic;
    private String diastolicIsAlarm;
    /**
     * Record identifier as an int, which is 0 until it is set.
     */
    private int measureRecordId;
    private int sex;
    private int systolic;
    private String systolicIsAlarm;
    private String userId;
    private String userName;
    /**
     * BMI is stored as text and is never derived from bodyWeight here, so the two can disagree if
     * callers set them independently.
     */
    private String bmi;
    private String muscle;
    /**
     * Glucose is an int, so it cannot hold fractional readings. The meaning of its gluType code is
     * not defined in this class.
     */
    private int glu;
	private String fatPercentage;
	private String measureResult;
	private String bodyWeight;
	private String heartrate;
	private int gluType;
	private String address;
	private String telephoneNumber;
	private String userImgPath;
	private int age;
	private String viscusFat;
	private String metabolism;
	
	
	
	/**
	 * Every accessor below only reads or assigns its field, with no validation or conversion.
	 */
	public String getFatPercentage() {
		return fatPercentage;
	}
	public void setFatPercentage(String fatPercentage) {
		this.fatPercentage = fatPercentage;
	}
	public String getMeasureResult() {
		return measureResult;
	}
	public void setMeasureResult(String measureResult) {
		this.measureResult = measureResult;
	}
	public String getMuscle() {
		return muscle;
	}
	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}
	public String getViscusFat() {
		return viscusFat;
	}
	public void setViscusFat(String viscusFat) {
		this.viscusFat = viscusFat;
	}
	public String getMetabolism() {
		return metabolism;
	}
	public void setMetabolism(String metabolism) {
		this.metabolism = metabolism;
	}
	public String getBmi() {
		return bmi;
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}
	public String getBodyWeight() {
		return bodyWeight;
	}
	public void setBodyWeight(String bodyWeight) {
		this.bodyWeight = bodyWeight;
	}
	public String getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}
	public int getGlu() {
		return glu;
	}
	public void setGlu(int glu) {
		this.glu = glu;
	}
	public int getGluType() {
		return gluType;
	}
	public void setGluType(int gluType) {
		this.gluType = gluType;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephoneNumber() {
		return telephoneNumber;
	}
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}
	public String getUserImgPath() {
		return userImgPath;
	}
	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public int getDiastolic() {
		return diastolic;
	}
	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
	}
	public String getDiastolicIsAlarm() {
		return diastolicIsAlarm;
	}
	public void setDiastolicIsAlarm(String diastolicIsAlarm) {
		this.diastolicIsAlarm = diastolicIsAlarm;
	}
	public int getMeasureRecordId() {
		return measureRecordId;
	}
	public void setMeasureRecordId(int measureRecordId) {
		this.measureRecordId = measureRecordId;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getSystolic() {
		return systolic;
	}
	public void setSystolic(int systolic) {
		this.systolic = systolic;
	}
	public String getSystolicIsAlarm() {
		return systolicIsAlarm;
	}
	public void setSystolicIsAlarm(String systolicIsAlarm) {
		this.systolicIsAlarm = systolicIsAlarm;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
