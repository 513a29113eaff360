/*
 * Groups a doctor's profile text with two YearPayMentBean payment records, one under the year name
 * and one under the single name, plus two free-consultation counters. Both nested beans are public
 * fields and also have getter and setter pairs, so code that writes the field directly bypasses
 * the setter. toString lists every field in declaration order. YearPayMentBean declares no
 * toString, so the nested objects print as the default class name and hash.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class PayMentBean implements Serializable {
    private static final long serialVersionUID = 2097352733078785902L;
    private String doctorId;
    private String doctorIcon;
    private String doctorOrganization;
    private String doctorName;
    private String doctorTitle;
    private String doctorResume;
    private String tipType;
    /**
     * The public nested beans can be replaced from outside without the setters; the getter returns
     * whatever reference was last stored.
     */
    public YearPayMentBean yearPayMentBean;
    public YearPayMentBean singleMentBean;
    /**
     * freeNumber and remFreeCons are separate ints that both default to 0, and nothing here keeps
     * the remaining count at or below the total.
     */
    private int freeNumber;
    private int remFreeCons;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorIcon() {
        return doctorIcon;
    }

    public void setDoctorIcon(String doctorIcon) {
        this.doctorIcon = doctorIcon;
    }

    public String getDoctorOrganization() {
        return doctorOrganization;
    }

    public void setDoctorOrganization(String doctorOrganization) {
        this.doctorOrganization = doctorOrganization;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public YearPayMentBean getYearPayMentBean() {
        return yearPayMentBean;
    }

    public void setYearPayMentBean(YearPayMentBean yearPayMentBean) {
        this.yearPayMentBean = yearPayMentBean;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public YearPayMentBean getSingleMentBean() {
        return singleMentBean;
    }

    public void setSingleMentBean(YearPayMentBean singleMentBean) {
        this.singleMentBean = singleMentBean;
    }

    public String getDoctorResume() {
        return doctorResume;
    }

    public void setDoctorResume(String doctorResume) {
        this.doctorResume = doctorResume;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public int getFreeNumber() {
        return freeNumber;
    }

    public void setFreeNumber(int freeNumber) {
        this.freeNumber = freeNumber;
    }

    public int getRemFreeCons() {
        return remFreeCons;
    }

    public void setRemFreeCons(int remFreeCons) {
        this.remFreeCons = remFreeCons;
    }

    /**
     * Example: with only doctorName set to "A", the output is PayMentBean{doctorId='null', ...,
     * doctorName='A', ..., yearPayMentBean=null, singleMentBean=null, freeNumber=0,
     * remFreeCons=0}, because null Strings print as null inside the quotes.
     */
    @Override public String toString() {
        return "PayMentBean{" +
                "doctorId='" + doctorId + '\'' +
                ", doctorIcon='" + doctorIcon + '\'' +
                ", doctorOrganization='" + doctorOrganization + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", doctorResume='" + doctorResume + '\'' +
                ", tipType='" + tipType + '\'' +
                ", yearPayMentBean=" + yearPayMentBean +
                ", singleMentBean=" + singleMentBean +
                ", freeNumber=" + freeNumber +
                ", remFreeCons=" + remFreeCons +
                '}';
    }
}
