/*
 * Hosts two child pages in a LazyViewPager: a doctor page at index 0 and a chat page at index 1,
 * with one tab label for each. setCurrentPage is the single place that moves the pager and updates
 * which tab is enabled. It is called from tab clicks, page swipes, the chat page's dismiss
 * callback and a payment-success listener. getData uses the pager from findViews, so findViews
 * must run first. Activity results are forwarded to both children, and key presses go to the chat
 * page while it is showing.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.ui.fragment.ChatSingleFragment;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.mydoctor.NewMeDoctorFragment;
import com.weldator.customer_thyroid.view.LazyViewPager;
import com.weldator.customer_thyroid.view.listener.CurrentListener;
import com.weldator.customer_thyroid.view.listener.PayCurrentListener;

import java.util.ArrayList;

public class HudongFragment extends BaseFragment {
    /**
     * These indices match the order in which getData adds the child fragments.
     */
    public static final int ITEM_FIRST = 0;
    public static final int ITEM_SECOND = ITEM_FIRST + 1;

    private TextView mTViewMyDoctor, mTViewChatFriend;
    private ArrayList<Fragment> fragments;

    public LazyViewPager mVPagerContent;
    public static final String SIMPLE_NAME = HudongFragment.class.getSimpleName();

    @Override
    protected void findViews(View view) {

        mVPagerContent = (LazyViewPager) view.findViewById(R.id.vp_content);
        mTViewMyDoctor = (TextView) view.findViewById(R.id.tv_my_doctor);
        mTViewChatFriend = (TextView) view.findViewById(R.id.tv_chat_friend);

        // When a payment reports success and another page is showing, this switches back to the
        // doctor page.
        PayCurrentListener.getInstance().addCurrentListener(new CurrentListener() {
            //当前支付成功与否
            @Override
            public void oncurrent(boolean f) {
                if (f && current != ITEM_FIRST) {
                    setCurrentPage(ITEM_FIRST);
                }
            }
        });


    }

    @Override
    protected void getData() {

        // Insertion order fixes the page indices: the doctor page is 0 and the chat page is 1.
        // onKeyDown relies on this when it casts fragments.get(1).
        fragments = new ArrayList<Fragment>();
        NewMeDoctorFragment mMeDoctorFragment = new NewMeDoctorFragment();
        ChatSingleFragment mChatSingleFragment = new ChatSingleFragment();

        fragments.add(mMeDoctorFragment);
        fragments.add(mChatSingleFragment);
        mChatSingleFragment.setOnDismissListener(new ChatSingleFragment.onDismissListener() {
            @Override
            public void onDismiss() {
                setCurrentPage(HudongFragment.ITEM_FIRST);
            }
        });

        mVPagerContent.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through setCurrentPage so the tab states follow the page. Setting the
                // same item again there has no visible effect.
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getItem returns the prebuilt instances, so the fragments list must be filled before the
        // adapter is set.
        mVPagerContent.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is notified on every start, not only on first creation.
        if (listener != null)
            listener.onCreate(this);
    }

    public interface OnCreateListener {
        public void onCreate(HudongFragment fragment);
    }

    private OnCreateListener listener;

    @SuppressWarnings("unused")
    public void setOnCreateListener(OnCreateListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the last requested page, and the payment listener reads it. Values other than 0 or 1
     * are stored but move nothing.
     */
    public int current = 0;

    /**
     * Before findViews has run, only the index is recorded. The selected page's tab is disabled
     * and the other one enabled; for example, setCurrentPage(1) shows the chat page, enables the
     * doctor tab and disables the chat tab.
     */
    public void setCurrentPage(int current) {
        this.current = current;
        if (mVPagerContent != null && mTViewMyDoctor != null && mTViewChatFriend != null) {
            if (current == ITEM_FIRST) {
                mVPagerContent.setCurrentItem(ITEM_FIRST, false);
                mTViewMyDoctor.setEnabled(false);
                mTViewChatFriend.setEnabled(true);
            } else if (current == ITEM_SECOND) {
                mVPagerContent.setCurrentItem(ITEM_SECOND, false);
                mTViewMyDoctor.setEnabled(true);
                mTViewChatFriend.setEnabled(false);
            }
        }

    }

    @Override
    protected void setListener() {
        mTViewMyDoctor.setOnClickListener(this);
        mTViewChatFriend.setOnClickListener(this);
    }

    @Override
    protected int loadView() {
        return R.layout.activity_hudong_fragment;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.tv_my_doctor:
                setCurrentPage(ITEM_FIRST);
                break;
            case R.id.tv_chat_friend:
                setCurrentPage(ITEM_SECOND);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child receives every result, whichever one started the request. Each child must
        // check the request code itself.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public int getCurrentPage() {
        return mVPagerContent.getCurrentItem();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ke) {
        // While the chat page is showing, its onKeyDown decides whether the key is consumed.
        // Otherwise the base class handles it.
        if (mVPagerContent.getCurrentItem() == ITEM_SECOND) {
            ChatSingleFragment fragment = (ChatSingleFragment) fragments.get(1);
            return fragment.onKeyDown(keyCode, ke);
        }
        return super.onKeyDown(keyCode, ke);
    }
}
