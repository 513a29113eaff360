/*
 * Supplies four tab fragments to a ViewPager, along with each position's tab title and icon for
 * the page indicator. getItem, getPageTitle and getIconResId each switch on positions 0 to 3,
 * matching getCount, so adding or reordering a tab means changing all four together. Positions
 * outside that range yield null or 0. The last tab's icon is chosen from the stored "share_flag"
 * preference each time it is requested.
 */
package com.weldator.customer_thyroid.adapter.pager;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.DataRecordFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.ManageViewPagerFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.TreatmentProtocolsFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.VisitPlanFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.viewpagerindicator.IconPagerAdapter;
import com.weldator.customer_thyroid.view.viewpagerindicator.PageIndicator;

import java.util.HashSet;
import java.util.Set;

/**
 * The <code>PagerAdapter</code> serves the fragments when paging.
 */
public class ManagerPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private final Set<String> tags = new HashSet<String>();
    private final FragmentManager fragmentManager;
    private final Resources resources;
    private PageIndicator indicator;
    private ManageViewPagerFragment manageViewPagerFragment;
    /** 是否显示分享的小红点 */
    private boolean ifShowSing = false;

    private FragmentActivity activity;
    public ManagerPagerAdapter(FragmentActivity activity, ManageViewPagerFragment manageViewPagerFragment) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        resources = activity.getResources();
        this.manageViewPagerFragment = manageViewPagerFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment the FragmentManager already holds for this position and
        // calls getItem only when none exists; the tag of whichever fragment comes back is
        // collected.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            tags.add(((Fragment) fragment).getTag());
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager remove and re-instantiate its pages on
        // notifyDataSetChanged, instead of keeping the current page objects in place.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int pos) {
        BaseFragment fragment = null;
        switch (pos) {
            case 0:
                fragment = new TreatmentProtocolsFragment();
                break;
            case 1:
                fragment = new ReturnVisitFragment();
                break;
            case 2:
                fragment = new VisitPlanFragment();
                break;
            case 3:
                fragment = new DataRecordFragment();
                break;
        }
        return fragment;
    }



    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "管理方案";
                break;
            case 1:
                title = "复检项目";
                break;
            case 2 :
                title = "复诊计划";
                break;
            case 3 :
                title = "检测汇总";
                break;
        }
        return title;
    }

    @Override
    public int getIconResId(int index) {
        int resId = 0;
        switch (index) {
            case 0:
                resId = R.drawable.tab_treatment_protocols_selector;
                break;
            case 1:
                resId = R.drawable.tab_returnvisit_manage_selector;
                break;
            case 2:
                resId = R.drawable.tab_visit_plan_selector;
                break;
            case 3:
                // The preference is read on every call, with false as the default, so this icon
                // only switches selector when the indicator asks for icons again after the flag
                // changes.
                ifShowSing = SettingUtils.getSharedPreferences(activity, "share_flag", false);
                resId = ifShowSing?R.drawable.tab_data_commit_selectors:R.drawable.tab_data_commit_selector;
                break;
        }
        return resId;
    }

    /**
     * Returns the indicator passed to setPageIndicator, or null before that call.
     */
    public PageIndicator getPageIndicator() {
        return indicator;
    }

    @Override
    public void setPageIndicator(PageIndicator pageIndicator) {
        this.indicator = pageIndicator;
    }
}
