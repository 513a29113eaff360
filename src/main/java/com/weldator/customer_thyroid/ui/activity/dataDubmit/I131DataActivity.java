/*
 * Collects an I131 treatment record on one form and posts it to the server as a POST request. The
 * record holds a treatment date, an iodine dose, a whole-body scan date, a yes/no shape answer, a
 * scan result and a yes/no level-three answer. The two date fields open a SelectBirthday popup,
 * and its result() callback writes the date back to whichever field the shared ifclick flag names.
 * The shape field opens a context menu with two items that set its text. Submitting first checks
 * the fields, then sends the form, and the screen closes after a successful response.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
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
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * 数据提交（I131）
 */
public class I131DataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult {

    private static final String TAG = I131DataActivity.class.getSimpleName();
    private EditText tr01_et04;
    private EditText tr03_et02;
    private ImageView btn_yes;//是
    private ImageView btn_no;//否
    private Button btn_submit;//提交按钮
    //是否为3级答案 1:表示是  2:表示否 -1 :表示默认
    private int three_level_str = -1;
    /**
     * Today's date as yyyy-MM-dd, taken once in findViews and used as the starting date of every
     * date popup.
     */
    private String day;
    /**
     * Replaced by a new popup on each date-field click; the activity is registered as its result
     * listener.
     */
    private SelectBirthday date;
    /**
     * Tells result() which date field to fill: 1 means the treatment date field, and any other
     * value (2, or 0 before any click) means the scan date field.
     */
    private int ifclick = 0;
    private TextView top_title;//标题
    private ImageView top_return;//返回按钮
    private ProgressBar top_pb;//圈圈

    /**
     * The ids are read in getData: ttId and userId from stored settings with defaults 0 and "",
     * and tusrId from the launching intent with default 0, so a missing value is sent as "0" or
     * "".
     */
    private String userId;
    private int ttId;
    private int tusrId;

    private TextView tr01_et02;
    private TextView tr02_et02;


    private TextView tr02_et04;
    private CustomHttpClient client;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText("I131检查");
        top_pb = (ProgressBar) getView(R.id.top_pb);

        tr01_et02 = (TextView) getView(R.id.tr01_et02);
        tr01_et04 = (EditText) getView(R.id.tr01_et04);
        tr02_et02 = (TextView) getView(R.id.tr02_et02);
        tr02_et04 = (TextView) getView(R.id.tr02_et04);
        tr03_et02 = (EditText) getView(R.id.tr03_et02);

        btn_yes = (ImageView) getView(R.id.btn_yes);
        btn_no = (ImageView) getView(R.id.btn_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        client = CustomHttpClient.getInstance(getApplicationContext());

    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        tr01_et02.setOnClickListener(this);
        tr02_et02.setOnClickListener(this);
        tr02_et04.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        registerForContextMenu(tr02_et04);

    }

    @Override
    protected void getData() {
        // With no stored value the request still goes out with ttId "0" rather than failing here.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        userId = SettingUtils.getSharedPreferences(this, "userid", "");
        tusrId = getIntent().getIntExtra("tusrId", 0);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
    }

    @Override
    protected int loadView() {

        return R.layout.activity_i131_data;
    }

