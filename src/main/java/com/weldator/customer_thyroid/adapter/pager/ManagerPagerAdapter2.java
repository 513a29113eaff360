/*
 * Supplies two tab fragments to a ViewPager, along with the matching tab titles and icons for the
 * page indicator. getItem, getPageTitle and getIconResId switch on positions 0 and 1 in step with
 * getCount, so all four must change together when a tab is added or moved. Other positions give
 * null or 0. setPageIndicator discards the indicator it is given, so this adapter keeps no
 * reference to it.
 */
package com.weldator.customer_thyroid.adapter.pager;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.manage.ManageViewPagerFragment2;
import com.weldator.customer_thyroid.ui.fragment.manage.MedicationRemindFragment;
import com.weldator.customer_thyroid.ui.fragment.manage.MedicineRecordFragment2;
import com.weldator.customer_thyroid.view.viewpagerindicator.IconPagerAdapter;
import com.weldator.customer_thyroid.view.viewpagerindicator.PageIndicator;

import java.util.HashSet;
import java.util.Set;

public class ManagerPagerAdapter2 extends FragmentPagerAdapter implements IconPagerAdapter {

    private final Set<String> tags = new HashSet<String>();
    private final FragmentManager fragmentManager;
    private final Resources resources;
    private ManageViewPagerFragment2 manageViewPagerFragment2;

    public ManagerPagerAdapter2(FragmentActivity activity, ManageViewPagerFragment2 manageViewPagerFragment2) {
        super(activity.getSupportFragmentManager());
        fragmentManager = activity.getSupportFragmentManager();
        resources = activity.getResources();
        this.manageViewPagerFragment2 = manageViewPagerFragment2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment the FragmentManager already holds for this position and
        // only calls getItem when none exists; the resulting fragment's tag is collected.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            tags.add(((Fragment) fragment).getTag());
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged makes the pager remove and
        // re-instantiate both pages rather than keep them in place.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int pos) {
        BaseFragment fragment = null;
        switch (pos) {
            case 0:
               fragment = new MedicationRemindFragment();
                break;
            case 1:
                fragment = new MedicineRecordFragment2();
                break;
        }
        return fragment;
    }



    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "用药管理";
                break;
            case 1:
                title = "服药记录";
                break;
        }
        return title;
    }

    @Override
    public int getIconResId(int index) {
        // An index other than 0 or 1 leaves the id at 0, which is not a valid drawable resource.
        int resId = 0;
        switch (index) {
            case 0:
                resId = R.drawable.tab_medication_manage_selector;
                break;
            case 1:
                resId = R.drawable.tab_medicine_record_selector;
                break;
        }
        return resId;
    }

    @Override
    public void setPageIndicator(PageIndicator pageIndicator) {

    }
}
