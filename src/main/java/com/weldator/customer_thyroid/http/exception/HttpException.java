/*
 * The base of all request failures. statusCode defaults to 0 and changes only through
 * setStatusCode, which HttpExceptionHandler reads for plain instances.
 */
package com.weldator.customer_thyroid.http.exception;

/**
 * 请求失败的异常。直接使用时表示服务器返回的status不为0，statusCode即该status。
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private int statusCode;

	public HttpException() {
	}

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
