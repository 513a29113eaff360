/*
 * Runs a form for renal function lab results: urea, creatinine and uric acid values, their test
 * dates, a yes/no radio choice and attached photos. getData reads the intent extras, and
 * initEditMap then restores earlier form state from shared preferences as a JSON map.
 * setDefaultData fills the views from that map and adds saved photo paths to the static
 * Bimp.tempSelectBitmap list. Submit builds one SubmitDataBean per lab value, stores the JSON in
 * cacheMap and writes the whole cache back under the same key. It then finishes with a result code
 * picked from timeStr and tusrId. The photo list is shared through Bimp and is cleared in
 * onDestroy.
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
import java.util.Set;

/**
 * Receives picked dates through result and radio changes through onCheckedChanged. The views
 * register this activity as their click listener, and their ids are dispatched in onKeyEv.
 */
public class RenalFunctionDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

    private final static String TAG = RenalFunctionDataActivity.class.getSimpleName();
    private MyGridView gv_parent;
    private EditText edt_Urea_a; //肾功能 尿素 一
    private EditText edt_Urea_b; //肾功能 尿素 二
    private EditText edt_Cr_a; //肌酐 一
    private EditText edt_Cr_b;//肌酐 二
    private EditText edt_UA_a;//尿酸 一
    private EditText edt_UA_b;//尿酸 二
    private TextView edt_Urea_c;//肾功能 尿素 时间
    private TextView edt_Cr_c;//肌酐 时间
    private TextView edt_UA_c;//尿酸 时间
    private RadioGroup radioGroup; //radioGroup
    private RadioButton rb_yes;    //rb一
    private RadioButton rb_no;     //rb二
    private ImageView top_return;
    private TextView top_title;
    private Button btn_submit;
    /**
     * Rebuilt by toListData on each submit and serialized into cacheMap under "submit".
     */
    private List<Object> indexDataList;
    private String itemId;
    private String tusrId;
    private String userIdSave;
    private String ItemName;
    private String timeStr;
    /**
     * Forms part of the preferences key when id is 0 and timeStr is empty.
     */
    private String saveItemPostion;
    /**
     * Collects image paths in SaveDataToSp before they are stored as JSON under "photos".
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Holds the persisted form state: view texts under the editMap keys, plus "three_level_str",
     * "photos", "submit" and "imgFiles".
     */
    private HashMap<String, String> cacheMap;
    /**
     * Maps cache keys to views so that restoring and saving use the same names.
     */
    private HashMap<String, TextView> editMap;
    private PhotoShowGridAdapter adapter;
    private Dialog dialog;
    private View view;
    /**
     * Defaults to 0 when the extra is absent. A nonzero id selects the key made from timeStr plus
     * id.
     */
    private int id;
    private int ttId;

    /**
     * Recreated on each date-field tap and shown at the bottom of root1.
     */
    private SelectBirthday date;
    /**
     * Today's date in yyyy-MM-dd, computed once in init and passed to every picker as its start
     * value.
     */
    private String day;
    /**
     * True when no cached state could be read; setDefaultData then leaves the views untouched.
     */
    private boolean isFirst;
    /**
     * 1 while rb_yes is checked and 2 while rb_no is; sent in every SubmitDataBean and cached as
     * text.
     */
    private int three_level_str = 1;
    /**
     * Records which date field opened the picker (1 urea, 2 creatinine, 3 uric acid) so result
     * knows which fields to fill.
     */
    private int ifclick = 0;

    @Override
    protected void findViews() {
        init();
    }

    private void init() {
        top_return = (ImageView) getView(R.id.top_return); // 返回
        top_title = (TextView) getView(R.id.top_title);
        btn_submit = (Button) getView(R.id.btn_submit);
        edt_Urea_a = (EditText) getView(R.id.edt_Urea_a);
        edt_Urea_b = (EditText) getView(R.id.edt_Urea_b);
        edt_Urea_c = (TextView) getView(R.id.edt_Urea_c);
        edt_Cr_a = (EditText) getView(R.id.edt_Cr_a);
        edt_Cr_b = (EditText) getView(R.id.edt_Cr_b);
        edt_Cr_c = (TextView) getView(R.id.edt_Cr_c);
        edt_UA_a = (EditText) getView(R.id.edt_UA_a);
        edt_UA_b = (EditText) getView(R.id.edt_UA_b);
        edt_UA_c = (TextView) getView(R.id.edt_UA_c);
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        // Computed here only, so a form left open across midnight still offers the earlier day.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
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

    @Override
    protected void getData() {

        ttId = SettingUtils.getSharedPreferences(this,"ttId",0); //ttID
        Intent intent = getIntent();
        tusrId = intent.getStringExtra("tusrId"); //tuserId
        ItemName = intent.getStringExtra("ItemName");  //ItemName
        timeStr = intent.getStringExtra("timeStr");  //timeStr
        itemId = intent.getStringExtra("itemId");  //itemId
        userIdSave = intent.getStringExtra("userId");  //userId
        saveItemPostion = intent.getStringExtra("saveItemPostion");  //saveItemPostion
        // An absent extra gives 0, which picks the cache keys without id.
        id = intent.getIntExtra("id", 0);

        top_title.setText(ItemName);
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Must run before setDefaultData, which reads cacheMap, isFirst and editMap. Both rely on
        // views bound in init.
        initEditMap();
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Photos fill positions 0 to size-1, so only the cell right after the last photo
                // equals the size.
                if (position == Bimp.tempSelectBitmap.size()) {
                    // "add photo" cell: let the user pick a source
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    // Opens the tapped photo. ID is its index, so tapping the second photo passes
                    // 1.
                    Intent intent = new Intent(RenalFunctionDataActivity.this, GalleryActivity.class);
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
        switch (v.getId()) {
            // Picking a urea date with ifclick 1 copies it to all three date fields; the other two
            // fields set only themselves.
            case R.id.edt_Urea_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_Cr_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_UA_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_submit:
                //另存图片
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0){
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }

                String edt_Urea_c_str = edt_Urea_c.getText().toString().trim();
                // Only the urea date is required; the creatinine and uric acid dates may stay
                // empty.
                if (TextUtils.isEmpty(edt_Urea_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    return;
                }
                toListData();
                String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disabled before saving and finishing so that a second tap cannot submit again.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);

                // Called after "submit" is put, so the serialized list is persisted with the field
                // texts.
                SaveDataToSp();

                // With no timeStr the code depends on tusrId: "1" gives 902, "4" gives 903 and "3"
                // gives 904. Any other value sets no result. With timeStr set it returns 901 and
                // also passes id.
                if (TextUtils.isEmpty(timeStr)) {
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
                    setResult(901, intent);
                }
                finish();
                break;
            // These three ids live in the dialog built by showDialog, so dialog is set whenever
            // they are clicked.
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
     * Builds three entries under item008. Each has a fixed index id and a reference range sent as
     * text, for example urea min "2.78" and max "7.14" mmol/L. Values and dates are sent as typed,
     * and empty ones are sent as empty strings.
     */
    private void toListData() {
        String edt_Urea_a_str = edt_Urea_a.getText().toString().trim();
        String edt_Urea_c_str = edt_Urea_c.getText().toString().trim();
        String edt_Cr_a_str = edt_Cr_a.getText().toString().trim();
        String edt_Cr_c_str = edt_Cr_c.getText().toString().trim();
        String edt_UA_a_str = edt_UA_a.getText().toString().trim();
        String edt_UA_c_str = edt_UA_c.getText().toString().trim();

        // A new list on each call keeps repeated builds from stacking entries.
        indexDataList = new ArrayList();
        SubmitDataBean urea = new SubmitDataBean();
        urea.setDate(edt_Urea_c_str);
        urea.setItem_id("item008");
        urea.setIndex_id("index035");
        // Carries the current radio state, 1 or 2, into each entry.
        urea.setIs_three_level(three_level_str);
        urea.setMax_val("7.14");
        urea.setMin_val("2.78");
        urea.setValue(edt_Urea_a_str);
        urea.setUnit("mmol/L");
        indexDataList.add(urea);
        SubmitDataBean creatinine = new SubmitDataBean();
        creatinine.setDate(edt_Cr_c_str);
        creatinine.setItem_id("item008");
        creatinine.setIndex_id("index036");
        creatinine.setIs_three_level(three_level_str);
        creatinine.setMax_val("104");
        creatinine.setMin_val("59");
        creatinine.setValue(edt_Cr_a_str);
        creatinine.setUnit("umol/L");
        indexDataList.add(creatinine);

        SubmitDataBean trioxypurine = new SubmitDataBean();
        trioxypurine.setDate(edt_UA_c_str);
        trioxypurine.setItem_id("item008");
        trioxypurine.setIndex_id("index050");
        trioxypurine.setIs_three_level(three_level_str);
        trioxypurine.setMax_val("416");
        trioxypurine.setMin_val("210");
        trioxypurine.setValue(edt_UA_a_str);
        trioxypurine.setUnit("umol/L");
        indexDataList.add(trioxypurine);
    }

    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * Does nothing unless external storage is mounted. Otherwise it creates myimage on it and asks
     * the camera to write into a new file there.
     */
    private void takeCamera() {
        //用于保存调用相机拍照后所生成的文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Named by the current time in milliseconds, so each shot gets its own file.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept in a field because the camera result intent carries no path; onActivityResult
            // reads it back.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    private static final int TAKE_PICTURE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // At most 9 photos are kept. A cancelled capture adds nothing.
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
     * Builds a bottom sheet with gallery, camera and cancel buttons. Each button routes back to
     * onKeyEv, which dismisses the dialog first.
     */
    private void showDialog() {
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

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
        // A y equal to the display height pushes the window to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    /**
     * Picks the preferences key from three cases. With id 0 and no timeStr it joins tusrId,
     * saveItemPostion and userIdSave. With id 0 and a timeStr it uses timeStr alone, and otherwise
     * timeStr plus id, so timeStr "t" with id 5 gives RENALFUNCTIONDATAt5. SaveDataToSp repeats
     * these branches, and both must stay in step.
     */
    public void initEditMap() {
        String readString = "";
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                readString = SettingUtils.getSharedPreferences(this, "RENALFUNCTIONDATA" + tusrId + saveItemPostion + userIdSave, "");
            } else {
                readString = SettingUtils.getSharedPreferences(this, "RENALFUNCTIONDATA" + timeStr, "");
            }
        } else {
            readString = SettingUtils.getSharedPreferences(this, "RENALFUNCTIONDATA" + timeStr + id, "");
        }
        Log.i("bobo",readString);
        try {
            // Any parse error falls back to an empty cache with isFirst set, so a broken entry
            // acts like no entry.
            cacheMap = JSON.parseObject(readString, HashMap.class);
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

        // These keys are the ones SaveDataToSp writes, which lets restored texts land back on the
        // same views.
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

    /**
     * Writes every cached entry whose key is in editMap into its view. Keys such as "photos" or
     * "submit" find no view and are skipped.
     */
    public void setDefaultData() {
        if (!isFirst) {
            Set<Map.Entry<String, String>> entries = cacheMap.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView editText = editMap.get(key);
                if (editText != null) {
                    editText.setText(value);
                }
            }
            // "1" checks rb_yes and "2" checks rb_no. Checking a button also fires
            // onCheckedChanged, which sets three_level_str again.
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            if("1".equals(str)){
                rb_yes.setChecked(true);
            } else if("2".equals(str)){
                rb_no.setChecked(true);
            }

            try {
                three_level_str = Integer.parseInt(str);
            } catch (Exception e) {
                Log.i("bobo",e.getMessage());
            }
            // Saved paths are added to the shared Bimp list, and the adapter is told to redraw the
            // photo grid.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if(parseArray != null){
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text","parseArray=="+parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Stores the trimmed text of every view in editMap, including the second urea, creatinine and
     * uric acid fields that toListData does not send. It also stores the radio state as text, for
     * example 2 becomes "2", and the photo paths as a JSON array.
     */
    public void SaveDataToSp() {
        Set<Map.Entry<String, TextView>> entries = editMap.entrySet();
        for (Iterator<Map.Entry<String, TextView>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            String s = value.getText().toString().trim();
            cacheMap.put(key, s);
        }
        cacheMap.put("three_level_str", three_level_str + "");
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));

        // Same three key cases as initEditMap, so the next open of the same entry finds this JSON.
        String jsonString = JSON.toJSONString(cacheMap);
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                SettingUtils.setEditor(this, "RENALFUNCTIONDATA" + tusrId + saveItemPostion + userIdSave, jsonString);
            } else {
                SettingUtils.setEditor(this, "RENALFUNCTIONDATA" + timeStr, jsonString);
            }
        } else {
            SettingUtils.setEditor(this, "RENALFUNCTIONDATA" + timeStr + id, jsonString);
        }
    }

    @Override
    protected void onDestroy() {
        // The photo list is static and shared, so clearing it here stops this form's photos from
        // showing up in the next one.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the grid on return from other screens, since they may have changed
        // Bimp.tempSelectBitmap while this one was hidden.
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void result(int type, String result) {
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
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the value as it was.
        if(checkedId == R.id.rb_yes){
            three_level_str = 1;
        } else if(checkedId == R.id.rb_no){
            three_level_str = 2;
        }
    }
}
