/*
 * Collects bone density T and Z readings and a yes/no answer, and keeps them as one JSON map in
 * shared preferences under "BONEDENSITYDATA" plus the user id from the launching intent. getData
 * loads that map, puts its values back into the views by key and restores the yes/no toggle; all
 * clicks go through onKeyEv. On submit the fields are packed into one delimited string, stored in
 * the same map with every field value, written back, and the screen closes. The two d fields are
 * filled from a popup whose choice comes back through result.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BoneDensityDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult {

    private ImageView top_return;
    private TextView top_title;
    private ProgressBar top_pb;
    private int ttId;
    private EditText edt_T_value_a, edt_Z_value_a, edt_T_value_b, edt_Z_value_b, edt_T_value_c1,
            edt_Z_value_c1, edt_T_value_c2, edt_Z_value_c2;
    private TextView edt_T_value_d, edt_Z_value_d;
    private ImageView btn_yes, btn_no;
    private Button btn_submit;
    /**
     * Holds the yes/no choice: -1 until one is picked, 1 for yes, 2 for no; submit refuses to save
     * while it is -1, and it is stored as text under "three_level_str".
     */
    private int three_level_str = -1;
    private SelectBirthday date;
    /**
     * Today's date as yyyy-MM-dd, computed once in findViews and passed to each popup as its
     * starting value.
     */
    private String day;
    /**
     * Records which field opened the popup so result knows where to write: 1 for the T d field, 2
     * for the Z d field, 0 before any click.
     */
    private int ifclick = 0;
    private CustomHttpClient client;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private int tusrId;
    /**
     * Maps each cache key to its view; SaveDataToSp and setDefaultData both walk it, so a new
     * field must be added here to be saved and restored.
     */
    private HashMap<String, TextView> editMap;
    /**
     * Parsed copy of the stored JSON; besides the field keys it carries "three_level_str" and
     * "submit", which have no view in editMap and are skipped when restoring.
     */
    private HashMap<String, String> cacheMap;
    /**
     * True when nothing could be read from storage, in which case setDefaultData leaves the views
     * empty.
     */
    private boolean isFirst;

    @Override
    protected void findViews() {
        top_return = getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        top_title.setText("骨密度检查");
        top_pb = getView(R.id.top_pb);
        edt_T_value_a = getView(R.id.edt_T_value_a);
        edt_Z_value_a = getView(R.id.edt_Z_value_a);
        edt_T_value_b = getView(R.id.edt_T_value_b);
        edt_Z_value_b = getView(R.id.edt_Z_value_b);
        edt_T_value_c1 = getView(R.id.edt_T_value_c1);
        edt_Z_value_c1 = getView(R.id.edt_Z_value_c1);
        edt_T_value_c2 = getView(R.id.edt_T_value_c2);
        edt_Z_value_c2 = getView(R.id.edt_Z_value_c2);
        edt_T_value_d = getView(R.id.edt_T_value_d);
        edt_Z_value_d = getView(R.id.edt_Z_value_d);
        btn_yes = getView(R.id.btn_yes);
        btn_no = getView(R.id.btn_no);
        btn_submit = getView(R.id.btn_submit);
        day = DateUtils.getDate(System.currentTimeMillis(),
                "yyyy-MM-dd");
        client = CustomHttpClient.getInstance(getApplicationContext());
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_T_value_d.setOnClickListener(this);
        edt_Z_value_d.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        // Defaults to 0 when the intent lacks the extra, so all such launches share the storage
        // key ending in 0.
        tusrId = intent.getIntExtra("tusrId", 0);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        // Must run before setDefaultData, which reads the cacheMap, editMap and isFirst that this
        // call sets.
        initEditMap();
        setDefaultData();
    }

    @Override
    protected int loadView() {
        return R.layout.activity_bone_density_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.edt_T_value_d:
                ifclick = 1;
                // A new popup is built on each click, started at today's date; the chosen value
                // arrives later in result.
                date = new SelectBirthday(BoneDensityDataActivity.this, day);
                date.setSelectResult(BoneDensityDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_Z_value_d:
                ifclick = 2;
                date = new SelectBirthday(BoneDensityDataActivity.this, day);
                date.setSelectResult(BoneDensityDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_no:
                three_level_str = 2;
                btn_no.setImageResource(R.drawable.btn_no_down);
                btn_yes.setImageResource(R.drawable.btn_yes);
                break;
            case R.id.btn_yes:
                three_level_str = 1;
                btn_yes.setImageResource(R.drawable.btn_yes_down);
                btn_no.setImageResource(R.drawable.btn_no);
                break;
            case R.id.top_return:
                finish();
                break;
            // Builds one record per reading group, T then Z, and saves them only when the yes/no
            // choice is set.
            case R.id.btn_submit: {
                String edt_T_value_a_str = edt_T_value_a.getText().toString().trim();
                String edt_T_value_b_str = edt_T_value_b.getText().toString().trim();

                String edt_T_value_c1_str = edt_T_value_c1.getText().toString().trim();
                String edt_T_value_c2_str = edt_T_value_c2.getText().toString().trim();
                String edt_T_value_d_str = edt_T_value_d.getText().toString().trim();
                String edt_Z_value_a_str = edt_Z_value_a.getText().toString().trim();
                String edt_Z_value_b_str = edt_Z_value_b.getText().toString().trim();
                String edt_Z_value_c1_str = edt_Z_value_c1.getText().toString().trim();
                String edt_Z_value_c2_str = edt_Z_value_c2.getText().toString().trim();
                String edt_Z_value_d_str = edt_Z_value_d.getText().toString().trim();

                StringBuilder indexDatas = new StringBuilder();
                //检查骨密度T(可以空)值

                boolean testCondition = CommonTextUtils.allIsEmpty(
                        edt_T_value_a_str, edt_T_value_d_str);
                // When allIsEmpty on the a and d values returns false, a warning is shown and the
                // screen neither saves nor closes.
                if (!testCondition) {
                    showInfo("骨密度T值内容没有填写完整");
                    break;
                }

                if (!CommonTextUtils.isEmpty(edt_T_value_a_str, edt_T_value_d_str)) {
                    StringBuilder temp = new StringBuilder();
                    // Record layout: choice, a, c2, c1, d, b, then the fixed codes "item004" and
                    // "index019", ended by "|". E.g. choice 1, a "-1.5", d holding the picked date
                    // D and the rest empty gives "1,-1.5,,,D,,item004,index019|".
                    temp.append(three_level_str).append(",")
                            .append(edt_T_value_a_str).append(",")
                            .append(edt_T_value_c2_str).append(",")
                            .append(edt_T_value_c1_str).append(",")
                            .append(edt_T_value_d_str).append(",")
                            .append(edt_T_value_b_str).append(",")
                            .append("item004").append(",")
                            .append("index019").append("|");

                    indexDatas.append(temp.toString());
                }

                //检查骨密度Z(可以空)值

                testCondition = CommonTextUtils.allIsEmpty(
                        edt_Z_value_a_str, edt_Z_value_d_str);
                if (!testCondition) {
                    showInfo("骨密度Z值内容没有填写完整");
                    break;
                }

                if (!CommonTextUtils.isEmpty(edt_Z_value_a_str, edt_Z_value_d_str)) {
                    StringBuilder temp = new StringBuilder();
                    // Same layout as the T record but with Z values and code "index020"; when both
                    // are built the string is the T record followed directly by the Z record.
                    temp.append(three_level_str).append(",")
                            .append(edt_Z_value_a_str).append(",")
                            .append(edt_Z_value_c2_str).append(",")
                            .append(edt_Z_value_c1_str).append(",")
                            .append(edt_Z_value_d_str).append(",")
                            .append(edt_Z_value_b_str).append(",")
                            .append("item004").append(",")
                            .append("index020").append("|");

                    indexDatas.append(temp.toString());
                }

                // With no record built, the screen closes without writing anything, so earlier
                // stored values remain.
                if (TextUtils.isEmpty(indexDatas.toString())) {
                    LogUtil.d(TAG, "这个人很懒, 什么数据都没提交!");
                    showInfo("您没有输入任何数据！");
                    //返回上一页面
                    finish();
                    break;
                }

                LogUtil.d(TAG, "Send data = " + indexDatas.toString());

                // The check comes after the records are built, so a missing choice discards them;
                // when they are saved, the choice inside each record is 1 or 2.
                if (three_level_str != -1) {
                    // The packed string goes into the same map as the field values, so
                    // SaveDataToSp writes it out with them.
                    cacheMap.put("submit", indexDatas.toString());
                    SaveDataToSp();
                    finish();
                } else {
                    showInfo("请确认您的检查结果是否为三级医院提供!");
                }

            }
            break;
            default:
                break;
        }
    }

    public void initEditMap() {
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "BONEDENSITYDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            // Any parse failure falls back to an empty map and marks the screen as first use.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // nothing cached yet: parsing an empty string yields null
        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }

        // Keys match the submit code's local names; they must stay equal to the keys already in
        // storage, or saved values will no longer be restored.
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_T_value_a_str", edt_T_value_a);
        editMap.put("edt_T_value_b_str", edt_T_value_b);
        editMap.put("edt_T_value_c1_str", edt_T_value_c1);
        editMap.put("edt_T_value_c2_str", edt_T_value_c2);
        editMap.put("edt_T_value_d_str", edt_T_value_d);
        editMap.put("edt_Z_value_a_str", edt_Z_value_a);
        editMap.put("edt_Z_value_b_str", edt_Z_value_b);
        editMap.put("edt_Z_value_c1_str", edt_Z_value_c1);
        editMap.put("edt_Z_value_c2_str", edt_Z_value_c2);
        editMap.put("edt_Z_value_d_str", edt_Z_value_d);
    }

    public void setDefaultData() {
        //初始化默认值
        if (!isFirst) {
            // Only keys present in both maps reach a view; cached keys with no view, and views
            // with no cached key, are left as they are.
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView textView = editMap.get(key);
                if (textView != null) {
                    textView.setText(value);
                }
            }
            String str = cacheMap.get("three_level_str");
            if ("1".equals(str)) {
                // Reuses the click handler so the toggle images and three_level_str are set the
                // same way a tap would set them.
                onKeyEv(btn_yes);
            } else if ("2".equals(str)) {
                onKeyEv(btn_no);
            }
            try {
                // Also sets three_level_str for a stored "-1" or any other number, which the click
                // calls above do not handle; a missing value makes parseInt throw, which is only
                // logged, leaving -1.
                three_level_str = Integer.parseInt(str);
            } catch (Exception e) {
                Log.i("bobo", e.getMessage());
            }
        }
    }

    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            // Every mapped view is written, empty ones as "", so cleared fields overwrite their
            // old values.
            cacheMap.put(key, value.getText().toString().trim());
        }
        // Stored as text ("-1", "1" or "2") to match the string comparisons in setDefaultData.
        cacheMap.put("three_level_str", three_level_str + "");
        String jsonString = JSON.toJSONString(cacheMap);
        // Replaces the whole stored entry for this user id with the merged map.
        SettingUtils.setEditor(this, "BONEDENSITYDATA" + tusrId, jsonString);
    }

    @Override
    public void result(int type, String result) {
        // Only type 0 is handled; other types, and a result arriving while ifclick is 0, change
        // nothing.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_T_value_d.setText(result);
                } else if (ifclick == 2) {
                    edt_Z_value_d.setText(result);
                }
                break;
        }
    }


}
