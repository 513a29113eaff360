/*
 * Loads an image file downsampled towards w×h, compresses it as JPEG and returns the bytes as
 * Base64 text.
 */
package com.weldator.customer_thyroid.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 工具类
 */
public class Utils {

	/**
	 * 把图片按w×h压缩后转为Base64字符串
	 */
	public static String bitmapToString(String filePath, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// Returns null when the file cannot be decoded.
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// The bitmap is recycled once its JPEG bytes are written, so it must not be used
		// afterwards.
		bm.recycle();
		return Base64.encodeBytes(baos.toByteArray());
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Takes the smaller of the two ratios so neither side drops far below the request. For
			// example, 3000x1000 with a 500x500 request gives width ratio 6 and height ratio 2, so
			// the sample size is 2.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
