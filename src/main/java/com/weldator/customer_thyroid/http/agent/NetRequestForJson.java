/*
 * Runs one request synchronously and turns a JSON body into a list of T when the body reports
 * success. The body is logged, then parsed for its status and data fields. Status 0 with a data
 * field present returns the parsed list at once. Any other outcome hands the response and status
 * to an HttpResponseHandler, whose failure callback passes the resulting HttpException to the
 * loader, and the method returns null. It also returns null when no client was given.
 */
package com.weldator.customer_thyroid.http.agent;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.loader.base.ThrowableLoader;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;

import java.util.List;

public class NetRequestForJson<T> {
	private final static String TAG = "NetRequestForJson";
	private Request req;
	private Class<T> mClass;
	private CustomHttpClient client;
	private ThrowableLoader<T> loader;

	public NetRequestForJson(Request req, Class<T> mClass,
			CustomHttpClient client, ThrowableLoader loader) {
		this.req = req;
		this.mClass = mClass;
		this.client = client;
		this.loader = loader;
	}

	// 因为是用同步的方式上传返回resp,所以不可放到主线程中
	public List<T> getRequestResult() {
		List<T> result = null;
		if (client != null) {
			Response res = client.execute(req);

			String jsonStr = res.getString();
			if (!TextUtils.isEmpty(jsonStr)) {
				Log.i(TAG,
						"[网络接口] 通用: req === " + req.getRawUrl() + "\r\n resp ==== "
								+ jsonStr);
			} else {
				Log.i(TAG, "[网络接口] 通用: req === " + req.getRawUrl()
						+ "\r\n resp ==== " + "没有返回值");
			}

			// Stays -1 when the body is null, empty or unparsable, so the handler sees a status no
			// server sent.
			int status = -1;
			if (jsonStr != null) {
				JSONObject json;
				try {
					json = JSON.parseObject(jsonStr);
				} catch (Exception e) {
					e.printStackTrace();
					// Unparsable JSON falls through to the failure handler with status -1.
					json = null;
				}
				if (json != null) {
					status = json.getIntValue("status");
					String data = json.getString("data");
					// Through getIntValue, a body without a status key reads as status 0, so a
					// body with only a data field still counts as a success.
					if (status == 0 && data != null) {
						result = JSON.parseArray(data, mClass);
						return result;
					}
				}
			}

			// 不成功，出现异常转化为HttpException
			HttpResponseHandler handler = new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] flattenHeadersInfo) {

				}

				@Override
				protected void onFailure(Response res, HttpException e,
						int status) {
					if (loader != null) {
						loader.setException(e);
					}
				}
			};
			// The onSuccess callback is empty, so this call only matters on failure, where the
			// loader gets the exception; result is still null here.
			handler.handleResponse(res, status);
		}
		return result;
	}

}
