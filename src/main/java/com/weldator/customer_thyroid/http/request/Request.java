/*
 * Describes one request: a URL, GET or POST, parameters in insertion order, and a volatile abort
 * flag that another thread may set. Setters return this for chaining. getUrl appends the encoded
 * parameters only for GET.
 */
package com.weldator.customer_thyroid.http.request;

import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpClientException.ClientException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.util.UriUtils;

import java.util.LinkedHashMap;

/**
 * 一次请求：地址、请求方式和参数
 */
public class Request {
	private String url;
	private HttpMethod method = HttpMethod.Get;
	/**
	 * The LinkedHashMap keeps parameters in the order added. setParamMap replaces it with the
	 * caller's own map object.
	 */
	private LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
	private volatile boolean aborted;

	public Request(String url) {
		this.url = url;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public Request addParam(String key, String value) {
		paramMap.put(key, value);
		return this;
	}

	public Request setParamMap(LinkedHashMap<String, String> paramMap) {
		this.paramMap = paramMap;
		return this;
	}

	public LinkedHashMap<String, String> getParamMap() {
		return paramMap;
	}

	/**
	 * 未拼接参数的地址
	 */
	public String getRawUrl() {
		return url;
	}

	/**
	 * 实际请求的地址，GET请求时带上参数
	 */
	public String getUrl() throws HttpClientException {
		if (url == null) {
			throw new HttpClientException(ClientException.UrlIsNull);
		}
		if (method == HttpMethod.Get) {
			String query = UriUtils.encodeUrl(paramMap);
			if (query.length() > 0) {
				// Joins with '&' when the URL already has a '?', otherwise with '?'. For example,
				// "a?x=1" with query q gives "a?x=1&q". An empty encoded query leaves the URL
				// unchanged.
				return url + (url.contains("?") ? "&" : "?") + query;
			}
		}
		return url;
	}

	/**
	 * 中断请求，之后的执行结果作废
	 */
	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	@Override
	public String toString() {
		return "Request [method=" + method + ", url=" + url + ", params=" + paramMap + "]";
	}
}
