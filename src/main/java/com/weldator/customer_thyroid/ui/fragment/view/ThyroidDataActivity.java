/*
 * Shows a form for eight thyroid lab values, each with a typed value, a second typed field and a
 * test date picked from a popup, plus a yes/no choice and a grid of photos. initEditMap loads a
 * JSON snapshot from shared preferences into cacheMap and builds the key-to-view map;
 * setDefaultData then writes that snapshot back into the views, the radio group and the static
 * Bimp.tempSelectBitmap photo list. On submit, toListData builds one SubmitDataBean per value, and
 * SaveDataToSp copies the views back into cacheMap and stores it under the same key. The activity
 * then sets a result code and finishes. findViews must run before getData, because getData uses
 * top_title and the views that initEditMap puts in its map.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.PhotoShowGridAdapter;
import com.weldator.customer_thyroid.bean.SubmitDataBean;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.helper.ImageItem;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.activity.photo.GalleryActivity;
import com.weldator.customer_thyroid.ui.activity.photo.ImageFile;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.common.SoftInputUtil;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 甲状腺资料录入
 *
 */
public class ThyroidDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,RadioGroup.OnCheckedChangeListener {

    public static OnChangeColorListener colorListener;

    /**
     * Popup date pickers, made anew each time a date field is tapped; the chosen date comes back
     * through result().
     */
    private SelectBirthday TT3_d, TT4_d, FT3_d, FT4_d, TSH_d, Tg_d, TgAb_d;


    //装指标项列表
    private List<Object> indexDataList;
    /**
     * Typed values for the eight indices; toListData sends them as each bean's value, and
     * SaveDataToSp caches them under the _a keys from initEditMap.
     */
    private EditText edt_TT3_a, edt_TT4_a, edt_FT3_a, edt_FT4_a, edt_TSH_a, edt_Tg_a, edt_Tpoad_a, edt_TgAb_a;
    /**
     * Second typed field per index; its text is cached and restored through editMap but is never
     * put into a submitted bean.
     */
    private EditText edt_TT3_b, edt_TT4_b, edt_FT3_b, edt_FT4_b, edt_TSH_b, edt_Tg_b, edt_TgAb_b, edt_Tpoad_b;
    /**
     * Date fields, filled only by result() after a picker closes; they are cached under the _d
     * keys, not _c.
     */
    private TextView edt_TT3_c, edt_TT4_c, edt_FT3_c, edt_FT4_c, edt_TSH_c, edt_Tg_c, edt_Tpoad_c, edt_TgAb_c;

    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;
    private Button btn_submit;
    private MyGridView gv_parent;
    private ImageView top_return;
    private TextView top_title;

    private String date;
    /**
     * 1 while rb_yes is checked and 2 while rb_no is checked, starting at 1; copied into every
     * bean and cached as the string "three_level_str".
     */
    private int three_level_str = 1;
    /**
     * Which date field opened the current picker, 1 to 8, set before the popup shows so that
     * result() knows which view to fill; 0 until a date field is tapped.
     */
    private int ifclick = 0;
    static final String TAG = ThyroidDataActivity.class.getSimpleName();

    /**
     * Read from preferences with default 0.
     */
    private int ttId;



    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_TT3_a = (EditText) getView(R.id.edt_TT3_a);
        edt_TT4_a = (EditText) getView(R.id.edt_TT4_a);
        edt_FT3_a = (EditText) getView(R.id.edt_FT3_a);
        edt_FT4_a = (EditText) getView(R.id.edt_FT4_a);
        edt_TSH_a = (EditText) getView(R.id.edt_TSH_a);
        edt_Tg_a = (EditText) getView(R.id.edt_Tg_a);
        edt_Tpoad_a = (EditText) getView(R.id.edt_Tpoad_a);
        edt_TgAb_a = (EditText) getView(R.id.edt_TgAb_a);

