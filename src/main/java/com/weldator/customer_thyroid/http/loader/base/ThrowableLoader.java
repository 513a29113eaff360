/*
 * A Loader that keeps one pending HttpException beside its data. clearException hands it out once,
 * and a second call returns null until setException stores another.
 */
package com.weldator.customer_thyroid.http.loader.base;

import android.content.Context;
import android.support.v4.content.Loader;

import com.weldator.customer_thyroid.http.exception.HttpException;

/**
 * 能记下加载时发生的异常的Loader
 */
public class ThrowableLoader<D> extends Loader<D> {
	private HttpException exception;

	public ThrowableLoader(Context context) {
		super(context);
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	/**
	 * 取出并清除异常
	 */
	public HttpException clearException() {
		HttpException e = exception;
		exception = null;
		return e;
	}
}
