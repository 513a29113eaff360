/*
 * Collects five lab measurements, each a value plus a test date, into a form, then saves and
 * submits them. getData reads the intent extras, and initEditMap loads the cached JSON state for
 * this record from shared preferences. setDefaultData then refills the fields, the radio choice
 * and the static photo list Bimp.tempSelectBitmap. Clicking a date field opens a SelectBirthday
 * popup whose pick comes back through result(). Submit builds SubmitDataBean records, writes
 * everything back through SaveDataToSp, sets a result code and finishes; onDestroy clears the
 * shared photo list.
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
 * 标准数据
 */
public class STDDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener  {

    /**
     * Request code passed to startActivityForResult in takeCamera and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    private TextView top_title;
    private ImageView top_return;
    private View view;
    private String ItemName;
    private TextView edt_CD16_c;
    private Button btn_submit;
    /**
     * Empty means a new record: the cache key is built from tusrId, saveItemPostion and
     * userIdSave, and the submit result code depends on tusrId. Otherwise the key is built from
     * timeStr and id, and the result code is 901.
     */
    private String timeStr;
    private String itemId;
    private String userIdSave;
    private String saveItemPostion;
    private Dialog dialog;
    /**
     * Today's date as yyyy-MM-dd, set in findViews and used as the starting date of every
     * SelectBirthday popup.
     */
    private String day;
    private EditText edt_CD16_a;
    private EditText edt_CD16_b;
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
    private RadioButton rb_yes, rb_no;
    /**
     * 1 while rb_yes is checked and 2 while rb_no is checked, starting at 1. It is copied into
     * every submitted record and cached under "three_level_str".
     */
    private int three_level_str = 1;

    /**
     * Maps cache keys to their fields; setDefaultData reads these same keys from cacheMap and
     * SaveDataToSp writes them.
     */
    private HashMap<String, TextView> editMap;
    /**
     * Whole saved state of this record: each field's text under its editMap key, plus
     * "three_level_str", "photos" (JSON array of paths), "submit" (JSON of the records) and, when
     * present, "imgFiles".
     */
    private HashMap<String, String> cacheMap;
    /**
     * True when no cached state could be read, so setDefaultData restores nothing.
     */
    private boolean isFirst;
    private int id;

    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;

    /**
     * Rebuilt by toListData on each submit and serialized into cacheMap under "submit".
     */
    private List<Object> indexDataList;//提交的数据
    private int ttId;
    /**
     * SaveDataToSp appends image paths here and stores the list as JSON under "photos".
     */
    private List<String> pathList = new ArrayList<String>();
    /**
     * Records which date field opened the picker, 1 to 5 as set in onKeyEv; result() uses it to
     * decide which fields receive the date.
     */
    private int ifclick = 0;

    @Override
    protected void findViews() {
        //提交  返回
        btn_submit = getView(R.id.btn_submit);
        top_return = getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        //信息
        edt_CD16_a = getView(R.id.edt_CD16_a);
        edt_CD16_b = getView(R.id.edt_CD16_b);
        edt_CD16_c = getView(R.id.edt_CD16_c);

        edt_CD3_a = getView(R.id.edt_CD3_a);
        edt_CD3_b = getView(R.id.edt_CD3_b);
        edt_CD3_c = getView(R.id.edt_CD3_c);

        edt_CD3_CD4_a = getView(R.id.edt_CD3_CD4_a);
        edt_CD3_CD4_b = getView(R.id.edt_CD3_CD4_b);
        edt_CD3_CD4_c = getView(R.id.edt_CD3_CD4_c);

        edt_CD3_CD8_a = getView(R.id.edt_CD3_CD8_a);
        edt_CD3_CD8_b = getView(R.id.edt_CD3_CD8_b);
        edt_CD3_CD8_c = getView(R.id.edt_CD3_CD8_c);

        edt_CD4_CD8_a = getView(R.id.edt_CD4_CD8_a);
        edt_CD4_CD8_b = getView(R.id.edt_CD4_CD8_b);
        edt_CD4_CD8_c = getView(R.id.edt_CD4_CD8_c);

        radioGroup = getView(R.id.radioGroup);
        rb_yes = getView(R.id.rb_yes);
        rb_no = getView(R.id.rb_no);
        btn_submit = getView(R.id.btn_submit);

        // Computed once, so every popup opened on this screen starts at the date the form was
        // opened.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // getData uses top_title, so it runs after findViews and this listener is already set when
        // setDefaultData calls setChecked; the restored choice therefore also flows through
        // onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = getView(R.id.gv_parent);

        edt_CD3_a.requestFocus();

    }

    /**
     * Registers this activity as the click listener for return, the five date fields and submit.
     */
    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        edt_CD16_c.setOnClickListener(this);

