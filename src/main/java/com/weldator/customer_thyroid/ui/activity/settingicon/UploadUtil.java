/*
 * Posts form fields and files to a URL as one multipart body on a new background thread, and
 * reports start, byte progress and completion to one shared listener on the main thread.
 * uploadFile wraps a single path into the array form. uploadFiles starts the thread that runs
 * toUploadFiles, which writes every param part, then a part for each file that exists, then the
 * closing boundary, and reads the response as text. The send methods post to a main-looper Handler
 * and read the listener field only when the posted task runs, so a listener replaced mid-upload
 * receives the remaining callbacks. An IOException anywhere in the request becomes a JSON string
 * with a non-zero status and a msg.
 */
package com.weldator.customer_thyroid.ui.activity.settingicon;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传参数和文件，结果在主线程回调监听器
 */
public class UploadUtil {
	/**
	 * Every caller gets this one instance, so they share the listener: a second caller's
	 * setOnUploadProcessListener replaces the first caller's.
	 */
	private static UploadUtil uploadUtil;

	/**
	 * Generated once when the class loads and reused as the part separator for every upload in
	 * this process.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "utf-8";

	/**
	 * 上传成功
	 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 服务器出错或网络中断
	 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Ten seconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 10 * 1000;

	private OnUploadProcessListener onUploadProcessListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	private UploadUtil() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传一个文件
	 */
	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params, String contentType) {
		// The path is wrapped in a one-element array; if that file does not exist it is skipped
		// and only the params are sent.
		uploadFiles(new File[] { new File(filePath) }, fileKey, requestURL, params, contentType);
	}

	/**
	 * 上传多个文件，files可以为null
	 */
	public void uploadFiles(final File[] files, final String fileKey, final String requestURL, final Map<String, String> params, final String contentType) {
		// The network work runs off the calling thread, so this returns at once and results arrive
		// only through the listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFiles(files, fileKey, requestURL, params, contentType);
			}
		}).start();
	}

	private void toUploadFiles(File[] files, String fileKey, String requestURL, Map<String, String> params, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			// The caller supplies the media type; the boundary appended here must match the
			// separators written into the body below.
			conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// Each param becomes one part: boundary line, Content-Disposition with the key as
			// name, a text/plain header, a blank line, then the value and CRLF; all parts are
			// built into one string and written in a single call.
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=" + CHARSET).append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
				dos.write(sb.toString().getBytes(CHARSET));
			}

			// Sums the lengths of the files that exist now and reports the total before any file
			// bytes are sent, e.g. files of 3000 and 5000 bytes give 8000.
			int fileSize = 0;
			if (files != null) {
				for (File file : files) {
					if (file.exists()) {
						fileSize += file.length();
					}
				}
			}
			sendInitUpload(fileSize);

			// A running count across all files, not reset per file: after a 3000-byte first file,
			// progress for the second starts above 3000.
			int uploadSize = 0;
			if (files != null) {
				for (File file : files) {
					// 已被删掉的图片不上传
					if (!file.exists()) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					dos.write(sb.toString().getBytes(CHARSET));
					InputStream is = new FileInputStream(file);
					try {
						// Reads 4096 bytes at a time and posts one progress callback per chunk, so
						// a 10000-byte file posts 4096, 8192 and 10000.
						byte[] bytes = new byte[4096];
						int len;
						while ((len = is.read(bytes)) != -1) {
							dos.write(bytes, 0, len);
							uploadSize += len;
							sendUploadProcess(uploadSize);
						}
					} finally {
						is.close();
					}
					// Ends this file's part with CRLF so the next boundary starts on its own line.
					dos.write(LINE_END.getBytes());
				}
			}
			// The closing delimiter is the boundary followed by two dashes, which marks the end of
			// the body.
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
			dos.flush();
			dos.close();

			// Sends the request and blocks until the status line arrives.
			int res = conn.getResponseCode();
			// Only 200 counts as success; for any other code the error stream is read, and if it
			// is null the result stays an empty string.
			InputStream input = res == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			String result = "";
			if (input != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = input.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				input.close();
				result = new String(out.toByteArray(), CHARSET);
			}
			conn.disconnect();
			// Status 200 is reported as code 1, any other status as code 3, with the raw response
			// body as the message.
			sendUploadDone(res == HttpURLConnection.HTTP_OK ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE, result);
		} catch (IOException e) {
			e.printStackTrace();
			// 监听器按服务器返回的JSON读取结果，失败也以status非0的JSON交给它
			JSONObject failure = new JSONObject();
			failure.put("status", UPLOAD_SERVER_ERROR_CODE);
			failure.put("msg", "上传失败：" + e.getMessage());
			sendUploadDone(UPLOAD_SERVER_ERROR_CODE, failure.toJSONString());
		} finally {
			// Releases the connection when an exception skipped the disconnect inside the try
			// block.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * All three send methods follow this pattern: the event is posted to the main thread and
	 * dropped if no listener is set when it runs.
	 */
	private void sendInitUpload(final int fileSize) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onUploadProcessListener != null) {
					onUploadProcessListener.initUpload(fileSize);
				}
			}
		});
	}

	private void sendUploadProcess(final int uploadSize) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(uploadSize);
				}
			}
		});
	}

	private void sendUploadDone(final int responseCode, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadDone(responseCode, message);
				}
			}
		});
	}

	/**
	 * 上传过程的回调，都在主线程调用
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传完成，message为服务器返回的内容
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 开始上传，fileSize为文件总字节数
		 */
		void initUpload(int fileSize);
	}
}
