/*
 * Acts as a menu. Tapping the renew or upgrade field opens ManageRenewActivity or
 * ManageUpgradeActivity through goByIntent, and the back arrow closes the screen. findViews binds
 * the views, setListener hands their clicks to this activity, and onKeyEv switches on the tapped
 * view's id.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 我的会员
 */
public class MemberManageActivity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title;
    private EditText edt_manage_renew;
    private EditText edt_manage_upgrade;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText("会员管理");
        edt_manage_renew = (EditText) getView(R.id.edt_manage_renew);
        edt_manage_upgrade = (EditText) getView(R.id.edt_manage_upgrade);

    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        // The two EditTexts serve as tap targets, and each needs this listener for its case in
        // onKeyEv to run.
        edt_manage_renew.setOnClickListener(this);
        edt_manage_upgrade.setOnClickListener(this);
    }

    /**
     * No data is loaded; the screen only navigates.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_member_manage;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.edt_manage_renew:
                goByIntent(ManageRenewActivity.class, false);
                break;
            case R.id.edt_manage_upgrade:
                goByIntent(ManageUpgradeActivity.class, false);
                break;
        }
    }
}