        edt_CD3_c.setOnClickListener(this);
        edt_CD3_CD4_c.setOnClickListener(this);
        edt_CD3_CD8_c.setOnClickListener(this);
        edt_CD4_CD8_c.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
    }

    private String tusrId;

    /**
     * The extras must be read before initEditMap, because they form the cache key. The adapter
     * must exist before setDefaultData, because that method refreshes it after restoring photos.
     */
    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getStringExtra("tusrId");
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        userIdSave = intent.getStringExtra("userId");
        saveItemPostion = intent.getStringExtra("saveItemPostion");
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        initEditMap();
        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A position equal to the number of selected photos counts as the slot after the
                // last photo and opens the chooser dialog. For example, with two photos, positions
                // 0 and 1 open GalleryActivity and position 2 opens the dialog.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd","----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(STDDataActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    // The tapped index is passed to GalleryActivity under "ID", and "position" is
                    // passed as the string "1".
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
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            // Each date field hides the keyboard, stores its number in ifclick and opens a new
            // popup at the bottom of root1; the chosen date arrives in result().
            case R.id.edt_CD16_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.edt_CD3_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_CD3_CD4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_CD3_CD8_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=4;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_CD4_CD8_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=5;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.btn_submit:

                // Any image files are cached as JSON under "imgFiles" before the date check, so
                // this entry is set even if validation then stops the submit.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                String edt_CD3_c_str = edt_CD3_c.getText().toString().trim();

                // Only the CD3 date is required. When it is empty, a message is shown and the case
                // exits before records are built, the button is disabled or anything is saved.
                if (TextUtils.isEmpty(edt_CD3_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    break;
                }

                toListData();


                String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disables the button so that no second tap can resubmit before finish() takes
                // effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);
                // Saving comes after "submit" is put, so the stored JSON includes the records just
                // built.
                SaveDataToSp();


                //判断是否是新加，是的话按类型设置结果码，否则返回对应记录的 id
                if (TextUtils.isEmpty(timeStr)) {
                    // tusrId "1" gives 902, "4" gives 903 and "3" gives 904; any other value
                    // leaves the result unset, though itemId is still put on this intent.
                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    if ("1".equals(tusrId)) {
                        setResult(902, intent);
                    } else if ("4".equals(tusrId)) {
                        setResult(903, intent);
                    } else if ("3".equals(tusrId)) {
                        setResult(904, intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("id", id);
                    // An existing record returns 901 together with its id, so the caller can tell
                    // which entry changed.
                    setResult(901, intent);
                }
                finish();

                break;

            case R.id.btn_photo_gallery:
                // These three buttons belong to the chooser dialog built in showDialog, which
                // stores the dialog in the field dismissed here.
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
     * Reads the trimmed value and date text of each of the five rows; the b fields are not read.
     * It builds one SubmitDataBean per row in a fixed order: CD3, CD3_CD4, CD3_CD8, CD4_CD8, CD16.
     * All rows share item_id "item014" and the current three_level_str, each row has its own
     * index_id and fixed max/min strings, and values go out as entered text.
     */
    private void toListData() {
        //信息

        String edt_CD16_a_str = edt_CD16_a.getText().toString().trim();//数值
        String edt_CD16_c_str = edt_CD16_c.getText().toString().trim();//测试时间

        String edt_CD3_a_str = edt_CD3_a.getText().toString().trim();//数值
        String edt_CD3_c_str = edt_CD3_c.getText().toString().trim();//测试时间

        String edt_CD3_CD4_a_str = edt_CD3_CD4_a.getText().toString().trim();//数值
        String edt_CD3_CD4_c_str = edt_CD3_CD4_c.getText().toString().trim();//测试时间

        String edt_CD3_CD8_a_str = edt_CD3_CD8_a.getText().toString().trim();//数值
        String edt_CD3_CD8_c_str = edt_CD3_CD8_c.getText().toString().trim();//测试时间

        String edt_CD4_CD8_a_str = edt_CD4_CD8_a.getText().toString().trim();//数值
        String edt_CD4_CD8_c_str = edt_CD4_CD8_c.getText().toString().trim();//测试时间


        // A new list on each call, so records do not pile up across calls.
        indexDataList = new ArrayList<Object>();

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


        // Unlike the other four rows, this one sets no unit.
        SubmitDataBean cd4cd8 = new SubmitDataBean();
        cd4cd8.setDate(edt_CD4_CD8_c_str);
        cd4cd8.setItem_id("item014");
        cd4cd8.setIndex_id("index049");
        cd4cd8.setIs_three_level(three_level_str);
        cd4cd8.setMax_val("2");
        cd4cd8.setMin_val("0.9");
        cd4cd8.setValue(edt_CD4_CD8_a_str);
        indexDataList.add(cd4cd8);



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


    /**
     * Opens the ImageFile screen; onResume refreshes the grid when this screen returns.
     */
    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    private void takeCamera() {
        // Does nothing unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time in milliseconds, which keeps each capture
            // distinct.
            File file = new File(dir, String.valueOf(System.currentTimeMillis())
                    + ".jpg");

            // Creates the empty target file before launching the camera; an IOException is only
            // printed and the camera is still started.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The path is kept so that onActivityResult can add the captured image once the camera
            // returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // EXTRA_OUTPUT makes the camera write the image into the prepared file instead of
            // returning it in the result intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. The photo is added only when fewer than 9 are
                // selected; with 9 already in the list, the new capture is not added to the grid.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * Builds a new chooser dialog on each call, replacing the dialog field. All three buttons
     * route to onKeyEv, which dismisses this dialog.
     */
    private void showDialog() {
        view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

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
        // Setting y to the display height pushes the full-width dialog to the bottom of the
        // screen, where the window animation style is applied.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed x, y, width and height to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    /**
     * Uses the same key rule as SaveDataToSp, so a record saved on submit is found when the screen
     * opens again. If parsing throws, the cache starts empty and isFirst is set.
     */
    public void initEditMap() {
        String HEALTHDATA;
        if (TextUtils.isEmpty(timeStr)) {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "STDDATA" + tusrId + saveItemPostion + userIdSave, "");
        } else {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "STDDATA" + timeStr + id, "");
        }
        Log.i("bobo", HEALTHDATA);
        try {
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

        // Keys must match those written by SaveDataToSp, or restored values would not reach their
        // fields.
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

    /**
     * Only runs when a cache was loaded. Cached entries whose keys are not in editMap, such as
     * "submit" or "photos", find no field and are skipped here.
     */
    public void setDefaultData() {
        if (!isFirst) {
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

            // "1" checks rb_yes and "2" checks rb_no; through onCheckedChanged this sets
            // three_level_str to the same number again.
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
            // Each cached path becomes an ImageItem appended to the static photo list, and the
            // grid is refreshed once at the end.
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

    //保存输入的数据到sp
    public void SaveDataToSp() {
        // Copies the trimmed text of every mapped field into cacheMap, overwriting the values
        // loaded at start.
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }

        cacheMap.put("three_level_str", three_level_str + "");

        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        // Photo paths are stored as a JSON array string, the form setDefaultData parses back with
        // JSON.parseArray.
        cacheMap.put("photos", JSON.toJSONString(pathList));

        // The whole map is serialized, including the "submit" and "imgFiles" entries put before
        // this call, and stored under the key that initEditMap chose.
        String jsonString = JSON.toJSONString(cacheMap);
        if (TextUtils.isEmpty(timeStr)) {
            SettingUtils.setEditor(this, "STDDATA" + tusrId + saveItemPostion + userIdSave, jsonString);
        } else {
            SettingUtils.setEditor(this, "STDDATA" + timeStr + id, jsonString);
        }

    }


    @Override
    protected void onDestroy() {
        // The photo list is static and shared with other screens, so it is emptied here; the next
        // visit rebuilds it from the cached "photos".
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid after returning from ImageFile, GalleryActivity or the camera, which
        // may have changed the static photo list; the null check covers any call made before
        // getData creates the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaced by a new popup on each date-field click.
     */
    private SelectBirthday date;

    @Override
    public void result(int type, String result) {
        // Only type 0 is handled. A pick from the CD16 or CD3 date field (ifclick 1 or 2) fills
        // all five dates, while fields 3 to 5 set only their own. For example, picking a date from
        // the CD3 field sets every date; a later pick from the CD3_CD4 field changes just that
        // one.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_CD16_c.setText(result);
                    edt_CD3_c.setText(result);
                    edt_CD3_CD4_c.setText(result);
                    edt_CD3_CD8_c.setText(result);
                    edt_CD4_CD8_c.setText(result);
                } else if(ifclick==2){
                    edt_CD3_c.setText(result);
                    edt_CD16_c.setText(result);
                    edt_CD3_CD4_c.setText(result);
                    edt_CD3_CD8_c.setText(result);
                    edt_CD4_CD8_c.setText(result);
                }else if(ifclick==3){
                    edt_CD3_CD4_c.setText(result);
                }else if(ifclick==4){
                    edt_CD3_CD8_c.setText(result);
                }else if(ifclick==5){
                    edt_CD4_CD8_c.setText(result);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to 1 or 2; any other id leaves three_level_str unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
