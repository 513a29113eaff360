/*
 * Holds the display data for an organization or department: its name, logo, description, service
 * introduction, a welcome image path and a fee. All of these are Strings with plain accessors, and
 * the class is Serializable with a fixed id.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class DoctorBean implements Serializable {
	/**
	 * Changing this id breaks loading of previously serialized instances.
	 */
	private static final long serialVersionUID = 8013097761245207584L;
private String org_name;
private String logoImage;
private String org_description;
private String service_introduction;
private String welcome_img_path;//患者欢迎图片
/**
 * Kept as text, so no numeric or currency format is enforced. Callers must parse it before doing
 * any arithmetic.
 */
private String fee;   //科室收费金额


public String getOrg_name() {
	return org_name;
}
public void setOrg_name(String org_name) {
	this.org_name = org_name;
}
public String getOrg_description() {
	return org_description;
}
public void setOrg_description(String org_description) {
	this.org_description = org_description;
}
public String getService_introduction() {
	return service_introduction;
}
public void setService_introduction(String service_introduction) {
	this.service_introduction = service_introduction;
}
public String getWelcome_img_path() {
	return welcome_img_path;
}
public void setWelcome_img_path(String welcome_img_path) {
	this.welcome_img_path = welcome_img_path;
}
public String getFee() {
	return fee;
}
public void setFee(String fee) {
	this.fee = fee;
}
public String getLogoImage() {
	return logoImage;
}
public void setLogoImage(String logoImage) {
	this.logoImage = logoImage;
}

}
