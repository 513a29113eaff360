/*
 * Holds one payment period: start time, end time and remaining times as text, a PaymentProduct,
 * and a paid flag. It declares no toString, so printing it, as PayMentBean.toString does, yields
 * the default class name and hash.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class YearPayMentBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String startTime;
	private String endTime;
	private String restTimes;
	private PaymentProduct product;
	
	/**
	 * ispaid defaults to false, so an instance whose flag was never set reads as not opened. Its
	 * getter uses the boolean form isIspaid, which keeps the property name ispaid.
	 */
	private boolean ispaid;//是否开通服务

	public boolean isIspaid() {
		return ispaid;
	}

	public void setIspaid(boolean ispaid) {
		this.ispaid = ispaid;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRestTimes() {
		return restTimes;
	}

	public void setRestTimes(String restTimes) {
		this.restTimes = restTimes;
	}

	public PaymentProduct getProduct() {
		return product;
	}

	public void setProduct(PaymentProduct product) {
		this.product = product;
	}
	

}
