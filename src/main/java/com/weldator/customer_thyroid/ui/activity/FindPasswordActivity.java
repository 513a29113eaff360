/*
 * Lets a user reset a forgotten password in two steps: request an SMS verification code for a
 * phone number, then submit the phone, the code and a new password. Each step posts a form request
 * through the shared HTTP client on an async executor and reacts in handler callbacks. A 60-second
 * TimeCount locks the send-code button while it counts and unlocks it when it finishes or when the
 * code request fails. The loading dialog field is shared between the submit click and its
 * callbacks, which cancel and clear it. On success the new password is stored in settings and
 * handed back to the calling activity as its result.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

public class FindPasswordActivity extends BaseActivity {

	protected static final String TAG = FindPasswordActivity.class
			.getSimpleName();
	private CustomHttpClient client;
	private Button btn_send_captcha;
	private Button btn_find_pwd;
	private Dialog dialog;
	/**
	 * Countdown for the send-code button, built anew on each send click and cancelled in onDestroy
	 * so it no longer updates the button once the screen is gone.
	 */
	private TimeCount time;
	private EditText edt_phone;
	private EditText edt_captcha;
	private EditText edt_pwd;
	private EditText edt_qrpwd;
	/**
	 * One executor instance runs both the code request and the reset request.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private ImageView top_return;
	private TextView top_title;
	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText(R.string.txt_repwd);
		edt_phone = (EditText) getView(R.id.edt_phone);
		edt_captcha = (EditText) getView(R.id.edt_captcha);
		edt_pwd = (EditText) getView(R.id.edt_pwd);
		edt_qrpwd = (EditText) getView(R.id.edt_qrpwd);
		btn_send_captcha = (Button) getView(R.id.btn_send_captcha);
		btn_find_pwd = (Button) getView(R.id.btn_find_pwd);
		 // The shared client is obtained with the application context rather than the activity.
		 client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_send_captcha.setOnClickListener(this);
		btn_find_pwd.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.activity_find_password;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			this.finish();
			break;

		case R.id.btn_send_captcha:
			// An empty or whitespace-only number is rejected before the timer starts, so a refused
			// click leaves the button unchanged.
			final String edt_phone_str = edt_phone.getText().toString().trim();
			if (TextUtils.isEmpty(edt_phone_str)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机号码不能为空!", 0).show();
				return;
			}
			// The countdown starts before the request is sent, so the button is locked at once,
			// including while the request is in flight.
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
			Request request = new Request(
					"http://api.example/p/user/reset_code")
					.setMethod(HttpMethod.Post).addParam("telphone", edt_phone_str);

			asyncExcutor.execute(client, request, new HttpResponseHandler() {
				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
					LogUtil.d(TAG, "onSuccess---" + res.getString());
					DialogUtils.newMessageDialog(CTX, "提示信息", "请等待验证码短信!", 0)
							.show();
				}

				@Override
				protected void onFailure(Response res, HttpException e,
					int status) {
				String jsonStr = res.getString();
				LogUtil.i(TAG, "json===" + jsonStr);
				if (jsonStr != null) {
					try {
						// Shows the server's msg field when the body is JSON; a body that fails to
						// parse is only logged, and the timer reset and handleError still run.
						String msg = JSON.parseObject(jsonStr).getString("msg");
						showLong(msg);
					} catch (Exception ex) {
						LogUtil.i(TAG, "json parse failed");
					}
				}
				// cancel() stops the ticks without calling onFinish, so onFinish is called
				// directly to restore the button and allow an immediate retry.
				time.cancel();
				time.onFinish();
				handleError(e);
				}
			});
			break;

		case R.id.btn_find_pwd:
			final String edt_phone_str1 = edt_phone.getText().toString().trim();
			final String edt_captcha_str = edt_captcha.getText().toString()
					.trim();
			String edt_pwd_str = edt_pwd.getText().toString().trim();
			final String edt_qrpwd_str = edt_qrpwd.getText().toString().trim();
			if (TextUtils.isEmpty(edt_phone_str1)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机号码不能为空！", 0)
						.show();
				return;
			} else if (TextUtils.isEmpty(edt_captcha_str)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机验证码不能为空！", 0)
						.show();
				return;
			} else if (TextUtils.isEmpty(edt_pwd_str)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "新密码不能为空！", 0)
						.show();
				return;
			}else if (edt_pwd_str.length()<6||edt_pwd_str.length()>20) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "密码长度不能少于6位或不能大于20位！", 0)
				    .show();
				return;
			}else if (TextUtils.isEmpty(edt_qrpwd_str)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "确认密码不能为空！", 0)
						.show();
				return;
			} else if (!edt_pwd_str.equals(edt_qrpwd_str)) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "新密码与确认密码不一致！", 0)
						.show();
				return;
			} else {
				// The pattern needs one leading character plus 5 to 15 more, so 6 to 16 letters,
				// digits or underscores; a 17- to 20-character password passes the length check
				// above but fails here.
				String str="^[a-zA-Z0-9_][a-zA-Z0-9_]{5,15}$";
				boolean flotPassword = edt_pwd_str.matches(str);
				boolean flotPasswords = edt_qrpwd_str.matches(str);
				if (!(flotPassword&&flotPasswords)) {
					DialogUtils.newMessageDialog(CTX, "提示信息", "密码必须是数字，字母，或下划线组成的6-16位", 0).show();
					return;
				}
				// A loading dialog is created only when none exists; a repeat tap while one is
				// showing sends another request without a second dialog.
				if (dialog==null) {
					
					dialog = DialogUtils.createLoadingDialog(CTX, "正在发送请求...");
					dialog.setCancelable(true);
					dialog.show();
				}
				Request r = new Request(
						"https://api.example/p/user/find_pwd")
						.setMethod(HttpMethod.Post)
						.addParam("telphone", edt_phone_str1)
						.addParam("newpassword", edt_pwd_str)
						.addParam("code", edt_captcha_str);
				asyncExcutor.execute(client, r, new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response res, HttpStatus status,
							NameValuePair[] headers) {
						showLong("找回密码成功");
						if (dialog != null) {
							dialog.cancel();
						}
						dialog = null;
						// Stores the confirmed password, which equals the new one after the
						// equality check, under the userPassword setting.
						SettingUtils.setEditor(getApplicationContext(), "userPassword", edt_qrpwd_str);
						// The phone is read again from the field and trimmed, so it matches the
						// value sent unless the field was edited in the meantime.
						String telephone = edt_phone.getText().toString();
						telephone = telephone.trim();
						Intent reIntent = new Intent();
						reIntent.putExtra("FromFindpwd", telephone);
						reIntent.putExtra("FromFindpwdPWD", edt_qrpwd_str);
						// The caller receives the phone and the password as extras together with
						// RESULT_OK.
						setResult(RESULT_OK, reIntent);
						finish();
					}

					@Override
					protected void onFailure(Response res, HttpException e,
							int status) {
						String jsonStr = res.getString();
						LogUtil.i(TAG, "json===" + jsonStr);
						if (jsonStr != null) {
							try {
								String msg = JSON.parseObject(jsonStr).getString(
										"msg");
								showLong(msg);
							} catch (Exception ex) {
								LogUtil.i(TAG, "json parse failed");
							}
						}
						// The dialog is dismissed and cleared so the next valid submit creates and
						// shows a fresh one.
						if (dialog != null) {
							dialog.cancel();
						}
						dialog = null;
						handleError(e);
					}
				});
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// time stays null until a code has been requested at least once.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives the send-code button's background, text and clickability from a CountDownTimer; as an
	 * inner class it writes directly to the activity's button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send_captcha.setBackgroundResource(R.drawable.btn_bg_yellow);
			btn_send_captcha.setText("重新发送");
			btn_send_captcha.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			btn_send_captcha.setBackgroundResource(R.drawable.btn_count_down);
			btn_send_captcha.setClickable(false);
			// Shows whole seconds left, rounded down: 42500 ms remaining displays 42.
			btn_send_captcha.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
}
