/*
 * Carries one order-history entry entirely as text: times, price, current times, doctor and
 * organization names and product type. Nothing is parsed, so callers format and parse values
 * themselves, and each field is null until set.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class OrderHistroyBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized streams readable while the fields stay
     * compatible; changing it makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 6349247728416106145L;
    private String endTime;
    private String creatTime;
    private String refundTime;
    /**
     * The price is a String, so any arithmetic needs parsing by the caller, and a non-numeric
     * value is not rejected here.
     */
    private String productPrice;

    private String currentTimes;
    private String doctorName;
    private String organizationName;
    private String productType;


    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrentTimes() {
        return currentTimes;
    }

    public void setCurrentTimes(String currentTimes) {
        this.currentTimes = currentTimes;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * This accessor is static, so bean introspection does not treat it as an instance property; it
     * only returns the serialization constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
