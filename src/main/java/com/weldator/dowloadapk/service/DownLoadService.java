/*
 * Downloads an apk from the address kept in ACache under app_url, shows progress in an ongoing
 * notification, then opens the package installer on the downloaded file. onStartCommand posts the
 * notification on the main thread and starts a worker thread that streams the body to the external
 * download folder. The worker posts every notification update, and the finish or failure step, to
 * the main looper through handler, so contentView and builder are only touched there. Both the
 * finish path and the failure path cancel the notification and stop the service.
 */
package com.weldator.dowloadapk.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.weldator.dowloadapk.R;
import com.weldator.dowloadapk.util.ACache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk：通知栏显示进度，下载完成后打开安装界面
 */
public class DownLoadService extends Service {
	private static final int NOTIFICATION_ID = 0x1201;

	/**
	 * Set by showNotification and reused by updateProgress, so each update changes the same
	 * notification.
	 */
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	private RemoteViews contentView;
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read on the main thread before the worker starts. A missing key gives null; new
		// URL(null) then throws MalformedURLException, an IOException, which leads to
		// downloadFailed.
		final String url = ACache.get(this).getAsString("app_url");
		showNotification();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk(url);
			}
		}).start();
		// The service is not restarted if its process is killed, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		contentView = new RemoteViews(getPackageName(), R.layout.down_notification);
		contentView.setImageViewResource(R.id.IconIV, R.drawable.ic_launcher);
		contentView.setProgressBar(R.id.progressBar, 100, 0, false);
		contentView.setTextViewText(R.id.progressTv, "0%");
		builder = new NotificationCompat.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("开始下载")
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				.setContent(contentView);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private void updateProgress(int progress) {
		contentView.setProgressBar(R.id.progressBar, 100, progress, false);
		contentView.setTextViewText(R.id.progressTv, progress + "%");
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private void downloadApk(String url) {
		// The file is named after the package, so each download overwrites the one before it.
		File apkFile = new File(Environment.getExternalStorageDirectory() + "/download/", getPackageName() + ".apk");
		// If the folder cannot be made, the FileOutputStream constructor throws and the failure
		// path runs.
		apkFile.getParentFile().mkdirs();
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// -1 when the server sends no length; in that case no progress is reported.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int len;
			int count = 0;
			int lastProgress = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// Long arithmetic keeps count * 100 from overflowing int for files above about
					// 21 MB. Example: 52,000 of 200,000 bytes gives 26.
					final int progress = (int) (count * 100L / total);
					// 进度变化时才刷新通知栏
					if (progress > lastProgress) {
						// Because progress only posts when it rises, a download posts at most 100
						// updates.
						lastProgress = progress;
						handler.post(new Runnable() {
							@Override
							public void run() {
								updateProgress(progress);
							}
						});
					}
				}
			}
			// Closed before the handover, so the installer sees the whole file; the finally block
			// repeats the closes for the error path.
			out.close();
			in.close();
			conn.disconnect();
			downloadFinished(apkFile);
		} catch (IOException e) {
			e.printStackTrace();
			downloadFailed();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Swallows close errors, so cleanup in finally cannot replace the download's own outcome with
	 * a new exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	private void downloadFinished(final File apkFile) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				notificationManager.cancel(NOTIFICATION_ID);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// Needed because the start comes from a service and not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				stopSelf();
			}
		});
	}

	private void downloadFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				notificationManager.cancel(NOTIFICATION_ID);
				Toast.makeText(getApplicationContext(), "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				stopSelf();
			}
		});
	}
}
