/*
 * Lists the device's image folders. One MediaStore query, sorted newest first, is grouped by
 * folder name into ImageBuckets, each counting its images and using its newest one as the cover.
 * Tapping a folder opens PhotoAlbumActivity in select mode for that folder. If that screen returns
 * RESULT_OK through its done button, this list closes as well, so the caller sees the finished
 * selection in one step.
 */
package com.weldator.customer_thyroid.ui.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.helper.ImageBucket;
import com.weldator.customer_thyroid.helper.ImageItem;
import com.weldator.customer_thyroid.ui.activity.PhotoAlbumActivity;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：手机中的图片按文件夹分组，点击进入该相册选择图片
 */
public class ImageFile extends BaseActivity {

	/**
	 * This code is checked in onActivityResult to recognize the return from the album screen.
	 */
	private static final int REQUEST_ALBUM = 1;

	private ImageView top_return;
	private TextView top_title;
	private ListView lv_image_file;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private DisplayImageOptions options;

	@Override
	protected int loadView() {
		return R.layout.activity_image_file;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("相册");
		lv_image_file = (ListView) getView(R.id.lv_image_file);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		lv_image_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageFile.this, PhotoAlbumActivity.class);
				// Only the folder's display name is passed, and PhotoAlbumActivity queries again
				// and filters by it. The bucket's imageList is not sent.
				intent.putExtra("folderName", buckets.get(position).bucketName);
				startActivityForResult(intent, REQUEST_ALBUM);
			}
		});
	}

	@Override
	protected void getData() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true).considerExifParams(true)
				.build();
		// 按文件夹名分组，最新的图片在前
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				// A null folder name is a valid key, so images without a bucket name are grouped
				// together under null.
				ImageBucket bucket = bucketMap.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				bucket.imageList.add(item);
				// The count goes up once for each image added, so it tracks the size of imageList.
				bucket.count++;
			}
			cursor.close();
		}
		buckets.addAll(bucketMap.values());
		lv_image_file.setAdapter(new FolderAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在相册中点了完成，直接回到表单
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		default:
			break;
		}
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ImageFile.this, R.layout.item_image_file, null);
				holder.iv_file_image = (ImageView) convertView.findViewById(R.id.iv_file_image);
				holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
				holder.tv_file_count = (TextView) convertView.findViewById(R.id.tv_file_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = buckets.get(position);
			holder.tv_file_name.setText(bucket.bucketName);
			holder.tv_file_count.setText(bucket.count + "张");
			// 第一张（最新的）图片作为相册封面
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).getImagePath(),
					holder.iv_file_image, options);
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView iv_file_image;
		TextView tv_file_name;
		TextView tv_file_count;
	}
}
