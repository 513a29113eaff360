/*
 * Shows the user's orders as three pages in a LazyViewPager, with a text tab above each page.
 * findViews puts the tabs into textViews in page order. getData builds the matching fragments,
 * then attaches the page listener and the adapter. Tab taps and page selections both go through
 * changeTitleColor, which highlights one tab and moves the pager to its page.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.fragment.orde.RefundedFragment;
import com.weldator.customer_thyroid.ui.fragment.orde.StockFragment;
import com.weldator.customer_thyroid.ui.fragment.orde.UnderwayFragment;
import com.weldator.customer_thyroid.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrdeHistroyActivity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title, tv_orde_underway, tv_orde_Refunded, tv_orde_stocks;
    private LazyViewPager vp_orde_history;
    private List<Fragment> ordeFragment;
    /**
     * Index i here must be the tab for page i in ordeFragment: 0 stocks, 1 underway, 2 refunded.
     * changeTitleColor relies on this, so reordering one list without the other puts the highlight
     * on the wrong tab.
     */
    private List<TextView> textViews;

    @Override
    protected void findViews() {
        tv_orde_underway = (TextView) findViewById(R.id.tv_orde_underway);
        tv_orde_Refunded = (TextView) findViewById(R.id.tv_orde_Refunded);
        tv_orde_stocks = (TextView) findViewById(R.id.tv_orde_stocks);
        vp_orde_history = (LazyViewPager) findViewById(R.id.vp_orde_history);
        top_return = (ImageView) findViewById(R.id.top_return);
        top_title = (TextView) findViewById(R.id.top_title);
        textViews = new ArrayList<>();
        textViews.add(tv_orde_stocks);
        textViews.add(tv_orde_underway);
        textViews.add(tv_orde_Refunded);
        top_title.setText("我的订单");
    }

    @Override
    protected void setListener() {
        tv_orde_underway.setOnClickListener(this);
        tv_orde_Refunded.setOnClickListener(this);
        tv_orde_stocks.setOnClickListener(this);
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // The three fragments are built once, and the adapter's getItem returns these same objects
        // rather than new ones.
        ordeFragment = new ArrayList<>();
        ordeFragment.add(new StockFragment());
        ordeFragment.add(new UnderwayFragment());
        ordeFragment.add(new RefundedFragment());
        // The listener is registered before the adapter is set, so it is in place for every page
        // change that follows.
        vp_orde_history.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitleColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter reads ordeFragment on each call, so its count is the list size, 3 here.
        vp_orde_history.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return ordeFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return ordeFragment.get(position);
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.orde_histroy_activity;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            // Tab ids map to page indexes by hand, matching the order of textViews.
            case R.id.tv_orde_stocks:
                changeTitleColor(0);
                break;
            case R.id.tv_orde_underway:
                changeTitleColor(1);
                break;
            case R.id.tv_orde_Refunded:
                changeTitleColor(2);
                break;
        }
    }

    /**
     * Walks every tab: the one at position gets a yellow background and white text, and the rest
     * get white with text_color_big_title. For example, position 2 highlights only
     * tv_orde_Refunded, and a position of 3 or more highlights none.
     */
    private void changeTitleColor(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            if (position == i) {
                textViews.get(i).setBackgroundResource(R.color.yello);
                textViews.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                textViews.get(i).setBackgroundResource(R.color.white);
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_color_big_title));
            }
            vp_orde_history.setCurrentItem(position);
        }
    }
}
