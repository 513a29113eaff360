/*
 * Follows the same dispatch rule as the model handler, but without a model. A non-null Response
 * goes to onSuccess with its status and headers only when it has no exception and statusCode is 0;
 * otherwise it goes to onFailure.
 */
package com.weldator.customer_thyroid.http.response.handler;

import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.response.Response;

public abstract class HttpResponseHandler {
    private static final String TAG = HttpResponseHandler.class.getSimpleName();
	public HttpResponseHandler() {
	}

	public HttpResponseHandler handleResponse(Response response, int statusCode) {
		if (response != null) {
			HttpException e = response.getException();
			if (e == null && statusCode == 0) {
				onSuccess(response, response.getHttpStatus(), response.getHeaders());
			} else {
				if (e == null) {
					// A nonzero code with no exception is wrapped in a new HttpException, so
					// onFailure never receives a null exception.
					e = new HttpException();
					e.setStatusCode(statusCode);
				}
				onFailure(response, e, statusCode);
			}
		}
		return this;
	}

	protected abstract void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] headers);

	protected abstract void onFailure(Response response, HttpException exception, int statusCode);
}
