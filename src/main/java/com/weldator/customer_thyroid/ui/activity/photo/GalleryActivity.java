/*
 * Shows the images in Bimp.tempSelectBitmap full screen in a ViewPager, starting at the index
 * passed as "ID", with a "n/total" title. Delete removes the current page's entry from that shared
 * list. The adapter then rebuilds every page, since getItemPosition returns POSITION_NONE. When
 * the list becomes empty the screen closes, so the list's owner sees the removals on return.
 */
package com.weldator.customer_thyroid.ui.activity.photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 全屏浏览已选图片，可删除当前图片
 */
public class GalleryActivity extends BaseActivity {

	private ImageView top_return;
	private TextView top_title;
	private TextView top_title_right;
	private ViewPager vp_gallery;
	private GalleryAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected int loadView() {
		return R.layout.activity_gallery;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title_right = (TextView) getView(R.id.top_title_right);
		top_title_right.setText("删除");
		top_title_right.setVisibility(View.VISIBLE);
		vp_gallery = (ViewPager) getView(R.id.vp_gallery);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
		vp_gallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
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
		adapter = new GalleryAdapter();
		vp_gallery.setAdapter(adapter);
		// 表单传入被点击图片的下标
		vp_gallery.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showTitle();
	}

	private void showTitle() {
		// The title is 1-based over the current list size. For example, the third of five images
		// shows "3/5".
		top_title.setText((vp_gallery.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.top_title_right:
			// This removes by the pager's current index, which maps directly to the position in
			// Bimp.tempSelectBitmap because the adapter reads that list with no copy.
			Bimp.tempSelectBitmap.remove(vp_gallery.getCurrentItem());
			// Closing on empty means the pager never has to show a list with no pages.
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			} else {
				// Pages are rebuilt and the title is redrawn with the new count. The pager's
				// current item is re-read after the change.
				adapter.notifyDataSetChanged();
				showTitle();
			}
			break;
		default:
			break;
		}
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new ImageView. destroyItem removes it from the container again, so no
			// view is reused between pages.
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("file://" + Bimp.tempSelectBitmap.get(position).getImagePath(),
					imageView, options);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 删除后重建所有页面，使每页对应新的下标
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as stale after a deletion, so the pager rebuilds
			// them. Otherwise pages after the removed one would keep showing the old image.
			return POSITION_NONE;
		}
	}
}
