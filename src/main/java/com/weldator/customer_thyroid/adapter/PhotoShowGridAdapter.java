/*
 * Shows the images in the shared list Bimp.tempSelectBitmap as a grid, with one trailing add-photo
 * cell while there is still room. Both the count and the cell contents read that list on every
 * call, so after it changes the grid needs notifyDataSetChanged.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.helper.Bimp;

/**
 * 已选图片的网格，最后多出一格“添加图片”；满9张时不再显示添加格
 */
public class PhotoShowGridAdapter extends BaseAdapter {

	/** 与拍照时的上限一致 */
	private static final int MAX_PHOTOS = 9;

	private Context context;
	private DisplayImageOptions options;

	public PhotoShowGridAdapter(Context context) {
		this.context = context;
		// The same placeholder is shown while loading, for an empty uri and on failure; images are
		// cached in memory and their EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// Worked example: with 3 images the count is 4 and position 3 is the add cell; with 9
		// images the count is 9, so no position equals the size and the add cell is not shown.
		if (Bimp.tempSelectBitmap.size() == MAX_PHOTOS) {
			return MAX_PHOTOS;
		}
		return Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每格重新加载布局，避免复用的格子被之前未完成的图片加载覆盖
		View view = View.inflate(context, R.layout.item_photo_show_grid, null);
		ImageView iv_grid_image = (ImageView) view.findViewById(R.id.iv_grid_image);
		// The add cell sits at the position just past the last image.
		if (position == Bimp.tempSelectBitmap.size()) {
			iv_grid_image.setImageResource(R.drawable.icon_add_photo);
		} else {
			ImageLoader.getInstance().displayImage("file://" + Bimp.tempSelectBitmap.get(position).getImagePath(),
					iv_grid_image, options);
		}
		return view;
	}
}
