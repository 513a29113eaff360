/*
 * Collects one molecular test record for a user: eight dated results, each marked negative or
 * positive, a three-level-referral yes/no choice and a set of photos. The base class drives setup:
 * findViews binds widgets, setListener routes clicks to onKeyEv and radio changes to
 * onCheckedChanged, and getData loads any earlier entry from preferences. Date pickers write back
 * through result, using ifclick to pick the target field. On submit, toListData builds the list of
 * beans, and SaveDataToSp stores every field plus the serialized list as one JSON string under a
 * key tied to the user id. Photos live in the list held on Bimp, which onDestroy empties.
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
 * Acts as both the date picker's SelectResult callback and the listener for all nine radio groups,
 * so each callback branches on which picker or group fired.
 */
public class MoleculaDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
    private ImageView top_return;
    private TextView top_title;
    private TextView edt_BRAF_data;//BRAF
    private TextView edt_RET_data;//RET
    private TextView edt_Thy_data;//Thy
    private TextView edt_CK19_data;//CK19
    private TextView edt_MC_data;//MC
    private TextView edt_CycinD1_data;//CycinD1
    private TextView edt_Ki67_data;//Ki67
    private TextView edt_VEGF_data;//VEGF
    /**
     * Eight SubmitDataBean entries in fixed order, BRAF first and VEGF last; only toListData
     * replaces it, and submit serializes it.
     */
    private List<Object> indexDataList;
    /**
     * A new picker is created on every date-field tap; the field only keeps the latest one.
     */
    private SelectBirthday date;
    /**
     * Today's date as "yyyy-MM-dd", used as the picker's starting date.
     */
    private String day;
    /**
     * Holds 1 to 8 for BRAF, RET, Thy, CK19, MC, CycinD1, Ki67 and VEGF in that order; result
     * reads it when the date comes back.
     */
    private int ifclick;//判断点击哪一个时间控件
    private String ItemName;
    /**
     * Read from preferences in getData and only logged in the shown code.
     */
    private int ttId;
    /**
     * Comes from the launching intent (0 if absent) and forms part of the preference key, so each
     * user gets a separate saved entry.
     */
    private int tusrId;
    private MyGridView gv_parent;
    private Dialog dialog;
    private View view;
    private PhotoShowGridAdapter adapter;
    /**
     * Request code matched in onActivityResult to recognize the camera's return.
     */
    private final static int TAKE_PICTURE = 1;

    private Button btn_submit;
    /**
     * Maps cache keys such as "edt_BRAF_data_str" to their date fields, so saving and restoring
     * can loop over the fields instead of naming each one.
     */
    private HashMap<String, TextView> editMap;

    private RadioGroup radioGroup;//三级转诊
    /**
     * Sent unchanged as is_three_level on all eight beans.
     */
    private int three_level_str = 1;//三级转诊 1：是；2：否
    private RadioButton rb_yes;
    private RadioButton rb_no;

    private RadioGroup rg01;
    private RadioButton rb01_yinxing;
    private RadioButton rb01_yangxing;
    /**
     * The same 1/0 rule holds for rg02_str to rg08_str; each value is passed as is_negative on its
     * bean.
     */
    private int rg01_str = 1;//1：阳性；0：阴性
    private RadioGroup rg02;
    private RadioButton rb02_yinxing;
    private RadioButton rb02_yangxing;
    private int rg02_str = 1;
    private RadioGroup rg03;
    private RadioButton rb03_yinxing;
    private RadioButton rb03_yangxing;
    private int rg03_str = 1;
    private RadioGroup rg04;
    private RadioButton rb04_yinxing;
    private RadioButton rb04_yangxing;
    private int rg04_str = 1;
    private RadioGroup rg05;
    private RadioButton rb05_yinxing;
    private RadioButton rb05_yangxing;
    private int rg05_str = 1;
    private RadioGroup rg06;
    private RadioButton rb06_yinxing;
    private RadioButton rb06_yangxing;
    private int rg06_str = 1;
    private RadioGroup rg07;
    private RadioButton rb07_yinxing;
    private RadioButton rb07_yangxing;
    private int rg07_str = 1;
    private RadioGroup rg08;
    private RadioButton rb08_yinxing;
    private RadioButton rb08_yangxing;
    private int rg08_str = 1;

    private HashMap<String, String> cacheMap;//数据缓存map
    /**
     * True when nothing usable was cached for this user; setDefaultData then leaves the screen at
     * its layout defaults.
     */
    private boolean isFirst;
    /*----------------图片相关----------------*/
    private List<String> pathList = new ArrayList<>();


    /**
     * Only looks up widgets and sets the default picker date; listeners and saved values are
     * applied later in setListener and getData.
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
        // The picker always opens on today's date, not on a date already chosen, because day never
        // changes after this.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        gv_parent = (MyGridView) getView(R.id.gv_parent);
    }

    /**
     * Every date field and button goes to the shared onKeyEv handler through this, and all radio
     * groups go to onCheckedChanged.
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
     * The order matters: tusrId must be read before initEditMap, because the preference key
     * depends on it, and initEditMap must run before setDefaultData, which relies on cacheMap,
     * isFirst and editMap.
     */
    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        // A transparent selector hides the default highlight when a grid cell is pressed.
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // Loads the cached JSON for this user and builds the key-to-field map.
        initEditMap();

        // Restored photos are added to Bimp.tempSelectBitmap and the adapter is refreshed, so the
        // adapter has to exist before this call.
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index equal to the photo count is the cell just past the last photo; tapping
                // it opens the source chooser. With 3 photos, position 3 opens the dialog, while
                // positions 0 to 2 open GalleryActivity with that index as "ID".
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(MoleculaDataActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_molecula_data;
    }


    /**
     * Handles every click on the screen, including the three buttons in the photo dialog, since
     * showDialog registers this activity as their listener.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // If the returned array is non-empty, it is cached as JSON under "imgFiles" before
                // the form is checked, so it is stored even if the check below stops the submit.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {//有照片时一并缓存
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // When the BRAF date is empty, toListData only shows a prompt and does not rebuild
                // indexDataList. The submit then stops here and the screen stays open.
                toListData();
                if (TextUtils.isEmpty(edt_BRAF_data.getText().toString().trim())) {
                    break;
                }
                // indexDataList was just rebuilt by toListData, because the BRAF date is known to
                // be non-empty here.
                String array = JSON.toJSONString(indexDataList);
                LogUtil.i("text", "Send data = " + array);
                // Disabling the button blocks a second tap from running the save again before
                // finish takes effect.
                btn_submit.setEnabled(false);
                // The serialized list goes into the same cache map under "submit", so SaveDataToSp
                // writes it out together with the form state.
                cacheMap.put("submit", array);
                SaveDataToSp();
                finish();
                break;
            // All eight date cases differ only in ifclick; each hides the keyboard and opens a
            // fresh picker anchored to the bottom of root1.
            case R.id.edt_BRAF_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_RET_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_Thy_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_CK19_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_MC_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_CycinD1_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_Ki67_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 7;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.edt_VEGF_data://检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 8;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.top_return:
                finish();
                break;
            // The three photo buttons exist only after showDialog has set the dialog field, so
            // dismissing here depends on the dialog having been shown.
            case R.id.btn_photo_gallery://从相册中取
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera://照相机取
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel://取消
                dialog.dismiss();
                break;
        }
    }

    /**
     * 数据集合
     */
    private void toListData() {
        // Reads all eight dates, trimmed; only the BRAF date is required, so the other entries may
        // carry empty strings.
        String edt_BRAF_data_str = edt_BRAF_data.getText().toString().trim();
        String edt_RET_data_str = edt_RET_data.getText().toString().trim();
        String edt_Thy_data_str = edt_Thy_data.getText().toString().trim();
        String edt_CK19_data_str = edt_CK19_data.getText().toString().trim();
        String edt_MC_data_str = edt_MC_data.getText().toString().trim();
        String edt_CycinD1_data_str = edt_CycinD1_data.getText().toString().trim();
        String edt_Ki67_data_str = edt_Ki67_data.getText().toString().trim();
        String edt_VEGF_data_str = edt_VEGF_data.getText().toString().trim();

        if (TextUtils.isEmpty(edt_BRAF_data_str)) {
            showInfo("请填写第一项的检测日期");
        } else {
            // A new list replaces the old one each time, so repeated submits never pile up
            // duplicate entries.
            indexDataList = new ArrayList<>();

            // Each bean pairs one date field with its radio state under item "item003"; index ids
            // run "index011" to "index018" in field order, so swapping fields or ids changes which
            // result is reported as which test.
            SubmitDataBean data_12 = new SubmitDataBean();
            data_12.setDate(edt_BRAF_data_str);
            data_12.setIs_negative(rg01_str);
            data_12.setItem_id("item003");
            data_12.setIndex_id("index011");
            data_12.setIs_three_level(three_level_str);
            indexDataList.add(data_12);

            SubmitDataBean data_13 = new SubmitDataBean();
            data_13.setDate(edt_RET_data_str);
            data_13.setIs_negative(rg02_str);
            data_13.setItem_id("item003");
            data_13.setIndex_id("index012");
            data_13.setIs_three_level(three_level_str);
            indexDataList.add(data_13);

            SubmitDataBean data_14 = new SubmitDataBean();
            data_14.setDate(edt_Thy_data_str);
            data_14.setIs_negative(rg03_str);
            data_14.setItem_id("item003");
            data_14.setIndex_id("index013");
            data_14.setIs_three_level(three_level_str);
            indexDataList.add(data_14);

            SubmitDataBean data_15 = new SubmitDataBean();
            data_15.setDate(edt_CK19_data_str);
            data_15.setIs_negative(rg04_str);
            data_15.setItem_id("item003");
            data_15.setIndex_id("index014");
            data_15.setIs_three_level(three_level_str);
            indexDataList.add(data_15);

            SubmitDataBean data_16 = new SubmitDataBean();
            data_16.setDate(edt_MC_data_str);
            data_16.setIs_negative(rg05_str);
            data_16.setItem_id("item003");
            data_16.setIndex_id("index015");
            data_16.setIs_three_level(three_level_str);
            indexDataList.add(data_16);

            SubmitDataBean data_17_Dida = new SubmitDataBean();
            data_17_Dida.setDate(edt_CycinD1_data_str);
            data_17_Dida.setIs_negative(rg06_str);
            data_17_Dida.setItem_id("item003");
            data_17_Dida.setIndex_id("index016");
            data_17_Dida.setIs_three_level(three_level_str);
            indexDataList.add(data_17_Dida);

            SubmitDataBean data_18 = new SubmitDataBean();
            data_18.setDate(edt_Ki67_data_str);
            data_18.setIs_negative(rg07_str);
            data_18.setItem_id("item003");
            data_18.setIndex_id("index017");
            data_18.setIs_three_level(three_level_str);
            indexDataList.add(data_18);

            SubmitDataBean data_20 = new SubmitDataBean();
            data_20.setDate(edt_VEGF_data_str);
            data_20.setIs_negative(rg08_str);
            data_20.setItem_id("item003");
            data_20.setIndex_id("index018");
            data_20.setIs_three_level(three_level_str);
            indexDataList.add(data_20);
        }
    }

    /**
     * 从相册中取
     */
    private void photoGallery() {
        // ImageFile adds its choices to the shared photo list without a result callback; the grid
        // sees them when onResume refreshes the adapter.
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * 照相机取
     */
    private void takeCamera() {
        // 用于保存调用相机拍照后所生成的文件
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, the method does nothing: no file is made and the
        // camera never opens.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Photos are kept in a "myimage" folder at the root of external storage; mkdirs
            // creates any missing parent folders.
            File path = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!path.exists()) {
                path.mkdirs();
            }
            // define the file-name to save photo taken by Camera activity
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Named by the current time in milliseconds, e.g. 1712345678901.jpg, so repeated shots
            // do not overwrite each other.
            File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept in the inherited getPath field because the camera writes to the file given in
            // EXTRA_OUTPUT and returns no path; onActivityResult reads this field to register the
            // photo.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 0:Low resolution. 1:High resolution.
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // start Camera
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    /**
     * For TAKE_PICTURE, an image is added only when the camera reports RESULT_OK (-1) and fewer
     * than 9 photos are held; with 9 already present, the new shot is left unregistered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (Bimp.tempSelectBitmap.size() < 9
                        && resultCode == -1) {
                    // Stores only the path recorded in takeCamera; the adapter loads the image
                    // from it.
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * 显示照片选择
     */
    private void showDialog() {
        // A new view and dialog are built on each call, and the dialog field always points to the
        // latest one for the dismiss calls in onKeyEv.
        view = (View) getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // All three buttons send clicks to this activity, where onKeyEv tells them apart by id.
        Button btnPhotoGallery = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view
                .findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        // The window is stretched to full width and given a y offset of the display height, which
        // pushes it to the bottom edge as a sheet using the menu animation style.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside closes the dialog without any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Must run after tusrId is known, because the preference key is "MOLECULADATA" plus the id,
     * e.g. "MOLECULADATA42" for user 42.
     */
    public void initEditMap(){
        String MOLECULADATA = SettingUtils.getSharedPreferences(this, "MOLECULADATA"+tusrId, "");
        Log.i("bobo", MOLECULADATA);
        try {
            // Missing or empty text parses to null, and malformed JSON throws; either way the code
            // below falls back to an empty map and marks the screen as first use.
            cacheMap = JSON.parseObject(MOLECULADATA, HashMap.class);
            isFirst = false;
        }catch (Exception e){
            cacheMap = null;
        }
        // nothing cached yet (empty text parses to null)
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        // The map keys double as cache keys, so SaveDataToSp and setDefaultData stay in step as
        // long as both only go through this map.
        editMap = new HashMap<>();
        editMap.put("edt_BRAF_data_str",edt_BRAF_data);
        editMap.put("edt_RET_data_str",edt_RET_data);
        editMap.put("edt_Thy_data_str", edt_Thy_data);
        editMap.put("edt_CK19_data_str", edt_CK19_data);
        editMap.put("edt_MC_data_str", edt_MC_data);
        editMap.put("edt_CycinD1_data_str", edt_CycinD1_data);
        editMap.put("edt_Ki67_data_str", edt_Ki67_data);
        editMap.put("edt_VEGF_data_str", edt_VEGF_data);
    }

    /**
     * Does nothing on first use; otherwise it copies cached strings back into the widgets.
     */
    public void setDefaultData(){
        if(!isFirst){
            // Cache entries whose keys are not in editMap, such as "photos", "submit" or the radio
            // keys, match no field and are skipped.
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView textView = editMap.get(key);
                if(textView != null){
                    textView.setText(value);
                }
            }
            // Only "1" or "2" checks a button; any other or missing value leaves the layout's
            // default selection in place.
            String str = cacheMap.get("three_level_str");
            if("1".equals(str)){
                rb_yes.setChecked(true);
            }else if("2".equals(str)){
                rb_no.setChecked(true);
            }
            // Any value other than "0", including a missing key, checks the positive button, so
            // the positive choice is the fallback for all eight groups. The rgNN_str fields are
            // not set here; they change only through onCheckedChanged.
            if("0".equals(cacheMap.get("rg01_str"))){
                rb01_yinxing.setChecked(true);
            }else{
                rb01_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg02_str"))){
                rb02_yinxing.setChecked(true);
            }else{
                rb02_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg03_str"))){
                rb03_yinxing.setChecked(true);
            }else{
                rb03_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg04_str"))){
                rb04_yinxing.setChecked(true);
            }else{
                rb04_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg05_str"))){
                rb05_yinxing.setChecked(true);
            }else{
                rb05_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg06_str"))){
                rb06_yinxing.setChecked(true);
            }else{
                rb06_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg07_str"))){
                rb07_yinxing.setChecked(true);
            }else{
                rb07_yangxing.setChecked(true);
            }
            if("0".equals(cacheMap.get("rg08_str"))){
                rb08_yinxing.setChecked(true);
            }else{
                rb08_yangxing.setChecked(true);
            }
            //图片
            List<String> parseArray= JSON.parseArray(cacheMap.get("photos").toString(),String.class);
            // Each saved path is added to the shared photo list and the grid is refreshed once
            // afterwards; paths are not checked for existing files.
            if(parseArray != null){
                for(String path : parseArray){
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    Bimp.tempSelectBitmap.add(item);
                    LogUtil.i("text", "parseArray=="+parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+ Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collects the form into cacheMap and writes it as one JSON string; keys already in the map
     * and not overwritten here, like "submit" or "imgFiles", are kept.
     */
    public void SaveDataToSp(){
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            // Dates are stored trimmed, matching what toListData sends.
            cacheMap.put(key,value.getText().toString().trim());
        }
        // Radio states are stored as strings, e.g. 1 becomes "1", which is the form setDefaultData
        // compares against.
        cacheMap.put("three_level_str", three_level_str + "");
        cacheMap.put("rg01_str", rg01_str + "");
        cacheMap.put("rg02_str", rg02_str + "");
        cacheMap.put("rg03_str", rg03_str + "");
        cacheMap.put("rg04_str", rg04_str + "");
        cacheMap.put("rg05_str", rg05_str + "");
        cacheMap.put("rg06_str", rg06_str + "");
        cacheMap.put("rg07_str", rg07_str + "");
        cacheMap.put("rg08_str", rg08_str + "");

        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // The "photos" entry is built from pathList after each current image path is appended.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));

        String jsonString = JSON.toJSONString(cacheMap);
        // Replaces the whole earlier entry for this user; the next opening of the screen restores
        // from it.
        SettingUtils.setEditor(this,"MOLECULADATA"+tusrId,jsonString);
    }

    /**
     * Emptying the shared list before teardown stops this screen's photos from appearing in the
     * next screen that uses Bimp.
     */
    @Override
    protected void onDestroy() {
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    /**
     * Refreshes the grid when returning from the gallery or image picker, which may have changed
     * the shared photo list; the null check covers a resume before getData has created the
     * adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Only type 0 is handled; any other type is ignored.
     */
    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                // Picking the BRAF date copies it into all eight fields as a shortcut, while any
                // other picker sets only its own field. Choosing BRAF after setting Ki67
                // overwrites Ki67, so later fields need to be set after BRAF.
                if (ifclick == 1) {
                    edt_BRAF_data.setText(result);
                    edt_RET_data.setText(result);
                    edt_Thy_data.setText(result);
                    edt_CK19_data.setText(result);
                    edt_MC_data.setText(result);
                    edt_CycinD1_data.setText(result);
                    edt_Ki67_data.setText(result);
                    edt_VEGF_data.setText(result);
                } else if (ifclick == 2) {
                    edt_RET_data.setText(result);
                } else if (ifclick == 3) {
                    edt_Thy_data.setText(result);
                } else if (ifclick == 4) {
                    edt_CK19_data.setText(result);
                } else if (ifclick == 5) {
                    edt_MC_data.setText(result);
                } else if (ifclick == 6) {
                    edt_CycinD1_data.setText(result);
                } else if (ifclick == 7) {
                    edt_Ki67_data.setText(result);
                } else if (ifclick == 8) {
                    edt_VEGF_data.setText(result);
                }
                break;
        }
    }

    /**
     * Keeps each group's int field in step with the checked button; an id matching neither button
     * of a group leaves its field unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Groups are compared by reference to the fields from findViews, so each group must be
        // registered here and in setListener.
        if (group == radioGroup) {
            if (checkedId == R.id.rb_yes) {
                three_level_str = 1;
            } else if (checkedId == R.id.rb_no) {
                three_level_str = 2;
            }
        } else if (group == rg01) {
            if (checkedId == R.id.rb01_yinxing) {
                rg01_str = 0;
            } else if (checkedId == R.id.rb01_yangxing) {
                rg01_str = 1;
            }
        } else if (group == rg02) {
            if (checkedId == R.id.rb02_yinxing) {
                rg02_str = 0;
            } else if (checkedId == R.id.rb02_yangxing) {
                rg02_str = 1;
            }
        } else if (group == rg03) {
            if (checkedId == R.id.rb03_yinxing) {
                rg03_str = 0;
            } else if (checkedId == R.id.rb03_yangxing) {
                rg03_str = 1;
            }
        } else if (group == rg04) {
            if (checkedId == R.id.rb04_yinxing) {
                rg04_str = 0;
            } else if (checkedId == R.id.rb04_yangxing) {
                rg04_str = 1;
            }
        } else if (group == rg05) {
            if (checkedId == R.id.rb05_yinxing) {
                rg05_str = 0;
            } else if (checkedId == R.id.rb05_yangxing) {
                rg05_str = 1;
            }
        } else if (group == rg06) {
            if (checkedId == R.id.rb06_yinxing) {
                rg06_str = 0;
            } else if (checkedId == R.id.rb06_yangxing) {
                rg06_str = 1;
            }
        } else if (group == rg07) {
            if (checkedId == R.id.rb07_yinxing) {
                rg07_str = 0;
            } else if (checkedId == R.id.rb07_yangxing) {
                rg07_str = 1;
            }
        } else if (group == rg08) {
            if (checkedId == R.id.rb08_yinxing) {
                rg08_str = 0;
            } else if (checkedId == R.id.rb08_yangxing) {
                rg08_str = 1;
            }
        }
    }
}
