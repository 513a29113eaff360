/*
 * Holds one user's profile together with a set of per-user counters, all as plain mutable fields
 * that are read and written only through getter and setter pairs. No method validates, converts or
 * derives anything, so every value comes out exactly as it was set. Patient data such as sex, age,
 * height and weight sits beside dashboard figures such as unread questions, today's visits and
 * alarm counts, and which of them are filled depends on the caller. The class is Serializable with
 * a fixed id, so instances can be stored or sent and read back while the field layout stays
 * compatible.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class Account implements Serializable{
	
	
	/**
	 * Fixed serialization id. Changing it makes previously serialized Account data fail to load
	 * with InvalidClassException. Adding or removing fields under the same id still loads, and any
	 * field missing from the stream comes back as its default (null or 0).
	 */
	private static final long serialVersionUID = -1303313383920361692L;
	private String userId;
	private String userName;
//	用户性別  1男 2女
	private int sex;
	private int age;
	/**
	 * Height and weight are kept as text, so no unit or numeric check applies. Callers that
	 * compute with them must parse them themselves and must handle null or non-numeric strings.
	 */
	private String height;
	private String weight;
	private String position;
	private String telephoneNumber;
	private String doctorDes;
	private String doctorSpecialty;
	private String email;
//	用户账号类型 0 C端（病人  用户） 1 B段（医生，协助者 服务者） 2未选择用户
	private int userState;
//	运动员标志：Y 运动员  N 非运动员（余项待定）
	private String userIsAthlete;
	private String imgPath;
	/**
	 * Kept separately from age, and setting one never updates the other.
	 */
	private String birthDateStr;
//	标记护士（专员版本的个案管理页面）待处理的病历信息个数
	private String noAffirmOutpatientCount;
//	未读提问
	private int noReplyCount;
//	未确认的咨询
	private String waitAnswer;
//	名称路径 如：医院/内科/内分泌科
	private String organizationName;
//	单科本日就诊人数
	private String outpatientCountByDay;
//	本月咨询总数
	private String thisMonthConsultCount;
//	本日就诊人数
	private String todayOutpatientCount;
//	接待科室名称
	private String departmentName;
//	jiuan接口三个参数
	private String jiuan_clientId;
	private String jiuan_clientSecret;
	private String jiuan_userOpenID;
//	血压/血糖/体重报警人数
	private int alarmBloodPressureCount;
	private int alarmBloodGlucoseCount;
	private int alarmWeightCount;
//	联系方式 一般为医院、科室
	private String contactPhone;
	
	
	
	
	
	
	
	/**
	 * Every accessor below only reads or assigns its field. Setters accept null, empty text and
	 * negative numbers without any check.
	 */
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getAlarmBloodGlucoseCount() {
		return alarmBloodGlucoseCount;
	}
	public void setAlarmBloodGlucoseCount(int alarmBloodGlucoseCount) {
		this.alarmBloodGlucoseCount = alarmBloodGlucoseCount;
	}
	public int getAlarmBloodPressureCount() {
		return alarmBloodPressureCount;
	}
	public void setAlarmBloodPressureCount(int alarmBloodPressureCount) {
		this.alarmBloodPressureCount = alarmBloodPressureCount;
	}
	public int getAlarmWeightCount() {
		return alarmWeightCount;
	}
	public void setAlarmWeightCount(int alarmWeightCount) {
		this.alarmWeightCount = alarmWeightCount;
	}
	public String getBirthDateStr() {
		return birthDateStr;
	}
	public void setBirthDateStr(String birthDateStr) {
		this.birthDateStr = birthDateStr;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getDoctorDes() {
		return doctorDes;
	}
	public void setDoctorDes(String doctorDes) {
		this.doctorDes = doctorDes;
	}
	public String getDoctorSpecialty() {
		return doctorSpecialty;
	}
	public void setDoctorSpecialty(String doctorSpecialty) {
		this.doctorSpecialty = doctorSpecialty;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getJiuan_clientId() {
		return jiuan_clientId;
	}
	public void setJiuan_clientId(String jiuan_clientId) {
		this.jiuan_clientId = jiuan_clientId;
	}
	public String getJiuan_clientSecret() {
		return jiuan_clientSecret;
	}
	public void setJiuan_clientSecret(String jiuan_clientSecret) {
		this.jiuan_clientSecret = jiuan_clientSecret;
	}
	public String getJiuan_userOpenID() {
		return jiuan_userOpenID;
	}
	public void setJiuan_userOpenID(String jiuan_userOpenID) {
		this.jiuan_userOpenID = jiuan_userOpenID;
	}
	public String getNoAffirmOutpatientCount() {
		return noAffirmOutpatientCount;
	}
	public void setNoAffirmOutpatientCount(String noAffirmOutpatientCount) {
		this.noAffirmOutpatientCount = noAffirmOutpatientCount;
	}
	public int getNoReplyCount() {
		return noReplyCount;
	}
	public void setNoReplyCount(int noReplyCount) {
		this.noReplyCount = noReplyCount;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public String getOutpatientCountByDay() {
		return outpatientCountByDay;
	}
	public void setOutpatientCountByDay(String outpatientCountByDay) {
		this.outpatientCountByDay = outpatientCountByDay;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getTelephoneNumber() {
		return telephoneNumber;
	}
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}
	public String getThisMonthConsultCount() {
		return thisMonthConsultCount;
	}
	public void setThisMonthConsultCount(String thisMonthConsultCount) {
		this.thisMonthConsultCount = thisMonthConsultCount;
	}
	public String getTodayOutpatientCount() {
		return todayOutpatientCount;
	}
	public void setTodayOutpatientCount(String todayOutpatientCount) {
		this.todayOutpatientCount = todayOutpatientCount;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserIsAthlete() {
		return userIsAthlete;
	}
	public void setUserIsAthlete(String userIsAthlete) {
		this.userIsAthlete = userIsAthlete;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getUserState() {
		return userState;
	}
	public void setUserState(int userState) {
		this.userState = userState;
	}
	public String getWaitAnswer() {
		return waitAnswer;
	}
	public void setWaitAnswer(String waitAnswer) {
		this.waitAnswer = waitAnswer;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	
}
