/*
 * A network-level failure whose NetException kind is also its message. CustomHttpClient uses
 * NetworkError when no network is connected and UnReachable for I/O errors.
 */
package com.weldator.customer_thyroid.http.exception;

/**
 * 网络异常
 */
public class HttpNetException extends HttpException {
	private static final long serialVersionUID = 1L;
	private NetException exceptionType;

	public enum NetException {
		/** 无可用网络 */
		NetworkError,
		/** 服务器不可访问 */
		UnReachable,
		/** 该网络类型被禁用 */
		NetworkDisabled
	}

	public HttpNetException(NetException type) {
		super(type.toString());
		this.exceptionType = type;
	}

	public HttpNetException(NetException type, Throwable cause) {
		super(type.toString(), cause);
		this.exceptionType = type;
	}

	public NetException getExceptionType() {
		return exceptionType;
	}
}
