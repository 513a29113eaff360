/*
 * AsyncTask that decodes either an http(s) URL or a local file path into a Bitmap. The sample size
 * is a power of two chosen from maxWidth and maxHeight. Both paths first decode bounds only, pick
 * the sample size, then decode for real. Subclasses can read the protected final fields.
 */
package com.weldator.customer_thyroid.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台按最大宽高解码网络或本地图片
 */
public class DecodeBitmapTask extends AsyncTask<Void, Void, Bitmap> {

	protected final int maxWidth;

	protected final int maxHeight;

	protected final String urlOrPath;

	public DecodeBitmapTask(int maxWidth, int maxHeight, String urlOrPath) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.urlOrPath = urlOrPath;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only text starting with an http or https scheme is downloaded; anything else is treated
		// as a file path.
		if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
			byte[] data;
			try {
				// The whole response is held in memory, so the same bytes can be decoded twice.
				data = download(urlOrPath);
			} catch (IOException e) {
				e.printStackTrace();
				// A download failure makes the task return null.
				return null;
			}
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(urlOrPath, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(urlOrPath, options);
	}

	private int getSampleSize(int width, int height) {
		int sampleSize = 1;
		// The sample size doubles only while both halved sides stay at least the maximum. For
		// example, 4000x3000 with a 1000x1000 maximum gives 2, so the result is 2000x1500 and
		// never drops below the maximum.
		while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// The stream is closed in its own finally before the connection is disconnected in
				// the outer one.
				in.close();
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
