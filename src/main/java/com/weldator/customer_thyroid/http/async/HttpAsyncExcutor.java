/*
 * Wraps a request in a Worker and hands it to the inherited execute, which returns the worker's
 * FutureTask. One overload runs the raw request in the background and reads the status in
 * onPostExecute before calling an HttpResponseHandler. The other parses both status and data into
 * T in the background, then gives data, response and status to an HttpModelHandler. Either
 * worker's abort cancels the request.
 */
package com.weldator.customer_thyroid.http.async;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;

import java.util.concurrent.FutureTask;

public class HttpAsyncExcutor extends AsyncExcutor {
	/**
	 * Tagged with the base class name, so log lines from this subclass show AsyncExcutor.
	 */
	private static final String TAG = AsyncExcutor.class.getSimpleName();

	public FutureTask<Response> execute(final CustomHttpClient client,
			final Request req, final HttpResponseHandler UIHandler) {
		Worker<Response> worker = new Worker<Response>() {
			// Stays -1 when the body is null or cannot be parsed.
			int status = -1;

			@Override
			public Response doInBackground() {
				return client.execute(req);
			}

			@Override
			public void onPostExecute(Response res) {

				String jsonStr;
				jsonStr = res.getString();
				if (jsonStr != null) {
					try {
						JSONObject json = JSON.parseObject(jsonStr);
						status = json.getIntValue("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				UIHandler.handleResponse(res, status);
				try {
					Log.i(TAG, "[网络接口] 通用: req === " + req.getRawUrl()
							+ "\r\n resp ==== " + jsonStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void abort() {
				if (req != null) {
					req.abort(); // 执行中断请求动作，可以影响通过httpclient执行请求的返回值
				}
			}
		};
		return execute(worker);
	}

	public <T> FutureTask<T> execute(final CustomHttpClient client,
			final Request req, final Class<T> mClass,
			final HttpModelHandler<T> UIHandler) {

		Worker<T> worker = new Worker<T>() {
			// Set in doInBackground and read in onPostExecute, so these fields carry the response
			// and status from one phase to the next.
			Response res;
			int status = -1;

			@Override
			public T doInBackground() {
				T data = null;
				try {
					res = client.execute(req);
					String jsonStr = res.getString();
					Log.i(TAG,
							"The access network completes the server return value ============ "
									+ jsonStr);
					if (jsonStr != null) {
						JSONObject json = JSON.parseObject(jsonStr);
						String dataStr = json.getString("data");
						status = json.getIntValue("status");
						data = JSON.parseObject(dataStr, mClass);
					}
				} catch (Exception e) {
				}
				return data;
			}

			@Override
			public void onPostExecute(T data) {
				UIHandler.handleModelData(data, res, status);
			}

			@Override
			public void abort() {
				if (req != null) {
					req.abort(); // 执行中断请求动作，可以影响通过httpclient执行请求的返回值
				}
			}
		};
		return execute(worker);
	}

}
