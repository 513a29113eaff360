/*
 * Screen for entering five lab index results, each with a value, a second field and a date, plus a
 * yes/no flag and attached photos, and for storing them on the device. getData reads the user id
 * from the intent, then initEditMap and setDefaultData reload an earlier entry from shared
 * preferences under "STDDATA" plus that id, refilling the fields, the flag and the static
 * Bimp.tempSelectBitmap photo list. On submit, toListData turns the fields into SubmitDataBean
 * objects, and SaveDataToSp writes the fields, flag, photo paths and serialized beans back under
 * the same key before the screen closes. The photo grid, the camera and the gallery screens all
 * work on Bimp.tempSelectBitmap, which onDestroy clears.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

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
 * CD细胞
 */
public class STDDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
        RadioGroup.OnCheckedChangeListener {
    private Button btn_submit;

    private ImageView top_return;

    private TextView top_title;

    /**
     * For each index, the "_a" field holds the value, the "_b" field is only saved and restored,
     * and the "_c" view holds a date that is set through the picker popup rather than typed.
     */
    private EditText edt_CD16_a;
    private EditText edt_CD16_b;
    private TextView edt_CD16_c;

    private EditText edt_CD3_a;
    private EditText edt_CD3_b;
    private TextView edt_CD3_c;

    private EditText edt_CD3_CD4_a;
    private EditText edt_CD3_CD4_b;
    private TextView edt_CD3_CD4_c;

    private EditText edt_CD3_CD8_a;
    private EditText edt_CD3_CD8_b;
    private TextView edt_CD3_CD8_c;

    private EditText edt_CD4_CD8_a;
    private EditText edt_CD4_CD8_b;
    private TextView edt_CD4_CD8_c;


    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;

    //三级指标里面默认设置为是
    private int three_level_str = 1;


    private Dialog dialog;

    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;

    private static final int TAKE_PICTURE = 0x000001;

    /**
     * Taken from the launching intent, defaulting to 0; it is appended to the preferences key, so
     * each id has its own saved entry.
     */
    private int tusrId;
    private String ItemName;
    private SelectBirthday date;
    /**
     * Today's date as yyyy-MM-dd, used as the starting date of every picker popup.
     */
    private String day;
    /**
     * Records which date view opened the picker (1 CD16, 2 CD3, 3 CD3/CD4, 4 CD3/CD8, 5 CD4/CD8),
     * so result() knows which views to fill; it stays 0 until a picker is opened.
     */
    private int ifclick = 0;
    private View view;
    /**
     * Read from preferences in getData, but here it is only logged.
     */
    private int ttId;

    /**
     * True when no usable saved entry was found; setDefaultData then restores nothing.
     */
    private boolean isFirst;

    /**
     * Parsed form of the saved JSON, keyed by the editMap keys plus "three_level_str", "photos",
     * "imgFiles" and "submit"; SaveDataToSp serializes the whole map, so all keys are written
     * back.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Links each cache key to its view, letting restore and save loop over all fifteen views
     * without naming each one.
     */
    private HashMap<String, TextView> editMap;

    /**
     * Receives the path of every photo in Bimp.tempSelectBitmap during SaveDataToSp, then is
     * stored as a JSON array under "photos".
     */
    private List<String> pathList = new ArrayList<String>();
    /**
     * Stays null until toListData succeeds; each successful call replaces it with five beans.
     */
    private List<Object> indexDataList;

    @Override
    protected void findViews() {
        btn_submit = (Button) getView(R.id.btn_submit);
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_CD16_a = (EditText) getView(R.id.edt_CD16_a);
        edt_CD16_b = (EditText) getView(R.id.edt_CD16_b);
        edt_CD16_c = (TextView) getView(R.id.edt_CD16_c);
        edt_CD3_a = (EditText) getView(R.id.edt_CD3_a);
        edt_CD3_b = (EditText) getView(R.id.edt_CD3_b);
        edt_CD3_c = (TextView) getView(R.id.edt_CD3_c);
        edt_CD3_CD4_a = (EditText) getView(R.id.edt_CD3_CD4_a);
        edt_CD3_CD4_b = (EditText) getView(R.id.edt_CD3_CD4_b);
        edt_CD3_CD4_c = (TextView) getView(R.id.edt_CD3_CD4_c);
        edt_CD3_CD8_a = (EditText) getView(R.id.edt_CD3_CD8_a);
        edt_CD3_CD8_b = (EditText) getView(R.id.edt_CD3_CD8_b);
        edt_CD3_CD8_c = (TextView) getView(R.id.edt_CD3_CD8_c);
        edt_CD4_CD8_a = (EditText) getView(R.id.edt_CD4_CD8_a);
        edt_CD4_CD8_b = (EditText) getView(R.id.edt_CD4_CD8_b);
        edt_CD4_CD8_c = (TextView) getView(R.id.edt_CD4_CD8_c);
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        // Computed before any picker can be opened, because every date click passes it to
        // SelectBirthday.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
        // Puts the cursor in the CD3 value field first.
        edt_CD3_a.requestFocus();
    }

    @Override
    protected void setListener() {
        // Registers the activity as click listener on the back arrow, the five date views and the
        // submit button; onKeyEv handles each of these ids.
        top_return.setOnClickListener(this);
        edt_CD16_c.setOnClickListener(this);
        edt_CD3_c.setOnClickListener(this);
        edt_CD3_CD4_c.setOnClickListener(this);
        edt_CD3_CD8_c.setOnClickListener(this);
        edt_CD4_CD8_c.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Read from preferences with a default of 0.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        // Makes the grid's press highlight transparent.
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Must run after the views are found and tusrId is read, because the preferences key uses
        // the id and editMap stores the views; the adapter is created first because setDefaultData
        // refreshes it after restoring photos.
        initEditMap();
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the cell past the last photo and opens
                // the source dialog; a smaller one opens GalleryActivity at that index. With three
                // photos, cells 0 to 2 open the gallery and cell 3 opens the dialog.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(STDDataActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_stddata;
    }

    @Override
    public void onKeyEv(View v) {
        // Dispatches clicks by view id, covering submit, the five date views, back, and the three
        // buttons of the photo dialog.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The result of photosDisposes goes into the cache before the date check, but it
                // is only written to storage if the check passes.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                toListData();
                // toListData has already shown a message when the CD3 date is empty; breaking here
                // leaves the screen open and stores nothing.
                if (TextUtils.isEmpty(edt_CD3_c.getText().toString().trim())) {
                    break;
                }
                String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disabled so that a second tap before finish cannot save again.
                btn_submit.setEnabled(false);
                // Serialized bean list kept under "submit" in the same stored JSON as the raw
                // field texts.
                cacheMap.put("submit", array);
                // The save must happen before finish, since nothing else writes the entry.
                SaveDataToSp();
                finish();
                break;
            case R.id.edt_CD3_c:
                // Each date view hides the keyboard, records its number in ifclick and opens a new
                // SelectBirthday at the bottom of root1, starting from today; the chosen date
                // comes back through result().
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(STDDataActivity.this, day);
                date.setSelectResult(STDDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.edt_CD3_CD4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(STDDataActivity.this, day);
                date.setSelectResult(STDDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.edt_CD3_CD8_c:

                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(STDDataActivity.this, day);
                date.setSelectResult(STDDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.edt_CD4_CD8_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                date = new SelectBirthday(STDDataActivity.this, day);
                date.setSelectResult(STDDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.edt_CD16_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(STDDataActivity.this, day);
                date.setSelectResult(STDDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_photo_gallery:
                // These three ids exist only in the dialog inflated by showDialog, so the dialog
                // field is already set when they arrive.
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera:
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the submission list from the fields. Only the CD3 date is required; other dates and
     * all values go in as trimmed strings, possibly empty, and are not checked as numbers. All
     * five beans use item014, a fixed index id, a fixed min/max range and the shared flag, in the
     * order CD3, CD3/CD4, CD3/CD8, CD4/CD8, CD16/56.
     */
    private void toListData() {
        String edt_CD16_a_str = edt_CD16_a.getText().toString().trim();
        String edt_CD16_c_str = edt_CD16_c.getText().toString().trim();
        String edt_CD3_a_str = edt_CD3_a.getText().toString().trim();
        String edt_CD3_c_str = edt_CD3_c.getText().toString().trim();
        String edt_CD3_CD4_a_str = edt_CD3_CD4_a.getText().toString().trim();
        String edt_CD3_CD4_c_str = edt_CD3_CD4_c.getText().toString().trim();
        String edt_CD3_CD8_a_str = edt_CD3_CD8_a.getText().toString().trim();
        String edt_CD3_CD8_c_str = edt_CD3_CD8_c.getText().toString().trim();
        String edt_CD4_CD8_a_str = edt_CD4_CD8_a.getText().toString().trim();
        String edt_CD4_CD8_c_str = edt_CD4_CD8_c.getText().toString().trim();

        if (TextUtils.isEmpty(edt_CD3_c_str)) {
            showInfo("请填写第一项的检测日期");
        } else {
            indexDataList = new ArrayList<Object>();
/*********************************CD3+指标********************************************/
            SubmitDataBean cd3 = new SubmitDataBean();
            cd3.setDate(edt_CD3_c_str);
            cd3.setItem_id("item014");
            cd3.setIndex_id("index046");
            cd3.setIs_three_level(three_level_str);
            cd3.setMax_val("85");
            cd3.setMin_val("61");
            cd3.setValue(edt_CD3_a_str);
            cd3.setUnit("%");

            indexDataList.add(cd3);
/*********************************CD3+CD4+指标********************************************/

            SubmitDataBean cd3cd4 = new SubmitDataBean();
            cd3cd4.setDate(edt_CD3_CD4_c_str);
            cd3cd4.setItem_id("item014");
            cd3cd4.setIndex_id("index047");
            cd3cd4.setIs_three_level(three_level_str);
            cd3cd4.setMax_val("58");
            cd3cd4.setMin_val("28");
            cd3cd4.setValue(edt_CD3_CD4_a_str);
            cd3cd4.setUnit("%");

            indexDataList.add(cd3cd4);
/*********************************CD3+CD8+指标********************************************/

            SubmitDataBean cd3cd8 = new SubmitDataBean();
            cd3cd8.setDate(edt_CD3_CD8_c_str);
            cd3cd8.setItem_id("item014");
            cd3cd8.setIndex_id("index048");
            cd3cd8.setIs_three_level(three_level_str);
            cd3cd8.setMax_val("48");
            cd3cd8.setMin_val("19");
            cd3cd8.setValue(edt_CD3_CD8_a_str);
            cd3cd8.setUnit("%");

            indexDataList.add(cd3cd8);
/*********************************CD4+/CD8+指标********************************************/

            SubmitDataBean cd4cd8 = new SubmitDataBean();
            cd4cd8.setDate(edt_CD4_CD8_c_str);
            cd4cd8.setItem_id("item014");
            cd4cd8.setIndex_id("index049");
            cd4cd8.setIs_three_level(three_level_str);
            // A ratio index, so its range is 0.9 to 2 and, unlike the others, it gets no "%" unit.
            cd4cd8.setMax_val("2");
            cd4cd8.setMin_val("0.9");
            cd4cd8.setValue(edt_CD4_CD8_a_str);
            // 有些指标没单位

            indexDataList.add(cd4cd8);
/*********************************CD16/56指标********************************************/
            SubmitDataBean cd1656 = new SubmitDataBean();
            cd1656.setDate(edt_CD16_c_str);
            cd1656.setItem_id("item014");
            cd1656.setIndex_id("index051");
            cd1656.setIs_three_level(three_level_str);
            cd1656.setMax_val("26");
            cd1656.setMin_val("8");
            cd1656.setValue(edt_CD16_a_str);
            cd1656.setUnit("%");

            indexDataList.add(cd1656);
        }

    }


    private void photoGallery() {
        Intent intent = new Intent(STDDataActivity.this, ImageFile.class);
        startActivity(intent);
    }

    private void takeCamera() {
        // If external storage is not mounted, nothing happens and no message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists())
                dir.mkdirs();

            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // The file is named after the current time in milliseconds, so each shot gets its own
            // file in myimage.
            File file = new File(dir,
                    String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The absolute path is kept in getPath so onActivityResult can add it to the list once
            // the camera returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // The camera app is asked to write the full image to this file URI.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. Photos are capped at nine: with eight, the new shot
                // becomes the ninth, and with nine, it is not added to the list.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void showDialog() {

        // Builds a new dialog each time, replacing the one in the dialog field; its buttons report
        // to onKeyEv.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);

        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, where it appears
        // as a bottom sheet.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void initEditMap() {
        // The key matches the one SaveDataToSp writes, so a saved entry is tied to tusrId.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "STDDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            // A parse exception marks the state as first use with an empty cache.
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
        // Keys follow the field names with an "_str" suffix and are both the cache keys and the
        // names setDefaultData looks up.
        editMap = new HashMap<>();

        editMap.put("edt_CD16_a_str", edt_CD16_a);
        editMap.put("edt_CD16_b_str", edt_CD16_b);
        editMap.put("edt_CD16_c_str", edt_CD16_c);
        editMap.put("edt_CD3_a_str", edt_CD3_a);
        editMap.put("edt_CD3_b_str", edt_CD3_b);
        editMap.put("edt_CD3_c_str", edt_CD3_c);
        editMap.put("edt_CD3_CD4_a_str", edt_CD3_CD4_a);
        editMap.put("edt_CD3_CD4_b_str", edt_CD3_CD4_b);
        editMap.put("edt_CD3_CD4_c_str", edt_CD3_CD4_c);
        editMap.put("edt_CD3_CD8_a_str", edt_CD3_CD8_a);
        editMap.put("edt_CD3_CD8_b_str", edt_CD3_CD8_b);
        editMap.put("edt_CD3_CD8_c_str", edt_CD3_CD8_c);
        editMap.put("edt_CD4_CD8_a_str", edt_CD4_CD8_a);
        editMap.put("edt_CD4_CD8_b_str", edt_CD4_CD8_b);
        editMap.put("edt_CD4_CD8_c_str", edt_CD4_CD8_c);

    }

    public void setDefaultData() {
        // Restores only when a saved map was loaded.
        if (!isFirst) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                // Cache entries with no matching view, such as "photos" or "submit", return null
                // here and are skipped.
                TextView textView = editMap.get(key);
                if (textView != null) {
                    textView.setText(value);
                }
            }
            // The flag is stored as "1" or "2". Checking a radio button also calls
            // onCheckedChanged, which sets the same value again.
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

            // Saved photo paths are appended to Bimp.tempSelectBitmap and the grid is refreshed to
            // show them.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(),String.class);
            if (parseArray != null) {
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

    public void SaveDataToSp() {
        // Copies the trimmed text of every mapped view into the cache, overwriting the loaded
        // values.
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());

        }
        // Stored as a string so that setDefaultData can compare it with "1" and "2"; for example,
        // 2 is stored as "2" and later checks rb_no.
        cacheMap.put("three_level_str", three_level_str + "");
        LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
        for (int i1 = 0;i1<Bimp.tempSelectBitmap.size();i1++){
                pathList.add(Bimp.tempSelectBitmap.get(i1).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String jsonString = JSON.toJSONString(cacheMap);
        // Writes the whole map, including earlier "submit" and "imgFiles" entries, as one JSON
        // string under the per-user key.
        SettingUtils.setEditor(this, "STDDATA" + tusrId, jsonString);

    }


    @Override
    protected void onDestroy() {
        // 清理数据
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on return, so changes made to the shared photo list while another
        // screen was in front are shown; the null check covers a resume before getData has built
        // the adapter.
        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_CD16_c.setText(result);
                    edt_CD3_c.setText(result);
                    edt_CD3_CD4_c.setText(result);
                    edt_CD3_CD8_c.setText(result);
                    edt_CD4_CD8_c.setText(result);
                } else if (ifclick == 2) {
                    edt_CD3_c.setText(result);
                    edt_CD16_c.setText(result);
                    edt_CD3_CD4_c.setText(result);
                    edt_CD3_CD8_c.setText(result);
                    edt_CD4_CD8_c.setText(result);
                } else if (ifclick == 3) {
                    edt_CD3_CD4_c.setText(result);
                } else if (ifclick == 4) {
                    edt_CD3_CD8_c.setText(result);
                } else if (ifclick == 5) {
                    edt_CD4_CD8_c.setText(result);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the flag, 1 for yes and 2 for no; any other id leaves it
        // unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
