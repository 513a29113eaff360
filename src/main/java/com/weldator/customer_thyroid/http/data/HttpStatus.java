/*
 * An immutable pair of an HTTP status code and its reason phrase, as stored on a Response and an
 * HttpServerException.
 */
package com.weldator.customer_thyroid.http.data;

/**
 * 响应状态行：状态码和描述
 */
public class HttpStatus {
	private int code;
	private String description;

	public HttpStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "HttpStatus [code=" + code + ", description=" + description + "]";
	}
}