        edt_TT3_b = (EditText) getView(R.id.edt_TT3_b);
        edt_TT4_b = (EditText) getView(R.id.edt_TT4_b);
        edt_FT3_b = (EditText) getView(R.id.edt_FT3_b);
        edt_FT4_b = (EditText) getView(R.id.edt_FT4_b);
        edt_TSH_b = (EditText) getView(R.id.edt_TSH_b);
        edt_Tg_b = (EditText) getView(R.id.edt_Tg_b);
        edt_TgAb_b = (EditText) getView(R.id.edt_TgAb_b);
        edt_Tpoad_b = (EditText) getView(R.id.edt_Tpoad_b);

        edt_TT3_c = (TextView) getView(R.id.edt_TT3_c);
        edt_TT4_c = (TextView) getView(R.id.edt_TT4_c);
        edt_FT3_c = (TextView) getView(R.id.edt_FT3_c);
        edt_FT4_c = (TextView) getView(R.id.edt_FT4_c);
        edt_TSH_c = (TextView) getView(R.id.edt_TSH_c);
        edt_Tg_c = (TextView) getView(R.id.edt_Tg_c);
        edt_Tpoad_c = (TextView) getView(R.id.edt_Tpoad_c);
        edt_TgAb_c = (TextView) getView(R.id.edt_TgAb_c);


        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);

        gv_parent = (MyGridView) getView(R.id.gv_parent);

        // Today's date as yyyy-MM-dd, passed to each SelectBirthday as its starting value.
        date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // Checking a radio button, including from setDefaultData, calls onCheckedChanged, which
        // keeps three_level_str in step with the selection.
        radioGroup.setOnCheckedChangeListener(this);
        edt_TT3_a.requestFocus();
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for the back arrow, the submit button and all eight
        // date fields; onKeyEv switches on the clicked view's id.
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_TT3_c.setOnClickListener(this);
        edt_TT4_c.setOnClickListener(this);
        edt_FT3_c.setOnClickListener(this);
        edt_FT4_c.setOnClickListener(this);
        edt_TSH_c.setOnClickListener(this);
        edt_Tg_c.setOnClickListener(this);
        edt_Tpoad_c.setOnClickListener(this);
        edt_TgAb_c.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // ttId is loaded here but is not read anywhere else in this class.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        // timeStr, id, tusrId, saveItemPostion and userId together pick the preferences key in
        // initEditMap and SaveDataToSp; timeStr and tusrId also pick the result code on submit.
        timeStr = intent.getStringExtra("timeStr");
        ItemName = intent.getStringExtra("ItemName");
        itemId = intent.getStringExtra("itemId");
        saveItemPostion = intent.getStringExtra("saveItemPostion");
        tusrId = intent.getStringExtra("tusrId");
        userIdSave = intent.getStringExtra("userId");
        // With no "id" extra this is 0, which sends the key choice into the id == 0 branch.
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);

        gv_parent.setAdapter(adapter);

        //从缓存获取数据，有则显示数据

        initEditMap();
        // Must follow initEditMap, which sets cacheMap, isFirst and editMap, all three of which
        // setDefaultData reads.
        setDefaultData();

        // The cell whose position equals the photo count opens the chooser dialog, and any lower
        // position opens GalleryActivity on that photo; with 2 photos, position 2 opens the dialog
        // and positions 0 and 1 open the gallery.
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(position ==Bimp.tempSelectBitmap.size()){
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                }else{
                    Intent intent = new Intent(ThyroidDataActivity.this, GalleryActivity.class);
                    // GalleryActivity receives "position" as the string "1" and the tapped index
                    // as the int extra "ID".
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);


                }

            }
        });
    }

    /**
     * 默认数据
     */
    public void setDefaultData() {
        // Restores only when a snapshot was parsed; isFirst is true when nothing was stored or
        // parsing threw.
        if (!isFirst) {
            //对map中的数据进行对应设置

            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            // Each cached key that names a view in editMap sets that view's text; keys with no
            // view, such as three_level_str, photos, imgFiles and submit, get null from editMap
            // and are skipped.
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();

                String key = next.getKey();
                String value = next.getValue();
                TextView editText = editMap.get(key);
                if (editText != null) {
                    editText.setText(value);
                }
            }

            // "1" checks rb_yes and "2" checks rb_no, and each check fires onCheckedChanged, which
            // sets three_level_str to the same number; any other value checks neither button.
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            if ("1".equals(str)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(str)) {
                rb_no.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(str);
            } catch (Exception e) {
                Log.i("bobo", e.getMessage());
            }

            //处理图片数据
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);

            // Each stored path becomes an ImageItem appended to the static shared list, so the
            // grid shows the earlier photos; the adapter is refreshed once, after the loop.
            if(parseArray!=null){
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text","parseArray=="+parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }


        }

    }

    /**
     * Returns "" instead of null for a key missing from cacheMap.
     */
    public String dataFromMap(String key) {
        String s = cacheMap.get(key);
        if (s == null) return "";
        return s;
    }

    @Override
    protected int loadView() {
        return R.layout.activity_thyroid_data;
    }

    @Override
    public void onKeyEv(View v) {
        // Handles clicks on the screen's buttons and date fields and on the three buttons of the
        // photo dialog.
        switch (v.getId()) {
            //点击确定按钮
            case R.id.btn_submit:
                //将照片集保存在数组
                //将照片集上传的数据对应的路径保存在map中
                File[] imgFiles = photosDisposes();
                // The photo files are cached as JSON only when there is at least one, so an empty
                // result keeps whatever imgFiles entry the loaded snapshot held.
                if(imgFiles!=null&&imgFiles.length>0){
                    cacheMap.put("imgFiles",JSON.toJSONString(imgFiles));
                }

                String TT3_d_str = edt_TT3_c.getText().toString().trim();
                // The first date is the only field checked: when it is empty a message is shown,
                // the switch breaks, and nothing is saved or returned.
                if (TextUtils.isEmpty(TT3_d_str)) {
                    showInfo("请填写第一项的检测日期");
                    break;
                }

                // Rebuilds indexDataList from the current views, so it must run after the date
                // check and before the list is serialized.
                toListData();

                String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disabled before saving and finishing, so another tap cannot run this branch a
                // second time.
                btn_submit.setEnabled(false);
                // Put into cacheMap before SaveDataToSp, so the stored snapshot includes the
                // submitted list as well.
                cacheMap.put("submit", array);

                SaveDataToSp();
                // Without timeStr, tusrId "1" gives 902, "4" gives 903 and "3" gives 904, and any
                // other value sets no result at all; with timeStr the code is 901 and the id extra
                // is added. Every branch carries itemId.
                if(TextUtils.isEmpty(timeStr)){
                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    if("1".equals(tusrId)){
                        setResult(902, intent);
                    }else if("4".equals(tusrId)){
                        setResult(903, intent);
                    }else if("3".equals(tusrId)){
                        setResult(904, intent);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("id",id);
                    setResult(901, intent);
                }

                ThyroidDataActivity.this.finish();
                break;

            //TT3时间选择
            case R.id.edt_TT3_c:
                // Each date branch hides the keyboard, records its field number in ifclick, and
                // shows a new picker at the bottom of root1 with this activity as the receiver of
                // the result.
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                TT3_d = new SelectBirthday(ThyroidDataActivity.this, date);
                TT3_d.setSelectResult(ThyroidDataActivity.this);
                TT3_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //TT4时间选择
            case R.id.edt_TT4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                TT4_d = new SelectBirthday(ThyroidDataActivity.this, date);
                TT4_d.setSelectResult(ThyroidDataActivity.this);
                TT4_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //FT3时间选择
            case R.id.edt_FT3_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                FT3_d = new SelectBirthday(ThyroidDataActivity.this, date);
                FT3_d.setSelectResult(ThyroidDataActivity.this);
                FT3_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //FT4时间选择
            case R.id.edt_FT4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                FT4_d = new SelectBirthday(ThyroidDataActivity.this, date);
                FT4_d.setSelectResult(ThyroidDataActivity.this);
                FT4_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //TSH时间选择
            case R.id.edt_TSH_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                TSH_d = new SelectBirthday(ThyroidDataActivity.this, date);
                TSH_d.setSelectResult(ThyroidDataActivity.this);
                TSH_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //TgAb时间选择
            case R.id.edt_TgAb_c:
                SoftInputUtil.hideInputMethod(CTX);
                // TgAb uses 7 and Tg uses 6, matching the branches in result() rather than the
                // order of the cases here.
                ifclick = 7;
                TgAb_d = new SelectBirthday(ThyroidDataActivity.this, date);
                TgAb_d.setSelectResult(ThyroidDataActivity.this);
                TgAb_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //Tg时间选择
            case R.id.edt_Tg_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;
                Tg_d = new SelectBirthday(ThyroidDataActivity.this, date);
                Tg_d.setSelectResult(ThyroidDataActivity.this);
                Tg_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //Tpoad时间选择
            case R.id.edt_Tpoad_c:
                SoftInputUtil.hideInputMethod(CTX);
                // ifclick 8 makes result() write the picked date into edt_Tpoad_c.
                ifclick = 8;
                TgAb_d = new SelectBirthday(ThyroidDataActivity.this, date);
                TgAb_d.setSelectResult(ThyroidDataActivity.this);
                TgAb_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;

            //返回键
            case R.id.top_return:
                // The back arrow finishes without calling SaveDataToSp, so any edits since the
                // last submit are not stored.
                finish();
                break;

            //相册
            case R.id.btn_photo_gallery:
                // These three ids exist only in the dialog that showDialog builds, so dialog is
                // always set when they are clicked.
                dialog.dismiss();
                photoGallery();
                break;

            //相机
            case R.id.btn_photo_camera:
                dialog.dismiss();
                takeCamera();
                break;

            //取消
            case R.id.btn_photo_cancel:
                dialog.dismiss();
                break;
        }

    }

    /**
     * 组装数据
     */
    private void toListData() {
        // Reads each value and date trimmed; values are sent as typed, empty ones included.
        String TT3_a_str = edt_TT3_a.getText().toString().trim();
        String TT3_d_str = edt_TT3_c.getText().toString().trim();
        edt_TT3_b.getText().toString().trim();
        String TT4_a_str = edt_TT4_a.getText().toString().trim();
        String TT4_d_str = edt_TT4_c.getText().toString().trim();
        String FT3_a_str = edt_FT3_a.getText().toString().trim();
        String FT3_d_str = edt_FT3_c.getText().toString().trim();
        String FT4_a_str = edt_FT4_a.getText().toString().trim();
        String FT4_d_str = edt_FT4_c.getText().toString().trim();
        String TSH_a_str = edt_TSH_a.getText().toString().trim();
        String TSH_d_str = edt_TSH_c.getText().toString().trim();
        String Tg_a_str = edt_Tg_a.getText().toString().trim();
        String Tg_d_str = edt_Tg_c.getText().toString().trim();
        String TgAb_a_str = edt_TgAb_a.getText().toString().trim();
        String TgAb_d_str = edt_TgAb_c.getText().toString().trim();
        String Tpoad_a_str = edt_Tpoad_a.getText().toString().trim();
        String Tpoad_d_str = edt_Tpoad_c.getText().toString().trim();

        // A new list on each call, so a second submit replaces the earlier beads instead of adding
        // to them.
        indexDataList = new ArrayList<>();
        // Each bean gets its date, a fixed index id, the shared item id item001, the typed value,
        // a unit, the three-level flag and min/max bounds as strings.
        SubmitDataBean TT3_data = new SubmitDataBean();

        TT3_data.setDate(TT3_d_str);
        TT3_data.setIndex_id("index001");
        TT3_data.setItem_id("item001");
        TT3_data.setValue(TT3_a_str);
        TT3_data.setUnit("ng/ml");
        TT3_data.setIs_three_level(three_level_str);
        TT3_data.setMin_val("0.69");
        TT3_data.setMax_val("1.92");
        indexDataList.add(TT3_data);

        SubmitDataBean TT4_data = new SubmitDataBean();

        TT4_data.setDate(TT4_d_str);
        TT4_data.setIndex_id("index002");
        TT4_data.setItem_id("item001");
        TT4_data.setValue(TT4_a_str);
        TT4_data.setUnit("μg/dl");
        TT4_data.setIs_three_level(three_level_str);
        TT4_data.setMin_val("4.3");
        TT4_data.setMax_val("12.5");
        indexDataList.add(TT4_data);

        SubmitDataBean FT3_data = new SubmitDataBean();

        FT3_data.setDate(FT3_d_str);
        FT3_data.setIndex_id("index003");
        FT3_data.setItem_id("item001");
        FT3_data.setValue(FT3_a_str);
        FT3_data.setUnit("pg/ml");
        FT3_data.setIs_three_level(three_level_str);
        FT3_data.setMin_val("1.8");
        FT3_data.setMax_val("4.1");
        indexDataList.add(FT3_data);

        SubmitDataBean FT4_data = new SubmitDataBean();

        FT4_data.setDate(FT4_d_str);
        FT4_data.setIndex_id("index004");
        FT4_data.setItem_id("item001");
        FT4_data.setValue(FT4_a_str);
        FT4_data.setUnit("ng/dl");
        FT4_data.setIs_three_level(three_level_str);
        FT4_data.setMin_val("0.81");
        FT4_data.setMax_val("1.89");
        indexDataList.add(FT4_data);

        SubmitDataBean TSH_data = new SubmitDataBean();

        TSH_data.setDate(TSH_d_str);
        TSH_data.setIndex_id("index005");
        TSH_data.setItem_id("item001");
        TSH_data.setValue(TSH_a_str);
        TSH_data.setUnit("mU/L");
        TSH_data.setIs_three_level(three_level_str);
        TSH_data.setMin_val("0");
        TSH_data.setMax_val("1");
        indexDataList.add(TSH_data);

        SubmitDataBean Tg_data = new SubmitDataBean();

        Tg_data.setDate(Tg_d_str);
        Tg_data.setIndex_id("index006");
        Tg_data.setItem_id("item001");
        Tg_data.setValue(Tg_a_str);
        Tg_data.setUnit("ng/ml");
        Tg_data.setIs_three_level(three_level_str);
        Tg_data.setMin_val("1.4");
        Tg_data.setMax_val("78");
        indexDataList.add(Tg_data);

        SubmitDataBean TgAb_data = new SubmitDataBean();

        TgAb_data.setDate(TgAb_d_str);
        TgAb_data.setIndex_id("index007");
        TgAb_data.setItem_id("item001");
        TgAb_data.setValue(TgAb_a_str);
        TgAb_data.setUnit("IU/ml");
        TgAb_data.setIs_three_level(three_level_str);
        TgAb_data.setMin_val("0");
        TgAb_data.setMax_val("115");
        indexDataList.add(TgAb_data);

        SubmitDataBean Tpoad_data = new SubmitDataBean();

        Tpoad_data.setDate(Tpoad_d_str);
        Tpoad_data.setIndex_id("index041");
        Tpoad_data.setItem_id("item001");
        Tpoad_data.setValue(Tpoad_a_str);
        Tpoad_data.setUnit("IU/ml");
        Tpoad_data.setIs_three_level(three_level_str);
        Tpoad_data.setMin_val("0");
        Tpoad_data.setMax_val("34");
        indexDataList.add(Tpoad_data);

    }

    //相册
    private void photoGallery() {
        // Opens ImageFile with a plain startActivity; the grid picks up its changes in onResume.
        Intent intent = new Intent(ThyroidDataActivity.this, ImageFile.class);
        startActivity(intent);

    }

    private PhotoShowGridAdapter adapter;
    private View view;
    private Dialog dialog;
    /**
     * Request code matched in onActivityResult to know that a camera capture returned.
     */
    private static final int TAKE_PICTURE = 1;

    private int id;
    private String ItemName;
    private String itemId;
    private String tusrId;
    private String saveItemPostion;
    private String timeStr;
    private String userIdSave;

    /**
     * Filled by SaveDataToSp with each photo path and stored as a JSON array under "photos".
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Holds every cached string: the editMap keys plus three_level_str, photos, imgFiles and
     * submit; it is serialized whole as one JSON object.
     */
    private HashMap<String,String >cacheMap;
    /**
     * Maps each cache key to its view; both setDefaultData and SaveDataToSp walk it.
     */
    private HashMap<String,TextView > editMap;
    /**
     * True when nothing was stored under the key or the stored text failed to parse;
     * setDefaultData restores only when it is false.
     */
    private boolean isFirst ;

    //照相
    private void takeCamera() {
        // Does nothing unless external storage is mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Photos go into a myimage folder under external storage, which is created if missing.
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Named from the current time in milliseconds, so each capture gets its own file.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept in getPath so that onActivityResult can add this path once the camera returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // Tells the camera app to write the full image to this file rather than return a
            // thumbnail.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A capture is added only when fewer than 9 photos are selected and the camera
                // returned RESULT_OK.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    private void showDialog() {
        // Builds a bottom-sheet dialog whose three buttons use this activity as listener, so
        // onKeyEv dismisses it and opens the gallery or camera.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_photoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btn_photoGallery.setOnClickListener(this);
        btn_photoCamera.setOnClickListener(this);
        btn_photoCancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//设置窗口弹出动效
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset of the full display height places the window at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl); //设置生效
        dialog.setCanceledOnTouchOutside(true); //手指触摸窗口之外消失
        dialog.show();
    }

    /**
     * Copies every mapped view's text, the radio value and the photo paths into cacheMap, then
     * writes the whole map as JSON under the key chosen below.
     */
    public void SaveDataToSp() {
        //1.把editMap中当前所有的值获取添加到map中；
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }
        cacheMap.put("three_level_str", ""+three_level_str);
        LogUtil.i("text", "图片保存张数："+Bimp.tempSelectBitmap.size());
        // Collects each selected photo's path in order into pathList.
        for (int i = 0; i <Bimp.tempSelectBitmap.size() ; i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos",JSON.toJSONString(pathList));

        //2.把当前的Map值存起来；
        String jsonString = JSON.toJSONString(cacheMap);

        // Must build the same key as initEditMap. For example, id 0 with no timeStr, tusrId "1",
        // saveItemPostion "2" and userId "7" gives THYROIDDATA127, and id 5 with timeStr "t" gives
        // THYROIDDATAt5.
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                SettingUtils.setEditor(this, "THYROIDDATA" + tusrId + saveItemPostion + userIdSave, jsonString);
            } else {
                SettingUtils.setEditor(this, "THYROIDDATA" + timeStr, jsonString);
            }
        } else {
            SettingUtils.setEditor(this, "THYROIDDATA" + timeStr + id, jsonString);
        }

    }

    /**
     * Loads the cached snapshot into cacheMap and builds editMap; it must run after findViews and
     * after the intent extras are read, because both feed it.
     */
    public void initEditMap() {
        //获取缓存数据
        String HEALTHDATA;
        // Same key rule as SaveDataToSp, with "" as the default when nothing is stored.
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                HEALTHDATA = SettingUtils.getSharedPreferences(this, "THYROIDDATA" + tusrId + saveItemPostion + userIdSave, "");
            } else {
                HEALTHDATA = SettingUtils.getSharedPreferences(this, "THYROIDDATA" + timeStr, "");
            }
        } else {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "THYROIDDATA" + timeStr + id, "");
        }
        Log.i("bobo",HEALTHDATA);
        try {
            // If parsing throws, the screen starts empty with isFirst true.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        // nothing saved yet: start with an empty cache
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        //建立id-view的 map, 确保key和key正确
        editMap = new HashMap<>();
        // Keys end in _a, _b or _d, and the _d keys map to the _c date views; these strings link
        // saved values to views, so renaming one orphans its old cached value.
        editMap.put("TT3_a_str", edt_TT3_a);
        editMap.put("TT3_b_str", edt_TT3_b);
        editMap.put("TT3_d_str", edt_TT3_c);
        editMap.put("TT4_a_str", edt_TT4_a);
        editMap.put("TT4_b_str", edt_TT4_b);
        editMap.put("TT4_d_str", edt_TT4_c);
        editMap.put("FT3_a_str", edt_FT3_a);
        editMap.put("FT3_b_str", edt_FT3_b);
        editMap.put("FT3_d_str", edt_FT3_c);
        editMap.put("FT4_a_str", edt_FT4_a);
        editMap.put("FT4_b_str", edt_FT4_b);
        editMap.put("FT4_d_str", edt_FT4_c);
        editMap.put("TSH_a_str", edt_TSH_a);
        editMap.put("TSH_b_str", edt_TSH_b);
        editMap.put("TSH_d_str", edt_TSH_c);
        editMap.put("Tg_a_str", edt_Tg_a);
        editMap.put("Tg_b_str", edt_Tg_b);
        editMap.put("Tg_d_str", edt_Tg_c);
        editMap.put("TgAb_a_str", edt_TgAb_a);
        editMap.put("TgAb_b_str", edt_TgAb_b);
        editMap.put("TgAb_d_str", edt_TgAb_c);
        editMap.put("Tpoad_a_str", edt_Tpoad_a);
        editMap.put("Tpoad_b_str", edt_Tpoad_b);
        editMap.put("Tpoad_d_str", edt_Tpoad_c);

    }


    @Override
    protected void onDestroy() {
        // The photo list is static and shared, so it is cleared here so that the next opening of
        // this screen starts with no photos.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on return, picking up changes made to the shared photo list while
        // another screen was in front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void result(int type, String result) {
        // Only type 0 is handled; other types are ignored.
        switch (type) {
            case 0:
                // A date picked for TT3 (ifclick 1) fills all eight date fields, while every other
                // field sets only itself; picking TT3 and then a different date for TSH leaves TSH
                // with the second date and the other seven with the first.
                if (ifclick == 1) {
                    edt_TT3_c.setText(result);
                    edt_TT4_c.setText(result);
                    edt_FT3_c.setText(result);
                    edt_FT4_c.setText(result);
                    edt_TSH_c.setText(result);
                    edt_Tg_c.setText(result);
                    edt_TgAb_c.setText(result);
                    edt_Tpoad_c.setText(result);
                } else if (ifclick == 2) {
                    edt_TT4_c.setText(result);
                } else if (ifclick == 3) {
                    edt_FT3_c.setText(result);
                } else if (ifclick == 4) {
                    edt_FT4_c.setText(result);
                } else if (ifclick == 5) {
                    edt_TSH_c.setText(result);
                } else if (ifclick == 6) {
                    edt_Tg_c.setText(result);
                } else if (ifclick == 7) {
                    edt_TgAb_c.setText(result);
                }
                else if(ifclick == 8){
                    edt_Tpoad_c.setText(result);
                }
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the flag: rb_yes gives 1 and rb_no gives 2.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {

            three_level_str = 2;
        }
    }

}
