/*
 * Shows the patient feedback screen: the layout from loadView, a fixed title, and a back arrow
 * that closes it through onKeyEv. getData loads nothing, so the content is only what the layout
 * defines.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 病患者反馈
 */
public class PatientTicklingActivity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText("患者反馈");
    }

    @Override
    protected void setListener() {
        // The back arrow is the only view registered here, matching the single case in onKeyEv.
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_patient_tickling;
    }


    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
        }
    }
}
