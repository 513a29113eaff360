/*
 * Displays the bundled tips7.html page in a WebView under a fixed title, covering it with a modal
 * loading dialog until the page is mostly loaded. initWebView starts the load and installs page
 * and progress callbacks that share the dialog field. These show it when a page starts, then hide
 * it after progress passes 60, when the page finishes, or when loading fails. Back presses reach
 * the dialog through its key listener, which dismisses it, since the dialog itself is not
 * cancellable. onDestroy clears any dialog left showing.
 */
package com.weldator.customer_thyroid.ui.activity.healthTips;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

public class Tips7Activity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title;
    private WebView tv_tips7;
    private String url;
    private boolean isLoding = false;
    private ProgressDialog dialog;
    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText("甲状腺癌患者的饮食护理注意事项");
        initWebView();

        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside and the default back-cancel are both disabled, so the only ways off the
        // dialog are the callbacks and the key listener set next.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在加载，请稍后。。。");
        dialog.setCancelable(false);
        dialog.setOnKeyListener(onKeyListener);
    }

    public void initWebView() {
        tv_tips7 = (WebView) getView(R.id.tv_tips7);
        tv_tips7.getSettings().setJavaScriptEnabled(true);
        url = "file:///android_asset/tips7.html";
        tv_tips7.loadUrl(url);
        // 设置Web视图
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the dialog only when it is not already up, so redirects that start several
                // pages do not stack show calls.
                if (dialog == null || !dialog.isShowing()) {
                    dialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                isLoding = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        tv_tips7.setWebViewClient(webViewClient);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isLoding = true;
                // Progress runs 0 to 100; past 60 (e.g. 61) the dialog is hidden early so partly
                // rendered content is visible, and onPageFinished still hides it if no such report
                // arrives.
                if (newProgress > 60) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };

        tv_tips7.setWebChromeClient(wvcc);
    }


    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_tips7;
    }

    @Override
    public void onKeyEv(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
        }
    }

    /**
     * Reacts to each key while the dialog is showing: a back key-down dismisses it, and returning
     * false lets the event continue to default handling.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN){
                dismissDialog();
            }
            return false;
        }
    };

    public void dismissDialog(){
        // No dismissal while the activity is finishing; onDestroy takes care of that case.
        if(!isFinishing()){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the dialog first so the default back handling does not finish the activity with
        // the dialog window still attached.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Last chance to remove the dialog before the activity's window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
