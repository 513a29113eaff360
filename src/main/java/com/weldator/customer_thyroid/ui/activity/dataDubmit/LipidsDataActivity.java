/*
 * Collects four blood-lipid readings and keeps them as a per-user draft in shared preferences.
 * Each reading has two typed fields and a date field that opens a date popup. Photos live in the
 * static list Bimp.tempSelectBitmap, added from the camera or the gallery screen. On start,
 * getData loads the cached JSON into cacheMap, writes it back into the fields through editMap, and
 * restores the photos. Submit builds one SubmitDataBean per reading, stores that list and the
 * photo files in cacheMap, saves the whole map under "LIPIDSDATA" plus tusrId, and closes the
 * screen.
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
import java.util.List;
import java.util.Map;

/**
 * 血脂
 */
public class LipidsDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,RadioGroup.OnCheckedChangeListener {
    /**
     * Log tag; the class's simple name.
     */
    private static final String TAG = LipidsDataActivity.class.getSimpleName();
    /**
     * Editable value field of the first reading; its text becomes that reading's value on submit.
     */
    private EditText edt_TC_a;
    /**
     * Second input of the first reading; it is saved and restored with the draft but is not put
     * into the submitted beans.
     */
    private EditText edt_TC_b;
    /**
     * Date of the first reading; a plain TextView filled by the date popup. Submit is refused
     * while it is empty.
     */
    private TextView edt_TC_c;
    private EditText edt_TG_a;
    private EditText edt_TG_b;
    private TextView edt_TG_c;
    private EditText edt_HDC_a;
    private EditText edt_HDC_b;
    private TextView edt_HDC_c;
    private EditText edt_LDL_a;
    private EditText edt_LDL_b;
    private TextView edt_LDL_c;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button btn_submit;
    private ImageView top_return;
    private TextView top_title;
    /**
     * The date popup that is open now; a new one is built on each date-field click.
     */
    private SelectBirthday date;
    /**
     * User id from the intent extra "tusrId", 0 if absent; it is part of the shared-preferences
     * key, so each user has a separate draft.
     */
    private int tusrId;
    /**
     * Beans built by toListData; null until the first date is filled in, and then submit stops
     * early.
     */
    private List<Object> indexDataList;
    /**
     * Read from shared preferences key "ttId" and only logged here.
     */
    private int ttId;

