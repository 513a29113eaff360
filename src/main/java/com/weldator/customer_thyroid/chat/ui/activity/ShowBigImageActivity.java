/*
 * Shows one chat image full screen: getData hands the image location to IMUserUtils.loadImage, and
 * a tap on the image finishes the activity.
 */
package com.weldator.customer_thyroid.chat.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * @tt_description 聊天图片全屏显示：已下载的图片由extra "uri"给出，否则由"remotepath"从服务器加载，点击关闭
 */
public class ShowBigImageActivity extends BaseActivity {

	private ImageView iv_big_image;

	@Override
	protected int loadView() {
		return R.layout.activity_show_big_image;
	}

	@Override
	protected void findViews() {
		iv_big_image = (ImageView) findViewById(R.id.iv_big_image);
	}

	@Override
	protected void setListener() {
		iv_big_image.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// A non-null "uri" extra wins over "remotepath", and the loader receives its toString
		// form.
		Uri uri = getIntent().getParcelableExtra("uri");
		// 本地文件（file://）和服务器图片都由ImageLoader加载
		IMUserUtils.loadImage(uri != null ? uri.toString() : getIntent().getStringExtra("remotepath"), iv_big_image);
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
			case R.id.iv_big_image:
				finish();
				break;
			default:
				break;
		}
	}
}
