/*
 * Decodes an image file downsampled so that it fits within w×h, using 16-bit pixels.
 */
package com.weldator.customer_thyroid.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取SD卡图片
 */
public class BitmapUtil2 {

	/**
	 * 按w×h缩小读取SD卡上的图片
	 */
	public static Bitmap readBitmapInSD(Context context, String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		if (opts.outWidth > w || opts.outHeight > h) {
			int scaleW = Math.round((float) opts.outWidth / (float) w);
			int scaleH = Math.round((float) opts.outHeight / (float) h);
			// Takes the larger ratio so both sides fit. For example, 4000x3000 into 1000x1000
			// gives ratios 4 and 3, so the scale is 4 and the result is 1000x750.
			scale = scaleW > scaleH ? scaleW : scaleH;
		}
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel instead of four and keeps no alpha channel.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opts);
	}
}
