/*
 * Serializable holder for one chat partner's profile, read and written only through plain getters
 * and setters. Being Serializable, it can be put into an Intent or Bundle whole.
 */
package com.weldator.customer_thyroid.ui.im;

import java.io.Serializable;

/**
 * 聊天对象（医生或群成员）的个人信息
 */
public class PersonInfoBean implements Serializable {

	/**
	 * Fixed serial version, so serialized copies stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String sex;
	/**
	 * Age is kept as text, as supplied, rather than as a number.
	 */
	private String age;
	private String organization;
	private String roleName;
	private String goodAt;
	private String briefIntro;
	/**
	 * Holds a numeric user type that the code here never interprets.
	 */
	private int userType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getBriefIntro() {
		return briefIntro;
	}

	public void setBriefIntro(String briefIntro) {
		this.briefIntro = briefIntro;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
