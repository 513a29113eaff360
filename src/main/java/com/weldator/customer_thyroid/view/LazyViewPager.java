package com.weldator.customer_thyroid.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager that builds only the page being shown. The pages beside it stay empty, and once the
 * pager comes to rest on a page every other page is destroyed.
 */
public class LazyViewPager extends android.support.v4.view.ViewPager {

	private int mScrollState = SCROLL_STATE_IDLE;

	public LazyViewPager(Context context) {
		this(context, null);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				mScrollState = state;
			}
		});
	}

	public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(new LazyAdapter(adapter));
	}

	/** What the pager holds for one position; object is the real page, or null while empty. */
	private static class Page {
		int position;
		Object object;
	}

	private class LazyAdapter extends PagerAdapter {

		private final PagerAdapter adapter;
		private final List<Page> pages = new ArrayList<Page>();

		LazyAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Page page = new Page();
			page.position = position;
			pages.add(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Page page = (Page) object;
			if (page.object != null) {
				adapter.destroyItem(container, page.position, page.object);
			}
			pages.remove(page);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Page current = (Page) object;
			if (mScrollState == SCROLL_STATE_IDLE) {
				for (Page page : pages) {
					if (page != current && page.object != null) {
						adapter.destroyItem(container, page.position, page.object);
						page.object = null;
					}
				}
			}
			if (current.object == null) {
				current.object = adapter.instantiateItem(container, position);
			}
			adapter.setPrimaryItem(container, position, current.object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapter.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			Page page = (Page) object;
			if (page.object == null) {
				return POSITION_NONE;
			}
			int position = adapter.getItemPosition(page.object);
			if (position >= 0) {
				page.position = position;
			}
			return position;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Page page = (Page) object;
			return page.object != null && adapter.isViewFromObject(view, page.object);
		}

		@Override
		public Parcelable saveState() {
			return adapter.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			adapter.restoreState(state, loader);
		}
	}
}
