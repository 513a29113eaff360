/*
 * Opens, in the inherited web page screen, the URL passed in the "urlweb" intent extra, which
 * getUrl returns as it is.
 */
package com.weldator.customer_thyroid.ui.activity.zxing;

import com.weldator.customer_thyroid.ui.activity.WebActivity;

/**
 * 从网页中点开的链接，地址由"urlweb"传入
 */
public class WebViewTranspentActivity extends WebActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("urlweb");
	}
}
