/*
 * Collects eight molecular test results for one entry. Each result has a date filled from a bottom
 * date picker and a negative/positive radio choice. The screen also has one shared yes/no choice
 * and a grid of photos. getData reads the entry's ids from the intent and loads a JSON cache from
 * shared preferences under "MOLECULADATA" + timeStr + id; when the cache parses, it refills the
 * fields and photos from it. Radio changes are mirrored into int fields by onCheckedChanged, and
 * picked dates arrive through result(). Submit turns the fields into SubmitDataBean rows, rewrites
 * the cache, and finishes with result code 901; photos live in the static Bimp.tempSelectBitmap
 * list, which onDestroy clears.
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
 * 分子医学检测数据，分八小项
 *
 */
public class MoleculaDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
    /**
     * Date fields, one per test item, in the order used everywhere below. Clicking one opens the
     * picker, and editMap keys them by name so their text can be cached and restored.
     */
    private TextView edt_BRAF_data, edt_RET_data, edt_Thy_data, edt_CK19_data, edt_MC_data, //
            edt_CycinD1_data, edt_Ki67_data, edt_VEGF_data;
    /**
     * Header title taken from the "ItemName" intent extra.
     */
    private String ItemName;

    /**
     * radioGroup holds the shared yes/no choice, and rg01 to rg08 hold the result choice for each
     * of the eight date rows in the same order.
     */
    private RadioGroup radioGroup, rg01, rg02, rg03, rg04, rg05, rg06, rg07, rg08;
    private RadioButton rb_yes, rb_no, rb01_yinxing, rb01_yangxing, rb02_yinxing, rb02_yangxing, rb03_yinxing, //
            rb03_yangxing, rb04_yinxing, rb04_yangxing, rb05_yinxing, rb05_yangxing, rb06_yinxing, rb06_yangxing, //
            rb07_yinxing, rb07_yangxing, rb08_yinxing, rb08_yangxing;
    /**
     * Shows the photos in Bimp.tempSelectBitmap. The click handler treats the position equal to
     * the photo count as the cell for adding a photo.
     */
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter; // 图片适配器

    /**
     * Set to 1 when rb_yes is checked and 2 when rb_no is checked. It starts at 1, so a submit
     * without touching the group sends 1.
     */
    private int three_level_str = 1;
    /**
     * Each is 1 when its yinxing button is checked and 2 for yangxing. They start at 1, so
     * untouched rows submit 1.
     */
    private int rg01_str = 1, rg02_str = 1, rg03_str = 1, rg04_str = 1, rg05_str = 1, rg06_str = 1, rg07_str = 1, rg08_str = 1;// 检测结果

    /*--------头布局--------*/
    private ImageView top_return;
    private TextView top_title;

    private Button btn_submit;
    /**
     * A new picker is built on every date-field click, and it reports back through result().
     */
    private SelectBirthday date;
    /**
     * day is today's date as yyyy-MM-dd, set in findViews and given to every picker as its
     * starting value. timeStr comes from the intent and is part of the cache key.
     */
    private String day, timeStr;// 选择时间

    /**
     * Keeps its last value between clicks. While it is still 0, result() writes to no field.
     */
    private int ifclick = 0; // 当前点击的日期控件，1~8
    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int TAKE_PICTURE = 1; // 开启相机标识位
    /**
     * Set by showDialog. The dialog buttons in onKeyEv dismiss it, and those buttons exist only
     * after showDialog has run.
     */
    private Dialog dialog;
    private View view;
    /**
     * ttId comes from shared preferences and tusrId from the intent; here both are only logged.
     */
    private int ttId, tusrId;// 用户ID
    /**
     * Rebuilt by toListData on each submit and then serialized as the "submit" cache entry.
     */
    private List<Object> indexDataList;// 提交的检测数据

    /**
     * Looks up every view by id through getView. It also seeds day with the current date, so every
     * picker opens on today.
     */
    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_BRAF_data = (TextView) getView(R.id.edt_BRAF_data);
        edt_RET_data = (TextView) getView(R.id.edt_RET_data);
        edt_Thy_data = (TextView) getView(R.id.edt_Thy_data);
        edt_CK19_data = (TextView) getView(R.id.edt_CK19_data);
        edt_MC_data = (TextView) getView(R.id.edt_MC_data);
        edt_CycinD1_data = (TextView) getView(R.id.edt_CycinD1_data);
        edt_Ki67_data = (TextView) getView(R.id.edt_Ki67_data);
        edt_VEGF_data = (TextView) getView(R.id.edt_VEGF_data);
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rg01 = (RadioGroup) getView(R.id.rg01);
        rg02 = (RadioGroup) getView(R.id.rg02);
        rg03 = (RadioGroup) getView(R.id.rg03);
        rg04 = (RadioGroup) getView(R.id.rg04);
        rg05 = (RadioGroup) getView(R.id.rg05);
        rg06 = (RadioGroup) getView(R.id.rg06);
        rg07 = (RadioGroup) getView(R.id.rg07);
        rg08 = (RadioGroup) getView(R.id.rg08);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        rb01_yinxing = (RadioButton) getView(R.id.rb01_yinxing);
        rb01_yangxing = (RadioButton) getView(R.id.rb01_yangxing);
        rb02_yinxing = (RadioButton) getView(R.id.rb02_yinxing);
        rb02_yangxing = (RadioButton) getView(R.id.rb02_yangxing);
        rb03_yinxing = (RadioButton) getView(R.id.rb03_yinxing);
        rb03_yangxing = (RadioButton) getView(R.id.rb03_yangxing);
        rb04_yinxing = (RadioButton) getView(R.id.rb04_yinxing);
        rb04_yangxing = (RadioButton) getView(R.id.rb04_yangxing);
        rb05_yinxing = (RadioButton) getView(R.id.rb05_yinxing);
        rb05_yangxing = (RadioButton) getView(R.id.rb05_yangxing);
        rb06_yinxing = (RadioButton) getView(R.id.rb06_yinxing);
        rb06_yangxing = (RadioButton) getView(R.id.rb06_yangxing);
        rb07_yinxing = (RadioButton) getView(R.id.rb07_yinxing);
        rb07_yangxing = (RadioButton) getView(R.id.rb07_yangxing);
        rb08_yinxing = (RadioButton) getView(R.id.rb08_yinxing);
        rb08_yangxing = (RadioButton) getView(R.id.rb08_yangxing);
        btn_submit = (Button) getView(R.id.btn_submit);
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        gv_parent = (MyGridView) getView(R.id.gv_parent);
    }

    /**
     * Registers the activity for clicks on the header, submit and date fields, which onKeyEv
     * handles by view id. It also registers the activity for all nine radio groups, whose changes
     * go to onCheckedChanged.
     */
    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_BRAF_data.setOnClickListener(this);
        edt_RET_data.setOnClickListener(this);
        edt_Thy_data.setOnClickListener(this);
        edt_CK19_data.setOnClickListener(this);
        edt_MC_data.setOnClickListener(this);
        edt_CycinD1_data.setOnClickListener(this);
        edt_Ki67_data.setOnClickListener(this);
        edt_VEGF_data.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        rg01.setOnCheckedChangeListener(this);
        rg02.setOnCheckedChangeListener(this);
        rg03.setOnCheckedChangeListener(this);
        rg04.setOnCheckedChangeListener(this);
        rg05.setOnCheckedChangeListener(this);
        rg06.setOnCheckedChangeListener(this);
        rg07.setOnCheckedChangeListener(this);
        rg08.setOnCheckedChangeListener(this);
    }

    /**
     * Dereferences views, so findViews must already have run. Missing int extras default to 0.
     * timeStr and id must be read before initEditMap because they form the cache key.
     */
    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        id = intent.getIntExtra("id", 0);

        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 选择框设置透明
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // Must run before setDefaultData, which needs cacheMap, editMap and isFirst from it. The
        // adapter must exist first because setDefaultData notifies it after restoring photos.
        initEditMap(); // 初始化edittext控件
        setDefaultData(); // 进入，默认显示数据

        // GridView的单击事件
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择图片时，若是末尾项，进行添加图片；若不是末尾项，进行展示图片
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    // Passes the tapped index as "ID" and the string "1" as "position" to the
                    // gallery screen.
                    Intent intent = new Intent(MoleculaDataActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Layout resource used for this screen.
     */
    @Override
    protected int loadView() {
        return R.layout.activity_molecula_data;
    }

    /**
     * Single click dispatcher for the date fields, submit and return buttons, and the three
     * buttons of the photo dialog.
     */
    @Override
    public void onKeyEv(View v) {
        Intent intent;
        switch (v.getId()) {
            // All eight date cases follow one pattern. They hide the keyboard, record the row
            // number 1 to 8 in ifclick, and show a fresh picker starting at day at the bottom of
            // root1.
            case R.id.edt_BRAF_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_RET_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_Thy_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_CK19_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_MC_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_CycinD1_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_Ki67_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 7;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.edt_VEGF_data:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 8;

                date = new SelectBirthday(this, day);
                // 设置监听器
                date.setSelectResult(this);
                // 在底部显示
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

                break;
            // The steps run in order: photos, then validation, then the row list, then the cache
            // write, then the result and finish.
            case R.id.btn_submit:
                // 1、图片提交
                File[] imgFiles = photosDisposes();
                // The files are stored in cacheMap as a JSON string under "imgFiles". They reach
                // preferences only if SaveDataToSp runs later in this case.
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // 2、检测是否填写分子医学检测数据
                String edt_BRAF_data_str = edt_BRAF_data.getText().toString().trim();
                // Only the first date is required, and the value is trimmed, so whitespace alone
                // also fails. The other seven may be submitted as empty strings. Breaking here
                // keeps the screen open and writes nothing to preferences.
                if (TextUtils.isEmpty(edt_BRAF_data_str)) {
                    showInfo("请填写第一项的检测日期");
                    break;
                }
                // 3、其他参数提交
                toListData();
                String array = JSON.toJSONString(indexDataList);// 将list集合转化为json字符串
                LogUtil.i("text", "Send data = " + array);
                // Disables the button so a second tap cannot resubmit before finish takes effect.
                btn_submit.setEnabled(false);

                // 4、保存数据
                cacheMap.put("submit", array);
                // Adds the current field values to cacheMap alongside "submit" and "imgFiles",
                // then persists the whole map.
                SaveDataToSp();

                intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("id", id);
                // 返回结果并传递data数据
                setResult(901, intent);
                finish();
                break;
            // Leaves without saving, so edits since the last submit are not written to the cache.
            case R.id.top_return: // 头布局的返回按钮
                finish();
                break;
            case R.id.btn_photo_gallery:
                // Each dialog button dismisses the dialog first, then acts on the choice.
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
     * 获取八个小项的数据，转为列表
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void toListData() {
        String edt_BRAF_data_str = edt_BRAF_data.getText().toString().trim();
        String edt_RET_data_str = edt_RET_data.getText().toString().trim();
        String edt_Thy_data_str = edt_Thy_data.getText().toString().trim();
        String edt_CK19_data_str = edt_CK19_data.getText().toString().trim();
        String edt_MC_data_str = edt_MC_data.getText().toString().trim();
        String edt_CycinD1_data_str = edt_CycinD1_data.getText().toString().trim();
        String edt_Ki67_data_str = edt_Ki67_data.getText().toString().trim();
        String edt_VEGF_data_str = edt_VEGF_data.getText().toString().trim();

        // A new list on each call, so repeated submits do not add rows to an older list.
        indexDataList = new ArrayList();
        SubmitDataBean braf = new SubmitDataBean();
        braf.setDate(edt_BRAF_data_str);
        braf.setIs_negative(rg01_str);
        braf.setItem_id("item003");
        braf.setIndex_id("index011");
        braf.setIs_three_level(three_level_str);
        indexDataList.add(braf);
        SubmitDataBean ret = new SubmitDataBean();
        ret.setDate(edt_RET_data_str);
        ret.setIs_negative(rg02_str);
        ret.setItem_id("item003");
        ret.setIndex_id("index012");
        ret.setIs_three_level(three_level_str);
        indexDataList.add(ret);
        SubmitDataBean thy = new SubmitDataBean();
        thy.setDate(edt_Thy_data_str);
        thy.setIs_negative(rg03_str);
        thy.setItem_id("item003");
        thy.setIndex_id("index013");
        thy.setIs_three_level(three_level_str);
        indexDataList.add(thy);
        SubmitDataBean ck19 = new SubmitDataBean();
        ck19.setDate(edt_CK19_data_str);
        ck19.setIs_negative(rg04_str);
        ck19.setItem_id("item003");
        ck19.setIndex_id("index014");
        ck19.setIs_three_level(three_level_str);
        indexDataList.add(ck19);
        SubmitDataBean mc = new SubmitDataBean();
        mc.setDate(edt_MC_data_str);
        mc.setIs_negative(rg05_str);
        mc.setItem_id("item003");
        mc.setIndex_id("index015");
        mc.setIs_three_level(three_level_str);
        indexDataList.add(mc);
        SubmitDataBean cycind1 = new SubmitDataBean();
        cycind1.setDate(edt_CycinD1_data_str);
        cycind1.setIs_negative(rg06_str);
        cycind1.setItem_id("item003");
        cycind1.setIndex_id("index016");
        cycind1.setIs_three_level(three_level_str);
        indexDataList.add(cycind1);
        SubmitDataBean ki67 = new SubmitDataBean();
        ki67.setDate(edt_Ki67_data_str);
        ki67.setIs_negative(rg07_str);
        ki67.setItem_id("item003");
        ki67.setIndex_id("index017");
        ki67.setIs_three_level(three_level_str);
        indexDataList.add(ki67);
        SubmitDataBean vefg = new SubmitDataBean();
        vefg.setDate(edt_VEGF_data_str);
        vefg.setIs_negative(rg08_str);
        vefg.setItem_id("item003");
        vefg.setIndex_id("index018");
        vefg.setIs_three_level(three_level_str);
        indexDataList.add(vefg);
    }

    /**
     * 打开相册页面，选取照片
     *
     */
    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * 使用相机拍照，拍摄结果在onActivityResult中保存到Bimp.tempSelectBitmap
     *
     */
    private void takeCamera() { // 调用摄像头的方法
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否可以用
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();// 创建照片的存储目录
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) { // 若此文件不存在
                try {
                    file.createNewFile(); // 则创建一个新的文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 记录图片文件的绝对路径
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // EXTRA_OUTPUT makes the camera write the picture into the prepared file instead of
            // returning it in the result intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    /**
     * Only the camera request is handled; other request codes fall through the switch unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE: // 用于判别当前调用摄像头是否成功
                // Caps the grid at nine photos. With nine already present, or after a cancelled
                // capture, the path is not added.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) { // 当图片数量未满九张时
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath); // 图片的路径
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();// 通知数据适配器进行更新
                }
                break;
        }
    }

    /**
     * 弹出对话窗，完成对照片选择方式的选择 选择选项:相册，拍照，取消 对每一个选项都有对应的点击方法
     */
    @SuppressWarnings("deprecation")
    private void showDialog() { // 显示添加照片的方式
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog against the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // ---------------------------------------下面是保存数据的代码---------------------------------------

    private String itemId;
    private int id;
    /**
     * Keys match the cacheMap keys for the dates, so the restore and save loops can pair fields
     * and values by name.
     */
    private HashMap<String, TextView> editMap; // 存储全部日期控件，为了保存数据
    /**
     * Holds the date strings, "1"/"2" radio values and a JSON array of photo paths under "photos".
     * After a submit it also holds "submit" and possibly "imgFiles".
     */
    private HashMap<String, String> cacheMap; // 存储全部选择框的信息数据
    /**
     * Also true when nothing has been stored for this key.
     */
    private boolean isFirst; // 缓存数据解析失败时为true

    // 读取缓存数据，并获取全部日期控件
    public void initEditMap() {

        String MOLECULADATA = SettingUtils.getSharedPreferences(MoleculaDataActivity.this, "MOLECULADATA" + timeStr + id, "");
        Log.i("bobo", MOLECULADATA);
        try {

            // Stored text that is not valid JSON throws, and the catch falls back to an empty map
            // with isFirst set.
            cacheMap = JSON.parseObject(MOLECULADATA, HashMap.class);
            isFirst = false;
        } catch (Exception e1) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // nothing saved yet: start with an empty cache
        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }

        editMap = new HashMap<String, TextView>();
        editMap.put("edt_BRAF_data_str", edt_BRAF_data);
        editMap.put("edt_RET_data_str", edt_RET_data);
        editMap.put("edt_Thy_data_str", edt_Thy_data);
        editMap.put("edt_CK19_data_str", edt_CK19_data);
        editMap.put("edt_MC_data_str", edt_MC_data);
        editMap.put("edt_CycinD1_data_str", edt_CycinD1_data);
        editMap.put("edt_Ki67_data_str", edt_Ki67_data);
        editMap.put("edt_VEGF_data_str", edt_VEGF_data);

    }

    // 为全部控件赋值
    public void setDefaultData() {
        if (!isFirst) {
            // 先获取日期控件的内容
            Iterator<Map.Entry<String, String>> it = cacheMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();// 获取每一个key所对应的value
                // 下面代码进行赋值
                TextView view = editMap.get(key);
                // Only keys present in editMap name a field; the radio, photo and submit entries
                // are skipped here.
                if (view != null) {
                    view.setText(value);
                }
            }
            // 获取选择框的内容
            String str = cacheMap.get("three_level_str");
            // "1" checks yes and "2" checks no; any other value, including a missing one, checks
            // neither.
            if ("1".equals(str)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(str)) {
                rb_no.setChecked(true);
            }

            // Any value but "1", including a missing key, checks the yangxing button. The int
            // fields change only through onCheckedChanged, so a restored choice reaches rg01_str
            // only through that listener.
            if ("1".equals(cacheMap.get("rg01_str"))) {
                rb01_yinxing.setChecked(true);
            } else {
                rb01_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg02_str"))) {
                rb02_yinxing.setChecked(true);
            } else {
                rb02_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg03_str"))) {
                rb03_yinxing.setChecked(true);
            } else {
                rb03_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg04_str"))) {
                rb04_yinxing.setChecked(true);
            } else {
                rb04_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg05_str"))) {
                rb05_yinxing.setChecked(true);
            } else {
                rb05_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg06_str"))) {
                rb06_yinxing.setChecked(true);
            } else {
                rb06_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg07_str"))) {
                rb07_yinxing.setChecked(true);
            } else {
                rb07_yangxing.setChecked(true);
            }

            if ("1".equals(cacheMap.get("rg08_str"))) {
                rb08_yinxing.setChecked(true);
            } else {
                rb08_yangxing.setChecked(true);
            }

            // Reads the "photos" entry, which every cache written by SaveDataToSp contains. Each
            // path is appended to the shared Bimp list and the grid is refreshed once afterwards.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);// json字符串转list集合
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path); // 图片的路径
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path + ",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
                }

                adapter.notifyDataSetChanged();// 通知数据适配器进行更新
            }

        }

    }

    /**
     * Collects the paths in Bimp.tempSelectBitmap to build the "photos" entry in SaveDataToSp.
     */
    private List<String> pathList = new ArrayList<String>();

    // 点击保存时将数据存储起来
    public void SaveDataToSp() {
        // 保存各日期控件的内容
        Iterator<Map.Entry<String, TextView>> it = editMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, TextView> entry = it.next();
            String key = entry.getKey();
            TextView strView = entry.getValue();// 获取每一个key所对应的value

            cacheMap.put(key, strView.getText().toString().trim());

        }

        cacheMap.put("three_level_str", three_level_str + "");
        cacheMap.put("rg01_str", rg01_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg02_str", rg02_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg03_str", rg03_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg04_str", rg04_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg05_str", rg05_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg06_str", rg06_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg07_str", rg07_str + ""); // 检测结果：阴性阳性
        cacheMap.put("rg08_str", rg08_str + ""); // 检测结果：阴性阳性

        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));

        // "photos" and "submit" are already JSON strings, so they end up as strings nested inside
        // this JSON.
        String jsonString = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(this, "MOLECULADATA" + timeStr + id, jsonString);

    }

    @Override
    protected void onDestroy() {
        // The photo list is static. Clearing it stops this screen's photos from appearing on the
        // next screen that uses the list.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {// 在选择相册中又更新数据
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // -----------------------------------下面是日期选择结果接口-----------------------------
    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_BRAF_data.setText(result); // 显示结果
                    edt_RET_data.setText(result); // 显示结果
                    edt_Thy_data.setText(result); // 显示结果
                    edt_CK19_data.setText(result); // 显示结果
                    edt_MC_data.setText(result); // 显示结果
                    edt_CycinD1_data.setText(result); // 显示结果
                    edt_Ki67_data.setText(result); // 显示结果
                    edt_VEGF_data.setText(result); // 显示结果
                } else if (ifclick == 2) {
                    edt_RET_data.setText(result); // 显示结果
                } else if (ifclick == 3) {
                    edt_Thy_data.setText(result); // 显示结果
                } else if (ifclick == 4) {
                    edt_CK19_data.setText(result); // 显示结果
                } else if (ifclick == 5) {
                    edt_MC_data.setText(result); // 显示结果
                } else if (ifclick == 6) {
                    edt_CycinD1_data.setText(result); // 显示结果
                } else if (ifclick == 7) {
                    edt_Ki67_data.setText(result); // 显示结果
                } else if (ifclick == 8) {
                    edt_VEGF_data.setText(result); // 显示结果
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == radioGroup) {
            if (checkedId == R.id.rb_yes) {
                three_level_str = 1;
            } else if (checkedId == R.id.rb_no) {
                three_level_str = 2;
            }
        } else if (group == rg01) {
            if (checkedId == R.id.rb01_yinxing) {// 阴性
                rg01_str = 1;
            } else if (checkedId == R.id.rb01_yangxing) {
                rg01_str = 2;
            }
        } else if (group == rg02) {
            if (checkedId == R.id.rb02_yinxing) {// 阴性
                rg02_str = 1;
            } else if (checkedId == R.id.rb02_yangxing) {
                rg02_str = 2;
            }
        } else if (group == rg03) {
            if (checkedId == R.id.rb03_yinxing) {// 阴性
                rg03_str = 1;
            } else if (checkedId == R.id.rb03_yangxing) {
                rg03_str = 2;
            }
        } else if (group == rg04) {
            if (checkedId == R.id.rb04_yinxing) {// 阴性
                rg04_str = 1;
            } else if (checkedId == R.id.rb04_yangxing) {
                rg04_str = 2;
            }
        } else if (group == rg05) {
            if (checkedId == R.id.rb05_yinxing) {// 阴性
                rg05_str = 1;
            } else if (checkedId == R.id.rb05_yangxing) {
                rg05_str = 2;
            }
        } else if (group == rg06) {
            if (checkedId == R.id.rb06_yinxing) {// 阴性
                rg06_str = 1;
            } else if (checkedId == R.id.rb06_yangxing) {
                rg06_str = 2;
            }
        } else if (group == rg07) {
            if (checkedId == R.id.rb07_yinxing) {// 阴性
                rg07_str = 1;
            } else if (checkedId == R.id.rb07_yangxing) {
                rg07_str = 2;
            }
        } else if (group == rg08) {
            if (checkedId == R.id.rb08_yinxing) {// 阴性
                rg08_str = 1;
            } else if (checkedId == R.id.rb08_yangxing) {
                rg08_str = 2;
            }
        }
    }
}
