/*
 * Shows a thyroid colour-ultrasound entry form whose nodule and lymph-node answers are cached per
 * user in SharedPreferences and restored the next time the screen opens. getData reads the saved
 * JSON through initEditMap and fills the views in setDefaultData. Radio changes go to
 * onCheckedChanged, which stores each choice as its button's label text and shows or hides the
 * nodule and lymph detail sections. Photos are kept in the shared static list
 * Bimp.tempSelectBitmap by the camera result, the grid and the cache restore, and onDestroy clears
 * it. Submitting validates the fields, writes everything back into the cache map, saves it and
 * closes the screen.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 彩超数据上传
 */
public class ColorUltrasoundDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Log tag built from the class's simple name.
     */
    protected static final String TAG = ColorUltrasoundDataActivity.class.getSimpleName();
    /**
     * Read from SharedPreferences in getData; the code shown does not read it afterwards.
     */
    private String userId;

    //控件
    private ImageView top_return;
    private TextView top_title;
    /**
     * Global choice group; onCheckedChanged maps rb_yes to three_level value 1 and rb_no to 2.
     */
    private RadioGroup radioGroup;// 全局填写
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private RadioGroup tr01_rg01; // 是否有结节
    private RadioButton tr01_rb01_have;
    private RadioButton tr01_rb01_not;
    private EditText tr01_et02;
    private RadioGroup tr01_rg03; // 单发多发
    private RadioButton tr01_rb03_danfa;
    private RadioButton tr01_rb03_duofa;
    private EditText tr01_et04;
    private EditText tr01_et05;
    private RadioGroup tr01_rg06; // 是否有钙化
    private RadioButton tr01_rb06_have;
    private RadioButton tr01_rb06_not;
    private RadioGroup tr02_rg01; // 是否有淋巴结
    private RadioButton tr02_rb01_yes;
    private RadioButton tr02_rb01_no;
    private RadioGroup tr02_rg02; // 淋巴清晰度
    private RadioButton tr02_rb02_qingxi;
    private RadioButton tr02_rb02_buqingxi;
    private EditText tr02_et03;
    private EditText tr02_et04;
    private RadioGroup tr02_rg05; // 是否囊变
    private RadioButton tr02_rb05_have;
    private RadioButton tr02_rb05_not;
    private RadioGroup tr02_rg06; // 是否钙化
    private RadioButton tr02_rb06_have;
    private RadioButton tr02_rb06_not;

    /**
     * Container of the nodule detail inputs, visible only while the nodule group's first button is
     * checked.
     */
    private LinearLayout ll_caichao_jiejie;
    /**
     * Container of the lymph-node detail inputs, visible only while the lymph group's "yes" button
     * is checked.
     */
    private LinearLayout ll_caichao_linba;

    /**
     * Photo grid whose last cell, at index Bimp.tempSelectBitmap.size(), opens the photo source
     * dialog.
     */
    private MyGridView gv_parent;

    //弹出选择
    private View view;
    /**
     * Replaced by each showDialog call; the gallery, camera and cancel branches of onKeyEv dismiss
     * whichever dialog was created last.
     */
    private Dialog dialog;

    /**
     * Defaults to 1, the value for rb_yes, and is sent as the "three_level" parameter.
     */
    private int three_level_str = 1;
    /**
     * Rebuilt by toListData on every submit with a single SubmitDataBean.
     */
    private List<Object> indexDataList;// 存放采集的数据

    //相册与照相传值
    public List<String> photos;
    public List<String> selectPhotos;
    private PhotoShowGridAdapter adapter;
    private Button btn_submit;// 提交按钮
    /**
     * Comes from the launching intent, defaults to 0, and forms part of the SharedPreferences key,
     * so each value has its own cache.
     */
    private int tusrId;
    private int ttId;
    private String ItemName;
    /**
     * True when no usable cache was parsed; setDefaultData then restores nothing.
     */
    private boolean isFirst;
    //采集数据缓存
    private HashMap<String, String> cacheMap;

    /**
     * Maps a cache key to the EditText it fills, so restoring and saving text fields use the same
     * keys.
     */
    private HashMap<String, TextView> editMap;

    /**
     * Binds every view, then seeds each selection string from its group's first button label,
     * replacing the "-1" initializers.
     */
    @Override
    protected void findViews() {
        photos = new ArrayList<>();
        selectPhotos = new ArrayList<>();

        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);

        tr01_rg01 = (RadioGroup) getView(R.id.tr01_rg01);
        tr01_rb01_have = (RadioButton) getView(R.id.tr01_rb01_have);
        tr01_rb01_not = (RadioButton) getView(R.id.tr01_rb01_not);
        tr01_et02 = (EditText) getView(R.id.tr01_et02);
        tr01_rg03 = (RadioGroup) getView(R.id.tr01_rg03);
        tr01_rb03_danfa = (RadioButton) getView(R.id.tr01_rb03_danfa);
        tr01_rb03_duofa = (RadioButton) getView(R.id.tr01_rb03_duofa);
        tr01_et04 = (EditText) getView(R.id.tr01_et04);
        tr01_et05 = (EditText) getView(R.id.tr01_et05);
        tr01_rg06 = (RadioGroup) getView(R.id.tr01_rg06);
        tr01_rb06_have = (RadioButton) getView(R.id.tr01_rb06_have);
        tr01_rb06_not = (RadioButton) getView(R.id.tr01_rb06_not);

        tr02_rg01 = (RadioGroup) getView(R.id.tr02_rg01);
        tr02_rb01_yes = (RadioButton) getView(R.id.tr02_rb01_yes);
        tr02_rb01_no = (RadioButton) getView(R.id.tr02_rb01_no);
        tr02_rg02 = (RadioGroup) getView(R.id.tr02_rg02);
        tr02_rb02_qingxi = (RadioButton) getView(R.id.tr02_rb02_qingxi);
        tr02_rb02_buqingxi = (RadioButton) getView(R.id.tr02_rb02_buqingxi);
        tr02_et03 = (EditText) getView(R.id.tr02_et03);
        tr02_et04 = (EditText) getView(R.id.tr02_et04);
        tr02_rg05 = (RadioGroup) getView(R.id.tr02_rg05);
        tr02_rb05_have = (RadioButton) getView(R.id.tr02_rb05_have);
        tr02_rb05_not = (RadioButton) getView(R.id.tr02_rb05_not);
        tr02_rg06 = (RadioGroup) getView(R.id.tr02_rg06);
        tr02_rb06_have = (RadioButton) getView(R.id.tr02_rb06_have);
        tr02_rb06_not = (RadioButton) getView(R.id.tr02_rb06_not);

        btn_submit = (Button) getView(R.id.btn_submit);

        gv_parent = (MyGridView) getView(R.id.gv_parent);

        ll_caichao_jiejie = (LinearLayout) getView(R.id.ll_caichao_jiejie);
        ll_caichao_linba = (LinearLayout) getView(R.id.ll_caichao_linba);


        // The defaults are the label texts themselves, so the later equals checks against labels
        // work even if the user never touches a group.
        tr01_rg01_str = tr01_rb01_have.getText().toString();
        tr01_rg03_str = tr01_rb03_danfa.getText().toString();
        tr01_rg06_str = tr01_rb06_have.getText().toString();

        tr02_rg01_str = tr02_rb01_yes.getText().toString();
        tr02_rg02_str = tr02_rb02_qingxi.getText().toString();
        tr02_rg05_str = tr02_rb05_have.getText().toString();
        tr02_rg06_str = tr02_rb06_have.getText().toString();
    }

    /**
     * Every group shares one change listener, so onCheckedChanged tells them apart by comparing
     * the group reference.
     */
    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);

        btn_submit.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(this);

        tr01_rg01.setOnCheckedChangeListener(this);
        tr01_rg03.setOnCheckedChangeListener(this);
        tr01_rg06.setOnCheckedChangeListener(this);

        tr02_rg01.setOnCheckedChangeListener(this);
        tr02_rg02.setOnCheckedChangeListener(this);
        tr02_rg05.setOnCheckedChangeListener(this);
        tr02_rg06.setOnCheckedChangeListener(this);
    }

    /**
     * Order matters: initEditMap must run first, because setDefaultData relies on the cacheMap,
     * isFirst and editMap it prepares.
     */
    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        userId = SettingUtils.getSharedPreferences(this, "userid", "");
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);


        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        //先将本SharedPreference里面的数据存在Map集合中
        initEditMap();
        //然后再将获取到的map集合，设置为默认显示
        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter evidently shows one cell more than there are photos, so the index
                // equal to the list size is the add cell; for example, with 3 photos, position 3
                // opens the dialog and positions 0 to 2 open the gallery.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    // 大图浏览
                    Intent intent = new Intent(ColorUltrasoundDataActivity.this, GalleryActivity.class);
                    // The gallery gets the tapped index under "ID" and the string "1" under
                    // "position".
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Layout resource inflated for this screen.
     */
    @Override
    protected int loadView() {
        return R.layout.activity_color_ultrasound_data;
    }

    // 采集到的数据集合
    private List<String> pathList = new ArrayList<>();
    /**
     * Each selection string holds the label text of the checked button, not an index; the "-1"
     * start value is replaced in findViews.
     */
    private String tr01_rg01_str = "-1";// 是否有结节
    private String tr01_rg03_str = "-1";// 结节发数
    private String tr01_rg06_str = "-1";// 结节钙化

    private String tr02_rg01_str = "-1";// 是否有淋巴结
    private String tr02_rg02_str = "-1";// 淋巴清晰度
    private String tr02_rg05_str = "-1";// 淋巴是否囊变
    private String tr02_rg06_str = "-1";// 淋巴是否钙化

    /**
     * Handles the back arrow, the submit button and the three buttons of the photo dialog.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return://返回按钮点击事件
                this.finish();
                break;

            case R.id.btn_submit: // 提交按钮
                // Text fields are trimmed before checks, so input made only of spaces counts as
                // empty.
                String tr01_et02_str = tr01_et02.getText().toString().trim();
                String tr01_et04_str = tr01_et04.getText().toString().trim();
                String tr01_et05_str = tr01_et05.getText().toString().trim();

                String tr02_et03_str = tr02_et03.getText().toString().trim();
                String tr02_et04_str = tr02_et04.getText().toString().trim();
                // 集合非空验证
                // 如果结节为输入框非空验证
                if (tr01_rg01_str.equals("有")) {
                    if (TextUtils.isEmpty(tr01_et02_str)) {
                        showInfo("结节大小不能为空");

                        break;
                    } else if (TextUtils.isEmpty(tr01_et04_str)) {
                        showInfo("结节位置不能为空");

                        break;
                    } else if (tr01_et04_str.length() > 30) {
                        showInfo("请将结节位置文字描述控制在30字以内");

                        break;
                    } else if (TextUtils.isEmpty(tr01_et05_str)) {
                        showInfo("结节血流不能为空");

                        break;
                    } else if (tr01_et05_str.length() > 30) {
                        showInfo("请将结节血流文字描述控制在30字以内");

                        break;
                    }
                }

                // 淋巴结是否有经发生改变
                if (tr02_rg01_str.equals("是")) {
                    if (TextUtils.isEmpty(tr02_et03_str)) {
                        showInfo("淋巴结大小不能为空");
                        break;
                    } else if (TextUtils.isEmpty(tr02_et04_str)) {
                        showInfo("淋巴结位置不能为空");
                        break;
                    } else if (tr02_et04_str.length() > 30) {
                        showInfo("请将结节位置文字描述控制在30字以内");
                        break;
                    }
                }
                // LinkedHashMap keeps insertion order, so the JSON stored under "submits" lists
                // keys in the order they are put here.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();

                // A "has" answer adds "nodule" = "1" and all nodule details; a "none" answer adds
                // only "nodule" = "2" and leaves out the details even if fields still hold text.
                if (tr01_rg01_str != null && tr01_rg01_str.equals("有")) {
                    paramMap.put("nodule", "1");
                    paramMap.put("nodule_sum", tr01_rg03_str);
                    paramMap.put("nodule_calcification", tr01_rg06_str);
                    paramMap.put("nodule_size", tr01_et02_str);//必填
                    paramMap.put("nodule_position", tr01_et04_str);//必填
                    paramMap.put("nodule_bloodstream", tr01_et05_str);//必填

                } else if (tr01_rg01_str.equals("无")) {
                    paramMap.put("nodule", "2");

                }

                // The lymph-node block follows the same pattern: "1" with its details, or "2"
                // alone.
                if (tr02_rg01_str != null && tr02_rg01_str.equals("是")) {
                    paramMap.put("lymph_adenectasis", "1");
                    paramMap.put("lymph_size", tr02_et03_str);//必填
                    paramMap.put("lymph_position", tr02_et04_str);//必填
                    paramMap.put("lymph_acmh", tr02_rg02_str);
                    paramMap.put("lymph_cystic_degeneration", tr02_rg05_str);
                    paramMap.put("lymph_calcification", tr02_rg06_str);


                } else if (tr02_rg01_str.equals("否")) {
                    paramMap.put("lymph_adenectasis", "2");

                }
                // The image file array is cached as JSON only when it is non-null and non-empty,
                // so an earlier "imgFiles" entry stays otherwise.
                File[] imgFiles = photosDisposes();
                if (null != imgFiles && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // Concatenating with "" turns the int 1 or 2 into the string "1" or "2".
                paramMap.put("three_level", three_level_str + ""); // 全局

                paramMap.put("item_id", "item011");

                LogUtil.d(TAG, "Send data = " + paramMap.toString());
                toListData();
                String array = JSON.toJSONString(indexDataList);
                // Disabled before saving so a second tap cannot run the submit path again before
                // finish takes effect.
                btn_submit.setEnabled(false);
                // The bean list and the parameter map both go into the same cache map, so
                // SaveDataToSp persists them together with the form values.
                cacheMap.put("submit", array);
                cacheMap.put("submits", JSON.toJSONString(paramMap));
                //存储数据
                SaveDataToSp();
                this.finish();
                break;
            // Dialog buttons close the sheet first, then start the chosen source.
            case R.id.btn_photo_gallery://相册
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera://照相
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel:
                dialog.dismiss();
                break;

        }
    }


    //拼接数据
    private void toListData() {
        indexDataList = new ArrayList<>();
        SubmitDataBean bean = new SubmitDataBean();
        bean.setIs_three_level(three_level_str);
        bean.setItem_id("item011");
        indexDataList.add(bean);
    }

    // 相册
    private void photoGallery() {
        // Opens the album picker screen; any photos picked there are not returned through
        // onActivityResult here.
        Intent getImage = new Intent(this, ImageFile.class);
        startActivity(getImage);
    }

    /** 打开系统相机 */
    private static final int TAKE_PICTURE = 1;

    /**
     * Does nothing unless external storage is mounted, so no camera opens without it.
     */
    private void takeCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Photos go to a "myimage" directory on external storage, created on first use.
            File File = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!File.exists()) {
                File.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Each shot gets a fresh file named after the current millisecond count plus ".jpg",
            // so two shots do not overwrite each other.
            File albumFile = new File(File, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!albumFile.exists()) {
                try {
                    albumFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is kept in a field because the camera result does not carry it back;
            // onActivityResult reads it.
            getPath = albumFile.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());

            Uri imageUri = Uri.fromFile(albumFile);
            // EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
            // returning a thumbnail.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:// 打开系统相机

                // Accepts the shot only on RESULT_OK and while fewer than 9 photos are held; for
                // example, with 9 already present the new file stays on disk but is not added to
                // the grid.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /** 底部弹出框 */
    private void showDialog() {
        // A new view and dialog are built on every call, and the activity is set as the click
        // handler for its three buttons.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);

        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, together with full width and wrap-content height,
        // places the sheet at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //读取缓存数据
    public void initEditMap() {
        // The key joins a fixed prefix with tusrId, so tusrId 42 reads "COLORULTRASOUNDDATA42";
        // the default is an empty string when nothing is stored.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "COLORULTRASOUNDDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            // Any parse failure falls back to an empty map and marks this as a first visit, so
            // setDefaultData skips restoring.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // nothing saved yet: start with an empty cache
        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // These keys match the ones SaveDataToSp writes, which is how saved text finds its field
        // again.
        editMap = new HashMap<String, TextView>();
        editMap.put("tr01_et02_str", tr01_et02);
        editMap.put("tr01_et04_str", tr01_et04);
        editMap.put("tr01_et05_str", tr01_et05);
        editMap.put("tr02_et03_str", tr02_et03);
        editMap.put("tr02_et04_str", tr02_et04);
    }

    //取出上次页面填写的数据，并默认显示出来
    public void setDefaultData() {
        if (!isFirst) {
            // Every cached entry is tried, but only keys present in editMap fill a field; radio,
            // photo and submit entries have no view in editMap and are skipped.
            Iterator<Map.Entry<String, String>> iterator2 = cacheMap.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<String, String> entry = iterator2.next();
                String key = entry.getKey();
                String value = entry.getValue();
                TextView textView = editMap.get(key);
                if (textView != null) {
                    textView.setText(value);
                }
            }

            String three_level_str_data = cacheMap.get("three_level_str");// 全局
            // Expects the stored "three_level_str" to be "1" or "2", as written by SaveDataToSp.
            three_level_str = Integer.parseInt(three_level_str_data);
            if ("1".equals(three_level_str_data)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(three_level_str_data)) {
                rb_no.setChecked(true);
            }

            // 是否有结节
            if ("有".equals(cacheMap.get("tr01_rg01_str"))) {
                tr01_rb01_have.setChecked(true);
                ll_caichao_jiejie.setVisibility(View.VISIBLE); // 显示相关控件
            } else if ("无".equals(cacheMap.get("tr01_rg01_str"))) {
                tr01_rb01_not.setChecked(true);
                ll_caichao_jiejie.setVisibility(View.GONE); // 隐藏相关控件
            }

            // 结节发数
            if ("单发".equals(cacheMap.get("tr01_rg03_str"))) {
                tr01_rb03_danfa.setChecked(true);
            } else if ("多发".equals(cacheMap.get("tr01_rg03_str"))) {
                tr01_rb03_duofa.setChecked(true);
            }

            // 是否有钙化
            if ("有".equals(cacheMap.get("tr01_rg06_str"))) {
                tr01_rb06_have.setChecked(true);
            } else if ("无".equals(cacheMap.get("tr01_rg06_str"))) {
                tr01_rb06_not.setChecked(true);
            }

            // 是否有淋巴结
            if ("是".equals(cacheMap.get("tr02_rg01_str"))) {
                tr02_rb01_yes.setChecked(true);
                ll_caichao_linba.setVisibility(View.VISIBLE); // 显示相关控件
            } else if ("否".equals(cacheMap.get("tr02_rg01_str"))) {
                tr02_rb01_no.setChecked(true);
                ll_caichao_linba.setVisibility(View.GONE); // 隐藏相关控件
            }

            // 淋巴清晰度
            if ("清晰".equals(cacheMap.get("tr02_rg02_str"))) {
                tr02_rb02_qingxi.setChecked(true);
            } else if ("不清晰".equals(cacheMap.get("tr02_rg02_str"))) {
                tr02_rb02_buqingxi.setChecked(true);
            }

            // 是否有囊变
            if ("有".equals(cacheMap.get("tr02_rg05_str"))) {
                tr02_rb05_have.setChecked(true);
            } else if ("无".equals(cacheMap.get("tr02_rg05_str"))) {
                tr02_rb05_not.setChecked(true);
            }

            // 是否有钙化
            if ("有".equals(cacheMap.get("tr02_rg06_str"))) {
                tr02_rb06_have.setChecked(true);
            } else if ("无".equals(cacheMap.get("tr02_rg06_str"))) {
                tr02_rb06_not.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(three_level_str_data);
            } catch (Exception e) {
                Log.i("bobo", e.getMessage());
            }
            // Saved photo paths are turned back into ImageItems and appended to the shared list,
            // so the grid shows them after notifyDataSetChanged.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);

            if (null != parseArray) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path + ",Bimp.tempSelectBitmap="
                            + Bimp.tempSelectBitmap.size());

                }
                adapter.notifyDataSetChanged();
            }


        }


    }

    //存储数据
    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> iterator2 = editMap.entrySet().iterator();
        while (iterator2.hasNext()) {
            Map.Entry<String, TextView> entry = iterator2.next();
            String key = entry.getKey();
            TextView value = entry.getValue();
            // Text is trimmed before storing, the same as in the submit checks.
            cacheMap.put(key, value.getText().toString().trim());
        }

        // 是否有结节
        cacheMap.put("three_level_str", three_level_str + "");
        cacheMap.put("tr01_rg01_str", tr01_rg01_str);
        cacheMap.put("tr01_rg03_str", tr01_rg03_str);
        cacheMap.put("tr01_rg06_str", tr01_rg06_str);
        // 是否有淋巴结
        cacheMap.put("tr02_rg01_str", tr02_rg01_str);
        cacheMap.put("tr02_rg02_str", tr02_rg02_str);
        cacheMap.put("tr02_rg05_str", tr02_rg05_str);
        cacheMap.put("tr02_rg06_str", tr02_rg06_str);
        //相册图片存储
        LogUtil.i("text", "图片保存张数："+Bimp.tempSelectBitmap.size());
        // Photo paths are taken from the shared list at save time and stored as a JSON array under
        // "photos".
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String tet = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(this, "COLORULTRASOUNDDATA" + tusrId, tet);
    }

    /**
     * Clears the static photo list so the next screen using it does not start with this form's
     * photos.
     */
    @Override
    protected void onDestroy() {
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    /**
     * Refreshes the grid on return from another screen that may have changed the shared photo
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each group stores the label of the newly checked button in its matching string; the nodule
     * and lymph "has/yes" groups also toggle their detail sections.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == radioGroup) {
            if (checkedId == R.id.rb_yes) {
                three_level_str = 1;
            } else if (checkedId == R.id.rb_no) {
                three_level_str = 2;
            }

        } else if (group == tr01_rg01) { // 是否有结节
            // Choosing "has" shows the nodule inputs and choosing "none" hides them; hidden fields
            // keep their text, but submit ignores them.
            if (checkedId == R.id.tr01_rb01_have) {
                tr01_rg01_str = tr01_rb01_have.getText().toString();
                ll_caichao_jiejie.setVisibility(View.VISIBLE); // 显示相关控件

            } else if (checkedId == R.id.tr01_rb01_not) {
                tr01_rg01_str = tr01_rb01_not.getText().toString();
                ll_caichao_jiejie.setVisibility(View.GONE); // 隐藏相关控件

            }
        } else if (group == tr01_rg03) { // 结节发数
            if (checkedId == R.id.tr01_rb03_danfa) {
                tr01_rg03_str = tr01_rb03_danfa.getText().toString();

            } else if (checkedId == R.id.tr01_rb03_duofa) {
                tr01_rg03_str = tr01_rb03_duofa.getText().toString();

            }
        } else if (group == tr01_rg06) { // 是否有钙化
            if (checkedId == R.id.tr01_rb06_have) {
                tr01_rg06_str = tr01_rb06_have.getText().toString();

            } else if (checkedId == R.id.tr01_rb06_not) {
                tr01_rg06_str = tr01_rb06_not.getText().toString();

            }
        } else if (group == tr02_rg01) { // 是否有淋巴结
            // The lymph group shows or hides its detail inputs the same way as the nodule group.
            if (checkedId == R.id.tr02_rb01_yes) {
                tr02_rg01_str = tr02_rb01_yes.getText().toString();
                ll_caichao_linba.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.tr02_rb01_no) {
                tr02_rg01_str = tr02_rb01_no.getText().toString();
                ll_caichao_linba.setVisibility(View.GONE);
            }
        } else if (group == tr02_rg02) { // 淋巴清晰度
            if (checkedId == R.id.tr02_rb02_qingxi) {
                tr02_rg02_str = tr02_rb02_qingxi.getText().toString();

            } else if (checkedId == R.id.tr02_rb02_buqingxi) {
                tr02_rg02_str = tr02_rb02_buqingxi.getText().toString();
            }
        } else if (group == tr02_rg05) {// 是否有囊变
            if (checkedId == R.id.tr02_rb05_have) {
                tr02_rg05_str = tr02_rb05_have.getText().toString();
            } else if (checkedId == R.id.tr02_rb05_not) {
                tr02_rg05_str = tr02_rb05_not.getText().toString();
            }
        } else if (group == tr02_rg06) { // 是否有钙化
            if (checkedId == R.id.tr02_rb06_have) {
                tr02_rg06_str = tr02_rb06_have.getText().toString();
            } else if (checkedId == R.id.tr02_rb06_not) {
                tr02_rg06_str = tr02_rb06_not.getText().toString();
            }
        }
    }
}
