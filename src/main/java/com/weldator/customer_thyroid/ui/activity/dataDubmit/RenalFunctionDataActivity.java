/*
 * Collects renal function results for three indexes (urea, creatinine, uric acid), each with a
 * value and a test date, plus a yes/no radio choice and a set of photos, and caches everything per
 * user as one JSON string in shared preferences. getData restores the saved state by calling
 * initEditMap and then setDefaultData; that order matters because setDefaultData relies on the
 * editMap, cacheMap and isFirst that initEditMap prepares. On submit, toListData builds a list of
 * SubmitDataBean objects, which is stored with the field text and photo paths through SaveDataToSp
 * before the screen closes. Photos live in the static list Bimp.tempSelectBitmap, which the grid
 * adapter displays and onDestroy clears.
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
import java.util.Set;

/**
 * 肾功能
 */
public class RenalFunctionDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = RenalFunctionDataActivity.class.getSimpleName();

    private TextView top_title;

    /**
     * The "_a" fields hold the entered values that go into the beans, and the "_c" views show
     * dates picked from SelectBirthday. The "_b" fields are only restored and saved through
     * editMap.
     */
    private EditText edt_Urea_a;
    private EditText edt_Urea_b;
    private TextView edt_Urea_c;
    private EditText edt_Cr_a;
    private EditText edt_Cr_b;
    private TextView edt_Cr_c;
    private EditText edt_UA_a;
    private EditText edt_UA_b;
    private TextView edt_UA_c;

    /**
     * Today's date as yyyy-MM-dd, set in findViews and passed to every date picker as its starting
     * date.
     */
    private String day;
    /**
     * Rebuilt by toListData only when the urea date is filled; otherwise it keeps its previous
     * contents.
     */
    private List<Object> indexDataList;

    /**
     * A new picker is created on every date-field click, and its result arrives in result().
     */
    private SelectBirthday date;
    private ImageView top_return;
    private View view;
    private Dialog dialog;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button btn_submit;
    private MyGridView gv_parent;

    private PhotoShowGridAdapter adapter;

    // 标题
    private String ItemName;
    /**
     * Read from preferences with default 0; here it is only logged.
     */
    private int ttId;
    /**
     * Taken from the intent with default 0 and appended to the preference key "RENALFUNCTIONDATA",
     * so each tusrId value gets its own cache.
     */
    private int tusrId;

    /**
     * 默认是三级
     */
    private int three_level_str = 1;
    /**
     * 用于记录点击哪个日期框 1表示尿素 2表示肌酐 3表示尿酸
     */
    private int ifclick = 0;

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Maps cache keys to the nine views; the same keys are written into cacheMap by SaveDataToSp
     * and read back by setDefaultData.
     */
    private HashMap<String, TextView> editMap;
    /**
     * Holds the field texts and "three_level_str" and "photos", and on submit also "imgFiles" and
     * "submit", all serialized together into one preference value.
     */
    private HashMap<String, String> cacheMap;
    /**
     * True when no saved cache could be parsed, in which case setDefaultData restores nothing.
     */
    private boolean isFirst;
    private List<String> pathList = new ArrayList<>();

    @Override
    protected void findViews() {
        top_return = getView(R.id.top_return);

        top_title = getView(R.id.top_title);
        btn_submit = getView(R.id.btn_submit);

        edt_Urea_a = getView(R.id.edt_Urea_a);
        edt_Urea_b = getView(R.id.edt_Urea_b);
        edt_Urea_c = getView(R.id.edt_Urea_c);
        edt_Cr_a = getView(R.id.edt_Cr_a);
        edt_Cr_b = getView(R.id.edt_Cr_b);
        edt_Cr_c = getView(R.id.edt_Cr_c);
        edt_UA_a = getView(R.id.edt_UA_a);
        edt_UA_b = getView(R.id.edt_UA_b);
        edt_UA_c = getView(R.id.edt_UA_c);

        radioGroup = getView(R.id.radioGroup);

        rb_yes = getView(R.id.rb_yes);
        rb_no = getView(R.id.rb_no);

        btn_submit = getView(R.id.btn_submit);

        // Computed once per screen, so the picker keeps offering the day the screen was opened.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = getView(R.id.gv_parent);

        edt_Urea_a.requestFocus();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_Urea_c.setOnClickListener(this);
        edt_Cr_c.setOnClickListener(this);
        edt_UA_c.setOnClickListener(this);
    }

    /**
     * Runs after the views are found, so the title, adapter and restored texts can be applied
     * directly.
     */
    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        // A transparent selector, so tapping a grid cell shows no highlight.
        gv_parent.setSelector(new ColorDrawable(0));
        adapter = new PhotoShowGridAdapter(RenalFunctionDataActivity.this);
        gv_parent.setAdapter(adapter);

        // The adapter must exist before setDefaultData, because restoring photos ends with
        // adapter.notifyDataSetChanged().
        initEditMap();
        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A click on the position equal to the photo count, one past the last photo, opens
                // the photo-source dialog. Any other position opens GalleryActivity with that
                // index passed as "ID".
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(RenalFunctionDataActivity.this,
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
        return R.layout.activity_renal_function_data;
    }

    @Override
    public void onKeyEv(View v) {
        // A single click handler serves the title bar, submit, the three date fields and the
        // dialog buttons that showDialog registers.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The image files are put into cacheMap before the date check, but they reach
                // preferences only if SaveDataToSp runs below.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }

                toListData();
                // Repeats the check in toListData: with no urea date, toListData has already shown
                // the prompt, and this break keeps the screen open without saving.
                if (TextUtils.isEmpty(edt_Urea_c.getText().toString().trim())) {
                    break;
                }

                String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disabled so a second tap cannot store the data again before finish() takes
                // effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);
                SaveDataToSp();
                finish();
                break;

            case R.id.edt_Urea_c: {

                SoftInputUtil.hideInputMethod(CTX);
                // Remembers which date field opened the picker, so result() knows where to write
                // the chosen date.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            }
            case R.id.edt_Cr_c: {
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            }
            case R.id.edt_UA_c: {
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0,
                        0);
                break;
            }
            case R.id.top_return:
                finish();
                break;
            // These buttons exist only inside the dialog built by showDialog, so dialog is set
            // whenever they fire.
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
     * 将数据转化为 JSON数组
     */
    private void toListData() {
        // 获取尿素数据参数
        String edt_Urea_a_str = edt_Urea_a.getText().toString().trim();
        // Only the "_a" value and "_c" date of each index are read; the "_b" fields do not go into
        // the beans.
        String edt_Urea_c_str = edt_Urea_c.getText().toString().trim();
        // 获取肌酐数据参数
        String edt_Cr_a_str = edt_Cr_a.getText().toString().trim();
        String edt_Cr_c_str = edt_Cr_c.getText().toString().trim();
        // 获取尿酸数据参数
        String edt_UA_a_str = edt_UA_a.getText().toString().trim();
        String edt_UA_c_str = edt_UA_c.getText().toString().trim();
        if (TextUtils.isEmpty(edt_Urea_c_str)) {
            showInfo("请填写第一项的检测日期");
        } else {
            // Each bean carries item "item008", the current three_level_str and fixed reference
            // bounds and units. For example, urea "5.2" becomes value "5.2" with min "2.78", max
            // "7.14" and unit "mmol/L". Only the urea date is required, so the creatinine and
            // uric-acid beans may carry empty values and dates.
            indexDataList = new ArrayList<Object>();
            SubmitDataBean subData = new SubmitDataBean(); // 尿素
            subData.setDate(edt_Urea_c_str);
            subData.setItem_id("item008");
            subData.setIndex_id("index035");
            subData.setIs_three_level(three_level_str);
            subData.setMax_val("7.14");
            subData.setMin_val("2.78");
            subData.setValue(edt_Urea_a_str);
            subData.setUnit("mmol/L");
            indexDataList.add(subData);

            SubmitDataBean cr = new SubmitDataBean(); // 肌酐
            cr.setDate(edt_Cr_c_str);
            cr.setItem_id("item008");
            cr.setIndex_id("index036");
            cr.setIs_three_level(three_level_str);
            cr.setMax_val("104");
            cr.setMin_val("59");
            cr.setValue(edt_Cr_a_str);
            cr.setUnit("umol/L");
            indexDataList.add(cr);

            SubmitDataBean UA = new SubmitDataBean(); // 尿酸
            UA.setDate(edt_UA_c_str);
            UA.setItem_id("item008");
            UA.setIndex_id("index050");
            UA.setIs_three_level(three_level_str);
            UA.setMax_val("416");
            UA.setMin_val("210");
            UA.setValue(edt_UA_a_str);
            UA.setUnit("umol/L");
            indexDataList.add(UA);
        }
    }

    /**
     * 调用相册
     */
    private void photoGallery() {
        Intent intentFromGallery = new Intent(RenalFunctionDataActivity.this, ImageFile.class);
        startActivity(intentFromGallery);
    }

    private void takeCamera() {
        // Runs only when external storage is mounted; otherwise the tap does nothing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File outDir = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 把文件地址转换成Uri格式
            final File file = new File(outDir, String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept so onActivityResult can list the photo, because the camera writes into the URI
            // passed in EXTRA_OUTPUT and returns no path.
            getPath = file.getAbsolutePath();

            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri uri = Uri.fromFile(file);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, TAKE_PICTURE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only while fewer than 9 are held and the camera returned
                // RESULT_OK, so the grid never grows past 9 through this path.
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
     * Builds a new dialog on every call and registers this activity as the click listener of its
     * three buttons, so their clicks arrive in onKeyEv.
     */
    private void showDialog() {

        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

        dialog = new Dialog(RenalFunctionDataActivity.this, R.style.transparentFrameWindowStyle);

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);

        btn_photo_gallery.setOnClickListener(RenalFunctionDataActivity.this);
        btn_photo_camera.setOnClickListener(RenalFunctionDataActivity.this);
        btn_photo_cancel.setOnClickListener(RenalFunctionDataActivity.this);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height, combined with the full width set below, places
        // the dialog along the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }

    public void initEditMap() {
        // Reads the cache for this tusrId with "" as default. A parse exception marks the screen
        // as first use, and a null result is handled the same way below.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "RENALFUNCTIONDATA" + tusrId, "");
        Log.i("devlog", HEALTHDATA);
        Log.i("devlog", "RENALFUNCTIONDATA" + tusrId);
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

        // Built after cacheMap; its keys name the cache entries that map onto views.
        editMap = new HashMap<>();
        editMap.put("edt_Urea_a_str", edt_Urea_a);
        editMap.put("edt_Urea_b_str", edt_Urea_b);
        editMap.put("edt_Urea_c_str", edt_Urea_c);
        editMap.put("edt_Cr_a_str", edt_Cr_a);
        editMap.put("edt_Cr_b_str", edt_Cr_b);
        editMap.put("edt_Cr_c_str", edt_Cr_c);
        editMap.put("edt_UA_a_str", edt_UA_a);
        editMap.put("edt_UA_b_str", edt_UA_b);
        editMap.put("edt_UA_c_str", edt_UA_c);
    }

    public void setDefaultData() {
        if (!isFirst) {
            // Each cached entry whose key matches an editMap key is written into that view. Other
            // keys, such as "photos" or "submit", find no view and are skipped.
            Set<Map.Entry<String, String>> entrys = cacheMap.entrySet();
            Map.Entry<String, String> entry;
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                String next_key = entry.getKey();
                String next_value = entry.getValue();
                TextView text = editMap.get(next_key);
                if (text != null) {
                    text.setText(next_value);
                }
            }
            // "1" checks rb_yes and "2" checks rb_no. Checking fires onCheckedChanged, which sets
            // three_level_str to the same number.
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
                Log.i("devlog", e.getMessage());
            }
            // Photos are stored as a JSON array of path strings. Each path becomes an ImageItem
            // appended to Bimp.tempSelectBitmap, and the grid is refreshed once after the loop.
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

    public void SaveDataToSp() {
        // Copies the trimmed current text of all nine views into cacheMap under their editMap
        // keys.
        Set<Map.Entry<String, TextView>> entrys = editMap.entrySet();
        Map.Entry<String, TextView> entry;
        Iterator<Map.Entry<String, TextView>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            String next_key = entry.getKey();
            TextView next_value = entry.getValue();
            cacheMap.put(next_key, next_value.getText().toString().trim());
        }
        // Stored as a string, which setDefaultData parses back into a number.
        cacheMap.put("three_level_str", "" + three_level_str);
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // Collects the paths of the photos currently in Bimp.tempSelectBitmap, which are restored
        // as ImageItems on the next open.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());

        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String cacheStr = JSON.toJSONString(cacheMap);
        // Writes the whole map, including the "submit" and "imgFiles" entries put in onKeyEv, as
        // one JSON string under the per-user key read by initEditMap.
        SettingUtils.setEditor(this, "RENALFUNCTIONDATA" + tusrId, cacheStr);

        Log.i("devlog", "RENALFUNCTIONDATA" + tusrId);
    }


    @Override
    protected void onDestroy() {
        // Clears the shared static photo list, so the next screen starts empty and this one's
        // photos come back only from the cache.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid on every return to this screen, so it matches the current contents of
        // Bimp.tempSelectBitmap.
        if (adapter!=null)
        adapter.notifyDataSetChanged();
    }

    @Override
    public void result(int type, String result) {
        // Only type 0 is handled. A date picked from the urea field fills all three date fields,
        // while picks from creatinine or uric acid change only their own field. For example,
        // picking a date for urea and then a different date for creatinine leaves urea and uric
        // acid on the first date.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_Urea_c.setText(result);
                    edt_Cr_c.setText(result);
                    edt_UA_c.setText(result);
                } else if (ifclick == 2) {
                    edt_Cr_c.setText(result);
                } else if (ifclick == 3) {
                    edt_UA_c.setText(result);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_yes maps to 1 and rb_no to 2, and toListData copies this value into every bean.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
