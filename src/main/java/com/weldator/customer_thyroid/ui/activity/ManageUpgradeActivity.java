/*
 * Renders the membership upgrade screen, whose only action is closing on the back arrow. The
 * layout comes from loadView and the title from a string resource.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 会员升级
 */
public class ManageUpgradeActivity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText(R.string.txt_manage_upgrade);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    /**
     * Nothing is fetched, so the screen shows only what the layout defines.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_manage_upgrade;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                // This is the single click case, matching the one view registered in setListener.
                finish();
                break;
        }
    }
}
