/*
 * Collects bone density T and Z values with their test dates, a yes/no choice and photos, and
 * keeps them per user in shared preferences. getData reads the user ids, loads the cached JSON map
 * into the fields through editMap, and restores cached photo paths into the static
 * Bimp.tempSelectBitmap list that the grid adapter shows. Pressing submit builds a list of two
 * SubmitDataBean entries, writes it as JSON into cacheMap under "submit", saves the whole map back
 * to preferences and closes the page. Photos come from the camera (onActivityResult) or from
 * ImageFile and GalleryActivity, which share the same static list.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.app.Activity;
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

//骨密度数据提交页面
public class BoneDensityDatasActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,RadioGroup.OnCheckedChangeListener {
    private ImageView top_return;//返回
    private TextView top_title;//标题

    // 骨密度数据提交
    private int three_level_str = 1;
    private EditText edt_T_value_a;//T-值
    private EditText edt_T_value_b;
    /**
     * Opens a date picker when tapped instead of taking typed input.
     */
    private TextView edt_T_value_c;//T-值的测量时间

    private EditText edt_Z_value_a;//Z-值
    private EditText edt_Z_value_b;
    private TextView edt_Z_value_c;//Z-值的测量时间

    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;

    private Button btn_submit;//提交数据

    /**
     * ttId comes from preferences and tusrId from the launching intent; tusrId is part of the
     * preference key, so each user has a separate cache.
     */
    private int ttId, tusrId;
    private String ItemName;
    /**
     * Today's date as yyyy-MM-dd, used as the starting date of every date picker.
     */
    private String day;//当前时间
    private SelectBirthday date;
    /**
     * Tells result() which date field opened the picker: 1 for the T date, 2 for the Z date, 0
     * before any picker was shown.
     */
    private int ifclick = 0;
    /**
     * Maps cache keys to their widgets so the same keys are used when saving and when restoring
     * text.
     */
    private HashMap<String, TextView> editMap;//每个控件map

    // 缓存控件
    private boolean isFirst;//是否是第一次
    /**
     * Besides the widget texts it holds "three_level_str", "photos", "submit" and, when present,
     * "imgFiles", and it is written back as one JSON string.
     */
    private HashMap<String, String> cacheMap;//从SP缓存取出的数据的map

    //照片选择
    private View view;
    /**
     * Set only by showDialog; the gallery, camera and cancel cases in onKeyEv dismiss it, so they
     * rely on the dialog having been shown first.
     */
    private Dialog dialog;
    private MyGridView gv_parent; // 照片拍照/相册
    private PhotoShowGridAdapter adapter;
    private List<Object> indexDataList;
    private static final int TAKE_PICTURE = 1;
    /**
     * Filled with image paths in SaveDataToSp and stored under "photos".
     */
    private List<String> pathList = new ArrayList<>();


    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_T_value_a = (EditText) getView(R.id.edt_T_value_a);
        edt_Z_value_a = (EditText) getView(R.id.edt_Z_value_a);
        edt_T_value_b = (EditText) getView(R.id.edt_T_value_b);
        edt_Z_value_b = (EditText) getView(R.id.edt_Z_value_b);
        edt_T_value_c = (TextView) getView(R.id.edt_T_value_c);
        edt_Z_value_c = (TextView) getView(R.id.edt_Z_value_c);
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"); // 时间帮助类

        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
        edt_T_value_a.requestFocus(); // 获取焦点
    }

    @Override
    protected void setListener() {
        // 控件的单列事件注册
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_T_value_c.setOnClickListener(this);
        edt_Z_value_c.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Relies on findViews having bound top_title and gv_parent before this runs.
        ttId = SettingUtils.getSharedPreferences(BoneDensityDatasActivity.this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // 控件缓存
        initEditMap();
        setDefaultData();
        // 选择相册图片
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the position equal to the number of selected photos opens the picker
                // dialog; for example with 3 photos, position 3 opens the dialog while positions 0
                // to 2 open GalleryActivity at that index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(BoneDensityDatasActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_bone_density_datas;
    }

    @Override
    public void onKeyEv(View v) {
        // 控件点击事件
        switch (v.getId()) {
            // 返回
            case R.id.top_return:
                finish();
                break;
            // 骨密度数据提交
            case R.id.btn_submit:
                // 处理图片数据
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // 处理其他数据
                toListData();
                // toListData leaves indexDataList unset when the T date is empty, so on a first
                // attempt without that date the submit stops here after the warning.
                if (indexDataList == null) {
                    break;
                }

                // 整理数据为json字符串
                String array = JSON.toJSONString(indexDataList);
                LogUtil.i("text", "Send data" + " = " + array);

                // 提交数据
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);

                // 缓存数据到本地
                SaveDataToSp();
                finish();

                break;
            // 日期选择
            case R.id.edt_T_value_c:
                SoftInputUtil.hideInputMethod(CTX);
                // The picker reports back through result(), where this flag decides which fields
                // receive the chosen date.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_Z_value_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_photo_gallery:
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
        }
    }

    /**
     * Only the T date is required; the Z value, Z date and T value may be empty strings, and the
     * two "b" fields are cached but not submitted.
     */
    private void toListData() {
        String edt_T_value_a_str = edt_T_value_a.getText().toString().trim();
        String edt_T_value_c_str = edt_T_value_c.getText().toString().trim();
        String edt_Z_value_a_str = edt_Z_value_a.getText().toString().trim();
        String edt_Z_value_c_str = edt_Z_value_c.getText().toString().trim();

        // 必填，并有提示
        if (TextUtils.isEmpty(edt_T_value_c_str)) {
            showInfo("请填写第一项的检测日期");
        } else {
            indexDataList = new ArrayList<>();
            // T
            SubmitDataBean t = new SubmitDataBean();
            t.setDate(edt_T_value_c_str);
            t.setValue(edt_T_value_a_str);
            t.setItem_id("item004");
            t.setIndex_id("index019");
            // Both entries share item004; T uses index019 with range -1 to 1, Z uses index020 with
            // range -2 to 2, and both carry the current yes/no value.
            t.setMax_val("1");
            t.setMin_val("-1");
            t.setIs_three_level(three_level_str);
            indexDataList.add(t);
            // Z
            SubmitDataBean z = new SubmitDataBean();
            z.setDate(edt_Z_value_c_str);
            z.setValue(edt_Z_value_a_str);
            z.setItem_id("item004");
            z.setIndex_id("index020");
            z.setMax_val("2");
            z.setMin_val("-2");
            z.setIs_three_level(three_level_str);
            indexDataList.add(z);
        }
    }


    // 手机相册
    private void photoGallery() {
        // Selections made there are expected to land in Bimp.tempSelectBitmap, and onResume
        // refreshes the grid when this page returns.
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    // 手机拍照
    private void takeCamera() {
        // Does nothing when external storage is not mounted, so the camera is not opened.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 调用系统照相
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Naming the file by the current time in milliseconds gives each photo its own name,
            // such as 1700000000000.jpg.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 将文件转换成Uri
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // 指定照片存储位置
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 图像质量
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是拍照时
            case TAKE_PICTURE:
                // Adds the photo only while fewer than 9 are selected and the camera reported
                // success; with 9 already selected the new photo is not listed.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    // 图片选择Dialog
    private void showDialog() {
        // The dialog's three buttons use this activity as listener, so their clicks are handled by
        // the btn_photo_* cases in onKeyEv.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);

        // 设置按钮监听
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);

        // 获取窗口对象及参数对象
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置对话框置底显示
        wl.x = 0;
        // Setting y to the full display height pushes the window to the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口的大小
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //  初始化控件和对应id的map
    public void initEditMap() {
        // A parse failure gives an empty map and marks the page as first use, so setDefaultData
        // restores nothing.
        String HEALTHDATA = SettingUtils.getSharedPreferences(BoneDensityDatasActivity.this, "BONEDENSITYDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        // 没有缓存数据时解析结果为空
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        editMap = new HashMap<>();

        // Keys are the widget names plus "_str"; SaveDataToSp writes under these keys and
        // setDefaultData matches cached keys against them.
        editMap.put("edt_T_value_a_str", edt_T_value_a);
        editMap.put("edt_T_value_b_str", edt_T_value_b);
        editMap.put("edt_T_value_c_str", edt_T_value_c);
        editMap.put("edt_Z_value_a_str", edt_Z_value_a);
        editMap.put("edt_Z_value_b_str", edt_Z_value_b);
        editMap.put("edt_Z_value_c_str", edt_Z_value_c);
    }

    // 初始化默认数据
    public void setDefaultData() {
        // 如果不是第一次
        if (!isFirst) {
            // Cached keys without a widget, such as "photos" or "submit", are skipped because
            // editMap.get returns null for them.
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
            three_level_str = Integer.parseInt(str);
            // Restores the radio choice; checking a button also fires onCheckedChanged, which sets
            // three_level_str to the same 1 or 2.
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

            // 取出照片路径
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if (parseArray != null) {
                // 照片加载到Bimp.tempSelectBitmap
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path
                            + ",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 保存数据到本地
    public void SaveDataToSp() {
        // Every widget's trimmed text is copied into cacheMap, overwriting the values that were
        // restored at startup.
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }
        cacheMap.put("three_level_str", three_level_str + "");
        // 保存图片数据
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath()); // 图片路径集合
        }
        // The paths are stored as a JSON array string, which setDefaultData parses back with
        // JSON.parseArray.
        cacheMap.put("photos", JSON.toJSONString(pathList));

        // 保存数据
        String jsonString = JSON.toJSONString(cacheMap);
        // The key includes tusrId, so the data is restored only for the same user on the next
        // visit.
        SettingUtils.setEditor(BoneDensityDatasActivity.this, "BONEDENSITYDATA" + tusrId, jsonString);
    }

    @Override
    protected void onDestroy() {
        // The photo list is static and would otherwise carry into the next page that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Refreshes the grid after returning from ImageFile or GalleryActivity, which may have
            // changed the shared photo list.
            adapter.notifyDataSetChanged(); // 已经选择的图片显示到界面上
        }
    }

    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                // Picking the T date also fills the Z date, while picking the Z date changes only
                // the Z date.
                if (ifclick == 1) {
                    edt_T_value_c.setText(result);
                    edt_Z_value_c.setText(result);
                } else if (ifclick == 2) {
                    edt_Z_value_c.setText(result);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the current value unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
