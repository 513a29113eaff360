/*
 * A plain holder filled by CustomHttpClient.execute. Status and headers are set once a response
 * code arrives, string only for a non-empty body, and exception on failure. A server error
 * response therefore has status and headers set as well as an exception.
 */
package com.weldator.customer_thyroid.http.response;

import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;

/**
 * 一次请求的结果。请求失败时getException()不为null，getString()为null。
 */
public class Response {
	private HttpStatus httpStatus;
	private NameValuePair[] headers;
	private String string;
	private HttpException exception;

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(HttpStatus httpStatus) {
		this.httpStatus = httpStatus;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}

	public void setHeaders(NameValuePair[] headers) {
		this.headers = headers;
	}

	/**
	 * 响应体文本，没有可用响应体时为null
	 */
	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public HttpException getException() {
		return exception;
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	@Override
	public String toString() {
		return "Response [" + httpStatus + ", string=" + string + ", exception=" + exception + "]";
	}
}
