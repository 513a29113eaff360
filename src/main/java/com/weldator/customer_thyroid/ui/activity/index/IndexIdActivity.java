/*
 * Shows a server web page for one check item, or for one index within it, inside a WebView, with
 * the title taken from the launching intent. getData builds the page address from the intent
 * extras, loads it, and sets a client that keeps link navigation inside the view and watches
 * outgoing requests for the register endpoint. The caller gets result code 1000 when that endpoint
 * is seen, and 10 when the user leaves by the top return button or the back key.
 */
package com.weldator.customer_thyroid.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DataDisplayDetailsAdapter;
import com.weldator.customer_thyroid.bean.index.IndexNewFatherBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.List;

public class IndexIdActivity extends BaseActivity {
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private DataDisplayDetailsAdapter adapter;
	private ListView lv_data_display;
	private List<IndexNewFatherBean> fatherBeans;
	private Context context;
	private ImageView top_return;
	private TextView top_title;
	private int locationFlag = 0;
	private ProgressBar pb_loding;
	private CustomHttpClient client;
	private TextView tv_show_gone_zhibiao;
	private WebView wv_register_web;

	@Override
	protected void findViews() {
		context = this;
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		lv_data_display = (ListView) getView(R.id.lv_data_display);
		pb_loding = (ProgressBar) getView(R.id.pb_loding);
		client = CustomHttpClient.getInstance(this);
		tv_show_gone_zhibiao = (TextView) getView(R.id.tv_show_gone_zhibiao);
		wv_register_web = (WebView) getView(R.id.wv_register_web);
		// Pages are always fetched from the network rather than the cache, and JavaScript is on so
		// the loaded page's scripts run in the view.
		wv_register_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_register_web.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		String itemId = intent.getStringExtra("itemId");// 项目id
		String itemName = intent.getStringExtra("itemName");// 项目名称
		String userId = intent.getStringExtra("userId");// 用户id
		String indexId = intent.getStringExtra("indexId");// 指标id
		top_title.setText(itemName);
		String urlWeb = "";
		// TextUtils.isEmpty treats null and an empty string alike, so either one picks the item
		// page keyed by itemId, and any other indexId picks the index page. Extras are joined
		// without encoding, so a missing itemId or userId is appended as the text null.
		if (TextUtils.isEmpty(indexId)) {
			urlWeb = "http://service.example/thadmin/check_record/app/viewItem?itemId="
					+ itemId + "&userid=" + userId;
		} else {
			urlWeb = "http://service.example/thadmin/check_record/app/viewItemIndex?indexId="
					+ indexId + "&userid=" + userId;
		}
		wv_register_web.loadUrl(urlWeb);
		wv_register_web.setWebViewClient(new WebViewClient() {
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("IndexIdActivity", "url==" + url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Runs at every page start and calls the base class's disMiss before the default
				// handling.
				disMiss();
				super.onPageStarted(view, url, favicon);

			}

			// 拦截到注册接口的请求时视为注册成功，返回结果并关闭页面
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				Log.i("IndexIdActivity", "url11111==" + url);
				// endsWith requires the register path to end the URL, so a register URL followed
				// by a query string does not match. The request is still passed on to super, so it
				// reaches the server even as the screen closes.
				if (url.endsWith("thadmin/doctor/ajax/register")) {
					Log.i("IndexIdActivity", "url2222222==" + url);
					showInfo("注册成功");
					Intent intent = new Intent();
					// Result code 1000 lets the caller tell a seen registration apart from the 10
					// sent on a plain return.
					setResult(1000, intent);
					finish();
				}
				return super.shouldInterceptRequest(view, url);
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_index_ids;
	}

	/**
	 * Click handler for views that registered this activity as listener. Only the top return
	 * button acts: it sends result code 10 and closes with finish(true).
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			Intent mIntent = new Intent();
			setResult(10, mIntent);
			finish(true);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held back key. The event is
		// still passed to the superclass after finish(true).
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(10, intent);
			finish(true);
		}
		return super.onKeyDown(keyCode, event);
	}
}
