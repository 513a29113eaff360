/*
 * Shows the disclaimer agreement: a WebView loads a bundled HTML file from the app's assets with
 * zoom controls and a wide viewport enabled. Links tapped on the page open in the same WebView,
 * and the back arrow closes the screen.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

/**
 * @detail 免责协议
 */
public class DisclaimerAgreementActivity extends BaseActivity {

    private ImageView top_return;
    private TextView top_title;
    private WebView wv_content;
    String mUrl = "file:///android_asset/agreement.html";
    @Override
    protected void findViews() {
        top_title = (TextView) getView(R.id.top_title);
        top_return = (ImageView) getView(R.id.top_return);
        wv_content = (WebView) getView(R.id.wv_content);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        
        top_title.setText(R.string.txt_agreement);
        wv_content.loadUrl(mUrl);
        WebSettings seting = wv_content.getSettings();
        // Built-in zoom controls and a wide viewport let the page be pinched and laid out by its
        // viewport setting.
        seting.setBuiltInZoomControls(true);
        seting.setUseWideViewPort(true);
        wv_content.loadUrl(mUrl);

        // Returning true after loading the URL in the same view keeps tapped links inside this
        // WebView rather than handing them to another app.
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_disclaimer_agreement;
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
