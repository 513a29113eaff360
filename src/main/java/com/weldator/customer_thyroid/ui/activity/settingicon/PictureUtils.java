/*
 * Helps an activity change the avatar. showUploadDialog starts the camera or the gallery picker
 * with request codes 161 or 162. The activity passes its result to handlePictureData, which
 * decodes the image downsampled to about MAX_SIZE per side. saveBitmap then writes it as a new
 * JPEG in the myimage folder on external storage. setContext must be called before
 * handlePictureData, because decoding uses that context. The same instance must handle both the
 * dialog and the result, because tempFile holds the camera output path.
 */
package com.weldator.customer_thyroid.ui.activity.settingicon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改头像：拍照或从相册选择图片，取回图片并保存为文件
 */
public class PictureUtils {
	/**
	 * 不能用聊天界面的18、19，MainActivity会把结果转给所有页面
	 */
	public static final int PHOTO_REQUEST_CAMERA = 161;
	public static final int PHOTO_REQUEST_GALLERY = 162;
	/**
	 * 头像的最大边长
	 */
	private static final int MAX_SIZE = 480;

	private Context context;
	/**
	 * This is set only when the camera option is chosen. Until then, a camera result finds it null
	 * and handlePictureData returns null.
	 */
	private File tempFile;

	public static PictureUtils newInstance() {
		return new PictureUtils();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 选择拍照或相册
	 */
	public void showUploadDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
							dir.mkdirs();
							tempFile = new File(dir, "head_temp.jpg");
							// The old temp file is deleted so that exists() in handlePictureData
							// shows whether the camera wrote a new capture.
							tempFile.delete();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
							activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
						} else {
							// The picker returns a content URI in the result intent's data, which
							// the gallery branch of handlePictureData reads.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 取回拍照或相册的图片，不是这两个请求或没有图片时为null
	 */
	public Bitmap handlePictureData(int requestCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_CAMERA) {
			// The camera writes to the file given as EXTRA_OUTPUT and returns no image data in the
			// intent, so the file is checked instead of the intent.
			if (tempFile != null && tempFile.exists()) {
				return decode(Uri.fromFile(tempFile));
			}
		} else if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null && data.getData() != null) {
				return decode(data.getData());
			}
		}
		return null;
	}

	/**
	 * 保存为jpg文件，失败时为null
	 */
	public Uri saveBitmap(Bitmap bm) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
		dir.mkdirs();
		// The millisecond timestamp gives each save its own name, so an earlier saved avatar is
		// not overwritten.
		File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The JPEG is written at quality 90. compress reports failure through its return
			// value, not by throwing, so that value decides the result.
			boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			// Clearing the reference keeps the finally block from closing the stream a second time
			// after a normal close.
			out = null;
			if (ok) {
				return Uri.fromFile(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		// This is reached on a false compress result or on an IOException, and the partly written
		// file is removed before null is returned.
		file.delete();
		return null;
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image's size, so the full-size bitmap is never
			// allocated.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			// The sample size doubles while both halved sides stay at or above MAX_SIZE. For
			// 4000x3000, size 2 gives 2000x1500 and size 4 gives 1000x750, but 500x375 fails, so
			// it stops at 4 and decodes 1000x750.
			while (options.outWidth / (sampleSize * 2) >= MAX_SIZE && options.outHeight / (sampleSize * 2) >= MAX_SIZE) {
				sampleSize *= 2;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
