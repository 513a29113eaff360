/*
 * Lets a signed-in user change their password. The three fields are checked in a fixed order:
 * against each other, against the password saved in shared preferences, and against a 6 to 16
 * character format rule. Only then is a POST sent with the saved phone number. findViews and
 * getData load the saved user id, password and phone number that onKeyEv and requestData read
 * later. A response with status 0 stores the new password, clears the saved user id and opens the
 * login screen.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
	private EditText et_oldpassword;
	private EditText et_newpassword;
	private EditText et_newpassword_again;
	private Button btn_ensure;
	private ImageView top_return;
	private TextView top_title;

	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private String userId;
	private Dialog mDialog;
	/**
	 * Password saved in shared preferences; the current-password field is compared with it
	 * locally, so a wrong entry is rejected without sending any request.
	 */
	private String user_password;
	/**
	 * Filled in getData and sent as the telphone parameter; it stays empty if no number was saved.
	 */
	private String telephone_number = "";

	protected void findViews() {
		client = CustomHttpClient.getInstance(getApplicationContext());
		userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userid", "");
		user_password = SettingUtils.getSharedPreferences(getApplicationContext(), "userPassword",
				"");
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText(R.string.txt_resetpwd);
		et_oldpassword = (EditText) getView(R.id.et_oldpassword);
		et_newpassword = (EditText) getView(R.id.et_newpassword);
		et_newpassword_again = (EditText) getView(R.id.et_newpassword_again);
		top_return = (ImageView) getView(R.id.top_return);
		btn_ensure = (Button) getView(R.id.btn_ensure);
	}

	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_ensure.setOnClickListener(this);
	}

	protected void getData() {
		telephone_number = SettingUtils.getSharedPreferences(getApplicationContext(),
				"telephone_number", "");
	}

	protected int loadView() {
		return R.layout.activity_reset_password;
	}

	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;
		case R.id.btn_ensure:
			String oldPassword = et_oldpassword.getText().toString().trim();
			String newPassword = et_newpassword.getText().toString().trim();
			String newPassword_again = et_newpassword_again.getText()
					.toString().trim();
			// Each check shows a dialog and returns, so only the first failing rule is reported;
			// the format rule comes last, after the two new entries are known to match.
			if (TextUtils.isEmpty(oldPassword)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "当前密码不能为空!", 0)
						.show();
				return;
			}

			if (TextUtils.isEmpty(newPassword)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "密码不能为空！", 0).show();
				return;
			}

			if (TextUtils.isEmpty(newPassword_again)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "确认密码不能为空！", 0)
						.show();
				return;
			}
			if (!user_password.equals(oldPassword)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "初始密码输入错误！",
						0).show();
				return;
			}
			if (!newPassword.equals(newPassword_again)) {
				DialogUtils
						.newMessageDialog(CTX, "提示信息", "两次输入的密码不一致", 0)
						.show();
				return;
			}
			// The first class plus 5 to 15 more gives 6 to 16 letters, digits or underscores:
			// "abc12" (5 characters) fails, "pass_123" (8) passes, and any space or other symbol
			// fails.
			String passwordRegex = "^[a-zA-Z0-9_][a-zA-Z0-9_]{5,15}$";
			boolean flotPassword = newPassword.matches(passwordRegex);
			if (!flotPassword) {
				DialogUtils
						.newMessageDialog(CTX, "提示信息",
								"密码必须是数字，字母，或下划线组成的6-16位", 0)
						.show();
				return;
			}

			// Cancelable, so the user can close it while the request runs; both callbacks still
			// call dismiss when the response arrives.
			mDialog = DialogUtils.createLoadingDialog(this, "正在重置密码，请等待...");
			mDialog.setCancelable(true);
			mDialog.show();
			// The confirmation is passed as the new password; the equality check above guarantees
			// it is the same as newPassword.
			requestData(oldPassword, newPassword_again);
			break;

		default:
			break;
		}
	}

	private void requestData(final String oldPassword,
			final String newPassword_again) {

		Request req = new Request("https://api.example/p/user/reset_pwd").setMethod(HttpMethod.Post)
				.addParam("telphone", telephone_number)
				.addParam("oldpassword", oldPassword)
				.addParam("newpassword", newPassword_again);
		Log.i("reqlog", "reqreq==" + req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				mDialog.dismiss();
				String resquest = res.getString();
				try {
					JSONObject object = new JSONObject(resquest);
					// Only status 0 counts as success; any other value shows a failure message,
					// and a missing status or invalid JSON is only logged, leaving this screen
					// open.
					int statusS = object.getInt("status");
					if (statusS == 0) {
						showInfo("密码重置成功!");
						SettingUtils.setEditor(getApplicationContext(),
								"userPassword", newPassword_again);
						// Clears the saved user id that WellcomeActivity checks before its
						// automatic login, while the new password stays stored under userPassword.
						SettingUtils
								.remove(ResetPasswordActivity.this, "userid");
						MainActivity.statusFlag = false;
						startActivity(new Intent(ResetPasswordActivity.this,
								LoginActivity.class));
						finish();
					} else {
						showInfo("密码重置失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mDialog.dismiss();
				// An error body with a non-empty msg field is shown as is; if the body is not JSON
				// or has no msg, the HTTP exception goes to handleError instead.
				try {
					JSONObject errorMsg = new JSONObject(res.getString());
					String msg = errorMsg.getString("msg");
					if (!TextUtils.isEmpty(msg)) {
						showInfo(msg);
					}
				} catch (JSONException e1) {
					handleError(e);
					e1.printStackTrace();
				}

			}
		});
	}

}
