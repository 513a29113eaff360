/*
 * Adds a pull-down header and a tap-to-load footer to a ListView. The header's visible size is its
 * layout height, which finger moves in onTouchEvent change while the list is at its top. Releasing
 * past mHeaderHeight sets mPullRefreshing, calls onRefresh and holds the header open at
 * mHeaderHeight until stopRefresh collapses it. The footer hint shows only after
 * setPullLoadEnable(true); a tap sets mPullLoading and calls onLoadMore, and stopLoadMore clears
 * it. While a flag is set, a second refresh or a second load cannot start.
 */
package com.weldator.customer_thyroid.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header that is pulled down to refresh and a footer that loads more when
 * tapped. The listener hears onRefresh and onLoadMore; the caller ends them with stopRefresh and
 * stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Finger moves are divided by this, so a 90 px drag opens the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; it is reset on every up or cancel.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/** Pulled further than this, the header refreshes on release. */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// 60 dp in pixels, for example 120 px at density 2.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The header starts at zero height, so it takes no space until it is pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Added as a non-selectable header in the constructor, so it is list position 0 and
		// getFirstVisiblePosition() == 0 means the header is at the top.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterHint.setGravity(Gravity.CENTER);
		// A quarter of the header height above and below, for example 30 px each at density 2.
		mFooterHint.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterHint);
		addFooterView(mFooterView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// A hidden footer hint cannot be tapped, so load-more stays off until it is enabled.
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新时间：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running, so a stray call leaves a header that is being
		// pulled alone.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Ignores taps while load-more is disabled or while a load is already running.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped so an upward drag can shrink the header to zero but never below it.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is truncated toward zero, so a scaled move of less than one pixel changes nothing.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			// While a refresh runs, the hint keeps its loading text.
			mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the list pinned to the header while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose down event the list never saw, so the first move gets a baseline
		// instead of -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The move is consumed only when the header is at the top and is either already open
			// or being pulled down; returning true skips the list's own scrolling, and any other
			// move scrolls the list normally.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// With mHeaderHeight 120, a release at 130 starts a refresh and resetHeaderHeight
				// leaves the header 120 tall; a release at 100 collapses it to 0.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Hears the pull to refresh and the tap on the load more footer.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
