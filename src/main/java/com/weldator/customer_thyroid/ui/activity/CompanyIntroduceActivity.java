/*
 * Static company introduction screen: it sets the title from a string resource and closes when the
 * back arrow is tapped, with no data loading.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

public class CompanyIntroduceActivity extends BaseActivity{

    private ImageView top_return;
    private TextView top_title;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText(R.string.txt_company_introduce);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    /**
     * Nothing is fetched; whatever the screen shows comes from the layout itself.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_company_introduce;
    }

    @Override
    public void onKeyEv(View v) {
        // Only the back arrow is handled; it finishes the activity.
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;

            default:
                break;
        }
    }

}
