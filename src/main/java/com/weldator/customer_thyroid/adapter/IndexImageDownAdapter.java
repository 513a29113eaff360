/*
 * Lays out an array of image URLs three per row, loads each into its slot through the shared
 * Universal Image Loader instance, and opens a full-screen dialog for a tapped image. getCount
 * converts the URL count into a row count. getView maps a row back to the array indices position*3
 * to position*3+2. Each filled slot stores its index as a view tag so the click listener can look
 * the URL up again.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.view.FullScreenDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IndexImageDownAdapter extends BaseAdapter {

	private Context context;
	private String[] strImage;
	/**
	 * Shared display options: the same placeholder drawable is shown while loading, for an empty
	 * URI and on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions userOptions;

	public IndexImageDownAdapter(Context context, String[] strImage) {
		super();
		this.context = context;
		this.strImage = strImage;
		userOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	// Each row shows up to three images
	@Override
	public int getCount() {
		// Ceiling division with a floor of one row: 1 or 2 URLs give 1 row, 6 give 2, and 7 give
		// 3, so a short array still gets a row drawn.
		if (strImage.length < 3) {

			return 1;
		} else if (strImage.length % 3 == 0) {

			return strImage.length / 3;
		}
		return strImage.length / 3 + 1;
	}

	@Override
	public Object getItem(int position) {

		return strImage[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.index_id_foot_view, null);
		ImageView iconOne = (ImageView) view
				.findViewById(R.id.iv_index_icon_one);
		ImageView iconTwo = (ImageView) view
				.findViewById(R.id.iv_index_icon_two);
		ImageView iconThree = (ImageView) view
				.findViewById(R.id.iv_index_icon_three);
		// A slot is filled only if position*3 plus its offset is a valid array index; e.g. row 2
		// of 7 URLs fills the first slot with index 6 and hides the other two.
		if (position * 3 <= strImage.length - 1) {
			iconOne.setTag(position * 3);
			ImageLoader.getInstance().displayImage(strImage[position * 3],
					iconOne, userOptions);
			iconOne.setOnClickListener(new MyItemClickListener(strImage));
		}
		if ((position * 3 + 1) <= strImage.length - 1) {
			iconTwo.setTag(position * 3 + 1);
			ImageLoader.getInstance().displayImage(strImage[position * 3 + 1],
					iconTwo, userOptions);
			iconTwo.setOnClickListener(new MyItemClickListener(strImage));
		} else {
			// Without a second image there can be no third, so both are hidden; INVISIBLE keeps
			// their space in the row rather than removing it.
			iconTwo.setVisibility(View.INVISIBLE);
			iconThree.setVisibility(View.INVISIBLE);
		}
		if ((position * 3 + 2) <= strImage.length - 1) {
			ImageLoader.getInstance().displayImage(strImage[position * 3 + 2],
					iconThree, userOptions);
			iconThree.setTag(position * 3 + 2);
			iconThree.setOnClickListener(new MyItemClickListener(strImage));
		} else {
			iconThree.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private class MyItemClickListener implements View.OnClickListener {
		private String[] strImage;
		private FullScreenDialog fullDialog;

		public MyItemClickListener(String[] strImage) {
			this.strImage = strImage;
		}

		@Override
		public void onClick(View v) {

			// The tag set in getView is the array index, so the dialog opens the URL of exactly
			// the tapped image.
			fullDialog = new FullScreenDialog(context, R.style.Dialog_Fullscreen,
					strImage[(Integer) v.getTag()]);

			try {
				fullDialog.show();
			} catch (Exception e) {

				// If show throws, a long toast says the default image cannot be enlarged, and the
				// listener below is still attached.
				Toast.makeText(context, "默认图片不能放大查看",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			fullDialog.setOnConfirmListener(new FullScreenDialog.OnConfirmListener() {

				@Override
				public void finish() {
					fullDialog.dismiss();
				}
			});

		}

	}
}
