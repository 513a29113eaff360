/*
 * Abstract base for a fragment that pages content through a ViewPager with a tab indicator, under
 * a title bar whose back button finishes the activity. Subclasses supply the pager adapter through
 * createAdapter. The adapter is built once and reused whenever the view is recreated, and onResume
 * builds it if the view pass did not. The page-change callbacks only log.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.base.BaseAppFragment;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.view.viewpagerindicator.TabPageIndicatorForCustomer;

public abstract class PagerFragment<V extends PagerAdapter> extends BaseAppFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = PagerFragment.class.getSimpleName();
    protected TabPageIndicatorForCustomer indicator;
    protected ViewPager pager;
    protected V adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is not kept across activity recreation, so a new instance builds its own
        // adapter.
        setRetainInstance(false);
        setHasOptionsMenu(true);
    }

    protected String getTitle(int position) {
        return adapter.getPageTitle(position).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_with_tabs, null);

        top_return = (ImageView) view.findViewById(R.id.top_return);
        top_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        top_title = (TextView) view.findViewById(R.id.top_title);
        top_title.setText("复检管理");
        pager = (ViewPager) view.findViewById(R.id.vp_pages);
        pager.setOnPageChangeListener(this);
        indicator = (TabPageIndicatorForCustomer) view.findViewById(R.id.indicator);
        // The adapter outlives the view, so a recreated view is bound to the existing adapter
        // instead of calling createAdapter again.
        if (adapter == null) {
            createPager();
        } else {
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
        }
        indicator.setOnPageChangeListener(this);
        // Each newly created view starts on the second tab, at index 1.
        indicator.setCurrentItem(1);
        return view;
    }


    public TabPageIndicatorForCustomer getIndicator() {
        return indicator;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) {
            createPager();
        }
    }

    protected abstract V createAdapter();

    /**
     * Needs pager and indicator already set, so it works only after onCreateView has run.
     */
    private void createPager() {
        adapter = createAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        LogUtil.i(TAG, "onPageScrollStateChanged----sss--");
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        LogUtil.i(TAG, "onPageScrolled----sss--");

    }

    @Override
    public void onPageSelected(int arg0) {
        LogUtil.i(TAG, "onPageSelected----sss--" + arg0);
    }

    protected ImageView top_return;
    protected TextView top_title;


}
