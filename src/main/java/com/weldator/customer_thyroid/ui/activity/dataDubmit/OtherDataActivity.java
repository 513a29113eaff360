/*
 * Collects two lab readings, each with a value, an extra field and a test date, plus a yes/no flag
 * and photos. All of it is restored from and saved to one JSON string in shared preferences under
 * "OTHEDATA" plus tusrId. cacheMap holds those strings and editMap links each cache key to its
 * view; the same keys are used when restoring and when saving. Photos live in the static list
 * Bimp.tempSelectBitmap, which the grid adapter, the camera result and the cache all use.
 * Submitting builds two SubmitDataBean objects, stores them as JSON in the cache, saves it and
 * finishes the activity.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.app.Dialog;
import android.content.Intent;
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
 * Implements SelectResult so the date popup reports back through result(), and
 * OnCheckedChangeListener so the radio group updates three_level_str.
 */
public class OtherDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

    private TextView top_title;
    private ImageView top_return;

    /**
     * The a fields hold the submitted values; the b fields are only cached and restored, never put
     * into a SubmitDataBean.
     */
    private EditText edt_weili_a, edt_TR_a, edt_weili_b, edt_TR_b;
    /**
     * These date fields are TextViews filled only by the date popup, not typed in.
     */
    private TextView edt_weili_c, edt_TR_c;

    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;
    /**
     * 1 means yes and 2 means no, as set by onCheckedChanged; it defaults to 1 when nothing is
     * checked or cached.
     */
    private int three_level_str = 1;
    private Button btn_submit;

    private SelectBirthday date;
    private String day;

    private int tusrId;
    private String ItemName;
    private int ttId;
    /**
     * Records which date field opened the popup: 1 for the first, 2 for the second. result() reads
     * it to decide which fields to fill.
     */
    private int ifclick = 0;
    //照相获取图片
    private static final int TAKE_PICTURE = 0x000001;

    private Dialog dialog;
    private View view;
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;// 自定义的适配器
    //定义集合来保存提交的数据对象
    private List<Object> indexDataList;

    /**
     * Keys are the editMap keys plus "three_level_str", "photos", "submit" and, when images exist,
     * "imgFiles"; every value is a string.
     */
    private HashMap<String, String> cacheMap;
    private HashMap<String, TextView> editMap;

    /**
     * True when no cached JSON could be read, so setDefaultData skips restoring.
     */
    private boolean isFirst;
    private List<String> pathList = new ArrayList<>();
    @Override
    protected void findViews() {

        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);

        edt_weili_a = (EditText) getView(R.id.edt_weili_a);
        edt_TR_a = (EditText) getView(R.id.edt_TR_a);

        edt_weili_b = (EditText) getView(R.id.edt_weili_b);
        edt_TR_b = (EditText) getView(R.id.edt_TR_b);

        edt_weili_c = (TextView) getView(R.id.edt_weili_c);
        edt_TR_c = (TextView) getView(R.id.edt_TR_c);

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);

        btn_submit = (Button) getView(R.id.btn_submit);
        // Today's date in yyyy-MM-dd is the initial value handed to each date popup.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);

        edt_weili_a.requestFocus();

    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        edt_weili_c.setOnClickListener(this);
        edt_TR_c.setOnClickListener(this);

    }

    @Override
    protected void getData() {
        // ttId is read from preferences here but only logged in this class.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        // A transparent selector hides the default highlight when a grid cell is pressed.
        gv_parent.setSelector(new ColorDrawable(0));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // The adapter must exist before this, and initEditMap must run before setDefaultData,
        // because restoring needs cacheMap, isFirst and editMap and then refreshes the adapter.
        initEditMap();
        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count opens the source chooser; with 2 photos,
                // position 2 does. Any lower position opens GalleryActivity at that index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(OtherDataActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_other_data;
    }

    @Override
    public void onKeyEv(View v) {
        // The dialog's three buttons are also routed here, because showDialog registers this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_submit:
                //将数据转换成JSONArray
                toListData();
                if (TextUtils.isEmpty(edt_weili_c.getText().toString().trim())) {
                    break;
                }
                String array = JSON.toJSONString(indexDataList);
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    // File paths are stored only when photosDisposes returns at least one file.
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));

                }
                LogUtil.i("text", "Send data = " + array);
                // Disabling the button keeps a second tap from saving again before finish takes
                // effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);

                // The save runs after "submit" is put so the stored JSON includes the array, and
                // before finish.
                SaveDataToSp();
                finish();
                break;
            case R.id.edt_weili_c:
                // The keyboard is hidden so it does not cover the popup at the bottom.
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TR_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_photo_gallery:
                // These ids exist only on the dialog built in showDialog, so dialog is set
                // whenever they fire.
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

    //将一些零散数据进镜整理，提交的时候使用，方便代码的复用
    private void toListData() {
        String edt_weili_a_str = edt_weili_a.getText().toString().trim();
        String edt_weili_c_str = edt_weili_c.getText().toString().trim();

        String edt_TR_a_str = edt_TR_a.getText().toString().trim();
        String edt_TR_c_str = edt_TR_c.getText().toString().trim();


        if (TextUtils.isEmpty(edt_weili_c_str)) {
            showInfo("请填写第一项的检测日期");
        } else {
            // A new list on each call means repeated submits never pile up entries.
            indexDataList = new ArrayList<Object>();
            SubmitDataBean duanli = new SubmitDataBean();
            duanli.setDate(edt_weili_c_str);
            duanli.setValue(edt_weili_a_str);
            duanli.setItem_id("item018");
            duanli.setIndex_id("index021");
            duanli.setIs_three_level(three_level_str);//1 是 2  不是、
            duanli.setMax_val("4");
            duanli.setMin_val("0");
            indexDataList.add(duanli);

            SubmitDataBean tr = new SubmitDataBean();
            tr.setDate(edt_TR_c_str);
            tr.setValue(edt_TR_a_str);
            tr.setItem_id("item018");
            tr.setIndex_id("index022");
            tr.setIs_three_level(three_level_str);
            tr.setMax_val("4");
            tr.setMin_val("0");
            indexDataList.add(tr);
        }
    }

    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * Does nothing unless external storage is mounted. It creates the myimage folder and a file
     * named after the current milliseconds, then keeps its path in getPath so onActivityResult can
     * add it after the camera returns.
     */
    private void takeCamera() {
        if (Environment.getExternalStorageState().equals(  //判断内存卡是否可用
                Environment.MEDIA_MOUNTED)) {
            File dirPath = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outputImagePath = new File(dirPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!outputImagePath.exists()) {
                try {
                    // If creating the file fails, the error is only printed and the camera is
                    // still started.
                    outputImagePath.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            getPath = outputImagePath.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(outputImagePath);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. A capture is added only while fewer than 9 photos are
                // held, so with 9 already a new shot is not listed.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new full-width chooser dialog each time it is shown, with the gallery, camera and
     * cancel buttons.
     */
    @SuppressWarnings("deprecation")
    private void showDialog() {
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view
                .findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);

        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Setting y to the screen height, together with the window style, places the dialog at the
        // bottom.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The changed attributes take effect only once handed back to the dialog here.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Reads the cached JSON for the current tusrId, so getData must set tusrId first. A parse
     * error or a null result both leave an empty map with isFirst true.
     */
    public void initEditMap() {
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "OTHEDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;

        } catch (Exception e) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        // 没有缓存时解析结果为空
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }

        // These keys must match the names used for saving and restoring, or values land in no
        // field.
        editMap = new HashMap<>();
        editMap.put("edt_weili_a_str", edt_weili_a);
        editMap.put("edt_weili_b_str", edt_weili_b);
        editMap.put("edt_weili_c_str", edt_weili_c);

        editMap.put("edt_TR_a_str", edt_TR_a);
        editMap.put("edt_TR_b_str", edt_TR_b);
        editMap.put("edt_TR_c_str", edt_TR_c);


    }

    /**
     * Puts cached text back into the views by key; keys with no view, such as "submit", are
     * skipped. It then restores the yes/no choice and appends cached photo paths to the shared
     * list.
     */
    public void setDefaultData() {
        if (!isFirst) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            //将缓存的sp存储的历史数据展示
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();

                TextView textView = editMap.get(key);//将数据添加到对应的editText;
                if (textView != null) {
                    textView.setText(value);
                }
            }
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            // Checking a button also fires onCheckedChanged, which sets three_level_str to the
            // same number.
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

            // Photos are stored as a JSON array string of file paths, written by SaveDataToSp.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);

                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path + ",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Overwrites only the editMap keys and the photo and flag entries, so "submit" and "imgFiles"
     * put earlier stay in the map.
     */
    public void SaveDataToSp() {
        //将数据保存到SP中;
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }
        // Stored as text, since every cacheMap value is a string; setDefaultData parses it back.
        cacheMap.put("three_level_str", "" + three_level_str);
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String jsonString = JSON.toJSONString(cacheMap);
        // The whole map goes into one preference under the per-user key that initEditMap reads.
        SettingUtils.setEditor(this, "OTHEDATA" + tusrId, jsonString);
    }


    @Override
    protected void onDestroy() {
        // The list is static and shared, so it is cleared here so the next screen starts empty;
        // cached photos come back from preferences.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on return, since the gallery screens may have changed the shared
        // photo list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        // Only type 0 is handled. Picking a date from the first field also copies it into the
        // second (both show the same date), while picking from the second changes only the second.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_weili_c.setText(result);
                    edt_TR_c.setText(result);

                } else if (ifclick == 2) {
                    edt_TR_c.setText(result);

                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves three_level_str unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
