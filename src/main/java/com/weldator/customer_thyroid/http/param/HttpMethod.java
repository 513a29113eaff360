/*
 * GET sends parameters in the query string, and POST sends them as a form body.
 */
package com.weldator.customer_thyroid.http.param;

/**
 * 请求方式
 */
public enum HttpMethod {
	Get, Post
}
