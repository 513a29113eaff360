/*
 * Serializable description of a purchasable product or service: ids, type, name, price, service
 * duration and number of times, and a creation time, all held as strings.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class PaymentProduct implements Serializable {
	private static final long serialVersionUID = -1437281591914802511L;
	private String id;
	private String productId;
	private String productType;
	private String productName;
	/**
	 * The price is text, so any arithmetic or comparison must parse it first; its format depends
	 * on the source.
	 */
	private String productPrice;
	private String serviceDuration;
	/**
	 * A count stored as a string; it is not checked or converted here.
	 */
	private String serviceTimes;
	private String createTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setServiceDuration(String serviceDuration) {
		this.serviceDuration = serviceDuration;
	}

	public String getServiceTimes() {
		return serviceTimes;
	}

	public void setServiceTimes(String serviceTimes) {
		this.serviceTimes = serviceTimes;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
