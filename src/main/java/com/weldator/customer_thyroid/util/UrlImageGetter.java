/*
 * Html.ImageGetter that returns an empty placeholder at once for each img source and starts an
 * AsyncTask to download it. When the bitmap arrives, it is scaled to fit the TextView's content
 * width, placed inside the placeholder with matching bounds, and the text is reset so the TextView
 * lays out again. The placeholder and the task share only the UrlDrawable instance.
 */
package com.weldator.customer_thyroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html中<img>的图片在后台下载，下载完成后刷新TextView
 */
public class UrlImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;

	public UrlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Html needs a Drawable synchronously, so a placeholder with empty bounds is returned and
		// filled in later.
		UrlDrawable urlDrawable = new UrlDrawable();
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	private class ImageGetterAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private UrlDrawable urlDrawable;

		public ImageGetterAsyncTask(UrlDrawable urlDrawable) {
			this.urlDrawable = urlDrawable;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				// Connect and read each time out after ten seconds, and a timeout makes the task
				// return null.
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a stream BitmapFactory cannot decode, yields null, and
				// the placeholder stays empty.
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The stream and connection are released in finally, whichever way the download
				// ends.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 比TextView宽的图片按宽度缩小
			int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
			if (maxWidth > 0 && width > maxWidth) {
				// The height is scaled in proportion: a 1200x800 bitmap with a maxWidth of 600
				// becomes 600x400. When the TextView is not laid out yet, maxWidth is 0 or less
				// and no scaling happens.
				height = height * maxWidth / width;
				width = maxWidth;
			}
			Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable.setBounds(0, 0, width, height);
			// The placeholder's bounds are what the text layout measures, so they must match the
			// real image size.
			urlDrawable.setBounds(0, 0, width, height);
			urlDrawable.drawable = drawable;
			// 重新设置文字，让TextView按图片大小重新排版
			textView.setText(textView.getText());
		}
	}

	/**
	 * Drawable that draws nothing until the download sets its inner drawable, and then just
	 * delegates to it.
	 */
	private static class UrlDrawable extends BitmapDrawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
