/*
 * Shows the about screen with a fixed title and the app's version name from DeviceUtils. Clicking
 * the company introduction field opens CompanyIntroduceActivity, and the back arrow finishes the
 * activity.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.DeviceUtils;

/**
 * 关于病号版界面类。
 */
public class AboutUsActivity extends BaseActivity {
	private ImageView top_return;
	private TextView top_title;
	private EditText edt_company_introduce;//公司简介
	private TextView tv_versions;//当前版本号
	
	@Override
	protected void findViews() {
		top_return = (ImageView)getView(R.id.top_return);
		top_title = (TextView)getView(R.id.top_title);
		top_title.setText(R.string.txt_about_us);
		edt_company_introduce = (EditText)getView(R.id.edt_company_introduce);
		tv_versions = (TextView)getView(R.id.tv_versions);
		
		//得到当前版本号
        tv_versions.setText("版本\tV" + DeviceUtils.getVersionName(getApplicationContext()));
    }

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		// The introduction field acts as a button here; its click is routed to onKeyEv.
		edt_company_introduce.setOnClickListener(this);
	}

	@Override
	protected void getData() {}

	@Override
	protected int loadView() {
		return R.layout.activity_about_us;
	}

	@Override
	public void onKeyEv(View v) {
		// Dispatches on the clicked view's id; any id not listed does nothing.
		switch(v.getId()){
		case R.id.top_return:
			finish();
			break;
		case R.id.edt_company_introduce:
			goByIntent(CompanyIntroduceActivity.class, false);
			break;
		}
	}
}
