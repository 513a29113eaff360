/*
 * Shows four fragments in a ViewPager under a row of four text tabs, and keeps the highlighted tab
 * matched to the page on screen. Tab taps and swipes both end up in setTitleBack, which moves the
 * pager and restyles all four tabs. Pager selections come back through onPageSelected into
 * setTitleBack. The starting page comes from the "currentItem" intent extra and is 1 when the
 * extra is absent. Selecting page 3 also hides iv_sign_view_title and writes two settings, and the
 * back arrow calls the held ReturnVisitFragment before closing.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.DataRecordFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.TreatmentProtocolsFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.VisitPlanFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 复件-管理界面
 */
public class ManageFlowNewActivity extends FragmentActivity implements
        View.OnClickListener {

    private TextView tv_guanli_view;
    private TextView tv_fujian_view;
    private TextView tv_jihua_view;
    private TextView tv_jiance_view;
    private ImageView iv_sign_view_title;
    private ImageView top_return;
    private TextView top_title;
    private ViewPager vp_viewpage_view;
    /**
     * Index order here is the page order used by setTitleBack and by the tab cases in onClick: 0
     * TreatmentProtocolsFragment, 1 ReturnVisitFragment, 2 VisitPlanFragment, 3
     * DataRecordFragment. The adapter holds this same list object.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyPageAdapter pageAdapter;
    /**
     * Starting page index; onCreate overwrites it with the intent extra.
     */
    private int currentItem = 1;
    /**
     * Kept apart from the list so the back-arrow case can call this fragment directly.
     */
    private ReturnVisitFragment returnVisitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_new_activity);
        tv_guanli_view = (TextView) findViewById(R.id.tv_guanli_view);
        tv_fujian_view = (TextView) findViewById(R.id.tv_fujian_view);
        tv_jihua_view = (TextView) findViewById(R.id.tv_jihua_view);
        tv_jiance_view = (TextView) findViewById(R.id.tv_jiance_view);
        top_title = (TextView) findViewById(R.id.top_title);

        tv_guanli_view.setOnClickListener(this);
        tv_fujian_view.setOnClickListener(this);
        tv_jihua_view.setOnClickListener(this);
        tv_jiance_view.setOnClickListener(this);
        top_title.setText("复检管理");

        iv_sign_view_title = (ImageView) findViewById(R.id.iv_sign_view_title);
        top_return = (ImageView) findViewById(R.id.top_return);
        vp_viewpage_view = (ViewPager) findViewById(R.id.vp_viewpage_view);

        top_return.setOnClickListener(this);

        currentItem = getIntent().getIntExtra("currentItem", 1);
        Log.i("zhangsan", "currentItem===" + currentItem);
        // init must come after the views are bound, since it sets the adapter on vp_viewpage_view
        // and reads currentItem.
        init();
    }

    /**
     * Builds the pages in tab order, attaches the adapter, registers the page listener and then
     * jumps to the starting page. Adding a page here also needs a matching tab and a branch in
     * setTitleBack.
     */
    private void init() {
        returnVisitFragment = new ReturnVisitFragment();
        fragments.add(new TreatmentProtocolsFragment());
        fragments.add(returnVisitFragment);
        fragments.add(new VisitPlanFragment());
        fragments.add(new DataRecordFragment());
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        vp_viewpage_view.setAdapter(pageAdapter);

        // This listener is attached before the first page is set, so opening straight onto page 3
        // is handled here as well as later selections of it.
        vp_viewpage_view
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Swipes reach here, so this keeps the tab styling in step. The
                        // setCurrentItem inside setTitleBack then targets the page that is already
                        // current, which fires no new selection, so the round trip ends.
                        setTitleBack(position);
                        // Each time page 3 is selected, iv_sign_view_title is hidden, "share_flag"
                        // is set to false and "share_flag_int" is set to 1 through SettingUtils.
                        if (position == 3) {
                            setSignDissMiss(false);
                            SettingUtils.setEditor(getApplicationContext(),
                                    "share_flag", false);
                            SettingUtils.setEditor(getApplicationContext(),
                                    "share_flag_int", 1);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // 设置加载传入的页
        setTitleBack(currentItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                // The fragment is called before finish, while this activity is still open.
                returnVisitFragment.updataDissMiss();
                finish();
                break;
            case R.id.tv_guanli_view:
                // Tab taps only call setTitleBack. Its setCurrentItem then fires onPageSelected,
                // which styles the tabs a second time and, for tab 3, also applies the page-3
                // settings.
                setTitleBack(0);
                break;
            case R.id.tv_fujian_view:
                setTitleBack(1);
                break;
            case R.id.tv_jihua_view:
                setTitleBack(2);
                break;
            case R.id.tv_jiance_view:
                setTitleBack(3);
                break;
        }

    }

    /**
     * Shows iv_sign_view_title when flag is true and sets it to GONE otherwise. In this activity
     * only the selection of page 3 calls it, passing false.
     */
    public void setSignDissMiss(boolean flag) {
        if (flag) {
            iv_sign_view_title.setVisibility(View.VISIBLE);
        } else {
            iv_sign_view_title.setVisibility(View.GONE);
        }
    }

    /**
     * 更换加载页面的字体和背景
     */
    private void setTitleBack(int number) {
        // Moves the pager first, then gives the tab at number a yellow background with white text
        // and the other three white backgrounds with result_view text. For example, number 2
        // highlights only tv_jihua_view. A number outside 0–3 matches no branch and leaves the tab
        // styling as it was.
        vp_viewpage_view.setCurrentItem(number);
        if (number == 0) {
            tv_guanli_view.setBackgroundResource(R.color.yello);
            tv_guanli_view.setTextColor(getResources().getColor(R.color.white));
            tv_fujian_view.setBackgroundResource(R.color.white);
            tv_fujian_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jihua_view.setBackgroundResource(R.color.white);
            tv_jihua_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jiance_view.setBackgroundResource(R.color.white);
            tv_jiance_view.setTextColor(getResources().getColor(
                    R.color.result_view));
        } else if (number == 1) {
            tv_guanli_view.setBackgroundResource(R.color.white);
            tv_guanli_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_fujian_view.setBackgroundResource(R.color.yello);
            tv_fujian_view.setTextColor(getResources().getColor(R.color.white));
            tv_jihua_view.setBackgroundResource(R.color.white);
            tv_jihua_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jiance_view.setBackgroundResource(R.color.white);
            tv_jiance_view.setTextColor(getResources().getColor(
                    R.color.result_view));

        } else if (number == 2) {
            tv_guanli_view.setBackgroundResource(R.color.white);
            tv_guanli_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_fujian_view.setBackgroundResource(R.color.white);
            tv_fujian_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jihua_view.setBackgroundResource(R.color.yello);
            tv_jihua_view.setTextColor(getResources().getColor(R.color.white));
            tv_jiance_view.setBackgroundResource(R.color.white);
            tv_jiance_view.setTextColor(getResources().getColor(
                    R.color.result_view));
        } else if (number == 3) {
            tv_guanli_view.setBackgroundResource(R.color.white);
            tv_guanli_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_fujian_view.setBackgroundResource(R.color.white);
            tv_fujian_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jihua_view.setBackgroundResource(R.color.white);
            tv_jihua_view.setTextColor(getResources().getColor(
                    R.color.result_view));
            tv_jiance_view.setBackgroundResource(R.color.yello);
            tv_jiance_view.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * getItem hands back the prebuilt fragments from the shared list instead of creating new ones,
     * and the page count follows the list size.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so all pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
