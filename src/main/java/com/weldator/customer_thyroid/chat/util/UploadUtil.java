/*
 * Uploads a file as multipart form data and downloads a URL to a local file, each on a new
 * background thread. Start, progress and completion are reported to a listener through a
 * main-looper Handler. The listener is read once when uploadFile or downloadFile is called and
 * passed down, so changing it later does not redirect a transfer already running. Downloads report
 * only completion. Completion codes are 1 for success, 2 for a missing file and 3 for a server or
 * network error.
 */
package com.weldator.customer_thyroid.chat.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 聊天图片的上传（multipart/form-data）和下载，在后台线程进行，结果在主线程回调监听器
 */
public class UploadUtil {
	private static UploadUtil uploadUtil;

	/**
	 * One boundary is generated at class load and used by every upload of the run, both in the
	 * header and in the body.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "utf-8";

	/**
	 * 成功
	 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在
	 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错或网络中断
	 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Ten seconds, used for both connect and read on uploads and downloads.
	 */
	private static final int TIME_OUT = 10 * 1000;

	private OnUploadProcessListener onUploadProcessListener;
	/**
	 * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	/**
	 * 在uploadFile、downloadFile之前设置：每次上传、下载只回调开始时所设置的监听器，回调都在主线程里发生
	 */
	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL, final Map<String, String> params, final String contentType) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(new File(filePath), fileKey, requestURL, params, contentType, listener);
			}
		}).start();
	}

	/**
	 * 下载文件到本地路径
	 */
	public void downloadFile(final String url, final String localPath) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				toDownloadFile(url, localPath, listener);
			}
		}).start();
	}

	/**
	 * Writes a text part for each params entry, then the file part header, the file bytes and the
	 * closing boundary. On HTTP 200 it reads the whole response body and hands it to onUploadDone.
	 * Any other status or an IOException reports code 3.
	 */
	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params, String contentType, OnUploadProcessListener listener) {
		if (!file.exists()) {
			sendUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", listener);
			return;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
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
			// The caller's contentType is sent with this run's boundary appended, and the parts in
			// the body are separated by that same boundary.
			conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=" + CHARSET).append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
			}
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			// initUpload is posted before any file bytes go out, so the listener learns the total
			// before the first progress call.
			sendInitUpload((int) file.length(), listener);
			is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int len;
			int uploadSize = 0;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
				uploadSize += len;
				// There is one progress post per chunk, carrying the running total. For example, a
				// 10,000-byte file read in full chunks posts 4096, 8192, then 10000.
				sendUploadProcess(uploadSize, listener);
			}
			is.close();
			// Ends the file part with CRLF, then writes the closing --boundary-- marker.
			dos.write(LINE_END.getBytes());
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
			dos.flush();
			dos.close();

			// Asking for the response code completes the request once the body stream is closed.
			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while ((len = input.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				input.close();
				conn.disconnect();
				// On 200 the message is the server's body decoded as UTF-8.
				sendUploadDone(UPLOAD_SUCCESS_CODE, new String(out.toByteArray(), CHARSET), listener);
			} else {
				conn.disconnect();
				sendUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res, listener);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage(), listener);
		} finally {
			// Closing again here covers a stream left open when an exception stops the copy, and
			// closing a FileInputStream twice has no further effect.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Only a 200 response is written to disk. On success onUploadDone gets the local path as its
	 * message, and any other status or an IOException reports code 3.
	 */
	private void toDownloadFile(String url, String localPath, OnUploadProcessListener listener) {
		HttpURLConnection conn = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			int res = conn.getResponseCode();
			if (res != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				sendUploadDone(UPLOAD_SERVER_ERROR_CODE, "下载失败：code=" + res, listener);
				return;
			}
			File file = new File(localPath);
			// Parent directories are created so the FileOutputStream below can open the file.
			file.getParentFile().mkdirs();
			InputStream input = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			input.close();
			conn.disconnect();
			sendUploadDone(UPLOAD_SUCCESS_CODE, localPath, listener);
		} catch (IOException e) {
			e.printStackTrace();
			// If the output file was already opened, the partly written file is deleted so no
			// truncated image stays at localPath.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				new File(localPath).delete();
			}
			sendUploadDone(UPLOAD_SERVER_ERROR_CODE, "下载失败：" + e.getMessage(), listener);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Each send method posts to the main thread and checks the listener for null there, so a
	 * transfer runs the same with no listener set.
	 */
	private void sendInitUpload(final int fileSize, final OnUploadProcessListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.initUpload(fileSize);
				}
			}
		});
	}

	private void sendUploadProcess(final int uploadSize, final OnUploadProcessListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadProcess(uploadSize);
				}
			}
		});
	}

	private void sendUploadDone(final int responseCode, final String message, final OnUploadProcessListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadDone(responseCode, message);
				}
			}
		});
	}

	/**
	 * 上传、下载的回调，都在主线程调用
	 */
	public interface OnUploadProcessListener {
		/**
		 * 完成，responseCode为1时成功，message为服务器返回的内容或下载的路径
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 开始上传，fileSize为文件字节数
		 */
		void initUpload(int fileSize);
	}
}
