/*
 * Displays the image from the "imageUrl" extra full screen through Universal Image Loader. It
 * shows a placeholder while loading and an error image for an empty or failed URL, caches in
 * memory and on disk, and applies EXIF orientation. Tapping the image finishes the activity.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 聊天图片全屏显示，点击图片关闭
 */
public class ChatImageShow extends BaseActivity {

	private ImageView iv_image;

	@Override
	protected int loadView() {
		return R.layout.dialog_fullscreen;
	}

	@Override
	protected void findViews() {
		iv_image = (ImageView) getView(R.id.iv_image);
	}

	@Override
	protected void setListener() {
		iv_image.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// A missing extra gives null, which the loader treats as an empty URI and shows the error
		// image.
		String imageUrl = getIntent().getStringExtra("imageUrl");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.image_error)
				.showImageOnFail(R.drawable.image_error)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, iv_image, options);
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			finish();
			break;
		default:
			break;
		}
	}
}
