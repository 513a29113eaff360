/*
 * Shows the page whose address comes in the "URL" extra, in a WebView with JavaScript enabled and
 * the cache turned off. Each link is loaded in the same view, and the page title, once received,
 * becomes the screen title. The loading bar is hidden after the first page finishes and is never
 * shown again. Subclasses can supply a different address by overriding getUrl.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * 网页显示界面，地址由"URL"传入
 */
public class WebActivity extends BaseActivity {
	private ImageView top_return;
	private TextView top_title;
	private ProgressBar pb_loding;
	private WebView wv_web;

	@Override
	protected int loadView() {
		return R.layout.activity_web;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		pb_loding = (ProgressBar) getView(R.id.pb_loding);
		wv_web = (WebView) getView(R.id.wv_web);
		wv_web.getSettings().setJavaScriptEnabled(true);
		wv_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		wv_web.setWebViewClient(new WebViewClient() {
			// 链接在当前webview里打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb_loding.setVisibility(View.GONE);
			}
		});
		wv_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				top_title.setText(title);
			}
		});
	}

	@Override
	protected void getData() {
		// Runs after findViews and setListener have set up the view and clients, so the first
		// page's title and finish events reach them.
		wv_web.loadUrl(getUrl());
	}

	protected String getUrl() {
		return getIntent().getStringExtra("URL");
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;
		default:
			break;
		}
	}
}
