/*
 * Chat image helpers. They start the camera or gallery picker for a result, decode a file scaled
 * down to a requested size, and map image names to files under chat/image/ in the app's external
 * files directory. selectPicFromCamera returns the file the camera will write, so the caller has
 * to keep it until the result arrives. Thumbnail and download paths are built from the last path
 * segment alone.
 */
package com.weldator.customer_thyroid.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 聊天图片：拍照、选图、缩略图和本地路径
 */
public class ImageUtils {
	private static final String IMAGE_DIR = "chat/image/";

	/**
	 * 拍照，照片存到返回的文件
	 */
	public static File selectPicFromCamera(Activity activity, String userId, int requestCode) {
		File dir = getImageDir(activity);
		dir.mkdirs();
		// The userId plus the current millisecond keeps the names of successive shots distinct.
		File cameraFile = new File(dir, userId + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, requestCode);
		return cameraFile;
	}

	/**
	 * 从相册选择图片
	 */
	public static void selectPicFromLocal(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 按宽高缩小解码图片，读不出时为null
	 */
	public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, with no pixels, so the sample factor can be
		// chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// Example: a 4000x3000 image with a 800x600 request gives ratios 5 and 5, so
			// inSampleSize is 5. Otherwise the larger of the two rounded ratios is used, so the
			// tighter side decides.
			int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
			int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * 缩略图路径（缓存的key），同名图片的本地和服务器路径得到同一个
	 */
	public static String getThumbnailImagePath(Context context, String imagePath) {
		// Everything after the last '/' is kept, so a remote URL and a local path that end in the
		// same name share one key. A path with no '/' is used whole.
		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		return new File(getImageDir(context), "th" + name).getAbsolutePath();
	}

	/**
	 * 服务器图片下载到本地的路径
	 */
	public static String getImagePath(Context context, String remotePath) {
		String name = remotePath.substring(remotePath.lastIndexOf("/") + 1);
		return new File(getImageDir(context), name).getAbsolutePath();
	}

	private static File getImageDir(Context context) {
		return new File(context.getExternalFilesDir(null), IMAGE_DIR);
	}
}
