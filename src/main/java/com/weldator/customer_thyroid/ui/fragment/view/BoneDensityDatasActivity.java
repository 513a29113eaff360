/*
 * Collects one bone density record: T and Z values with their test dates, a yes/no choice and
 * attached photos, then saves it as a JSON draft in shared preferences and returns result code 901
 * to the caller. getData reads the intent extras and builds the photo grid. It then calls
 * initEditMap, which loads the saved map for the key "BONEDENSITYDATA" + timeStr + id, and
 * setDefaultData, which fills the views, radio buttons and photo list from that map. Photos live
 * in the static Bimp.tempSelectBitmap list, which the grid, the camera result and the gallery
 * screens all share; onDestroy clears it. On submit, toListData builds the payload, SaveDataToSp
 * writes the whole map, and the screen finishes.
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
 * Implements SelectResult so the date popup reports back through result(), and
 * OnCheckedChangeListener so the radio group can keep three_level_str current.
 */
public class BoneDensityDatasActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
        RadioGroup.OnCheckedChangeListener {
    private TextView top_title;
    private ImageView top_return;


    private Button btn_submit;
    /**
     * The two "c" fields are plain TextViews holding test dates; they are filled by the date
     * popup, not by typing.
     */
    private TextView edt_T_value_c;
    private TextView edt_Z_value_c;
    private EditText edt_T_value_a;
    private EditText edt_Z_value_a;
    /**
     * The "b" fields are saved and restored through editMap, but toListData does not put them in
     * the submitted list.
     */
    private EditText edt_T_value_b;
    private EditText edt_Z_value_b;
    private MyGridView gv_parent;
    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;

    private SelectBirthday date;
    /**
     * Today's date as yyyy-MM-dd, used as the starting value of each date popup.
     */
    private String day;

    private int ttId;
    private int tusrId;
    private View view;
    private Dialog dialog;
    private PhotoShowGridAdapter adapter;
    private String ItemName;
    private final static int TAKE_PICTURE = 1;

    private String timeStr;
    private String itemId;
    private int id;
    /**
     * 1 when rb_yes is checked, 2 when rb_no is checked, starting at 1; it is stored in the cache
     * as a string and copied into both submitted beans.
     */
    private int three_level_str = 1;
    /**
     * Records which date field opened the popup (1 for T, 2 for Z) so result() knows which fields
     * to fill.
     */
    private int ifclick = 0;
    /**
     * Besides the view keys it holds "three_level_str", "photos", "submit" and "imgFiles"; the
     * whole map is written as one JSON string.
     */
    private HashMap<String, String> cacheMap;//缓存参数
    /**
     * Maps cache keys to the six value and date views; both restoring and saving iterate this map,
     * so a new field needs an entry here.
     */
    private HashMap<String, TextView> editMap;//文本框参数
    /**
     * True when no parseable draft exists; setDefaultData then leaves the form empty.
     */
    private boolean isFirst;
    private List<Object> indexDataList;
    /**
     * Filled from the Bimp list each time SaveDataToSp runs, then stored under "photos".
     */
    private List<String> pathList = new ArrayList<String>();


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
        //获取当前日期的函数
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // The listener is set before setDefaultData runs, so the setChecked calls made while
        // restoring also update three_level_str.
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
        edt_T_value_a.requestFocus();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_T_value_c.setOnClickListener(this);
        edt_Z_value_c.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // ttId comes from preferences with default 0 and is used here only in the log line below.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        // Together with timeStr, id forms the preferences key, so each record keeps its own draft.
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //相册
        adapter = new PhotoShowGridAdapter(BoneDensityDatasActivity.this);
        gv_parent.setAdapter(adapter);

        // initEditMap must run first because it sets cacheMap, editMap and isFirst, which
        // setDefaultData reads.
        initEditMap();
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid shows the selected photos followed by an add cell at a position equal
                // to the photo count; with 2 photos, taps on 0 and 1 open GalleryActivity at that
                // index, and a tap on 2 opens the source chooser.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(BoneDensityDatasActivity.this,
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
        return R.layout.activity_bone_density_datas;
    }


    @Override
    public void onKeyEv(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.edt_T_value_c://检测日期
                //如果输入法打开，则关闭输入法
                SoftInputUtil.hideInputMethod(CTX);
                // Value 1 makes result() copy the chosen date into both the T and the Z date
                // fields.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_Z_value_c://检测日期
                //如果输入法打开，则关闭输入法
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_submit: // 提交数据
                // The array is stored under "imgFiles" only when it is non-null and has at least
                // one entry.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null) {
                    if (imgFiles.length > 0) {
                        cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                    }
                }

                String edt_T_value_c_str = edt_T_value_c.getText().toString().trim();
                // Only the T date is required; the values and the Z date may be empty and are sent
                // as empty strings.
                if (TextUtils.isEmpty(edt_T_value_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    return;
                }
                toListData();
                String array = JSON.toJSONString(indexDataList);
                LogUtil.i("text", "Send data = " + array);
                // 禁止重复提交
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);
                SaveDataToSp();
                Intent intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("id", id);
                // The caller gets code 901 with itemId and id, which tell it which item was filled
                // in.
                setResult(901, intent);
                finish();
                break;
            case R.id.btn_photo_gallery: //从图库中选择
                // These three buttons exist only inside the chooser dialog, so dialog has been set
                // by showDialog whenever these cases run.
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera: //从照相机中拍照
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds two beans under the fixed item "item004": T as "index019" with range -1 to 1, Z as
     * "index020" with range -2 to 2. Both carry the current three_level_str, and each takes its
     * value and date from the trimmed field text.
     */
    private void toListData() {
        String edt_T_value_a_str = edt_T_value_a.getText().toString().trim();
        String edt_T_value_c_str = edt_T_value_c.getText().toString().trim();
        String edt_Z_value_a_str = edt_Z_value_a.getText().toString().trim();
        String edt_Z_value_c_str = edt_Z_value_c.getText().toString().trim();
        indexDataList = new ArrayList<Object>();
        SubmitDataBean t = new SubmitDataBean();
        t.setDate(edt_T_value_c_str);
        t.setValue(edt_T_value_a_str);
        t.setItem_id("item004");
        t.setIndex_id("index019");
        t.setMax_val("1");
        t.setMin_val("-1");
        t.setIs_three_level(three_level_str);
        indexDataList.add(t);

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

    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    private void takeCamera() {
        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing happens and no camera is opened.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            //保存在SD卡里的路径
            String path = Environment.getExternalStorageDirectory()
                    + "/myimage/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            //跳转到系统相机的intent
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Naming the file after the current time in milliseconds gives each capture its own
            // file in /myimage/.
            File f1 = new File(path, String.valueOf(System
                    .currentTimeMillis()) + ".jpg");
            if (!f1.exists()) {
                try {
                    f1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is kept because the camera writes to the file given as EXTRA_OUTPUT;
            // onActivityResult adds this path rather than reading data from the returned intent.
            getPath = f1.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri uri = Uri.fromFile(f1);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Adds the photo only while fewer than 9 are selected and the capture was not
                // cancelled; otherwise the created file stays on disk but is not listed.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showDialog() {
        // Each button's click is routed back to onKeyEv through this activity, which dismisses the
        // dialog and starts the chosen source.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_photo_gallery = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view
                .findViewById(R.id.btn_photo_cancel);
        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height, together with full width, places the dialog along the
        // bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void initEditMap() {
        // With timeStr "abc" and id 7 the key is "BONEDENSITYDATAabc7"; a missing entry returns
        // "".
        String HEALTHDATA = SettingUtils.getSharedPreferences(
                BoneDensityDatasActivity.this, "BONEDENSITYDATA" + timeStr + id, "");
        Log.i("bobo", HEALTHDATA);
        try {
            // A parse failure falls into the catch, and a null result is handled below; both give
            // an empty cache with isFirst true.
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
        // The keys match the "_str" names used in toListData and are the keys SaveDataToSp writes
        // back.
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_T_value_a_str", edt_T_value_a);
        editMap.put("edt_T_value_b_str", edt_T_value_b);
        editMap.put("edt_T_value_c_str", edt_T_value_c);
        editMap.put("edt_Z_value_a_str", edt_Z_value_a);
        editMap.put("edt_Z_value_b_str", edt_Z_value_b);
        editMap.put("edt_Z_value_c_str", edt_Z_value_c);
    }

    public void setDefaultData() {
        if (isFirst == false) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                // Cache keys with no view, such as "photos" or "submit", are skipped here and
                // handled separately below.
                TextView edt = editMap.get(mapKey);
                if (edt != null) {
                    edt.setText(mapValue);
                }
            }
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            // Checking a button fires onCheckedChanged, which sets three_level_str again; a value
            // other than "1" or "2" leaves both buttons unchanged.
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

            // The saved paths are appended to the shared Bimp list, and the grid is refreshed once
            // after the loop.
            List<String> parseArray = JSON.parseArray(
                    cacheMap.get("photos").toString(), String.class);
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
     * Overwrites each view key with its current trimmed text, then stores the radio choice and
     * photo paths, and writes the whole map. Entries put earlier in onKeyEv, such as "submit" and
     * "imgFiles", are saved along with it.
     */
    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> entry = iterator.next();
            String mapKey = entry.getKey();
            TextView edt = entry.getValue();
            cacheMap.put(mapKey, edt.getText().toString().trim());
        }
        cacheMap.put("three_level_str", three_level_str + "");
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));

        String jsonString = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(this, "BONEDENSITYDATA" + timeStr + id, jsonString);
    }

    @Override
    protected void onDestroy() {
        // The photo list is static and shared, so clearing it here keeps this form's photos out of
        // the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gallery screens can change the Bimp list while this screen is paused, so the grid is
        // redrawn on return; the null check guards the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int tag, String str) {
        // Only tag 0 is handled; other tags are ignored.
        switch (tag) {
            case 0:
                // Picking the T date also fills the Z date, while picking the Z date changes only
                // the Z field.
                if (ifclick == 1) {
                    edt_T_value_c.setText(str);
                    edt_Z_value_c.setText(str);
                } else if (ifclick == 2) {
                    edt_Z_value_c.setText(str);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves three_level_str at its previous value.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }


}
