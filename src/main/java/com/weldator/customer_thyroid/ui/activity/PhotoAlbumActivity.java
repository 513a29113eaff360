/*
 * Shows a grid of device images in one of two modes, chosen by whether the launching intent
 * carries "folderName". In select mode it lists only that folder's images, and each tap toggles an
 * entry in the shared static list Bimp.tempSelectBitmap, capped at PublicWay.num. Checkboxes and
 * the "完成(n/max)" counter are redrawn from that list. Without the extra it lists every image, and
 * one tap puts that single path into Bimp.drr and closes. The grid is built once in getData from a
 * MediaStore query, newest first, and the adapter reads the imagePaths list directly.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.helper.ImageItem;
import com.weldator.customer_thyroid.helper.PublicWay;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格。
 * 从相册列表（ImageFile）进入时带"folderName"：显示该相册的图片，勾选的图片加入Bimp.tempSelectBitmap，最多PublicWay.num张；
 * 从聊天界面进入时不带参数：显示手机中全部图片，点击一张放入Bimp.drr后返回，由聊天界面发送。
 */
public class PhotoAlbumActivity extends BaseActivity {

	private ImageView top_return;
	private TextView top_title;
	private TextView top_title_right;
	private GridView gv_album;
	private AlbumAdapter adapter;
	private List<String> imagePaths = new ArrayList<String>();
	private DisplayImageOptions options;
	/** 是否为多选（从相册列表进入） */
	private boolean selectMode;
	private String folderName;

	@Override
	protected int loadView() {
		return R.layout.activity_photo_album;
	}

	@Override
	protected void findViews() {
		// The mode depends only on whether the extra is present. An extra that exists but holds
		// null still means select mode with a null folder name.
		selectMode = getIntent().hasExtra("folderName");
		folderName = getIntent().getStringExtra("folderName");
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title_right = (TextView) getView(R.id.top_title_right);
		gv_album = (GridView) getView(R.id.gv_album);
		if (selectMode) {
			top_title.setText(folderName);
			top_title_right.setVisibility(View.VISIBLE);
			// The counter is drawn here at once, because the list may already hold items from an
			// earlier visit. Nothing clears Bimp.tempSelectBitmap on entry.
			showDone();
		} else {
			top_title.setText("相册");
			top_title_right.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
		gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imagePaths.get(position);
				// In single-pick mode the shared Bimp.drr is cleared first, so it holds exactly
				// the one tapped path when this screen closes.
				if (!selectMode) {
					Bimp.drr.clear();
					Bimp.drr.add(path);
					finish();
					return;
				}
				// A tap toggles the image. If it is already selected it is removed by its position
				// in the list, even when the cap has been reached. The cap check comes only before
				// an add. For example, with 3 selected and PublicWay.num = 3, tapping a new image
				// shows the toast and changes nothing.
				int index = indexOfSelected(path);
				if (index >= 0) {
					Bimp.tempSelectBitmap.remove(index);
				} else if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					showInfo("最多只能选择" + PublicWay.num + "张图片");
					return;
				} else {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					Bimp.tempSelectBitmap.add(item);
				}
				// The adapter is refreshed so every visible checkbox is read again from
				// Bimp.tempSelectBitmap, and the counter in the title is redrawn.
				adapter.notifyDataSetChanged();
				showDone();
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
		// The projection fixes the column order that the loop reads back: column 0 is the file
		// path (DATA) and column 1 is the folder name (BUCKET_DISPLAY_NAME). The rows come sorted
		// by modification date, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// TextUtils.equals also treats two nulls as equal, so a null folder name matches
				// images whose bucket name is null.
				if (!selectMode || TextUtils.equals(folderName, cursor.getString(1))) {
					imagePaths.add(cursor.getString(0));
				}
			}
			cursor.close();
		}
		adapter = new AlbumAdapter();
		gv_album.setAdapter(adapter);
	}

	/**
	 * Linear search by path through the shared selection. It returns the list index, or -1 when
	 * the path is absent. It is used both for toggling and for setting each checkbox, so selection
	 * identity is the image path alone.
	 */
	private int indexOfSelected(String path) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void showDone() {
		top_title_right.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.top_title_right:
			// Done returns RESULT_OK so the caller can close too. The back button finishes without
			// a result, but any toggles made here stay in Bimp.tempSelectBitmap, because the list
			// is changed in place.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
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
				convertView = View.inflate(PhotoAlbumActivity.this, R.layout.item_photo_album, null);
				holder.iv_album_image = (ImageView) convertView.findViewById(R.id.iv_album_image);
				holder.cb_album_select = (CheckBox) convertView.findViewById(R.id.cb_album_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = imagePaths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, holder.iv_album_image, options);
			if (selectMode) {
				holder.cb_album_select.setVisibility(View.VISIBLE);
				// Recycled rows get their check state set on every bind. Otherwise a reused view
				// would show the previous image's state.
				holder.cb_album_select.setChecked(indexOfSelected(path) >= 0);
			} else {
				holder.cb_album_select.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView iv_album_image;
		CheckBox cb_album_select;
	}
}
