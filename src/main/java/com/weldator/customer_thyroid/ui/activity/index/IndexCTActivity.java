/*
 * Fetches a user's examination index records for one item from a server and lists them, scrolled
 * to the record flagged as anchor. getData reads the item and user ids from the launching Intent
 * and posts them asynchronously, adding tusrId only when present. On success it parses the
 * response's "data" array into IndexSpecialBean objects for IndexCTAdapter. A progress bar is
 * shown during the request, and an empty-state text appears only when parsing succeeded with no
 * records. Leaving through the return button or the back key sets result code 10 before finishing.
 */
package com.weldator.customer_thyroid.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.IndexCTAdapter;
import com.weldator.customer_thyroid.bean.index.IndexSpecialBean;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*
* CT指标
* */
public class IndexCTActivity extends BaseActivity {
    private ImageView top_return;
    private TextView top_title;
    private ListView lv_data_display;
    private Context context;
    private IndexCTAdapter ctAdapter;
    private List<IndexSpecialBean> indexSpecialBeans;
    private ProgressBar pb_loding;
    private TextView tv_show_gone_zhibiao;
    /**
     * List position to scroll to after loading; stays 0 unless a record has anchor 1, and then
     * holds the last such index.
     */
    private int locationFlag = 0;

    @Override
    protected void findViews() {
        context = IndexCTActivity.this;
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        lv_data_display = (ListView) getView(R.id.lv_data_display);
        pb_loding = (ProgressBar) getView(R.id.pb_loding);
        tv_show_gone_zhibiao = (TextView) getView(R.id.tv_show_gone_zhibiao);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        String itemId = intent.getStringExtra("itemId");
        String itemName = intent.getStringExtra("itemName");
        String userId = intent.getStringExtra("userId");
        String tusrId = intent.getStringExtra("tusrId");
        top_title.setText(itemName);

        pb_loding.setVisibility(View.VISIBLE);
        Request req;
        // TextUtils.isEmpty is true for null or "", so tusrId is sent only when the extra is
        // present and non-empty; both branches post to the same action.
        if (TextUtils.isEmpty(tusrId)) {
            req = new Request("http://203.0.113.10:8080/Tt_App_Mmednet/ttManageprocess/queryExamineIndexRecords.action")
                    .setMethod(HttpMethod.Post)
                    .addParam("userId", userId)
                    .addParam("itemId", itemId);
            LogUtil.e(TAG, "请求---" + req);
        } else {
            req = new Request("http://203.0.113.10:8080/Tt_App_Mmednet/ttManageprocess/queryExamineIndexRecords.action")
                    .setMethod(HttpMethod.Post)
                    .addParam("userId", userId)
                    .addParam("itemId", itemId)
                    .addParam("tusrId", tusrId);
            LogUtil.e(TAG, "请求---" + req);
        }

        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                pb_loding.setVisibility(View.GONE);
                // Separates "response read but held no records" from "response unreadable", so the
                // empty-state text is shown only for the first case.
                boolean parseFailed = false;
                try {
                    JSONObject jsonObject = JSON.parseObject(res.getString());
                    indexSpecialBeans = JSON.parseArray(jsonObject.getString("data"), IndexSpecialBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    parseFailed = true;
                    Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // The list can still be null here if parsing threw or produced no list; an
                    // empty list lets the adapter and anchor scan below run without a null check.
                    if (indexSpecialBeans == null) {
                        indexSpecialBeans = new ArrayList<IndexSpecialBean>();
                    }
                    // Example: 3 records hides the text and fills the list; 0 records with no
                    // error shows it; a parse error hides it because the toast already reported
                    // the failure.
                    if (indexSpecialBeans.size() > 0 || parseFailed) {
                        tv_show_gone_zhibiao.setVisibility(View.GONE);
                    } else {
                        tv_show_gone_zhibiao.setVisibility(View.VISIBLE);
                    }

                    // A fresh adapter is built on every successful response, so the list always
                    // reflects the latest parsed records.
                    ctAdapter = new IndexCTAdapter(context, indexSpecialBeans);
                    lv_data_display.setAdapter(ctAdapter);
                }

                // Runs after the finally block. Anchors at indexes 2 and 5 give locationFlag 5,
                // and no anchor leaves 0, so setSelection keeps the top of the list.
                for (int i = 0; i < indexSpecialBeans.size(); i++) {
                    IndexSpecialBean indexSpecialBean = indexSpecialBeans.get(i);
                    if (indexSpecialBean.getAnchor() == 1) {
                        locationFlag = i;
                    }
                }
                lv_data_display.setSelection(locationFlag);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // Only the progress bar changes here; the list and empty-state text keep whatever
                // state they had.
                handleError(e);
                pb_loding.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected int loadView() {
        return R.layout.activity_index_ids;
    }

    @Override
    public void onKeyEv(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                // The return button and the back key both set result code 10 with an empty Intent
                // before finishing, so the caller receives the same result either way.
                Intent mIntent = new Intent();
                setResult(10, mIntent);
                finish(true);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 restricts this to the first down event of a back key, so holding
        // the key does not repeat the result and finish calls.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(10, intent);
            finish(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
