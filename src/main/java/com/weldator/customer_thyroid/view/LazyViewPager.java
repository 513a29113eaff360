/*
 * Wraps whatever adapter is set in a LazyAdapter, so the pager itself only handles placeholder
 * Page objects and the real adapter builds a page only when that position first becomes the
 * primary item. getAdapter hands back the caller's own adapter, so code outside sees its adapter
 * and not the wrapper. The wrapper passes count, titles, the start and finish update calls and
 * saved state straight through. It turns a change notice from the real adapter into its own
 * notifyDataSetChanged, so the pager queries positions again.
 */
package com.weldator.customer_thyroid.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager that builds only the page being shown. The pages beside it stay empty until they are
 * shown; a page once built stays built, as long as the pager keeps it.
 */
public class LazyViewPager extends android.support.v4.view.ViewPager {

	public LazyViewPager(Context context) {
		this(context, null);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
	}

	/**
	 * The caller's adapter as given to setAdapter; it stays null until then.
	 */
	private PagerAdapter wrappedAdapter;

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Stored before wrapping, so getAdapter already returns the caller's adapter while
		// super.setAdapter is calling into the wrapper.
		wrappedAdapter = adapter;
		super.setAdapter(new LazyAdapter(adapter));
	}

	@Override
	public PagerAdapter getAdapter() {
		return wrappedAdapter;
	}

	/** What the pager holds for one position; object is the real page, or null while empty. */
	private static class Page {
		int position;
		Object object;
	}

	private class LazyAdapter extends PagerAdapter {

		private final PagerAdapter adapter;

		LazyAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			// The pager only observes the wrapper, so without this relay a change in the real
			// adapter would never reach the pager.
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
		public CharSequence getPageTitle(int position) {
			return adapter.getPageTitle(position);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Only a placeholder is returned, and nothing is added to the container, so the pages
			// beside the current one stay empty.
			Page page = new Page();
			page.position = position;
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Page page = (Page) object;
			// An unbuilt placeholder was never handed to the real adapter, so the real adapter is
			// not asked to destroy it.
			if (page.object != null) {
				adapter.destroyItem(container, page.position, page.object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Page current = (Page) object;
			if (current.object == null) {
				// Built the first time this Page is primary; after that the same object is reused
				// as long as the pager keeps this Page.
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
			// An unbuilt page holds nothing worth keeping, so POSITION_NONE lets the pager drop it
			// and create a fresh placeholder after a data change.
			if (page.object == null) {
				return POSITION_NONE;
			}
			int position = adapter.getItemPosition(page.object);
			// POSITION_UNCHANGED and POSITION_NONE are negative, so only a real index is stored;
			// destroyItem later passes page.position to the real adapter.
			if (position >= 0) {
				page.position = position;
			}
			return position;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Page page = (Page) object;
			// An empty placeholder owns no view, so it must never claim one, or the pager would
			// match views to the wrong page.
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
