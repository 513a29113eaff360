/*
 * Runs a CT data entry form with radio groups, four text fields and a photo grid, and keeps its
 * state in SharedPreferences under "CTDATA" plus tusrId. Each radio group stores the text of its
 * checked button in a string field, and two of the groups also show or hide a detail section.
 * getData builds the photo adapter and editMap before setDefaultData restores saved values, and
 * restored photo paths go into the static list Bimp.tempSelectBitmap that the grid displays.
 * Submitting validates the form and builds the parameter and list payloads. It puts them into
 * cacheMap, which SaveDataToSp writes back under the same key before the activity finishes.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: CT数据提交
 */
public class CTDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    // ============================================= Fields ============================================================
    static final String TAG = CTDataActivity.class.getSimpleName();
    private ImageView top_return;
    private TextView top_title;// 标题
    private RadioGroup radioGroup;// RadioGroup
    private RadioButton rb_yes;// 是
    private RadioButton rb_no;// 否
    private RadioGroup tr01_rg01;// 1、有无结节
    private RadioButton tr01_rb01_have;// 有
    private RadioButton tr01_rb01_not;// 无
    private RadioGroup tr01_rg03;// 单发、多发
    private RadioButton tr01_rb03_danfa;// 单发
    private RadioButton tr01_rb03_duofa;// 多发
    private RadioGroup tr01_rg05;// 造影强化
    private RadioButton tr01_rb05_have;// 有
    private RadioButton tr01_rb05_not;// 无
    private RadioGroup tr01_rg06;// 钙化
    private RadioButton tr01_rb06_have;// 有
    private RadioButton tr01_rb06_not;// 无
    private RadioGroup tr02_rg01;// 淋巴结肿大提示
    private RadioButton tr02_rb01_yes;// 是
    private RadioButton tr02_rb01_no;// 否
    private RadioGroup tr02_rg03;// 淋巴结有无规律性
    private RadioButton tr02_rb03_yes;// 是
    private RadioButton tr02_rb03_no;// 否
    private EditText tr01_et02;
    private EditText tr01_et04;
    private EditText tr02_et02;
    private EditText tr02_et04;
    private Button btn_submit;// 提交按钮
    private MyGridView gv_parent;//上传相册
    private String userId;// 用户id
    private int ttId;
    private int tusrId;
    /**
     * The map that is saved as JSON. It holds the restore keys (editMap keys, radio strings,
     * three_level_str, photos) and, after submit, the "submit", "submits" and optional "imgFiles"
     * payloads.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Set to true when the cache is empty or cannot be parsed; setDefaultData then skips all
     * restoring.
     */
    private boolean isFirst;
    /**
     * Maps cacheMap keys to the EditTexts they fill, so save and restore walk the same key set.
     */
    private HashMap<String, TextView> editMap;
    /**
     * Set to 1 when rb_yes is checked and 2 when rb_no is checked, and starts at 1; it is sent as
     * "three_level" and cached as "three_level_str".
     */
    private int three_level_str = 1;
    /**
     * These six fields hold the visible text of the checked button, not its id, so their values
     * must match the literals such as "有" and "是" that onKeyEv and setDefaultData compare against.
     */
    private String tr01_rg01_str;
    private String tr01_rg03_str;
    private String tr01_rg05_str;
    private String tr01_rg06_str;
    private String tr02_rg01_str;
    private String tr02_rg03_str;
    private LinearLayout ll_ct_jiejie;// 有结节时整体
    private LinearLayout ll_ct_linba;
    private PhotoShowGridAdapter adapter;//相框适配器
    private Dialog dialog;
    private View view;
    /*用来保存图片路径的集合*/
    private List<String> pathList = new ArrayList<String>();
    /**
     * Request code that onActivityResult matches to recognise a camera result.
     */
    private static final int TAKE_PICTURE = 1;//打开系统相机返回值
    /*系统相机拍照的图片的本地绝对路径*/
    private List<Object> indexDataList;
    private String ItemName;

    // =================================================================================================================


    // ============================================== Methods ==========================================================
    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        radioGroup = getView(R.id.radioGroup);
        rb_yes = getView(R.id.rb_yes);
        rb_no = getView(R.id.rb_no);
        // First  1、有无结节
        tr01_rg01 = getView(R.id.tr01_rg01);
        tr01_rb01_have = getView(R.id.tr01_rb01_have);
        tr01_rb01_not = getView(R.id.tr01_rb01_not);
        tr01_et02 = getView(R.id.tr01_et02);
        tr01_rg03 = getView(R.id.tr01_rg03);
        tr01_rb03_danfa = getView(R.id.tr01_rb03_danfa);
        tr01_rb03_duofa = getView(R.id.tr01_rb03_duofa);
        tr01_et04 = getView(R.id.tr01_et04);
        tr01_rg05 = getView(R.id.tr01_rg05);
        tr01_rb05_have = getView(R.id.tr01_rb05_have);
        tr01_rb05_not = getView(R.id.tr01_rb05_not);
        tr01_rg06 = getView(R.id.tr01_rg06);
        tr01_rb06_have = getView(R.id.tr01_rb06_have);
        tr01_rb06_not = getView(R.id.tr01_rb06_not);
        // Two  2、淋巴
        tr02_rg01 = getView(R.id.tr02_rg01);
        tr02_rb01_yes = getView(R.id.tr02_rb01_yes);
        tr02_rb01_no = getView(R.id.tr02_rb01_no);
        tr02_rg03 = getView(R.id.tr02_rg03);
        tr02_rb03_yes = getView(R.id.tr02_rb03_yes);
        tr02_rb03_no = getView(R.id.tr02_rb03_no);
        tr02_et02 = getView(R.id.tr02_et02);
        tr02_et04 = getView(R.id.tr02_et04);
        btn_submit = getView(R.id.btn_submit);
        gv_parent=getView(R.id.gv_parent);
        ll_ct_jiejie = getView(R.id.ll_ct_jiejie);
        ll_ct_linba = getView(R.id.ll_ct_linba);
        // Seeds the selection strings with the text of the first button of each group, so a group
        // the user never touches still reports a value on submit and save.
        tr01_rg01_str = tr01_rb01_have.getText().toString();
        tr01_rg03_str =tr01_rb03_danfa.getText().toString();
        tr01_rg05_str = tr01_rb05_have.getText().toString();
        tr01_rg06_str = tr01_rb06_have.getText().toString();
        tr02_rg01_str = tr02_rb01_yes.getText().toString();
        tr02_rg03_str = tr02_rb01_yes.getText().toString();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The activity is the single listener for all seven groups; onCheckedChanged tells them
        // apart by comparing the group reference.
        radioGroup.setOnCheckedChangeListener(this);
        tr01_rg01.setOnCheckedChangeListener(this);
        tr01_rg03.setOnCheckedChangeListener(this);
        tr01_rg05.setOnCheckedChangeListener(this);
        tr01_rg06.setOnCheckedChangeListener(this);
        tr02_rg01.setOnCheckedChangeListener(this);
        tr02_rg03.setOnCheckedChangeListener(this);
    }

    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        userId = SettingUtils.getSharedPreferences(this, "userid", "");
        Intent data = getIntent();
        // tusrId is 0 when the extra is absent; it is also part of the preference key, so each
        // tusrId keeps its own saved form.
        tusrId = data.getIntExtra("tusrId", 0);
        ItemName= data.getStringExtra("ItemName");
        top_title.setText(ItemName);

        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        // The adapter must exist before setDefaultData runs, because restoring photos calls
        // notifyDataSetChanged on it.
        adapter =new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Must run before setDefaultData, which looks up the EditTexts to fill through editMap.
        initEditMap();
        setDefaultData();
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to the image count is the cell after the last image, and here
                // it opens the chooser dialog. With 2 images, tapping position 2 calls showDialog,
                // while position 0 or 1 opens GalleryActivity with that index as "ID".
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd","----------");
                    showDialog();

                } else {
                    Intent intent = new Intent(CTDataActivity.this,GalleryActivity.class);
                    intent.putExtra("position","1");
                    intent.putExtra("ID",position);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected int loadView() {
        return R.layout.activity_ctdata;
    }

    @Override
    public void onKeyEv(View v) {
        // Handles clicks from the header return icon and the submit button, plus the three dialog
        // buttons that showDialog registers with this activity.
        switch (v.getId()) {
            case R.id.top_return:
                this.finish();
                break;
            case R.id.btn_submit:
                String tr01_et02_str = tr01_et02.getText().toString().trim();
                String tr01_et04_str = tr01_et04.getText().toString().trim();
                String tr02_et02_str = tr02_et02.getText().toString().trim();
                String tr02_et04_str = tr02_et04.getText().toString().trim();
                // Validation applies only when the nodule group holds "有". Each failure shows a
                // message and breaks out of the switch, so nothing is saved and the activity stays
                // open. For example, a filled size with a 31-character position stops at the
                // length check.
                if(tr01_rg01_str.equals("有")){
                    if (TextUtils.isEmpty(tr01_et02_str)) {
                        showInfo("结节大小不能为空");
                        break;
                    }
                    if(TextUtils.isEmpty(tr01_et04_str)){
                        showInfo("结节位置不能为空");
                        break;
                    }
                    if(tr01_et04_str.length()>30) {
                        showInfo("请将结节位置文字描述控制在30字以内");
                        break;
                    }
                }
                // Same checks for the lymph section, applied only when its first group holds "是".
                if(tr02_rg01_str.equals("是")){
                    if (TextUtils.isEmpty(tr02_et02_str)) {
                        showInfo("淋巴结大小不能为空");
                        break;
                    }
                    if(TextUtils.isEmpty(tr02_et04_str)){
                        showInfo("淋巴结位置不能为空");
                        break;
                    }
                    if(tr02_et04_str.length()>30){
                        showInfo("请将淋巴结位置文字描述控制在30字以内");
                        break;
                    }
                }

                // A LinkedHashMap keeps the keys in insertion order in the JSON string.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                // "1" means present and "2" means absent. When there is no nodule, only nodule and
                // nodule_intensify are sent and the detail keys are left out. nodule_sum and
                // nodule_calcification carry the button text rather than a code.
                if (tr01_rg01_str != null && tr01_rg01_str.equals("有")) {
                    paramMap.put("nodule", "1");//是否有结节
                    paramMap.put("nodule_sum",tr01_rg03_str);//单/多发
                    paramMap.put("nodule_calcification", tr01_rg06_str);//是否钙化
                    paramMap.put("nodule_size", tr01_et02_str);//结节大小
                    paramMap.put("nodule_position", tr01_et04_str);//结节位置
                    if (tr01_rg05_str != null && tr01_rg05_str.equals("有")) {
                        paramMap.put("nodule_intensify", "1");//是否有造影强化
                    }else{
                        paramMap.put("nodule_intensify", "2");
                    }
                }else{
                    paramMap.put("nodule", "2");
                    paramMap.put("nodule_intensify", "2");
                }
                // Mirrors the nodule branch: the size and position keys are sent only for "是",
                // while lymph_adenectasis and lymph_rule are always present.
                if (tr02_rg01_str != null && tr02_rg01_str.equals("是")) {
                    paramMap.put("lymph_adenectasis", "1");//淋巴结是否有肿大
                    paramMap.put("lymph_size", tr02_et02_str);//淋巴结大小
                    paramMap.put("lymph_position", tr02_et04_str);//淋巴结位置
                    if (tr02_rg03_str != null && tr02_rg03_str.equals("是")) {
                        paramMap.put("lymph_rule", "1");//是否有规律
                    }else{
                        paramMap.put("lymph_rule", "2");
                    }
                }else{
                    paramMap.put("lymph_adenectasis", "2");
                    paramMap.put("lymph_rule", "2");
                }
                // Image files go into cacheMap under "imgFiles" only when the array is non-null
                // and non-empty; they are not added to paramMap.
                File[]  imgFiles = photosDisposes();
                if(imgFiles!=null&&imgFiles.length>0){
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                paramMap.put("three_level", three_level_str + "");
                paramMap.put("item_id", "item010");
                // Must run before the next line, which serializes the list that this call
                // replaces.
                toListData();
                String listJson = JSON.toJSONString(indexDataList);
                // Disabling the button keeps a second tap from repeating the save while the
                // activity is finishing.
                btn_submit.setEnabled(false);
                // Both payloads are stored inside cacheMap, so SaveDataToSp writes them to
                // preferences together with the form state.
                cacheMap.put("submit",listJson);
                cacheMap.put("submits", JSON.toJSONString(paramMap));
                SaveDataToSp();
                finish();
                break;
            case R.id.btn_photo_gallery: //从相册选择图片
                // The dialog field is set only by showDialog, and these three buttons exist only
                // inside that dialog.
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera: //拍照
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel://取消
                dialog.dismiss();
                break;
            default:break;
        }
    }

    /**
     * Creates a one-element list holding a SubmitDataBean with the current three-level value and
     * the fixed item id "item010"; any previous list is discarded.
     */
    private void toListData() {
        indexDataList = new ArrayList<>();
        SubmitDataBean bean = new SubmitDataBean();

        bean.setIs_three_level(three_level_str);
        bean.setItem_id("item010");
        indexDataList.add(bean);
    }

    //从相册选择图片
    private void photoGallery(){
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }
    //拍照
    private void takeCamera() {
        // The camera starts only when external storage is mounted; otherwise the tap does nothing.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) { //判断是否有SD卡
            // Photos are written to a "myimage" directory at the external storage root, which is
            // created on first use.
            File file = new File(Environment
                    .getExternalStorageDirectory() + "/myimage/"); //创建路径
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); //启动系统相机
            // The millisecond timestamp gives each capture a distinct file name.
            file = new File(file,String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The camera writes into the file passed through EXTRA_OUTPUT, so the path saved here
            // is what onActivityResult adds to the list afterwards.
            getPath = file.getAbsolutePath(); //拍照图片的绝对路径
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531","数量"+Bimp.tempSelectBitmap.size());
            Uri imgUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); //画质
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    //结合startActivityForResult从而返回值接受判断
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A resultCode of -1 is Activity.RESULT_OK. The photo is added only while fewer
                // than 9 images are selected, so with 9 already selected the new shot is left out
                // of the grid.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    //选择方式提示框
    private void showDialog() {
        // Each call inflates a new layout and Dialog and replaces the dialog field used by the
        // button handlers in onKeyEv.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // x is 0 and y is the full display height, which asks the window to sit as low on the
        // screen as it can.
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Each key equals the name under which that field's text is cached, so save and restore use
     * one mapping.
     */
    public void initEditMap() {
        editMap = new HashMap<>();
        editMap.put("tr01_et02_str", tr01_et02);
        editMap.put("tr01_et04_str", tr01_et04);
        editMap.put("tr02_et02_str", tr02_et02);
        editMap.put("tr02_et04_str", tr02_et04);
    }

    public void setDefaultData() {
        // An empty string is the default when nothing has been saved for this tusrId.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "CTDATA"+tusrId, "");
        Log.i("bobo",HEALTHDATA);
        try {
            // If parsing throws, the form falls back to first-entry behaviour with an empty cache.
            cacheMap = JSON.parseObject(
                    HEALTHDATA,
                    HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            isFirst = true;
            cacheMap = new HashMap<>();
        }
        // 没有缓存数据时按首次进入处理
        if (cacheMap == null) {
            isFirst = true;
            cacheMap = new HashMap<>();
        }

        // Any cached key found in editMap fills that EditText. Other keys, such as the radio
        // strings, "photos" or "submit", find no view here and are handled below.
        if (!isFirst) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView editText = editMap.get(key);

                if (editText != null) {
                    editText.setText(value);
                }
            }
            // A cached value of "1" checks rb_yes and "2" checks rb_no.
            String threeLevel = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(threeLevel);
            if ("1".equals(threeLevel)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(threeLevel)) {
                rb_no.setChecked(true);
            }
            // The cached button text decides which button to check, and the detail section's
            // visibility is set to match. A value that is neither label leaves the group
            // unchanged.
            if("有".equals(cacheMap.get("tr01_rg01_str"))){
                tr01_rb01_have.setChecked(true);
                ll_ct_jiejie.setVisibility(View.VISIBLE);
            }else if("无".equals(cacheMap.get("tr01_rg01_str"))){
                tr01_rb01_not.setChecked(true);
                ll_ct_jiejie.setVisibility(View.GONE);
            }

            if("单发".equals(cacheMap.get("tr01_rg03_str"))){
                tr01_rb03_danfa.setChecked(true);
            }else if("多发".equals(cacheMap.get("tr01_rg03_str"))){
                tr01_rb03_duofa.setChecked(true);
            }

            if("有".equals(cacheMap.get("tr01_rg05_str"))){
                tr01_rb05_have.setChecked(true);
            }else if("无".equals(cacheMap.get("tr01_rg05_str"))){
                tr01_rb05_not.setChecked(true);
            }

            if("有".equals(cacheMap.get("tr01_rg06_str"))){
                tr01_rb06_have.setChecked(true);
            }else if("无".equals(cacheMap.get("tr01_rg06_str"))){
                tr01_rb06_not.setChecked(true);
            }

            if("是".equals(cacheMap.get("tr02_rg01_str"))){
                tr02_rb01_yes.setChecked(true);
                ll_ct_linba.setVisibility(View.VISIBLE);
            }else if("否".equals(cacheMap.get("tr02_rg01_str"))){
                tr02_rb01_no.setChecked(true);
                ll_ct_linba.setVisibility(View.GONE);
            }

            if("是".equals(cacheMap.get("tr02_rg03_str"))){
                tr02_rb03_yes.setChecked(true);
            }else if("否".equals(cacheMap.get("tr02_rg03_str"))){
                tr02_rb03_no.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(threeLevel);
            } catch (Exception e) {
                Log.i("bobo", e.getMessage());
            }

            // "photos" holds a JSON array of path strings. Each path is appended to the static
            // list, so the list is expected to be empty on entry; onDestroy clears it.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path+",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Copies the trimmed EditText values, the radio strings, the three-level value and the photo
     * paths into cacheMap, then writes the whole map as JSON. The key matches the one
     * setDefaultData reads. Earlier entries that are not overwritten, such as "imgFiles", are
     * kept.
     */
    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView editText = next.getValue();
            cacheMap.put(key, editText.getText().toString().trim());
        }
        cacheMap.put("three_level_str", three_level_str + "");
        cacheMap.put("tr01_rg01_str", tr01_rg01_str);
        cacheMap.put("tr01_rg03_str", tr01_rg03_str);
        cacheMap.put("tr01_rg05_str", tr01_rg05_str);
        cacheMap.put("tr01_rg06_str", tr01_rg06_str);
        cacheMap.put("tr02_rg01_str", tr02_rg01_str);
        cacheMap.put("tr02_rg03_str",tr02_rg03_str);
        LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
        // Collects the path of every currently selected image, in grid order, for the "photos"
        // entry.
        for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String jsonString = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(
                this,
                "CTDATA"+tusrId,
                jsonString
        );
    }

    @Override
    protected void onDestroy() {
        // The selection list is static and outlives this activity, so it is cleared here.
        // Otherwise the next open would show old images and the restore would add them a second
        // time.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid so it reflects any change to Bimp.tempSelectBitmap made while another
        // activity was in front. The null check covers a resume before getData has created the
        // adapter.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged (RadioGroup group,int checkedId){
         // Only radioGroup maps to a number (1 or 2); every other group stores the checked
         // button's text.
         if(group==radioGroup){
           if(checkedId==R.id.rb_yes){
               // 是
               three_level_str=1;
           }else if(checkedId==R.id.rb_no){
               // 否
               three_level_str=2;
           }
        }else if(group==tr01_rg01){
             // Hiding ll_ct_jiejie does not clear its fields. SaveDataToSp still caches their
             // text, but onKeyEv leaves them out of paramMap when "无" is chosen.
             if(checkedId==R.id.tr01_rb01_have){
                // 有
                tr01_rg01_str=tr01_rb01_have.getText().toString();
                ll_ct_jiejie.setVisibility(View.VISIBLE);
             }else if(checkedId==R.id.tr01_rb01_not){
                // 无
                 tr01_rg01_str=tr01_rb01_not.getText().toString();
                ll_ct_jiejie.setVisibility(View.GONE);
            }
        }else if(group==tr01_rg03){
             if(checkedId==R.id.tr01_rb03_danfa){
                 //单发
                 tr01_rg03_str=tr01_rb03_danfa.getText().toString();
             }else if(checkedId==R.id.tr01_rb03_duofa){
                 //多发
                 tr01_rg03_str=tr01_rb03_duofa.getText().toString();
             }
         }else if(group==tr01_rg05){
             if(checkedId==R.id.tr01_rb05_have){
                 //有
                 tr01_rg05_str=tr01_rb05_have.getText().toString();
             }else if(checkedId==R.id.tr01_rb05_not){
                 //无
                 tr01_rg05_str=tr01_rb05_not.getText().toString();
             }
         }else if(group==tr01_rg06){
             if(checkedId==R.id.tr01_rb06_have){
                 //有
                 tr01_rg06_str=tr01_rb06_have.getText().toString();
             }else if(checkedId==R.id.tr01_rb06_not){
                 //无
                 tr01_rg06_str=tr01_rb06_not.getText().toString();
             }
         }else if(group==tr02_rg01){
            // This group also controls ll_ct_linba, and its stored text decides whether onKeyEv
            // validates and sends the lymph details.
            if(checkedId==R.id.tr02_rb01_yes){
              //是
                tr02_rg01_str=tr02_rb01_yes.getText().toString();
                ll_ct_linba.setVisibility(View.VISIBLE);
            }else if(checkedId==R.id.tr02_rb01_no){
                //否
                tr02_rg01_str=tr02_rb01_no.getText().toString();
                ll_ct_linba.setVisibility(View.GONE);
            }
        }else if(group==tr02_rg03){
            if(checkedId==R.id.tr02_rb03_yes){
                //是
                tr02_rg03_str=tr02_rb03_yes.getText().toString();
            }else if(checkedId==R.id.tr02_rb03_no){
                //否
                tr02_rg03_str=tr02_rb03_no.getText().toString();
            }
         }
    }

}
