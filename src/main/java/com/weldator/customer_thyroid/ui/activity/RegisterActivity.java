/*
 * Registration screen that collects name, sex, phone, SMS code and password, checks them locally
 * and posts them to a fixed registration endpoint. A click on the send-code button validates the
 * phone, starts a 60-second countdown on that button and requests a verification code. A click on
 * the register button runs the field checks in order, stopping at the first failure with a message
 * dialog, then sends the request only if the disclaimer checkbox is ticked. Both requests share
 * the request, client and executor fields. On success the activity returns the typed phone number
 * as a result and finishes.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;

public class RegisterActivity extends BaseActivity {

	/**
	 * Holds the most recently built request; both the code request and the registration request
	 * overwrite it.
	 */
	private Request req;
	/**
	 * Loading dialog for the registration call; null means none is showing, and each response
	 * resets it to null so the next attempt creates a fresh one.
	 */
	private Dialog dialog;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;

	// views

	private ImageView top_return;
	private TextView top_title;
	private EditText edt_phone;
	private EditText edt_pwd;
	private EditText edt_qrpwd;
	private Button btn_send_captcha;
	private Button btn_register;
	private EditText edt_captcha;
	/**
	 * Countdown for the send-code button; recreated on each code request and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	private CheckBox checkBox_hint;
	String telephoneNumber;
	/**
	 * Mirrors the disclaimer checkbox state; getRegister refuses to send while it is false.
	 */
	Boolean ifchecked = false;
	private EditText et_name;
	private TextView et_sex;
	/**
	 * Sex code sent to the server: 0 before any choice, 1 after the first menu option, 2 after the
	 * second.
	 */
	private int sexStr = 0;

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText(R.string.register);
		et_name = (EditText) getView(R.id.et_name);
		et_sex = (TextView) getView(R.id.et_sex);
		edt_phone = (EditText) getView(R.id.edt_phone);
		edt_captcha = (EditText) getView(R.id.edt_captcha);
		edt_pwd = (EditText) getView(R.id.edt_pwd);
		edt_qrpwd = (EditText) getView(R.id.edt_qrpwd);
		btn_send_captcha = (Button) getView(R.id.btn_send_captcha);
		checkBox_hint = (CheckBox) getView(R.id.checkBox_hint);
		btn_register = (Button) getView(R.id.btn_register);
		// The HTTP client is taken from the application context, so it does not hold this
		// activity.
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_send_captcha.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		checkBox_hint.setOnClickListener(this);
		et_sex.setOnClickListener(this);
		// Registering the sex field for a context menu lets the click handler open the choices
		// with performLongClick.
		registerForContextMenu(et_sex);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		switch (v.getId()) {
		case R.id.et_sex:
			// Item ids 0 and 1 here must match the cases in onContextItemSelected, which turn them
			// into sex codes 1 and 2.
			menu.close();
			menu.add(0,0,0,"男");
			menu.add(0,1,0,"女");
			break;
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			et_sex.setText("男");
			sexStr = 1;
			break;
		case 1:
			et_sex.setText("女");
			sexStr = 2;
			break;
		default:
			break;
		}
		// Returns true for every item, so the menu selection is treated as handled even for
		// unknown ids.
		return true;
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {

		return R.layout.activity_register;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.et_sex:
			// Simulates a long press so a normal tap also opens the sex context menu.
			et_sex.performLongClick();
			break;
		case R.id.checkBox_hint:
			if (checkBox_hint.isChecked()) {
				ifchecked = true;
			} else {
				ifchecked = false;
			}
			break;
		case R.id.btn_send_captcha:
			telephoneNumber = edt_phone.getText().toString().trim();
			if (TextUtils.isEmpty(telephoneNumber.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机号码不能为空!", 0)
						.show();
				return;
			} else {
				// Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18; for example
				// 13812345678 matches, while 16812345678 and a 10-digit number do not.
				String phoneNumber = "^((17[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(14[0-9]))\\d{8}$";
				boolean flotPhoneNumbers = telephoneNumber
						.matches(phoneNumber);
				if (!flotPhoneNumbers) {
					DialogUtils.newMessageDialog(CTX, "提示信息",
							"请输入正确的手机号码！", 0).show();
					return;
				}
			}
			getcaptcha(telephoneNumber);
			break;
		case R.id.btn_register:
			telephoneNumber = edt_phone.getText().toString().trim();
			String verificationCode = edt_captcha.getText().toString().trim();
			String password = edt_pwd.getText().toString().trim();
			String repassword = edt_qrpwd.getText().toString().trim();
			String nameStr = et_name.getText().toString().trim();
			// The sex check uses the displayed text rather than sexStr; the text only becomes
			// non-empty once a menu option has set it, together with the code.
			String sexStrs = et_sex.getText().toString().trim();
			if (TextUtils.isEmpty(nameStr.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "姓名不能为空!", 0)
						.show();
				return;
			}
			if (TextUtils.isEmpty(sexStrs.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "性别不能为空!", 0)
				.show();
				return;
			}
			if (TextUtils.isEmpty(telephoneNumber.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "手机号码不能为空!", 0)
						.show();
				return;
			} else {
				String regPhoneNumber = "^((17[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(14[0-9]))\\d{8}$";
				boolean flotPhoneNumber = telephoneNumber
						.matches(regPhoneNumber);
				if (!flotPhoneNumber) {
					DialogUtils.newMessageDialog(CTX, "提示信息",
							"请输入正确的手机号码！", 0).show();
					return;
				}
			}
			if (TextUtils.isEmpty(verificationCode.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "验证码不能为空!", 0)
						.show();
				return;
			}
			if (TextUtils.isEmpty(password.trim())) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "密码不能为空!", 0).show();
				return;
			} else {
				// A length check applied before the confirmation and pattern checks, so a
				// 5-character password is rejected here and never reaches the regex.
				if (password.length() < 6 || password.length() > 20) {
					DialogUtils.newMessageDialog(CTX, "提示信息",
							"密码长度不能少于6位或不能大于20位！", 0).show();
					return;
				}
				if (TextUtils.isEmpty(repassword.trim())) {
					DialogUtils.newMessageDialog(CTX, "提示信息", "确认密码不能为空!", 0)
							.show();
					return;
				} else {
					if (!password.equals(repassword)) {
						DialogUtils.newMessageDialog(CTX, "提示信息", "密码与确认密码不一致!",
								0).show();
						return;
					} else {
						// One leading character plus 5 to 15 more from letters, digits and
						// underscore, i.e. 6 to 16 characters in total; "abc_12345" (9 characters)
						// passes, while "abc-12345" fails on the hyphen.
						String passwordRegex = "^[a-zA-Z0-9_][a-zA-Z0-9_]{5,15}$";
						boolean flotPassword = password
								.matches(passwordRegex);
						boolean flotPasswords = repassword
								.matches(passwordRegex);
						if (flotPassword == false || flotPasswords == false) {
							DialogUtils.newMessageDialog(CTX, "提示信息",
									"密码必须是数字，字母，或下划线组成的6-16位", 0)
									.show();
							return;
						}
					}
				}
			}
			getRegister(telephoneNumber, password,nameStr,sexStr,verificationCode);

			break;
		}
	}

	private void getRegister(String telephoneNumber, String password,String userName, int sex,
			String verificationCode) {
		// The disclaimer checkbox is checked last, after all field validation in onKeyEv has
		// passed.
		if (ifchecked) {
			// Only creates a dialog when none exists, so repeated taps while a request is pending
			// do not stack loading dialogs.
			if (dialog == null) {
				dialog = DialogUtils.createLoadingDialog(CTX, "正在发送请求...");
				dialog.setCancelable(true);
				dialog.show();
			}
			req = new Request("http://203.0.113.3:8080/app/ttUser/usersRegister.action")
					.setMethod(HttpMethod.Post)
					.addParam("telephoneNumber", telephoneNumber)
					.addParam("password", password)
					.addParam("registerWay", "1")
					.addParam("userName", userName)
					.addParam("sex", "" + sex)
					.addParam("verificationCode", verificationCode);
			LogUtil.i("timi", "注册请求：" + req);
			asyncExcutor.execute(client, req, new HttpResponseHandler() {

				@Override
				protected void onSuccess(final Response res,
						HttpStatus httpStatus, NameValuePair[] headers) {
					LogUtil.i(TAG, "json===" + res.getString());
					showLong("注册成功");
					if (dialog != null) {
						dialog.cancel();
					}
					dialog = null;
					// The phone is reread from the input field at response time and handed back to
					// the caller under the FromRegister extra.
					String telephone = edt_phone.getText().toString().trim();
					Intent reIntent = new Intent();
					reIntent.putExtra("FromRegister", telephone);
					RegisterActivity.this.setResult(RESULT_OK, reIntent);
					finish();
				}

				@Override
				protected void onFailure( Response res, HttpException e,int statusCode) {
					String jsonStr = res.getString();

					LogUtil.i(TAG, "json===" + jsonStr);
					// Only bodies that look like a JSON object are parsed; the server's "data"
					// field selects a message, and codes other than 1 to 6 show nothing here.
					if (jsonStr != null && jsonStr.trim().startsWith("{")) {

						String data = JSON.parseObject(jsonStr).getString(
								"data");

						if ("1".equals(data)) {
							showLong("异常");
						} else if ("2".equals(data)) {
							showLong("验证码错误!");
						} else if ("3".equals(data)) {
							showLong("验证码超时!");
						} else if ("4".equals(data)) {
							showLong("没有验证码!");
						} else if ("5".equals(data)) {
							showLong("参数不全!");
						} else if ("6".equals(data)) {
							showLong("此号码已注册!");
						}

					}
					if (dialog != null) {
						dialog.cancel();
					}
					// The dialog is cleared before the exception is dispatched, so the next
					// attempt can show a new loading dialog regardless of which error branch runs.
					dialog = null;
					
					new HttpExceptionHandler() {

						@Override
						protected void onServerException(
								HttpServerException httpResponseException,

								HttpServerException.ServerException type, HttpStatus status) {
							LogUtil.e(TAG, "onServerException");
							showInfo("服务暂时不可用");
						}

						@Override
						protected void onNetException(
								HttpNetException netException, HttpNetException.NetException type) {
							LogUtil.e(TAG, "onNetException");
							if (type == HttpNetException.NetException.NetworkError) {
								// 无可用网络
								showInfo("无可用网络");

							} else if (type == HttpNetException.NetException.UnReachable) {
								// 服务器不可访问(或网络不稳定)
								showInfo("服务器不可访问(或网络不稳定)");
							} else if (type == HttpNetException.NetException.NetworkDisabled) {
								// 网络类型已被设置禁用
								showInfo("该网络类型已被设置禁用");
							}
						}

						@Override
						protected void onInfoException(int statusCode) {
							LogUtil.e(TAG, "onInfoException--statusCode===" + statusCode);
							// Only status code 1 produces a user message; other info codes are
							// just logged.
							if (statusCode == 1) {
								showInfo("注册失败！");
							}
						}

						@Override
						protected void onClientException(
								HttpClientException clientException,
								HttpClientException.ClientException type) {
							LogUtil.e(TAG, "onClientException");
							showInfo("客户端有异常");
						}

					}.handleException(e);
					

				}
			});
		} else {

			showInfo("请选择免责提示!");
		}
	}

	private void getcaptcha(String telephoneNumber) {
		// 60000 ms total with a 1000 ms tick gives about 60 updates; the countdown starts before
		// the request is sent, so the button is locked even while the request is pending.
		time = new TimeCount(60000, 1000);
		time.start();
		req = new Request("http://203.0.113.3:8080/app/ttUser/registerGenerateVerCode.action").setMethod(
				HttpMethod.Get).addParam("telephoneNumber", telephoneNumber);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res,HttpStatus httpStatus, NameValuePair[] headers) {
				LogUtil.e(TAG, "onSuccess---" + res.getString());
				DialogUtils.newMessageDialog(CTX, "提示信息", "请等待验证码短信!", 0)
						.show();
			}

			@Override
			protected void onFailure( Response res, HttpException e,
					int statusCode) {
				String jsonStr = res.getString();

				LogUtil.i(TAG, "json===" + jsonStr);
				// Same guard as in registration, but here the data codes 1 to 3 map to the
				// code-request messages.
				if (jsonStr != null && jsonStr.trim().startsWith("{")) {

					String data = JSON.parseObject(jsonStr).getString(
							"data");

					if ("1".equals(data)) {
						showLong("异常");
					} else if ("2".equals(data)) {
						showLong("号码已存在!");
					} else if ("3".equals(data)) {
						showLong("号码格式错误!");
					}

				}
				time.cancel();
				// Cancel stops further ticks, and the explicit onFinish call restores the button's
				// background, text and clickability immediately so the user can retry.
				time.onFinish();
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException httpResponseException,

							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(
							HttpNetException netException, HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (type == HttpNetException.NetException.NetworkError) {
							// 无可用网络
							showInfo("无可用网络");
							
						} else if (type == HttpNetException.NetException.UnReachable) {
							// 服务器不可访问(或网络不稳定)
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							// 网络类型已被设置禁用
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {

					}

					@Override
					protected void onClientException(
							HttpClientException clientException,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}

				}.handleException(e);

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch this activity's button after it is
		// destroyed; time is null if no code was ever requested.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Inner, non-static timer, so its callbacks write directly to the enclosing activity's
	 * send-code button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send_captcha
					.setBackgroundResource(R.drawable.btn_bg_yellow);
			btn_send_captcha.setText("重新发送");
			btn_send_captcha.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_send_captcha.setBackgroundResource(R.drawable.btn_count_down);
			btn_send_captcha.setClickable(false);
			// Integer division truncates the remaining time; for example 59400 ms remaining
			// displays as 59 seconds.
			btn_send_captcha.setText(millisUntilFinished / 1000
					+ "秒后重新发送");
		}
	}
}
