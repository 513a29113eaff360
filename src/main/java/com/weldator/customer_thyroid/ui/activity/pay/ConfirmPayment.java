/*
 * Confirms a consultation purchase. It shows the doctor, the product (single or yearly, from the
 * "number" extra) and the service count, all taken from the intent. On confirm it POSTs userId,
 * doctorId and productId to the create-order endpoint. The shared static notifyIfPaid reads the
 * reply and, when it is paid, raises the pay flags on two app-wide listeners so other screens can
 * refresh. PayZFBActivity also uses it.
 */
package com.weldator.customer_thyroid.ui.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.http.util.UriUtils;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.view.listener.PayCurrentListener;
import com.weldator.customer_thyroid.view.listener.PayListenerDao;

/**
 * 确认支付（单次咨询 / 包年咨询）
 */
public class ConfirmPayment extends BaseActivity {
	private ImageView top_return, iv_doctor_icon;
	private TextView top_title, tv_doctor_name, tv_product_name, tv_service_times;
	private Button btn_confirm_pay;
	private String userId, doctorId, productId;

	@Override
	protected int loadView() {
		return R.layout.activity_confirm_payment;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("确认支付");
		iv_doctor_icon = (ImageView) getView(R.id.iv_doctor_icon);
		tv_doctor_name = (TextView) getView(R.id.tv_doctor_name);
		tv_product_name = (TextView) getView(R.id.tv_product_name);
		tv_service_times = (TextView) getView(R.id.tv_service_times);
		btn_confirm_pay = (Button) getView(R.id.btn_confirm_pay);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_confirm_pay.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		doctorId = intent.getStringExtra("doctorId");
		productId = intent.getStringExtra("productId");
		int number = intent.getIntExtra("number", 1);// 1 单次 2 包年
		tv_doctor_name.setText(intent.getStringExtra("doctorName") + "医生");
		tv_product_name.setText(number == 2 ? "包年咨询" : "单次咨询");
		tv_service_times.setText("咨询次数：" + intent.getStringExtra("serviceTimes") + "次");
		// The doctorIcon extra is appended as a path to a fixed host prefix, so it is expected to
		// begin with the path part of the address.
		MyApplication.loadImage("http://api.example" + intent.getStringExtra("doctorIcon"), iv_doctor_icon, null);
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;
		case R.id.btn_confirm_pay:
			createOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 订单已支付时通知"我的医生"和聊天页刷新；返回是否已支付
	 */
	static boolean notifyIfPaid(Response res) {
		// The reply must have a "data" object. fastjson's getBooleanValue gives false when
		// "ispaid" is missing, so an absent flag counts as unpaid.
		if (!JSON.parseObject(res.getString()).getJSONObject("data").getBooleanValue("ispaid")) {
			return false;
		}
		// Both singletons get true only on the paid path. An unpaid reply leaves them as they
		// were.
		PayListenerDao.getInstance().setOnPayListener(true);
		PayCurrentListener.getInstance().setCurrentListener(true);
		return true;
	}

	/**
	 * 创建订单；订单已支付时通知各页面，否则提示支付未完成
	 */
	private void createOrder() {
		// The button stays disabled until either callback runs, which keeps a double tap from
		// creating two orders.
		btn_confirm_pay.setEnabled(false);
		show();
		Request req = new Request(UriUtils.REALM_NAME_NEW + UriUtils.CREATE_ORDER).setMethod(HttpMethod.Post)
				.addParam("userId", userId)
				.addParam("doctorId", doctorId)
				.addParam("productId", productId);
		LogUtil.i(TAG, "创建订单：" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus httpStatus, NameValuePair[] headers) {
				// The progress dialog is dismissed and the button enabled again first, so they are
				// reset even when the screen then finishes.
				disMiss();
				btn_confirm_pay.setEnabled(true);
				if (notifyIfPaid(res)) {
					finish(true);
					return;
				}
				// The order exists on the server but is not paid, so the user stays on this screen
				// and can tap again, which sends a new create-order request.
				DialogUtils.newMessageDialog(CTX, "提示信息", "订单已生成，支付未完成。", 0).show();
			}

			@Override
			protected void onFailure(Response res, HttpException e, int statusCode) {
				disMiss();
				btn_confirm_pay.setEnabled(true);
				handleError(e);
			}
		});
	}
}
