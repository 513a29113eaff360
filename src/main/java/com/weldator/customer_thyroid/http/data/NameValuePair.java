/*
 * An immutable name and value pair. CustomHttpClient makes one per header value, so a repeated
 * header yields several pairs.
 */
package com.weldator.customer_thyroid.http.data;

/**
 * 一个响应头
 */
public class NameValuePair {
	private String name;
	private String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
