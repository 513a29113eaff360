/*
 * Shows the archives management layout as a screen that looks up no views, sets no listeners,
 * loads no data and ignores clicks.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 档案管理界面
 **/
public class ArchivesManagementActivity extends BaseActivity{

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_archives_management;
	}

	@Override
	public void onKeyEv(View v) {
	}

}
