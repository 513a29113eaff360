/*
 * Shows the history of one index for one check item and user. getData reads the ids and the title
 * from the intent, posts them to the detail endpoint and shows a progress bar until a callback
 * arrives. On success it parses the "indexDetail" array into IndexDetail beans, adds a header view
 * and binds the beans through an inline ArrayAdapter that fills date, value with unit, reference
 * range and a yes/no flag. On failure an HttpExceptionHandler picks a message for each kind of
 * exception.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DataDisplayDetailsAdapter;
import com.weldator.customer_thyroid.bean.IndexDetail;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatadisplayDetailsActivity extends BaseActivity {

    private ListView lv_data_display;
    private TextView top_title;
    private ImageView top_return;
    private ProgressBar pb_loding;

    private CustomHttpClient client;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private DataDisplayDetailsAdapter adapter;
    /**
     * Parsed rows are appended to this list, and it is not cleared before adding.
     */
    private List<IndexDetail> datas = new ArrayList<IndexDetail>();

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        lv_data_display = (ListView) getView(R.id.lv_data_display);
        pb_loding = (ProgressBar) getView(R.id.pb_loding);
        // The client is created in findViews because getData uses it for the request.
        client = CustomHttpClient.getInstance(this);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {

        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        String itemId = intent.getStringExtra("itemId");
        String indexId = intent.getStringExtra("indexId");
        String indexName = intent.getStringExtra("indexName");
        top_title.setText(indexName);
        // itemType must be decimal text such as "2"; a missing or non-numeric extra makes parseInt
        // throw before any request is sent. It is sent back as text, so 2 goes out as "2".
        int itemType = Integer.parseInt(intent.getStringExtra("itemType"));

        // The progress bar is hidden again in both onSuccess and onFailure.
        pb_loding.setVisibility(View.VISIBLE);
        Request req = new Request(
                "http://192.168.1.3000:8080/Tt_App_Server/ttDoctor/queryItemIndexDetail.action").setMethod(HttpMethod.Post).addParam("userId", userId).addParam("itemId", itemId).addParam("indexId",
                indexId).addParam("itemType", itemType + "");
        LogUtil.e(TAG, "请求---" + req);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                pb_loding.setVisibility(View.GONE);
                LogUtil.e(TAG, "加载成功---" + res.getString());
                res.getString();
                LogUtil.i("textsss", "onSuccess");
                try {
                    // The response must look like {"data":{"indexDetail":[{...}]}}. A missing key
                    // or wrong type throws JSONException, which is caught below: it shows "数据异常"
                    // and leaves the list unchanged. Rows parsed before the failing element are
                    // already in datas.
                    JSONObject jsonObject = new JSONObject(res.getString());
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("indexDetail");
                    LogUtil.i("sss", "array.length()=" + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        IndexDetail indexs = new IndexDetail();
                        JSONObject o = array.getJSONObject(i);
                         indexs.setMaxValue(o.getString("maxValue"));
                         indexs.setMinValue(o.getString("minValue"));
                         indexs.setCheckValue(o.getString("checkValue"));
                         // threeLevel is read as an int; the row shows "是" only when it equals 1
                         // and "否" for any other value.
                         indexs.setThreeLevel(o.getInt("threeLevel"));
                         indexs.setCheckDateStr(o.getString("checkDateStr"));
                         indexs.setUnit(o.getString("unit"));
                        datas.add(indexs);
                        LogUtil.i("sss", "datas=" + datas.size());

                    }
                    // The header is inflated from the same layout as the rows, so it shows that
                    // layout's default texts above the data.
                    View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.datadisplay_item, null);
                    // detach the adapter so the header view can be added, then set the rows
                    lv_data_display.setAdapter(null);
                    lv_data_display.addHeaderView(topView);
                    // the fetched history is the list's rows (DataDisplayDetailsAdapter takes other beans)
                    lv_data_display.setAdapter(new ArrayAdapter<IndexDetail>(DatadisplayDetailsActivity.this, R.layout.datadisplay_item, R.id.tv_detection_date, datas) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            IndexDetail d = getItem(position);
                            ((TextView) row.findViewById(R.id.tv_detection_date)).setText(d.getCheckDateStr());
                            ((TextView) row.findViewById(R.id.tv_value_unit)).setText(d.getCheckValue() + d.getUnit());
                            ((TextView) row.findViewById(R.id.tv_reference_range)).setText(d.getMinValue() + "-" + d.getMaxValue());
                            ((TextView) row.findViewById(R.id.tv_sanjia)).setText(d.getThreeLevel() == 1 ? "是" : "否");
                            return row;
                        }
                    });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showInfo("数据异常");
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                pb_loding.setVisibility(View.GONE);
                // handleException sorts the exception into server, network, info or client cases
                // and calls the matching method below, each of which logs and shows a message.
                new HttpExceptionHandler() {
                    @Override
                    protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");
                    }

                    @Override
                    protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                        LogUtil.e(TAG, "onNetException");
                        // Only these three network types get a message; any other NetException
                        // type is logged with nothing shown.
                        if (type == HttpNetException.NetException.NetworkError) {
                            showInfo("无可用网络");
                        } else if (type == HttpNetException.NetException.UnReachable) {
                            showInfo("服务器不可访问(或网络不稳定)");
                        } else if (type == HttpNetException.NetException.NetworkDisabled) {
                            showInfo("该网络类型已被设置禁用");
                        }
                    }

                    @Override
                    protected void onInfoException(int status) {
                        LogUtil.e(TAG, "onInfoException--statusCode" + status);
                        showInfo("异常");
                    }

                    @Override
                    protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                        LogUtil.e(TAG, "onClientException");
                        showInfo("客户端有异常");
                    }
                }.handleException(e);
            }
        });

    }

    @Override
    protected int loadView() {
        return R.layout.activity_datadisplay_details;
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
