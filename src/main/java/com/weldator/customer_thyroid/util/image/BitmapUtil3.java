/*
 * Rotates a bitmap by the angle read from its file's EXIF orientation tag.
 */
package com.weldator.customer_thyroid.util.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按照片的EXIF方向旋转图片
 */
public class BitmapUtil3 {

	/**
	 * 旋转图片，使之与拍摄时的方向一致
	 */
	public static Bitmap rotateImageView(String path, Bitmap bitmap) {
		int degree = readPictureDegree(path);
		// Returns the same bitmap unchanged when no rotation is recorded.
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return the source itself, which must not be recycled; otherwise the
		// source is freed, and callers may use only the returned bitmap.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 读取图片的旋转角度
	 */
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; flipped or missing orientations count as
			// 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable file also gives 0 degrees.
			e.printStackTrace();
		}
		return degree;
	}
}
