/*
 * Lets the user enter two dated measurements, mark yes or no on one choice, and attach photos,
 * then saves everything as a JSON string in shared preferences under a key built from the
 * launching intent's timeStr and id. The intent extras are read first; the cached entry is then
 * restored into the inputs, the radio choice and the static Bimp.tempSelectBitmap photo list.
 * Submitting builds two SubmitDataBean entries, writes the cache back and returns itemId and id to
 * the caller. The photo list is shared with the gallery screens, so the grid is refreshed on
 * resume and the list is cleared when this activity is destroyed.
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

public class OtherDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

    private ImageView top_return;
    private TextView top_title;
    private EditText edt_weili_a;
    private EditText edt_TR_a;
    private EditText edt_weili_b;
    private EditText edt_TR_b;
    private TextView edt_weili_c;
    private TextView edt_TR_c;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button btn_submit;
    /*选日期*/
    private SelectBirthday date;
    private String day;
    private String ItemName;
    private int tusrId;
    private String timeStr;
    private String itemId;
    /**
     * Row id from the intent; it is part of the cache key and is returned to the caller on submit.
     */
    private int id;

    //是否是三级医院(1是2不是)，默认选中是
    private int three_level_str = 1;

    private View view;
    private Dialog dialog;
    /**
     * Request code that onActivityResult uses to recognise the camera result.
     */
    private final static int TAKE_PICTURE = 1;
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;
    private int ttId;

    /**
     * Persisted state as string keys and values. It holds the six input texts, three_level_str, a
     * JSON array of photo paths under "photos", and on submit also "submit" and possibly
     * "imgFiles".
     */
    private HashMap<String, String> cacheMap;
    /**
     * Maps each cache key to its view, so saving and restoring use the same key names.
     */
    private HashMap<String, TextView> editMap;
    private boolean isFirst;//是否第一次
    private int ifclick = 0;//点击的日期栏(1第一项,2第二项)
    /**
     * Rebuilt from scratch by toListData on every submit.
     */
    private List<Object> indexDataList;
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
        // Today's date, passed to each date picker as its starting value.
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
        // ttId is read with a default of 0 and here is only logged.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);

        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        gv_parent.setSelector(new ColorDrawable(0));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // initEditMap must run first, because setDefaultData reads the isFirst, cacheMap and
        // editMap values that it sets.
        initEditMap();
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of selected images is one past the last image, so
                // it opens the source dialog; a lower position opens GalleryActivity with that
                // image's index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(OtherDataActivity.this,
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
        return R.layout.activity_other_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:  //提交
                String edt_weili_c_str = edt_weili_c.getText().toString().trim();
                // Only the first date is required; the values and the second date may be left
                // empty.
                if (TextUtils.isEmpty(edt_weili_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    break;
                }
                toListData();//把数据插到List里
                String array = JSON.toJSONString(indexDataList);//转成json
                File[] imgFiles = photosDisposes(); //照片
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                LogUtil.i("text", "Send data = " + array);
                // Disabling the button stops a second tap from saving and finishing twice before
                // the activity closes.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);
                // This runs after "submit" and "imgFiles" are added, so the stored JSON includes
                // them along with the inputs and photo paths.
                SaveDataToSp();//保存本地数据
                Intent intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("id", id);
                // Returns itemId and id with result code 901 so the caller can tell which item was
                // filled in.
                setResult(901, intent);
                finish();
                break;
            case R.id.edt_weili_c: //第一项的检测时间
                SoftInputUtil.hideInputMethod(CTX);
                // ifclick tells result() which date field the picked value belongs to.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TR_c://第二项的检测时间
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_return:
                finish();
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
            default:
                break;
        }
    }

    /**
     * Builds the two entries that are submitted. They share item_id "item018" and the current
     * three_level_str but have different index ids. Only the a and c fields are read here; the b
     * fields are cached but not submitted.
     */
    private void toListData() {
        String edt_weili_a_str = edt_weili_a.getText().toString().trim();
        String edt_weili_c_str = edt_weili_c.getText().toString().trim();
        String edt_TR_a_str = edt_TR_a.getText().toString().trim();
        String edt_TR_c_str = edt_TR_c.getText().toString().trim();

        indexDataList = new ArrayList<>();
        SubmitDataBean duanli = new SubmitDataBean();
        duanli.setDate(edt_weili_c_str);//检测时间
        duanli.setValue(edt_weili_a_str);
        duanli.setItem_id("item018");
        duanli.setIndex_id("index021");
        duanli.setIs_three_level(three_level_str);
        // The first entry sends empty max and min strings, while the second sends "4" and "0".
        duanli.setMax_val("");
        duanli.setMin_val("");

        indexDataList.add(duanli);

        SubmitDataBean tr = new SubmitDataBean();
        tr.setDate(edt_TR_c_str);//检测时间
        tr.setValue(edt_TR_a_str);
        tr.setItem_id("item018");
        tr.setIndex_id("index022");
        tr.setIs_three_level(three_level_str);
        tr.setMax_val("4");
        tr.setMin_val("0");

        indexDataList.add(tr);


    }

    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * Does nothing when external storage is not mounted. Otherwise it creates an empty timestamped
     * .jpg under myimage, stores its path in getPath and asks the camera to write there.
     */
    private void takeCamera() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!path.exists()) {
                path.mkdirs();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(path,
                    String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // getPath is kept so onActivityResult can add this file once the camera returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // set the image
            intent.putExtra("android.intent.extra.videoQuality", 0);// 设置相片的质量
            startActivityForResult(intent, TAKE_PICTURE);// 开始照相
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added only when the camera reports success and fewer than 9 images
                // are selected. With 9 already selected, a new shot is not added to the list.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds a new full-width dialog each time with gallery, camera and cancel buttons, and sends
     * their clicks to this activity's onKeyEv.
     */
    private void showDialog() {
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);//把style添加到dialog中
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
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
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void initEditMap() {
        //读取缓存并初始化输入框映射
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "OTHEDATA" + timeStr + id, "");
        Log.i("bobo", HEALTHDATA);
        try {
            // Unreadable JSON and a null result both fall back to an empty map with isFirst true,
            // which makes setDefaultData skip restoring.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
                isFirst = true;
            }
        } catch (Exception e) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        editMap = new HashMap<>();
        editMap.put("edt_weili_a_str", edt_weili_a);
        editMap.put("edt_weili_b_str", edt_weili_b);
        editMap.put("edt_weili_c_str", edt_weili_c);
        editMap.put("edt_TR_a_str", edt_TR_a);
        editMap.put("edt_TR_b_str", edt_TR_b);
        editMap.put("edt_TR_c_str", edt_TR_c);

    }

    /**
     * Copies cached values back into the screen. Keys with no view in editMap, such as "photos",
     * "submit" and "three_level_str", are skipped by the null check and handled separately.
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
            // This reads "three_level_str" back into the field. A stored "1" or "2" checks the
            // matching radio button, which also fires onCheckedChanged; any other value leaves the
            // radio group as it is.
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

            // "photos" holds a JSON array written as a string by SaveDataToSp. Each path is
            // appended to the shared list, so it adds to any images already selected.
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
     * Reads the current text of every mapped view into cacheMap and adds the radio value as a
     * string. It then collects the paths of the selected images, stores them as a nested JSON
     * string, and writes the whole map under the same key that initEditMap reads.
     */
    public void SaveDataToSp() {
        //保存缓存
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
        cacheMap.put("photos", JSON.toJSONString(pathList));

        String jsonString = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(this, "OTHEDATA" + timeStr + id, jsonString);
    }

    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static, so it is cleared here; otherwise the next screen using
        // it would start with these photos.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // The gallery screens can change the shared photo list while this activity is paused,
            // so the grid is redrawn when it returns.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        // Type 0 carries a picked date; other types are ignored.
        switch (type) {
            case 0://日期结果
                if (ifclick == 1) {//第一项
                    // Picking the first date also copies it into the second date field, while
                    // picking the second changes only the second field.
                    edt_weili_c.setText(result);
                    edt_TR_c.setText(result);
                } else if (ifclick == 2) {//第二项
                    edt_TR_c.setText(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the buttons to 1 for yes and 2 for no. Other ids leave the value unchanged, and it
        // starts at 1.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
