/*
 * A client-side failure tagged with a ClientException kind whose name becomes the message. For
 * example, Aborted gives the message "Aborted".
 */
package com.weldator.customer_thyroid.http.exception;

/**
 * 客户端异常：请求本身有误
 */
public class HttpClientException extends HttpException {
	private static final long serialVersionUID = 1L;
	private ClientException exceptionType;

	public enum ClientException {
		UrlIsNull, Aborted, SomeOtherException
	}

	public HttpClientException(ClientException type) {
		super(type.toString());
		this.exceptionType = type;
	}

	public HttpClientException(ClientException type, Throwable cause) {
		super(type.toString(), cause);
		this.exceptionType = type;
	}

	public ClientException getExceptionType() {
		return exceptionType;
	}
}
