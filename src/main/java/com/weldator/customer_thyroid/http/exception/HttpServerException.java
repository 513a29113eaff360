/*
 * A failure for a non-2xx response, carrying its kind and the HttpStatus. The message joins both,
 * as in "ServerRejectClient HttpStatus [code=404, description=Not Found]".
 */
package com.weldator.customer_thyroid.http.exception;

import com.weldator.customer_thyroid.http.data.HttpStatus;

/**
 * 服务器异常：HTTP状态码不是2xx
 */
public class HttpServerException extends HttpException {
	private static final long serialVersionUID = 1L;
	private ServerException exceptionType;
	private HttpStatus httpStatus;

	public enum ServerException {
		/** 5xx */
		ServerInnerError,
		/** 4xx */
		ServerRejectClient,
		/** 未跟随的重定向 */
		RedirectTooMuch
	}

	public HttpServerException(ServerException type, HttpStatus status) {
		// A null status prints as "null" in the message rather than failing.
		super(type.toString() + " " + status);
		this.exceptionType = type;
		this.httpStatus = status;
	}

	public ServerException getExceptionType() {
		return exceptionType;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}
}
