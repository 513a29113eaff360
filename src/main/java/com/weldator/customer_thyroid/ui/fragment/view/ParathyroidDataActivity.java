/*
 * A form screen for three readings, the PTH, xuegai and xuelin rows. Each row has a value field, a
 * second field and a date field, and the form also holds a yes/no choice and up to nine attached
 * photos. Clicking a date field opens a SelectBirthday picker, whose callback fills in the date.
 * Photos come from the camera or ImageFile and sit in the shared Bimp.tempSelectBitmap list that
 * the grid adapter shows. On submit the rows become SubmitDataBean objects, and all field text,
 * the choice and the photo paths are written as one JSON string to shared preferences. Reopening
 * the screen with the same timeStr and id restores that string.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow.SelectResult;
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
import java.util.Map.Entry;

public class ParathyroidDataActivity extends BaseActivity implements SelectResult,
        OnCheckedChangeListener {

    private final static String TAG = ParathyroidDataActivity.class.getSimpleName();


    /**
     * Holds every persisted entry as strings: the nine field texts under editMap's keys, plus
     * "three_level_str", "photos", "submit" and, when there are any, "imgFiles".
     */
    private HashMap<String, String> cacheMap;// 缓存
    /**
     * Links each cache key to its view, so restoring and saving use the same nine key names.
     */
    private HashMap<String, TextView> editMap;// 所有可编辑项
    private SelectBirthday date;
    /**
     * True when no stored record could be read, so setDefaultData leaves the form blank.
     */
    private boolean isFirst;
    private String ItemName;// 标题名称
    private String itemId;
    private int tusrId;
    private int ttId;
    /**
     * Today's date as yyyy-MM-dd, used as the starting date of every picker.
     */
    private String day;
    /**
     * Rebuilt from scratch on each submit by toListData.
     */
    private List<Object> indexDataList;
    private String timeStr;
    /**
     * Zero or nonzero decides whether id is appended to the preferences key.
     */
    private int id;

    private ImageView top_return;
    private TextView top_title;

    private EditText edt_PTH_a;
    private EditText edt_PTH_b;
    private TextView edt_PTH_c;
    private EditText edt_xuegai_a;
    private EditText edt_xuegai_b;
    private TextView edt_xuegai_c;
    private EditText edt_xuelin_a;
    private EditText edt_xuelin_b;
    private TextView edt_xuelin_c;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button btn_submit;


    /**
     * 1 when rb_yes is checked and 2 when rb_no is; it stays 1 if the radio group is never
     * touched. The value is copied into every submitted bean.
     */
    private int three_level_str = 1;

    /**
     * Records which date field opened the picker (1 PTH, 2 xuegai, 3 xuelin) so that result knows
     * where to write.
     */
    private int ifclick = 0;
    protected Dialog dialog;
    protected View view;
    private MyGridView gv_parent;
    /**
     * Request code sent with the camera intent and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    private PhotoShowGridAdapter adapter;
    /**
     * Image paths collected in SaveDataToSp and stored as a JSON array under "photos".
     */
    private List<String> pathList = new ArrayList<String>();

    @Override
    protected void findViews() {
        // titlebar
        top_return = getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        // 甲状旁腺素
        edt_PTH_a = getView(R.id.edt_PTH_a);
        edt_xuegai_a = getView(R.id.edt_xuegai_a);
        edt_xuelin_a = getView(R.id.edt_xuelin_a);

        edt_PTH_b = getView(R.id.edt_PTH_b);
        edt_xuegai_b = getView(R.id.edt_xuegai_b);
        edt_xuelin_b = getView(R.id.edt_xuelin_b);

        edt_PTH_c = getView(R.id.edt_PTH_c);
        edt_xuegai_c = getView(R.id.edt_xuegai_c);
        edt_xuelin_c = getView(R.id.edt_xuelin_c);

        radioGroup = getView(R.id.radioGroup);
        rb_yes = getView(R.id.rb_yes);
        rb_no = getView(R.id.rb_no);
        // 提交
        btn_submit = getView(R.id.btn_submit);

        //获得当前日期
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // The activity itself receives radio changes and keeps three_level_str in step with them.
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = getView(R.id.gv_parent);


        edt_PTH_a.requestFocus();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The date fields are clickable TextViews, so a tap opens the picker in onKeyEv instead of
        // a keyboard.
        edt_PTH_c.setOnClickListener(this);
        edt_xuegai_c.setOnClickListener(this);
        edt_xuelin_c.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Read from preferences with a default of 0; here it is only logged.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        // Defaults to 0 when the caller passes no id, which selects the shorter preferences key.
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        // A transparent selector, so grid cells show no highlight when pressed.
        gv_parent.setSelector(new ColorDrawable(0));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // Must run after findViews, because editMap stores view references, and before
        // setDefaultData, which reads both cacheMap and editMap.
        initEditMap();
        setDefaultData();

        gv_parent.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of selected images opens the photo source dialog.
                // A lower position opens GalleryActivity on that image, with "position" set to "1"
                // and its index as "ID".
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(ParathyroidDataActivity.this,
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
        return R.layout.activity_parathyroid_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_photo_gallery:
                // These three buttons live in the dialog built by showDialog, so dialog is set
                // whenever they are clicked.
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
            case R.id.btn_submit:
                // The files are stored as JSON under "imgFiles" only when at least one exists.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                String edt_PTH_c_str = edt_PTH_c.getText().toString().trim();
                // Only the PTH date is required. Empty values and the other dates pass through as
                // empty strings.
                if (TextUtils.isEmpty(edt_PTH_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    return;
                }
                toListData();
                String array = JSON.toJSONString(indexDataList);
                // Disabling the button stops a second tap from submitting again while the activity
                // finishes.
                btn_submit.setEnabled(false);
                // Stored before SaveDataToSp so the bean list becomes part of the persisted JSON.
                cacheMap.put("submit", array);
                SaveDataToSp();
                Intent intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("id", id);
                // The caller receives result code 901 with itemId and id, which identify the
                // record just saved.
                setResult(901, intent);
                finish();

                break;
            case R.id.edt_PTH_c:
                SoftInputUtil.hideInputMethod(CTX);
                // The remaining cases differ only in the value of ifclick, which result then
                // reads.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_xuegai_c:

                SoftInputUtil.hideInputMethod(CTX);

                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_xuelin_c:

                SoftInputUtil.hideInputMethod(CTX);

                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1),
                        Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Builds one bean per row: the date comes from the c field and the value from the a field,
     * while the b fields are not submitted. Each row has a fixed range and unit, for example a PTH
     * value of "30" becomes a bean with min 12, max 65 and unit pg/ml. All three share item_id
     * "item002" and the current three_level_str.
     */
    private void toListData() {
        String edt_PTH_a_str = edt_PTH_a.getText().toString().trim();
        String edt_PTH_c_str = edt_PTH_c.getText().toString().trim();
        String edt_xuegai_a_str = edt_xuegai_a.getText().toString().trim();
        String edt_xuegai_c_str = edt_xuegai_c.getText().toString().trim();
        String edt_xuelin_a_str = edt_xuelin_a.getText().toString().trim();
        String edt_xuelin_c_str = edt_xuelin_c.getText().toString().trim();

        indexDataList = new ArrayList<Object>();
        SubmitDataBean pth = new SubmitDataBean();
        pth.setDate(edt_PTH_c_str);
        pth.setValue(edt_PTH_a_str);
        pth.setItem_id("item002");
        pth.setIndex_id("index008");
        pth.setMax_val("65");
        pth.setMin_val("12");
        pth.setUnit("pg/ml");
        pth.setIs_three_level(three_level_str);
        indexDataList.add(pth);

        SubmitDataBean ca = new SubmitDataBean();
        ca.setDate(edt_xuegai_c_str);
        ca.setValue(edt_xuegai_a_str);
        ca.setItem_id("item002");
        ca.setIndex_id("index009");
        ca.setMax_val("2.7");
        ca.setMin_val("2.13");
        ca.setUnit("mmol/L");
        ca.setIs_three_level(three_level_str);
        indexDataList.add(ca);

        SubmitDataBean p = new SubmitDataBean();
        p.setDate(edt_xuelin_c_str);
        p.setValue(edt_xuelin_a_str);
        p.setItem_id("item002");
        p.setIndex_id("index010");
        p.setMax_val("1.45");
        p.setMin_val("0.81");
        p.setUnit("mmol/L");
        p.setIs_three_level(three_level_str);
        indexDataList.add(p);
    }


    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    private void takeCamera() {
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, the method does nothing and no camera opens.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Names the file by the current millisecond count, giving each capture its own file
            // under /myimage/.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is kept because the camera writes to EXTRA_OUTPUT and returns no path, so
            // onActivityResult adds it from here.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Adds the photo only on RESULT_OK and while fewer than nine images are held,
                // which caps the list at nine.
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
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, together with WRAP_CONTENT height, places the dialog
        // along the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside the dialog dismisses it, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void initEditMap() {
        String HEALTHDATA = "";

        // The key is "PARATHYROIDDATA" + timeStr, with id appended when id is nonzero.
        // SaveDataToSp uses the same scheme, so a saved form reopens with its data.
        if (id == 0) {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "PARATHYROIDDATA" + timeStr, "");
        } else {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "PARATHYROIDDATA" + timeStr + id, "");
        }


        Log.i("bobo", HEALTHDATA);
        try {
            // Text that fails to parse falls into the catch and gives an empty cache with isFirst
            // set.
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

        // These keys match those written by SaveDataToSp, so each saved text returns to the same
        // view.
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_PTH_a_str", edt_PTH_a);
        editMap.put("edt_PTH_b_str", edt_PTH_b);
        editMap.put("edt_PTH_c_str", edt_PTH_c);
        editMap.put("edt_xuegai_a_str", edt_xuegai_a);
        editMap.put("edt_xuegai_b_str", edt_xuegai_b);
        editMap.put("edt_xuegai_c_str", edt_xuegai_c);
        editMap.put("edt_xuelin_a_str", edt_xuelin_a);
        editMap.put("edt_xuelin_b_str", edt_xuelin_b);
        editMap.put("edt_xuelin_c_str", edt_xuelin_c);
    }

    public void setDefaultData() {
        if (!isFirst) {
            // Keys with no matching view, such as "photos" or "submit", return null from editMap
            // and are skipped.
            Iterator<Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView textView = editMap.get(key);
                if (textView != null) {
                    textView.setText(value);
                }
            }
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            // Checking a button also fires onCheckedChanged, which sets three_level_str to the
            // same number again.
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
            // Saved photo paths are appended to the shared Bimp list, and the adapter is then
            // refreshed to show them.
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

    public void SaveDataToSp() {
        // Copies the trimmed text of all nine views into the cache, overwriting the values loaded
        // at start.
        Iterator<Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }
        cacheMap.put("three_level_str", three_level_str + "");


        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // Collects the path of every image in the shared list, whether it came from the camera or
        // from the cache.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {

            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String jsonString = JSON.toJSONString(cacheMap);
        // Uses the same key choice as initEditMap, so the next visit with this timeStr and id
        // restores this record.
        if (id == 0) {
            SettingUtils.setEditor(this, "PARATHYROIDDATA" + timeStr, jsonString);
        } else {
            SettingUtils.setEditor(this, "PARATHYROIDDATA" + timeStr + id, jsonString);
        }
    }

    @Override
    protected void onDestroy() {
        // The list is static and shared with other screens, so clearing it here keeps these photos
        // from showing up elsewhere.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid so that images picked in ImageFile or GalleryActivity appear on
        // return. The adapter is null until getData creates it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        // Type 0 is the only type handled; any other type is ignored.
        switch (type) {
            case 0:
                // A PTH date also fills both other dates, for example picking a date from the PTH
                // field sets all three rows. Picking from the xuegai or xuelin field changes only
                // that row.
                if (ifclick == 1) {
                    edt_PTH_c.setText(result);
                    edt_xuegai_c.setText(result);
                    edt_xuelin_c.setText(result);
                } else if (ifclick == 2) {
                    edt_xuegai_c.setText(result);
                } else if (ifclick == 3) {
                    edt_xuelin_c.setText(result);
                }


                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1 = yes, 2 = no
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        }
        else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
