/*
 * Shows the recheck advice page for the stored user in a WebView, with JavaScript enabled and
 * caching turned off. getData reads the user id, loads the page and installs a client that sends
 * plain http links to a separate transparent-WebView activity and loads any other link in place.
 * The network button calls getData again to reload. A dialog variant with its own WebView opens a
 * given URL and follows every link inside the dialog.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DoctorAdviceAdapter;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.zxing.WebViewTranspentActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

public class RecheckAdviseFragment extends BaseFragment {
	private CustomHttpClient client;
	private LinearLayout ll_loading;
	private LinearLayout ll_network;
	private Button btn_network;
	private TextView tv_network;
	private WebView wv_register_web;
	private TextView tv_no_advise;

	private DoctorAdviceAdapter adapter;
	private String userId;
	@Override
	protected void findViews(View view) {


		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		// The loading and no-advice panels start hidden, so only the WebView is visible at first.
		ll_loading.setVisibility(View.GONE);

		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		btn_network = (Button) view.findViewById(R.id.btn_network);
		tv_network = (TextView) view.findViewById(R.id.tv_network);

		tv_no_advise = (TextView) view.findViewById(R.id.id_tv_no_advise);

		tv_no_advise.setVisibility(View.GONE);
		wv_register_web = (WebView) view.findViewById(R.id.wv_register_web);
		// LOAD_NO_CACHE makes every load fetch from the network, so a reload always shows the
		// current advice.
		wv_register_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_register_web.getSettings().setJavaScriptEnabled(true);

	}

	@Override
	protected void setListener() {
		btn_network.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// The user id is appended to the query as stored, so an empty id still sends the request
		// with an empty opUserid.
		wv_register_web.loadUrl("http://api.example/thadmin/rm/app/queryReAdviceSub?opUserid=" + userId + "&req_sour=1");
		wv_register_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("maokuaile", "WebView_.1111..." + url);
				// http links open in a separate activity, others stay in this WebView
				if (url.startsWith("http://")) {
					Log.i("maokuaile", "WebView_.161616..." + url);
					Intent intent = new Intent(getActivity(), WebViewTranspentActivity.class);
					intent.putExtra("urlweb", url);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start, including reloads and redirects, calls disMiss before the
				// default handling.
				disMiss();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				Log.i("maokuaile", "WebView_.2222..." + url);
				if(url.endsWith("thadmin/doctor/ajax/register")){

				}
				return super.shouldInterceptRequest(view, url);
			}
		});
	}

	/**
	 * Builds a new cancelable dialog on each call, and links inside it load within the dialog's
	 * WebView rather than leaving it.
	 */
	private void showDialog(String url){
		Dialog mDialog = new Dialog(getActivity(),R.style.MyDialog);
		mDialog.setContentView(R.layout.webview_hint_dialog_consider);
		mDialog.setCancelable(true);
		WebView urlWebview = (WebView) mDialog.findViewById(R.id.wv_register_dialog);
		urlWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings settings = urlWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		urlWebview.loadUrl(url);
		urlWebview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
		});

		mDialog.show();
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_recheck_advise;
	}

	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
			case R.id.btn_network:
				// Retrying reloads the URL and installs a fresh WebViewClient.
				getData();
				break;
		}

	}
}
