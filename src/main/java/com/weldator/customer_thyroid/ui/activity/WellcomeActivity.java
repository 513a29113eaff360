/*
 * Splash screen that chooses where to go after a one-second delay. It opens the guide pages on
 * first start, tries an automatic login when a user id is saved, and opens the login screen
 * otherwise. The automatic login sends the saved phone number and password, plus the push
 * registration id, as a GET request. On success it saves the returned account through AccountDao
 * and shared preferences and opens MainActivity; a parse error, a missing user id, a non-zero
 * status or a failed request ends on the login screen instead. The button cancels the wait and
 * opens MainActivity directly.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.weldator.customer_thyroid.MyApplication;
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
import com.weldator.customer_thyroid.ui.im.Account;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.util.setting.SettingHelper;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.android.agoo.client.BaseRegistrar;
import org.json.JSONException;
import org.json.JSONObject;

public class WellcomeActivity extends BaseActivity {
	private Button bt_login;
	private Timer timer;
	private TimerTask task;
	protected static final String TAG = WellcomeActivity.class.getSimpleName();
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	@Override
	protected void findViews() {
		// 客户端得到实例
		client = CustomHttpClient.getInstance(getApplicationContext());
		// 计时器
		timer = new Timer();
		// 计时器要执行的任务
		task = new TimerTask() {

			@Override
			public void run() {
				Boolean isFirstStart = SettingHelper
						.isFirstStart(WellcomeActivity.this);
				// The empty default means no saved user, which leads to the login screen below
				// unless this is the first start.
				String uid = SettingUtils.getSharedPreferences(getApplicationContext(),
						"userid", "");
				// First start is checked before the saved user id, so the guide pages are shown
				// even if a user id exists.
				if (isFirstStart) {// 如果是第一次启动应用，则跳到引导界面
					startActivity(new Intent(WellcomeActivity.this,
							GuidancePageActivity.class));
					// 结束当前Activity
					finish(false);
				} else if (uid != null && !"".equals(uid)) {
					// 有登录过，自动登录
					String tenephone = SettingUtils.getSharedPreferences(
							getApplicationContext(), "telephone_number", "");// 手机号码
					String password = SettingUtils.getSharedPreferences(
							getApplicationContext(), "userPassword", "");// 密码
					login(tenephone, password, null);
				} else {// 不是第一次启动应用，跳转到登录界面
					goByIntent(LoginActivity.class, false);
				}
			}
		};
		timer.schedule(task, 1000);
		bt_login = (Button) getView(R.id.bt_login);
		bt_login.setOnClickListener(this);
	}

	@Override
	protected void setListener() {

	}
	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.act_wellcome;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			// Cancelling first keeps the delayed task from also starting a screen after this one.
			timer.cancel();
			goByIntent(MainActivity.class, false);
			finish(false);
			break;
		default:
			break;
		}
	}

	private void login(String loginCode, final String password,
			String uniqueIdentifying) {
		// Read from the push client and sent as the identity parameter; it is only logged, so an
		// empty id is still sent.
		String device_token = BaseRegistrar.getRegistrationId(this);
		Log.d(TAG, "device_token = " + device_token);
		Request req = new Request("https://api.example/p/user/thy_login").setMethod(HttpMethod.Get)
				.addParam("telephone_number", loginCode)
				.addParam("password", password)
				.addParam("identity", device_token)
				.addParam("system_type", "1").addParam("apply_type", "2");
		Log.i("reqlog", "wellcome==" + req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				try {
					JSONObject jsonObject = new JSONObject(res.getString());
					// data is read before status is checked, so a response without a data object
					// throws here and ends on the login screen.
					JSONObject jsData = jsonObject.getJSONObject("data");
					int statusData = jsonObject.getInt("status");
					jsonObject.getString("msg");
					Account account = new Account();
					// The account is rebuilt and stored before status is checked. AccountDao is
					// cleared and the new row inserted; any failure here, such as a missing field
					// or a database error, opens the login screen and stops.
					try {
						account.id = jsData.getInt("id");
						account.user_id = jsData.getString("user_id");
						account.user_name = jsData.getString("user_name");
						account.orga_id = jsData.getString("orga_id");
						account.userPhoto = jsData.getString("user_icon");
						AccountDao accountDao = new AccountDao(WellcomeActivity.this);
						accountDao.deleteAll();
						accountDao.insert(account);
					} catch (Exception e) {
						e.printStackTrace();
						goToLoginActivity();
						return;
					}
					// Only status 0 with a non-empty user_id counts as a login. The IM credentials
					// go to MyApplication, and the user id, organisation id, phone, password and
					// fee status are saved before MainActivity starts.
					if (statusData == 0) {
						String user_id = jsData.getString("user_id");
						String im_username = jsData.getString("im_username");
						String im_password = jsData.getString("im_password");
						String fee_status = jsData.getString("fee_status");
						int orga_id = jsData.getInt("orga_id");
						if (!TextUtils.isEmpty(user_id)) {
							MyApplication.getInstance().setUserName(im_username);
							MyApplication.getInstance().setPassword(im_password);
							SettingUtils.setEditor(getApplicationContext(),
									"userid", user_id);
							SettingUtils.setEditor(getApplicationContext(),
									"orga_id", orga_id);
							SettingUtils.setEditor(getApplicationContext(),
									"telephone_number", loginCode);
							SettingUtils.setEditor(getApplicationContext(),
									"userPassword", password);
							SettingUtils.setEditor(getApplicationContext(),
									"status_id", fee_status);
							Intent intent = new Intent(WellcomeActivity.this,
									MainActivity.class);
							startActivity(intent);
							MyApplication.getInstance().exit();
						} else {
							goToLoginActivity();
						}
					} else {
						goToLoginActivity();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					goToLoginActivity();
				}
			}

			// Any network or HTTP failure goes straight to the login screen without showing a
			// message.
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				goToLoginActivity();
			}
		});
	}

	/**
	 * Starts LoginActivity without finishing this activity.
	 */
	private void goToLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Stops a still-pending task so it cannot start another screen after this activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
