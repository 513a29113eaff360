/*
 * Abstract base fragment that puts a tabbed ViewPager under a header with a back arrow and a fixed
 * title. A subclass supplies the pager's adapter through createAdapter. The adapter is built
 * lazily, once per fragment instance, in onCreateView or onResume. When the view is recreated, the
 * same adapter is attached to the new pager and indicator. The page-change callbacks only log.
 */
package com.weldator.customer_thyroid.ui.fragment.manage;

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

/**
 * V lets subclasses work with the adapter through its concrete type.
 */
public abstract class PagerFragment2<V extends PagerAdapter> extends BaseAppFragment implements ViewPager.OnPageChangeListener {
    protected final static String TAG = PagerFragment2.class.getSimpleName();
    protected ViewPager pager;
    protected V adapter;
    protected TabPageIndicatorForCustomer indicator;

    protected ImageView top_return;
    protected TextView top_title;

    /**
     * Called only while adapter is null, and nothing here resets it, so at most once per instance.
     */
    protected abstract V createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained, so after a configuration change a new instance builds a new adapter.
        setRetainInstance(false);
        setHasOptionsMenu(true);
    }

    protected String getTitle(int position) {
        // Needs a created adapter and a non-null title at this position, otherwise toString
        // throws.
        return adapter.getPageTitle(position).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pager_with_tabs, null);
        top_return = (ImageView) root.findViewById(R.id.top_return);
        top_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity instead of just leaving this
                // fragment.
                getActivity().finish();
            }
        });
        top_title = (TextView) root.findViewById(R.id.top_title);
        top_title.setText("用药管理");
        pager = (ViewPager) root.findViewById(R.id.vp_pages);
        pager.setOnPageChangeListener(this);
        indicator = (TabPageIndicatorForCustomer) root.findViewById(R.id.indicator);
        // On first creation the adapter is built. On a later view recreation the existing adapter
        // is reattached, so the pages are kept.
        if (adapter == null)
            createPager();
        else {
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
        }
        indicator.setOnPageChangeListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure an adapter exists whenever the fragment resumes; after onCreateView has run
        // this does nothing.
        if (adapter == null)
            createPager();
    }

    private void createPager() {
        adapter = createAdapter();
        // The pager gets its adapter before the indicator is bound, so the indicator attaches to a
        // pager that already has pages.
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
    }

    //---------implements OnPageChangeListener---------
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
        // arg0 is the index of the newly selected page.
        LogUtil.i(TAG, "onPageSelected----sss--" + arg0);

    }
}