    /**
     * Value of the radio pair: 1 for rb_yes (the default), 2 for rb_no. It is copied into every
     * bean and saved as the string "three_level_str".
     */
    private int three_level_str = 1;
    /**
     * Which date field opened the popup (1 to 4), so result() knows which field or fields to fill.
     */
    private int ifclick = 0;
    /**
     * Today's date as yyyy-MM-dd, passed to each date popup as its starting value.
     */
    private String day;
    private String ItemName;
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Photo source dialog from showDialog; its buttons dismiss it in onKeyEv, so it must have been
     * shown first.
     */
    private Dialog dialog;
    private View view;
    /**
     * Maps cache keys such as "edt_TC_a_str" to their fields; SaveDataToSp and setDefaultData both
     * go through it, so the keys must match in both.
     */
    private HashMap<String,TextView> editMap;//输入框的map
    /**
     * Draft store: field texts, "three_level_str", "photos", and on submit "submit" and
     * "imgFiles". It is saved to preferences as one JSON object.
     */
    private HashMap<String,String > cacheMap;//保存缓存数据
    /**
     * Photo paths gathered by SaveDataToSp; it is appended to on each call and never cleared here.
     */
    private List<String> pathList = new ArrayList<>();//照片路径list
    /**
     * True when no cached draft could be parsed, which tells setDefaultData to skip the restore.
     */
    private boolean isFirst;
    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_TC_a = (EditText) getView(R.id.edt_TC_a);
        edt_TC_b = (EditText) getView(R.id.edt_TC_b);
        edt_TC_c = (TextView) getView(R.id.edt_TC_c);
        edt_TG_a = (EditText) getView(R.id.edt_TG_a);
        edt_TG_b = (EditText) getView(R.id.edt_TG_b);
        edt_TG_c = (TextView) getView(R.id.edt_TG_c);
        edt_HDC_a = (EditText) getView(R.id.edt_HDC_a);
        edt_HDC_b = (EditText) getView(R.id.edt_HDC_b);
        edt_HDC_c = (TextView) getView(R.id.edt_HDC_c);
        edt_LDL_a = (EditText) getView(R.id.edt_LDL_a);
        edt_LDL_b = (EditText) getView(R.id.edt_LDL_b);
        edt_LDL_c = (TextView) getView(R.id.edt_LDL_c);
        radioGroup = (RadioGroup)getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        // Formatted once here, so a screen left open past midnight still opens its popups on the
        // earlier date.
        day = DateUtils.getDate(System.currentTimeMillis(),"yyyy-MM-dd");

        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView)getView(R.id.gv_parent);

        // Gives the first value field focus when the screen opens.
        edt_TC_a.requestFocus();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        edt_TC_c.setOnClickListener(this);
        edt_TG_c.setOnClickListener(this);
        edt_HDC_c.setOnClickListener(this);
        edt_LDL_c.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Key "ttId", default 0.
        ttId = SettingUtils.getSharedPreferences(this,"ttId", 0);
        Intent intent =getIntent();
        // tusrId must be read before initEditMap, because the cache key is built from it.
        tusrId = intent.getIntExtra("tusrId",0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);

        LogUtil.d(TAG,"ttId = "+ttId+",tusrId = "+tusrId);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // Order matters: the map must exist and the cache must be loaded before setDefaultData
        // writes values into the fields.
        initEditMap();//初始化输入框map
        setDefaultData();//重启恢复先前数据

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A position equal to the photo count is one past the last photo, so it opens the
                // add-photo dialog; any lower position opens that photo in GalleryActivity.
                if(position== Bimp.tempSelectBitmap.size()){
                    LogUtil.i("ddddddd","----------");
                    showDialog();
                }else {
                    Intent intent = new Intent(LipidsDataActivity.this,GalleryActivity.class);
                    // GalleryActivity gets the string "1" as "position" and the clicked index as
                    // "ID".
                    intent.putExtra("position","1");
                    intent.putExtra("ID",position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_lipids_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId())
        {
            case R.id.edt_TC_c:
                // Hides the keyboard so the bottom popup is not covered. The four date cases
                // differ only in the ifclick value they set.
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(LipidsDataActivity.this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TG_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(LipidsDataActivity.this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_HDC_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(LipidsDataActivity.this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_LDL_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(LipidsDataActivity.this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_submit:
                // Photos are packed before the form is checked, so "imgFiles" can be cached even
                // when the date check below fails.
                File[] imgFiles = photosDisposes();
                if(imgFiles!=null&&imgFiles.length>0){
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                toListData();
                // toListData leaves the list null when the first date is empty, so nothing is
                // saved and the screen stays open. A list left over from an earlier successful
                // build is not cleared.
                if(indexDataList==null){
                    break;
                }
                String array = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + array);
                // Disabled before saving and closing, so a second tap cannot run the save twice.
                btn_submit.setEnabled(false);
                // The serialized bean list is kept in the draft under "submit" and saved to
                // preferences with it.
                cacheMap.put("submit",array);
                SaveDataToSp();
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
     * Reads the value and date of each reading and builds four SubmitDataBeans, all with item id
     * "item013" and index ids "index042" to "index045". Only the first date is required; other
     * values or dates may be empty strings. Each bean gets fixed max and min strings and the unit
     * mmol/L.
     */
    private void toListData(){
        String edt_TC_a_str = edt_TC_a.getText().toString().trim();
        String edt_TC_c_str = edt_TC_c.getText().toString().trim();

        String edt_TG_a_str = edt_TG_a.getText().toString().trim();
        String edt_TG_c_str = edt_TG_c.getText().toString().trim();

        String edt_HDC_a_str = edt_HDC_a.getText().toString().trim();
        String edt_HDC_c_str = edt_HDC_c.getText().toString().trim();

        String edt_LDL_a_str = edt_LDL_a.getText().toString().trim();
        String edt_LDL_c_str = edt_LDL_c.getText().toString().trim();

        // showInfo shows the message, and indexDataList keeps whatever it held before.
        if(TextUtils.isEmpty(edt_TC_c_str)){
            showInfo("请填写第一项的检测日期");
        }else{
            indexDataList = new ArrayList<>();

            SubmitDataBean cholestenone  = new SubmitDataBean();
            cholestenone.setDate(edt_TC_c_str);
            cholestenone.setItem_id("item013");
            cholestenone.setIndex_id("index042");
            cholestenone.setIs_three_level(three_level_str);
            cholestenone.setMax_val("5.7");
            cholestenone.setMin_val("2.85");
            cholestenone.setValue(edt_TC_a_str);
            cholestenone.setUnit("mmol/L");
            indexDataList.add(cholestenone);


            SubmitDataBean triglyceride  = new SubmitDataBean();
            triglyceride.setDate(edt_TG_c_str);
            triglyceride.setItem_id("item013");
            triglyceride.setIndex_id("index043");
            triglyceride.setIs_three_level(three_level_str);
            triglyceride.setMax_val("1.7");
            triglyceride.setMin_val("0.45");
            triglyceride.setValue(edt_TG_a_str);
            triglyceride.setUnit("mmol/L");
            indexDataList.add(triglyceride);


            SubmitDataBean high_lipoprotein  = new SubmitDataBean();
            high_lipoprotein.setDate(edt_HDC_c_str);
            high_lipoprotein.setItem_id("item013");
            high_lipoprotein.setIndex_id("index044");
            high_lipoprotein.setIs_three_level(three_level_str);
            high_lipoprotein.setMax_val("1.81");
            high_lipoprotein.setMin_val("0.93");
            high_lipoprotein.setValue(edt_HDC_a_str);
            high_lipoprotein.setUnit("mmol/L");
            indexDataList.add(high_lipoprotein);

            SubmitDataBean low_lipoprotein  = new SubmitDataBean();
            low_lipoprotein.setDate(edt_LDL_c_str);
            low_lipoprotein.setItem_id("item013");
            low_lipoprotein.setIndex_id("index045");
            low_lipoprotein.setIs_three_level(three_level_str);
            low_lipoprotein.setMax_val("3.37");
            // The fourth reading has no lower bound, so an empty min string is sent.
            low_lipoprotein.setMin_val("");
            low_lipoprotein.setValue(edt_LDL_a_str);
            low_lipoprotein.setUnit("mmol/L");
            indexDataList.add(low_lipoprotein);

        }
    }
    /**
     * 从相册获取照片
     */
    private void photoGallery() {
        // Opens the picker screen; picked photos are expected in Bimp.tempSelectBitmap, which
        // onResume shows again.
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * 用相机拍照
     */
    private void takeCamera() {
        // If external storage is not mounted, nothing happens and no camera opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time in milliseconds, so each shot gets its own file
            // under /myimage/.
            File file = new File(dir, String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            // Kept in a field because the camera result gives no path; onActivityResult reads it
            // back.
            getPath = file.getAbsolutePath();
            LogUtil.i("text","图片的绝对路径"+getPath);
            LogUtil.i("0531","数量"+Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // The camera writes the full image to this file instead of returning a thumbnail.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);

        }
    }

    /**
     * 拍照返回后添加图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. The photo is added only on success and while fewer
                // than 9 are held; otherwise the file is not added to the list.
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
     * 自定义对话框
     * 在xml中的布局为photo_choose_dialog.xml
     */
    private void showDialog() {
        // A fresh view and dialog are built on each call, and the three buttons route back to
        // onKeyEv.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        // 获取窗体对象
        Window window = dialog.getWindow();
        // 设置窗体显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 获取窗体布局参数
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the window to the bottom edge, so it slides
        // up from the bottom.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗体宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置窗体高度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 让布局参数生效
        dialog.onWindowAttributesChanged(wl);
        // 点击对话框之外的区域是否让对话框消失
        dialog.setCanceledOnTouchOutside(true);
        // 显示对话框
        dialog.show();
    }

    /**
     * 初始化输入框map
     */
    public void initEditMap(){
        // The draft for this user; an empty string when none is saved yet.
        String LIPIDSDATA = SettingUtils.getSharedPreferences(this,"LIPIDSDATA"+tusrId,"");
        Log.i("bobo",LIPIDSDATA);
        try {
            // Any parse failure is treated as having no draft.
            cacheMap = JSON.parseObject(LIPIDSDATA, HashMap.class);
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

        // Keys end in "_str" to match the names used in toListData. All twelve fields are
        // included, the "b" fields too.
        editMap = new HashMap<>();

        editMap.put("edt_TC_a_str",edt_TC_a);
        editMap.put("edt_TC_b_str",edt_TC_b);
        editMap.put("edt_TC_c_str",edt_TC_c);
        editMap.put("edt_TG_a_str",edt_TG_a);
        editMap.put("edt_TG_b_str",edt_TG_b);
        editMap.put("edt_TG_c_str",edt_TG_c);
        editMap.put("edt_HDC_a_str",edt_HDC_a);
        editMap.put("edt_HDC_b_str",edt_HDC_b);
        editMap.put("edt_HDC_c_str",edt_HDC_c);
        editMap.put("edt_LDL_a_str",edt_LDL_a);
        editMap.put("edt_LDL_b_str",edt_LDL_b);
        editMap.put("edt_LDL_c_str",edt_LDL_c);
    }

    /**
     * 重启恢复先前数据
     */
    public void setDefaultData(){
        if(!isFirst){
            // Only cache keys found in editMap are written back; "submit", "photos" and the rest
            // are skipped here.
            for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                String key = entry.getKey();//遍历出来的key
                String value = entry.getValue();//遍历出来的value
                TextView tv = editMap.get(key);
                if (tv!=null){
                    tv.setText(value);
                }
            }
            // Read as a string because the map comes from JSON. "1" checks rb_yes and "2" checks
            // rb_no, and each of these also fires onCheckedChanged.
            String str = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(str);
            if ("1".equals(str)){
                rb_yes.setChecked(true);
            }else if("2".equals(str)){
                rb_no.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(str);
            } catch (Exception e) {
                Log.i("bobo",e.getMessage());
            }
            // The photo paths were stored as one JSON string, so they are parsed a second time
            // into a list.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if(parseArray!=null){
                for(String path:parseArray){
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    // Added to the static list that the grid adapter shows; onDestroy clears it,
                    // so restored photos appear only once per screen.
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text","parseArray=="+parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存数据
     */
    public void SaveDataToSp(){
        // Every field in editMap is trimmed and saved, so a later visit restores empty fields as
        // empty.
        for (Map.Entry<String, TextView> entry : editMap.entrySet()) {
            String key = entry.getKey();//遍历出来的key
            TextView tv = entry.getValue();//遍历出来的view
            String value = tv.getText().toString().trim();
            cacheMap.put(key, value);
        }
        // Stored as text, which setDefaultData parses back with Integer.parseInt.
        cacheMap.put("three_level_str",""+three_level_str);

        LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
        for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos",JSON.toJSONString(pathList));

        // The whole cacheMap, with "submit" and "imgFiles" if they are set, is written under the
        // per-user key.
        String jsonString = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(this,"LIPIDSDATA"+tusrId,jsonString);
    }

    @Override
    protected void onDestroy() {
        // The photo list is static and shared, so it is emptied here to stop photos carrying over
        // to the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid after returning from the gallery screens, which may have changed the
        // shared photo list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        switch (type){
            case 0:
                if(ifclick==1){
                    edt_TC_c.setText(result);
                    edt_TG_c.setText(result);
                    edt_HDC_c.setText(result);
                    edt_LDL_c.setText(result);
                }else if(ifclick ==2){
                    edt_TG_c.setText(result);
                }else if(ifclick ==3){
                    edt_HDC_c.setText(result);
                }else if(ifclick ==4){
                    edt_LDL_c.setText(result);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId==R.id.rb_yes){
            three_level_str = 1;
        }else if(checkedId==R.id.rb_no){
            three_level_str =2;
        }
    }
}
