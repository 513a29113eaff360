/*
 * Sends form requests through one shared CustomHttpClient and HttpAsyncExcutor, and reports the
 * outcome to a CallBack. The single instance is built when the class loads, so MyApplication must
 * already return its instance at that point. The HTTP method is shared state: setMethod affects
 * every later send from any caller until it is changed again.
 */
package com.weldator.customer_thyroid.chat.util;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpHelper {
	
	private static HttpHelper helper = new HttpHelper();
	private HttpMethod method = HttpMethod.Post;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	
	private HttpHelper() {
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(MyApplication.getInstance().getApplicationContext());
	}

	public static HttpHelper getInstance(){
		return helper;
	}
	
	public void setMethod(HttpMethod method) {
		this.method = method;
	}
	
	/**
	 * Copies each map entry into the request as a parameter, so the map must not be null. The
	 * callback may be null, in which case the outcome is dropped.
	 */
	public void send(String url, Map<String, String> paraMap, final CallBack back) {
		Request req = new Request(url).setMethod(method);
		Set<Entry<String, String>> set = paraMap.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			req.addParam(key, value);
		}
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus statusLine,NameValuePair[] headers) {
				if(back != null) {
					back.onSuccess(res.getString());
				}
			}

			@Override
			protected void onFailure(Response res, HttpException error,int errorCode) {
				// Only the fact of failure reaches the caller; the response, exception and error
				// code are not passed on.
				if(back != null) {
					back.onFailure();
				}
			}
		});
	}
	
	public interface CallBack{
		void onSuccess(String result);
		void onFailure();
	}
	
}
