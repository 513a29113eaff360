/*
 * Subclasses supply four callbacks, and handleException picks one by the exception's runtime
 * class, testing the client, network and server types in that order. A null argument calls
 * nothing, and returning this lets the caller chain onto the handler.
 */
package com.weldator.customer_thyroid.http.response.handler;

import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;

/**
 * 按异常类型分发：客户端、网络、服务器异常；其余（服务器返回的status不为0）交给onInfoException
 */
public abstract class HttpExceptionHandler {

	public HttpExceptionHandler handleException(HttpException e) {
		if (e != null) {
			if (e instanceof HttpClientException) {
				HttpClientException ce = (HttpClientException) e;
				onClientException(ce, ce.getExceptionType());
			} else if (e instanceof HttpNetException) {
				HttpNetException ne = (HttpNetException) e;
				onNetException(ne, ne.getExceptionType());
			} else if (e instanceof HttpServerException) {
				HttpServerException se = (HttpServerException) e;
				onServerException(se, se.getExceptionType(), se.getHttpStatus());
			} else {
				// A plain HttpException whose status was never set reports 0 here.
				onInfoException(e.getStatusCode());
			}
		}
		return this;
	}

	protected abstract void onClientException(HttpClientException e, HttpClientException.ClientException type);

	protected abstract void onNetException(HttpNetException e, HttpNetException.NetException type);

	protected abstract void onServerException(HttpServerException e, HttpServerException.ServerException type,
			HttpStatus status);

	protected abstract void onInfoException(int statusCode);
}
