/*
 * A blocking HTTP client built on HttpURLConnection. execute builds the URL from a Request, with
 * GET parameters in the query and POST parameters as a URL-encoded form body. It records status
 * and headers in a Response, reads the body only for status codes below 300, and stores failures
 * as an HttpException on the Response. The single instance holds the application context, which it
 * uses to check connectivity before each call.
 */
package com.weldator.customer_thyroid.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpClientException.ClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpNetException.NetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.exception.HttpServerException.ServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同步的http客户端（单例）。execute不抛异常，失败原因放在Response.getException()中。
 */
public class CustomHttpClient {
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private static CustomHttpClient instance;
	private Context context;

	private CustomHttpClient(Context context) {
		this.context = context;
	}

	public static synchronized CustomHttpClient getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton does not
			// hold on to an activity.
			instance = new CustomHttpClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 执行请求，会阻塞当前线程，不可在主线程调用
	 */
	public Response execute(Request req) {
		Response res = new Response();
		HttpURLConnection conn = null;
		try {
			// With no connected active network no connection is attempted, and the Response
			// carries NetworkError.
			if (!isNetworkConnected()) {
				throw new HttpNetException(NetException.NetworkError);
			}
			// getUrl can throw HttpClientException with UrlIsNull, which is caught below as an
			// HttpException.
			conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (req.getMethod() == HttpMethod.Post) {
				// POST参数以表单提交
				byte[] form = UriUtils.encodeUrl(req.getParamMap()).getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + CHARSET);
				// Fixed-length mode sends a Content-Length equal to the encoded form's byte count.
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			int code = conn.getResponseCode();
			// Status and headers are stored before the range checks, so a failed Response still
			// exposes them.
			HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
			res.setHttpStatus(status);
			res.setHeaders(getHeaders(conn));
			// 500 and up is ServerInnerError, 400 to 499 is ServerRejectClient, and 300 to 399 is
			// RedirectTooMuch. For example, a 404 yields ServerRejectClient with its status
			// attached.
			if (code >= 500) {
				throw new HttpServerException(ServerException.ServerInnerError, status);
			} else if (code >= 400) {
				throw new HttpServerException(ServerException.ServerRejectClient, status);
			} else if (code >= 300) {
				throw new HttpServerException(ServerException.RedirectTooMuch, status);
			}
			String body = readBody(conn);
			// The abort flag is checked only after the body is read, so an aborted request still
			// finishes the transfer but the result is reported as Aborted.
			if (req.isAborted()) {
				throw new HttpClientException(ClientException.Aborted);
			}
			// An empty body leaves getString() null rather than an empty string.
			if (body.length() > 0) {
				res.setString(body);
			}
		} catch (HttpException e) {
			res.setException(e);
		} catch (MalformedURLException e) {
			res.setException(new HttpClientException(ClientException.SomeOtherException, e));
		} catch (IOException e) {
			// Other I/O failures, such as timeouts or refused connections, become UnReachable.
			res.setException(new HttpNetException(NetException.UnReachable, e));
		} catch (Exception e) {
			res.setException(new HttpClientException(ClientException.SomeOtherException, e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return res;
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private NameValuePair[] getHeaders(HttpURLConnection conn) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			// key为null的是状态行
			if (entry.getKey() != null) {
				for (String value : entry.getValue()) {
					list.add(new NameValuePair(entry.getKey(), value));
				}
			}
		}
		return list.toArray(new NameValuePair[list.size()]);
	}

	private String readBody(HttpURLConnection conn) throws IOException {
		String charset = CHARSET;
		String contentType = conn.getContentType();
		if (contentType != null && contentType.contains("charset=")) {
			// Takes the text after "charset=" up to the next ';' and strips quotes. For example,
			// text/html; charset="GBK"; x=1 gives GBK. Without a charset, UTF-8 is used.
			charset = contentType.substring(contentType.indexOf("charset=") + 8)
					.split(";")[0].replace("\"", "").trim();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// An unknown charset name throws UnsupportedEncodingException, an IOException, which
		// execute reports as UnReachable.
		return new String(out.toByteArray(), charset);
	}
}