    /**
     * One executor is created with the activity and used for every submit.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

    @Override
    public void onKeyEv(View v) {
        // Dispatches on the clicked view's id; every case ends with break, so only one action runs
        // per click.
        switch (v.getId()) {
            case R.id.btn_submit:// 提交按钮事件

                String tr01_et02_str = tr01_et02.getText().toString().trim();

                String tr01_et04_str = tr01_et04.getText().toString().trim();
                String tr02_et02_str = tr02_et02.getText().toString().trim();
                String tr02_et04_str = tr02_et04.getText().toString().trim();
                String tr03_et02_str = tr03_et02.getText().toString().trim();

                // The five fields are checked in form order, and the first empty one shows its
                // message and leaves the switch, so at most one message appears per click.
                if (TextUtils.isEmpty(tr01_et02_str)) {
                    showInfo("治疗日期不能为空");
                    break;
                }
                if (TextUtils.isEmpty(tr01_et04_str)) {
                    showInfo("碘的剂量不能为空");
                    break;
                }

                if (TextUtils.isEmpty(tr02_et02_str)) {
                    showInfo("全身碘显像的日期不能为空");
                    break;
                }
                if (TextUtils.isEmpty(tr02_et04_str)) {
                    showInfo("形状是否规则不能为空");
                    break;
                }
                if (TextUtils.isEmpty(tr03_et02_str)) {
                    showInfo("碘显像的结果");
                    break;
                }
                // LinkedHashMap keeps the parameters in the order they are put.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                paramMap.put("ttId", "" + ttId);
                paramMap.put("tusrId", "" + tusrId);
                paramMap.put("itemId", "item015");
                paramMap.put("userId", userId);

                paramMap.put("wbisDateStr", tr02_et02_str);
                paramMap.put("checkDateStr", tr01_et02_str);
                // Only "1" or "2" ever reaches the server here, because the request below is built
                // only when the value is not -1.
                paramMap.put("threeLevel", "" + three_level_str);

                // Only the exact text "是" maps to 1; any other non-empty text, such as "否" from
                // the menu, maps to 2.
                if (tr02_et04_str != null && tr02_et04_str.equals("是")) {
                    paramMap.put("shapeIsRegular", "1");
                } else {
                    paramMap.put("shapeIsRegular", "2");
                }
                try {
                    // Reads the UTF-8 bytes as ISO-8859-1, one char per byte; for example "是" is 3
                    // UTF-8 bytes and so becomes a 3-char string.
                    paramMap.put("result",
                            new String(tr03_et02_str.getBytes("UTF-8"), "ISO-8859-1"));
                    paramMap.put("iodineMeasurement",
                            new String(tr01_et04_str.getBytes("UTF-8"), "ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {

                    // Both charsets are ones every Java platform must support, so this branch is
                    // not reached in practice; if it were, neither text parameter would be in the
                    // map.
                    e.printStackTrace();
                }

                // The level-three answer is checked after the fields are read and the map is
                // built, so an unanswered yes/no blocks the send even when every field is filled.
                if (three_level_str != -1) {
                    // 提交按钮设置为不可点击
                    btn_submit.setEnabled(false);
                    // The button is disabled and the spinner shown before the async call, so a
                    // second tap cannot send a duplicate while the first is pending.
                    top_pb.setVisibility(View.VISIBLE);
                    // Posts the whole parameter map as the form body.
                    Request request = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttManageprocess"
                            + "/iodineScintigraphyDataCommit.action").setMethod(HttpMethod.Post)
                            .setParamMap(paramMap);
                    // The handler callbacks touch views directly.
                    asyncExcutor.execute(client, request, new HttpResponseHandler() {

                        @Override
                        protected void onSuccess(Response res, HttpStatus status,
                                                 NameValuePair[] headers) {
                            // The success path does not re-enable the button, because the activity
                            // closes right after.
                            LogUtil.e(TAG, "onSuccess---" + res.getString());
                            top_pb.setVisibility(View.GONE);
                            showInfo("提交成功");
                            // Closing the screen returns to the caller once the record is
                            // accepted.
                            finish();
                        }

                        @Override
                        protected void onFailure(Response res, HttpException e, int statusCode) {
                            // 失败后恢复提交按钮并隐藏进度条
                            top_pb.setVisibility(View.GONE);
                            // Failure re-enables the button so the user can submit again with the
                            // same field values.
                            btn_submit.setEnabled(true);
                            // The anonymous handler sorts the exception into client, network,
                            // server or info cases and shows a matching message.
                            new HttpExceptionHandler() {

                                @Override
                                protected void onClientException(HttpClientException e,
                                                                 HttpClientException.ClientException type) {
                                    LogUtil.e(TAG, "onClientException");
                                    showInfo("客户端有异常");
                                }

                                @Override
                                protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                                    LogUtil.e(TAG, "onNetException");
                                    // Only these three network types produce a message; any other
                                    // type is just logged.
                                    if (type == HttpNetException.NetException.NetworkError) {
                                        showInfo("无可用网络");
                                    } else if (type == HttpNetException.NetException.UnReachable) {
                                        showInfo("服务器不可访问(或网络不稳定)");
                                    } else if (type == HttpNetException.NetException.NetworkDisabled) {
                                        showInfo("该网络类型已被设置禁用");
                                    }
                                }

                                @Override
                                protected void onServerException(HttpServerException e,
                                                                 HttpServerException.ServerException type, HttpStatus status) {
                                    LogUtil.e(TAG, "onServerException");
                                    showInfo("服务暂时不可用");

                                }

                                @Override
                                protected void onInfoException(int statusCode) {
                                LogUtil.e(TAG, "onInfoException -- statusCode: " + statusCode);
                                // Only status code 1 shows a message; other info codes are only
                                // logged.
                                if (statusCode == 1) {
                                    showInfo("异常");
                                }
                            }
                            }.handleException(e);
                        }

                    });
                } else {
                    // Reached when neither yes nor no has been tapped yet.
                    showInfo("请确认您的检查结果是否为三级医院提供!");
                }
                break;
            // 是否为三级答案
            case R.id.btn_no://2
                // Sets the answer to 2 and swaps both images, so exactly one of the two buttons
                // shows as selected.
                three_level_str = 2;
                btn_no.setImageResource(R.drawable.btn_no_down);
                btn_yes.setImageResource(R.drawable.btn_yes);
                break;
            case R.id.btn_yes://1
                // Sets the answer to 1 and swaps both images the other way.
                three_level_str = 1;
                btn_yes.setImageResource(R.drawable.btn_yes_down);
                btn_no.setImageResource(R.drawable.btn_no);
                break;
            case R.id.tr01_et02:// 治疗日期
                // ifclick must be set before the popup opens, because result() reads it when the
                // date comes back.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                // 设置监听事件
                date.setSelectResult(this);
                // The popup is anchored to the bottom of the root layout.
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tr02_et04:// 形状是否规则
                // A simulated long click opens the context menu registered for this view in
                // setListener, so a single tap is enough.
                tr02_et04.performLongClick();
                break;
            case R.id.tr02_et02:// 全身碘显像的日期
                ifclick = 2;
                date = new SelectBirthday(this, day);
                // 设置监听事件
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.top_return:
                finish();
                break;

            default:
                break;
        }

    }

    // 监听日期
    @Override
    public void result(int type, String result) {
        // Only type 0 is handled; the chosen date string is written into the field named by
        // ifclick.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    tr01_et02.setText(result);
                } else {
                    tr02_et02.setText(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 形状是否规则的选择菜单
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the menu only for the shape field, with item ids 0 and 1 that
        // onContextItemSelected maps back to text.
        switch (v.getId()) {
            case R.id.tr02_et04:
                menu.close();
                menu.add(0, 0, 0, "是");
                menu.add(0, 1, 0, "否");
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 0 sets "是" and item 1 sets "否", which the submit step turns into shapeIsRegular 1
        // or 2.
        switch (item.getItemId()) {
            case 0:
                tr02_et04.setText("是");
                break;
            case 1:
                tr02_et04.setText("否");
                break;
            default:
                break;
        }
        // Returns true for every item, so every menu selection counts as handled here, including
        // unknown ids.
        return true;
    }
}
