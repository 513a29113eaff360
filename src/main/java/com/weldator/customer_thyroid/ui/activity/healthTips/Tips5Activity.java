/*
 * Shows the thyroid cancer tip page, bundled as an asset, in a WebView and covers it with a
 * progress dialog during loading. findViews sets the title, starts the load via initWebView, then
 * builds the dialog. When a page starts, the dialog is shown. When it finishes, fails, passes 60
 * percent progress, or the back key is pressed, the dialog closes, and onDestroy closes it too.
 * The one dialog field is shared by every callback and lifecycle handler.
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

/**
 * 甲状腺癌
 */
public class Tips5Activity extends BaseActivity {

    private ImageView top_return;
    private TextView top_title;

    /**
     * Assigned from the layout in initWebView; null until findViews has called that.
     */
    private WebView tv_tips5;
    /**
     * Each instance of this class has its own dialog, created in findViews and bound to this
     * activity.
     */
    private ProgressDialog dialog;
    private boolean isLoding = false;
    /**
     * Address of the asset page; the clients' url parameters shadow this field.
     */
    private String url;

    @Override
    protected void findViews() {
        top_return = getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        top_title.setText("甲状腺癌");
        initWebView();

        dialog = new ProgressDialog(this);
        // Requested at construction, since a window feature cannot be added once the dialog has
        // been shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在加载，请稍后。。。");
        // The dialog cannot be cancelled by the back key on its own; onKeyListener closes it
        // instead.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(onKeyListener);

    }

    public void initWebView(){
        tv_tips5 = getView(R.id.tv_tips5);
        // Enables JavaScript for the asset page's scripts.
        tv_tips5.getSettings().setJavaScriptEnabled(true);
        url = "file:///android_asset/tips5.html";
        tv_tips5.loadUrl(url);

        WebViewClient viewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (dialog == null) {
                    dialog.show();
                } else {
                    // If a redirect or another page start arrives while the dialog is visible,
                    // show is not called again.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                isLoding = false;
                // Guarded because the progress callback has normally closed the dialog before the
                // page finishes.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the dialog is closed so that the uncancelable dialog does not
                // stay over the screen.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        tv_tips5.setWebViewClient(viewClient);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isLoding = true;
                // Progress 55 leaves the dialog showing; progress 62 closes it, usually before
                // onPageFinished.
                if (newProgress > 60) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        tv_tips5.setWebChromeClient(chromeClient);
    }

    @Override
    protected int loadView() {
        return R.layout.activity_tips5;
    }

    @Override
    protected void setListener() {
        // This activity is the click listener for the return arrow; onKeyEv finishes on that id.
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onKeyEv(View v) {
        // Ids other than top_return are ignored.
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
        }
    }


    /**
     * Since false is returned, the key reaches the dialog too, which will not cancel itself, so
     * dismissDialog is what closes it.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // 只在返回键按下时处理，避免按下和抬起各调用一次
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                dismissDialog();
            return false;
        }
    };

    public void dismissDialog(){

        // This step is skipped while the activity is finishing, and onDestroy dismisses the
        // dialog.
        if (!isFinishing()) {
            if (dialog!=null&&dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the dialog, then lets the default back handling finish the activity.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing ahead of super.onDestroy keeps a showing dialog from outliving the activity
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
