/*
 * Settings screen that sends taps on the member, feedback and about-us entries to their own
 * screens and handles logout. All five clickable views are dispatched by view id in onKeyEv.
 * Logout removes the saved user id, the key WellcomeActivity reads to decide on automatic login.
 * It then opens the login screen and closes this one.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

public class SettingActivity extends BaseActivity {
	private ImageView top_return;
	private TextView top_title;
	private Button btn_exit;
	private EditText edt_member;
	private EditText edt_tickling;
	private EditText edt_about_us;

	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText(R.string.setting);
		edt_member = (EditText) getView(R.id.edt_member);
		edt_tickling = (EditText) getView(R.id.edt_tickling);
		edt_about_us = (EditText) getView(R.id.edt_about_us);
		btn_exit = (Button) getView(R.id.btn_exit);
	}

	protected void setListener() {
		top_return.setOnClickListener(this);
		// The EditText rows act as tappable entries here, routed to their screens like the
		// buttons.
		edt_member.setOnClickListener(this);
		edt_tickling.setOnClickListener(this);
		edt_about_us.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
	}

	protected void getData() {

	}

	protected int loadView() {
		return R.layout.activity_setting;
	}

	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.edt_member:
			goByIntent(MemberManageActivity.class, false);
			break;
		case R.id.edt_tickling:
	        goByIntent(PatientTicklingActivity.class, false);
			break;
		case R.id.edt_about_us:
			goByIntent(AboutUsActivity.class, false);
			break;
		case R.id.btn_exit:
			// Only the user id is removed; the saved phone number and password are left in place.
			SettingUtils.remove(getApplicationContext(), "userid");
			goByIntent(LoginActivity.class, false);
		    finish();
			break;
		default:
			break;
		}

	}
}
