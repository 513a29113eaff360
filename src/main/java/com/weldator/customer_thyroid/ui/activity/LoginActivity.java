/*
 * Login screen that checks the entered phone number and password, sends them with the push
 * registration id as an asynchronous GET request, and acts on the JSON reply. On success (status 0
 * with a non-empty user_id), it stores the returned account in AccountDao, saves ids and
 * credentials through SettingUtils, hands the IM credentials to MyApplication and opens
 * MainActivity. getData reads the values saved by an earlier login to prefill the form when
 * "remember_password" is set. findViews must run before setListener, getData and any click,
 * because each of them uses the views and client that it assigns.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.OrgaListBean;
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
import com.weldator.customer_thyroid.ui.im.Account;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.android.agoo.client.BaseRegistrar;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	protected static final String TAG = LoginActivity.class.getSimpleName();
	public static boolean isForeground = false;
	public static  String uniqueIdentifying;
	/**
	 * REGISTER and FINDPWD are the request codes passed to startActivityForResult;
	 * onActivityResult matches them to decide which extras to read.
	 */
	public static final int REGISTER = 1;
	public static final int FINDPWD = 2;
	private EditText edt_username, edt_pwd;
	private Button btn_login;
	private TextView txt_register2, txt_findpwd;
	private CheckBox cb_remember_password;
	public static OrgaListBean orgaListBean;
	private CustomHttpClient client;
	/**
	 * A single executor is created per activity and reused by every login attempt.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private Request req;
	private Dialog dialog;
	private ImageView top_return;
	private TextView top_title;
	private ImageView iv_show_edit_vis;
	/**
	 * True while the password is masked; each tap on iv_show_edit_vis flips it, so the first tap
	 * shows the password as plain text.
	 */
	private boolean isHidden = true;

	private String password;
	/**
	 * Mirrors the "remember_password" preference; when it is true, getData fills both fields from
	 * the stored number and password.
	 */
	private boolean ifShowPassWord = false;
	private String remrmber_number = "", remrmber_password = "";

	@Override
	protected void findViews() {
		top_return = getView(R.id.top_return);
		top_return.setVisibility(View.GONE);
		top_title = getView(R.id.top_title);
		edt_username = getView(R.id.edt_username);
		edt_pwd = getView(R.id.edt_pwd);
		btn_login = getView(R.id.btn_login);
		txt_findpwd = getView(R.id.txt_findpwd);
		top_title.setText(R.string.login);
		txt_register2 = getView(R.id.txt_register2);
		iv_show_edit_vis = getView(R.id.iv_show_edit_vis);
		cb_remember_password = getView(R.id.cb_remember_password);

		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		txt_findpwd.setOnClickListener(this);
		txt_register2.setOnClickListener(this);
		iv_show_edit_vis.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The defaults (false and empty strings) apply before the first successful login, so the
		// checkbox starts unchecked and the fields stay empty.
		ifShowPassWord = (Boolean) SettingUtils.getSharedPreferences(
				getApplicationContext(), "remember_password", false);
		remrmber_number = (String) SettingUtils.getSharedPreferences(
				getApplicationContext(), "telephone_number", "");
		remrmber_password = (String) SettingUtils.getSharedPreferences(
				getApplicationContext(), "userPassword", "");
		if (ifShowPassWord) {// 如果选上.默认加载密码
			cb_remember_password.setChecked(true);
			edt_username.setText(remrmber_number);
			edt_pwd.setText(remrmber_password);
		} else {
			cb_remember_password.setChecked(false);
		}
	}

	@Override
	protected int loadView() {
		return R.layout.act_login;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.iv_show_edit_vis:
			// Choose the transformation from the current state, then invert the flag so the next
			// tap does the opposite.
			if (isHidden) {
				edt_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				edt_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			isHidden = !isHidden;
			// Redraw the field so the new transformation is shown at once.
			edt_pwd.postInvalidate();
			break;
		case R.id.btn_login:
			// Both values are trimmed, so input made only of spaces counts as empty and shows the
			// message dialog instead of sending a request.
			String loginCode = edt_username.getText().toString().trim();
			password = edt_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(loginCode.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机号码不能为空！",
						0).show();
			} else if (TextUtils.isEmpty(password.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "密码不能为空!",
						0).show();
			} else {
				// password is also kept in a field, because onSuccess saves this exact value as
				// "userPassword".
				login(loginCode, password, uniqueIdentifying);
			}

			break;

		case R.id.txt_register2:
			Intent it_register = new Intent(this, RegisterNewActivity.class);
			// The result comes back through onActivityResult with the REGISTER code, which fills
			// in the registered number.
			startActivityForResult(it_register, REGISTER);
			break;

		case R.id.txt_findpwd:
			Intent it_findpwd = new Intent(this, FindPasswordActivity.class);
			startActivityForResult(it_findpwd, FINDPWD);
			break;
		case R.id.top_return:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 登陆
	 * 
	 * @param loginCode 手机号码
	 * @param pwd 密码
	 */
	private void login(String loginCode, String pwd, String uniqueIdentifying) {
		// The loading dialog is kept in a field so that both callbacks can dismiss it. Because it
		// is cancelable, the user can close it while the request keeps running.
		dialog = DialogUtils.createLoadingDialog(this, "正在登录...");
		dialog.setCancelable(true);
		dialog.show();
		// The push registration id is sent as the "identity" parameter so the server can link this
		// device to the account.
		String device_token = BaseRegistrar.getRegistrationId(this);
		Request req = new Request("https://miot.example/p/user/thy_login")
				.setMethod(HttpMethod.Get).addParam("telephone_number", loginCode)
				.addParam("password", pwd).addParam("identity", device_token)//推送标识
				.addParam("system_type", "1")
				.addParam("apply_type", "2");
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {

				try {
					dialog.dismiss();
					// "data" is read with optJSONObject and may be absent, while "status" and
					// "msg" are required; if either is missing, control jumps to the outer
					// JSONException handler.
					JSONObject jsonObject = new JSONObject(res.getString());
					JSONObject jsData = jsonObject.optJSONObject("data");
					int statusData = jsonObject.getInt("status");
					String msg = jsonObject.getString("msg");
					Account account = new Account();
					// Any failure while reading the account fields is only fatal when status is 0.
					// For other statuses, execution continues so the server's msg is still shown.
					try {
						account.id = jsData.getInt("id");
						account.user_id = jsData.getString("user_id");
						account.user_name = jsData.getString("user_name");
						account.orga_id = jsData.getString("orga_id");
						account.userPhoto = jsData.getString("user_icon");
						AccountDao accountDao = new AccountDao(LoginActivity.this);
						// deleteAll followed by insert leaves exactly one stored account: the one
						// from this login.
						accountDao.deleteAll();
						accountDao.insert(account);
					} catch (Exception e) {
						e.printStackTrace();
						if (statusData == 0) {
							Toast.makeText(CTX, "登陆异常", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// Status 0 is the success case; any other value just shows msg as a toast.
					if (statusData == 0) {
						String user_id = jsData.getString("user_id");
						String im_username = jsData.getString("im_username");
						String im_password = jsData.getString("im_password");
						String fee_status = jsData.getString("fee_status");
						int orga_id = jsData.getInt("orga_id");// 所属医院id
						// The checkbox state is saved on each successful login, so the next visit
						// to the screen prefills the fields only if it was checked.
						if (cb_remember_password.isChecked()) {
							SettingUtils.setEditor(getApplicationContext(),
									"remember_password", true);// 是否保存密码
						} else {
							SettingUtils.setEditor(getApplicationContext(),
									"remember_password", false);// 是否保存密码
						}
						// An empty user_id is treated as a failed login even though status is 0.
						if (!TextUtils.isEmpty(user_id)) {
							MyApplication.getInstance().setUserName(im_username);
							MyApplication.getInstance().setPassword(im_password);
							SettingUtils.setEditor(getApplicationContext(),
									"userid", user_id);
							SettingUtils.setEditor(getApplicationContext(), "orga_id", orga_id);
							SettingUtils.setEditor(getApplicationContext(),
									"telephone_number", loginCode);
							SettingUtils.setEditor(getApplicationContext(),
									"userPassword", password);
							SettingUtils.setEditor(getApplicationContext(),
									"status_id", fee_status);
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							// After MainActivity is started, the application-wide exit() is
							// called.
							MyApplication.getInstance().exit();
						} else {
							Toast.makeText(CTX, "登陆异常", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(CTX, msg, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(CTX, "登陆异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// The server may still send a JSON body with a "msg" on failure, so it is parsed
				// and shown when the body is not empty. A body that isn't JSON is only logged.
				handleError(e);
				dialog.dismiss();
				if (!TextUtils.isEmpty(res.getString())) {
					try {
						JSONObject object = new JSONObject(res.getString());
						String msg = object.getString("msg");
						Toast.makeText(CTX, msg, Toast.LENGTH_SHORT).show();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent is used, and a cancelled child with no
		// data is ignored.
		if (data != null) {

			switch (requestCode) {

			case REGISTER:
				Bundle register = data.getExtras();
				String registerNumber = register.getString("FromRegister");
				edt_username.setText(registerNumber);
				break;
			case FINDPWD:
				Bundle findpwd = data.getExtras();
				String findpwdNumber = findpwd.getString("FromFindpwd");
				String findpwdPWD = findpwd.getString("FromFindpwdPWD");
				edt_username.setText(findpwdNumber);
				// The find-password screen returns both the number and the new password, so both
				// fields are prefilled.
				edt_pwd.setText(findpwdPWD);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving this screen with the back key also calls the application's exit() after the
		// normal back handling.
		MyApplication.getInstance().exit();
	}
}
