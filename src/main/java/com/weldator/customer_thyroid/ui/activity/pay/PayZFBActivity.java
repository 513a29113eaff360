/*
 * Pays an organization's yearly fee. It shows the fee from the intent and, on tap, POSTs userId,
 * organizationId and fee to the same create-order endpoint as ConfirmPayment. It reuses
 * ConfirmPayment.notifyIfPaid to decide between closing the screen and showing the order-not-paid
 * notice.
 */
package com.weldator.customer_thyroid.ui.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 支付宝支付年费
 */
public class PayZFBActivity extends BaseActivity {
	private ImageView top_return;
	private TextView top_title, tv_pay_fee;
	private Button btn_pay_zfb;
	private String userId, fee;
	private int organizationId;

	@Override
	protected int loadView() {
		return R.layout.activity_pay_zfb;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("支付年费");
		tv_pay_fee = (TextView) getView(R.id.tv_pay_fee);
		btn_pay_zfb = (Button) getView(R.id.btn_pay_zfb);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_pay_zfb.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// A missing organizationId extra defaults to 0, and that 0 is then sent to the server as
		// "0".
		organizationId = intent.getIntExtra("organizationId", 0);
		fee = intent.getStringExtra("fee");
		// A missing fee extra turns into the text "null" here, and the same null value is passed
		// to addParam later.
		tv_pay_fee.setText("¥" + fee + "元/年");
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;
		case R.id.btn_pay_zfb:
			createOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建订单；年费已支付时通知各页面，否则提示支付未完成
	 */
	private void createOrder() {
		btn_pay_zfb.setEnabled(false);
		show();
		Request req = new Request(UriUtils.REALM_NAME_NEW + UriUtils.CREATE_ORDER).setMethod(HttpMethod.Post)
				.addParam("userId", userId)
				.addParam("organizationId", organizationId + "")
				.addParam("fee", fee);
		LogUtil.i(TAG, "创建订单：" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus httpStatus, NameValuePair[] headers) {
				disMiss();
				btn_pay_zfb.setEnabled(true);
				// The same rule applies as for consultations: only a reply whose data.ispaid is
				// true closes the screen and notifies the listeners.
				if (ConfirmPayment.notifyIfPaid(res)) {
					finish(true);
					return;
				}
				DialogUtils.newMessageDialog(CTX, "提示信息", "订单已生成，支付未完成。", 0).show();
			}

			@Override
			protected void onFailure(Response res, HttpException e, int statusCode) {
				disMiss();
				btn_pay_zfb.setEnabled(true);
				handleError(e);
			}
		});
	}
}
