/*
 * Shows one year of a user's results for one checkup index. It reads the title, unit and reference
 * bounds from the launching Intent, then fetches that year's records with an asynchronous GET
 * request. The first record fills a list header, and all records feed a single line chart.
 * onCreate wires the views and calls initData; the year arrows shift the shared years field and
 * call initData again, whose success handler rebuilds the record list, the date list timeDateStr
 * and the chart adapter. Tapping the date label lists timeDateStr in a dialog, which works only
 * after a response has arrived.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.statis.ChartItem;
import com.weldator.customer_thyroid.ui.statis.DemoBase;
import com.weldator.customer_thyroid.ui.statis.LineChartItem;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromptTrendGraphActivityNew extends DemoBase implements View.OnClickListener {

    private ImageView top_return;
    private TextView top_title;
    private CustomHttpClient client;
    /**
     * Created once per activity and reused for every year request.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private TextView tv_statixtics_data, tv_statixtics_number, tv_statixtics_range,
            tv_statixtics_hospital, tv_statixtics_year, tv_statixtics_unit;
    private ImageView iv_statixtics_year_lift, iv_statixtics_year_right;

    private ListView lv_statistics_tab;
    private String strTitle;//标题
    private String unit;//单位
    private String rangeNumber;//正常参考范围 值
    /**
     * Stays 0.0 when the Intent lacks the extra, because onCreate passes this still-unset field as
     * the default.
     */
    private double YAxisMin;//参考范围最小值
    private double YAxisMax;//参考范围最大值
    private String userId;
    /**
     * Starts at the current calendar year and moves by one per arrow tap, with no bound in either
     * direction.
     */
    private int years;// 显示的年份
    private String indexId;
    private ProgressBar pb_loding;// 加载进度
    /**
     * Null until the first successful response; each success replaces it with the dates in server
     * order, matching the record list.
     */
    private List<String> timeDateStr;// 日期的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.statixtics_list_view);

        client = CustomHttpClient.getInstance(getApplicationContext());
        lv_statistics_tab = (ListView) findViewById(R.id.lv_statistics_tab);
        pb_loding = (ProgressBar) findViewById(R.id.pb_loding);
        Intent intent = getIntent();
        strTitle = intent.getStringExtra("strTitle");
        unit = intent.getStringExtra("unit");
        YAxisMin = getIntent().getDoubleExtra("YAxisMin", YAxisMin);
        YAxisMax = getIntent().getDoubleExtra("YAxisMax", YAxisMax);
        indexId = getIntent().getStringExtra("indexId");

        userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userid", "");
        top_return = (ImageView) findViewById(R.id.top_return);
        top_title = (TextView) findViewById(R.id.top_title);
        // Built once from the two bounds, so a min of 0.3 and a max of 4.8 gives "0.3~4.8" and it
        // does not change with the year.
        rangeNumber = YAxisMin + "~" + YAxisMax;

        // The header holds the summary labels and year arrows, and it is added here, before
        // setDataChange ever sets an adapter.
        View handView = View.inflate(this, R.layout.statixtics_list_title_view, null);
        lv_statistics_tab.addHeaderView(handView);

        tv_statixtics_data = (TextView) handView.findViewById(R.id.tv_statixtics_data);
        tv_statixtics_number = (TextView) handView.findViewById(R.id.tv_statixtics_number);
        tv_statixtics_range = (TextView) handView.findViewById(R.id.tv_statixtics_range);
        tv_statixtics_hospital = (TextView) handView.findViewById(R.id.tv_statixtics_hospital);
        iv_statixtics_year_lift = (ImageView) handView
                .findViewById(R.id.iv_statixtics_year_lift);
        iv_statixtics_year_right = (ImageView) handView
                .findViewById(R.id.iv_statixtics_year_right);
        tv_statixtics_year = (TextView) handView.findViewById(R.id.tv_statixtics_year);
        tv_statixtics_unit = (TextView) handView.findViewById(R.id.tv_statixtics_unit);
        top_return.setOnClickListener(this);
        iv_statixtics_year_lift.setOnClickListener(this);
        iv_statixtics_year_right.setOnClickListener(this);
        tv_statixtics_data.setOnClickListener(this);

        years = Calendar.getInstance().get(Calendar.YEAR);

        initData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the spinner and refreshes the header labels from the fields, then requests the records
     * for the whole of the current years value; with years = Y the range sent is Y-01-01 to
     * Y-12-31.
     */
    private void initData() {

        pb_loding.setVisibility(View.VISIBLE);

        top_title.setText(strTitle);
        tv_statixtics_unit.setText(unit);
        tv_statixtics_range.setText(rangeNumber);
        tv_statixtics_year.setText(years + "年");

        Request request = new Request("http://203.0.113.30:8080/Tt_App_Service/ttManageprocess/queryIndexByUserId.action")
                .setMethod(HttpMethod.Get)
                .addParam("userId", userId).addParam("indexId", indexId)
                .addParam("startCheckDate", years + "-01-01").addParam("endCheckDate", years + "-12-31");
        LogUtil.e("devlog", "req==" + request.toString());

        // The handler's callbacks update this activity's views directly.
        asyncExcutor.execute(client, request, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                List<StatixticsBean> statixticsAdapters = new ArrayList<StatixticsBean>();
                try {
                    pb_loding.setVisibility(View.GONE);
                    timeDateStr = new ArrayList<String>();

                    String result = res.getString();
                    // Expects a top-level object with a "data" array; each element needs
                    // checkDateStr, a checkValue string parsed as float, and an integer
                    // threeLevel.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray
                                .getJSONObject(i);
                        StatixticsBean statixticsBean = new StatixticsBean();
                        statixticsBean.setCheckDateStr(jsonObject.getString("checkDateStr"));
                        statixticsBean.setCheckValue(Float.parseFloat(jsonObject.getString("checkValue")));
                        statixticsBean.setThreeLevel(jsonObject.getInt("threeLevel"));
                        // Kept in the same order as statixticsAdapters so the dialog lists dates
                        // in record order.
                        timeDateStr.add(jsonObject.getString("checkDateStr"));

                        statixticsAdapters.add(statixticsBean);

                    }

                } catch (JSONException e) {
                    // A bad element stops the loop here but keeps the records already parsed, and
                    // the finally block still renders them.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    // The header shows the record at index 0, the first in server order;
                    // threeLevel 1 shows "是", any other value shows "否".
                    if (statixticsAdapters != null && statixticsAdapters.size() > 0) {
                        for (int i = 0; i < statixticsAdapters.size(); i++) {
                            tv_statixtics_data.setText(statixticsAdapters.get(0).getCheckDateStr());
                            tv_statixtics_number.setText(statixticsAdapters.get(0).getCheckValue() + unit);
                            if (statixticsAdapters.get(0).getThreeLevel() == 1) {
                                tv_statixtics_hospital.setText("是");
                            } else {
                                tv_statixtics_hospital.setText("否");
                            }
                        }

                        setDataChange(statixticsAdapters);
                    } else {
                        // With no records the header labels are cleared and the chart is still
                        // rebuilt, with no points.
                        tv_statixtics_data.setText("");
                        tv_statixtics_number.setText("");
                        tv_statixtics_hospital.setText("");

                        setDataChange(statixticsAdapters);
                    }
                }

            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // Only the spinner is hidden, so the header and chart keep their earlier content
                // while the year label already shows the new year.
                pb_loding.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each call builds a fresh one-item adapter holding a single LineChartItem and replaces the
     * list's adapter. If generateDataLine throws, the exception is printed and the previous
     * adapter stays.
     */
    protected void setDataChange(List<StatixticsBean> statixticsAdapters) {
        ArrayList<ChartItem> list = new ArrayList<ChartItem>();
        try {
            list.add(new LineChartItem(generateDataLine(statixticsAdapters), getApplicationContext()));
            ChartDataAdapter chartDataAdapter = new ChartDataAdapter(getApplicationContext(), list);
            lv_statistics_tab.setAdapter(chartDataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each record's x index is the second dash-separated part of its date, parsed as an int. For
     * example, a date whose middle part is "05" lands at index 5, and two records in the same
     * month share one index. A date without a dash or with a non-numeric month throws, which
     * setDataChange catches.
     */
    private LineData generateDataLine(List<StatixticsBean> statixticsAdapters) throws Exception {
        ArrayList<Entry> e1 = new ArrayList<Entry>();

        for (int i = 0; i < statixticsAdapters.size(); i++) {
            StatixticsBean statixticsBean = statixticsAdapters.get(i);
            String[] checkData = statixticsBean.getCheckDateStr().split("-");

            // x 轴位置取检查日期的月份
            e1.add(new Entry(statixticsBean.getCheckValue(), Integer.parseInt(checkData[1])));
        }

        // One data set holds every record; values are hidden on the points, so the header is where
        // the exact number appears.
        LineDataSet d1 = new LineDataSet(e1, "趋势列表");
        d1.setLineWidth(2.5f);
        d1.setCircleSize(7.5f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(Color.rgb(252, 251, 133));
        d1.setCircleColor(Color.rgb(252, 251, 133));
        d1.setDrawValues(false);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(d1);

        // The x labels run from "0" to "12". That gives 13 slots, so index 12 for December is in
        // range, and slot 0 is never used by months 1 to 12.
        LineData cd = new LineData(getMonths(), sets);
        return cd;
    }

    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<String>();
        m.add("0");
        m.add("1");
        m.add("2");
        m.add("3");
        m.add("4");
        m.add("5");
        m.add("6");
        m.add("7");
        m.add("8");
        m.add("9");
        m.add("10");
        m.add("11");
        m.add("12");

        return m;
    }

    /**
     * Hands each row's view creation to its ChartItem. ListView expects getItemViewType to return
     * a value below getViewTypeCount, so with a count of 1 each item's type has to be 0.
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes the adapter's context, here the application context given by setDataChange.
            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    /**
     * Holds one parsed record: date string, measured value and the threeLevel flag.
     */
    private class StatixticsBean {
        private String checkDateStr;
        private float checkValue;
        /**
         * Only compared with 1 when the header label is chosen.
         */
        private int threeLevel;

        public String getCheckDateStr() {
            return checkDateStr;
        }

        public void setCheckDateStr(String checkDateStr) {
            this.checkDateStr = checkDateStr;
        }

        public float getCheckValue() {
            return checkValue;
        }

        public void setCheckValue(float checkValue) {
            this.checkValue = checkValue;
        }

        public int getThreeLevel() {
            return threeLevel;
        }

        public void setThreeLevel(int threeLevel) {
            this.threeLevel = threeLevel;
        }

    }

    /**
     * Handles the back arrow, both year arrows and the date label, the views registered in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.iv_statixtics_year_lift:
                // The year changes first, so initData's labels and request both use the new value;
                // each tap sends a new request right away.
                years--;
                initData();
                break;
            case R.id.iv_statixtics_year_right:
                years++;
                initData();
                break;
            case R.id.tv_statixtics_data:
                showDialogDataTimeStr();
                break;

            default:
                break;
        }

    }

    private void showDialogDataTimeStr() {
        // 数据尚未加载成功时没有日期可选
        if (timeDateStr == null) {
            return;
        }
        String[] items = timeDateStr.toArray(new String[0]);
        // An empty year gives an empty array, so no dialog opens.
        if (items.length > 0) {
            Dialog alertDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
            // Called before show, because window features must be requested before the dialog's
            // content is created.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }
    }

}
