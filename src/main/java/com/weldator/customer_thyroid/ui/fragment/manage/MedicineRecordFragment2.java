/*
 * Shows the signed-in user's medication records as a web page inside an embedded WebView. Each
 * refresh goes through getData, which reloads the page through showWebView. Refreshes come from
 * the network retry button, from a static submit callback on MedicineSetNewActivity reporting 200,
 * and from a child activity returning result code 1. The static callback is installed in findViews
 * and cleared in onDestroyView, so it is only live while this fragment has a view.
 */
package com.weldator.customer_thyroid.ui.fragment.manage;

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
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.MedicineRecordAdapter;
import com.weldator.customer_thyroid.bean.MedicalHistoryBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.index.MedicineSetNewActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.List;

/**
 * 用药记录
 */
public class MedicineRecordFragment2 extends BaseFragment {
    private TextView tv_no_data_show_gone;

    private ListView mListView;
    private List<MedicalHistoryBean> historyBeans;
    private MedicineRecordAdapter adapter;

    //原生H5
    private WebView wv_register_web;

    /**
     * Re-read from shared preferences on every page load; it is an empty string when no id has
     * been stored.
     */
    private String userId;

    private CustomHttpClient client;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

    private LinearLayout ll_loading;
    private LinearLayout ll_network;
    private Button btn_network;
    private TextView tv_network;

    final int REQUEST_CODE = 1;

    @Override
    protected int loadView() {
        return R.layout.fragment_medicine_record;
    }

    @Override
    protected void findViews(View view) {
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        // The loading panel starts hidden, and onPageStarted calls disMiss on each page load.
        ll_loading.setVisibility(View.GONE);
        ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
        btn_network = (Button) view.findViewById(R.id.btn_network);
        tv_network = (TextView) view.findViewById(R.id.tv_network);
        wv_register_web = (WebView) view.findViewById(R.id.wv_register_web);
        mListView = (ListView) view.findViewById(R.id.id_listview);
        tv_no_data_show_gone = (TextView) view.findViewById(R.id.tv_no_data_show_gone);

        client = CustomHttpClient.getInstance(getActivity());
        // The listener is a static field on the activity, so this replaces whatever an earlier
        // fragment instance set; only the newest view is refreshed on submit.
        MedicineSetNewActivity.onSummitListener = new MedicineSetNewActivity.OnSummitListener() {
            @Override
            public void onSummit(int number) {
                // Only a result of 200 reloads the page; any other number is ignored.
                if (number==200){
                    getData();
                }
            }
        };
    }

    @Override
    protected void setListener() {
        // The fragment itself is the click listener, and onKeyEv handles the retry button.
        btn_network.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared before teardown so a later submit does not call getData on a fragment whose
        // WebView is gone, and the activity stops referencing this fragment.
        MedicineSetNewActivity.onSummitListener = null;
        super.onDestroyView();
    }

    private void showWebView() {
        // With no cache, each reload fetches the list from the network, so a record added in
        // another screen appears after a refresh.
        wv_register_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_register_web.getSettings().setJavaScriptEnabled(true);
        userId = SettingUtils.getSharedPreferences(getActivity(),
                "userid", "");
        Log.i("maokuaile", "lalala===https://thyroid-app.example/thadmin/rm/app/recordListCh?userId=" + userId);
        wv_register_web.loadUrl("https://thyroid-app.example/thadmin/rm/app/recordListCh?chUserId=" + userId + "&req_sour=1");
        // Installed after loadUrl and replaced with a new client on every call.
        wv_register_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // keep navigation inside this WebView
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, since it was already
                // loaded above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                disMiss();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.endsWith("thadmin/doctor/ajax/register")) {
                }
                // Each request gets the default handling, so every resource loads normally.
                return super.shouldInterceptRequest(view, url);
            }


        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i("maokuaile", "REQUEST_CODE==1");
        // The switch is on resultCode, not requestCode, so any child activity returning 1 reloads
        // the page and other results do nothing.
        switch (resultCode) {
            case 1:
                Log.i("maokuaile", "REQUEST_CODE=lishi=1");
                getData();
                break;
        }
    }

    @Override
    protected void getData() {
        // A refresh reloads the whole web page.
        showWebView();
    }

    @Override
    public void onKeyEv(View v) {
        // Only the retry button is handled; other view ids fall through.
        switch (v.getId()) {
            case R.id.btn_network:
                getData();
                break;
        }
    }


}
