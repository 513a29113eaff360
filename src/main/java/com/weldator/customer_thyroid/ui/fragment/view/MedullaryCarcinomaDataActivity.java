/*
 * Records two thyroid lab values (CEA and calcitonin), their test dates, a yes/no radio choice and
 * attached photos, then saves them locally and returns a result to the caller. getData reads the
 * intent extras, and initEditMap loads the JSON cache from shared preferences before
 * setDefaultData fills the fields, radio buttons and photo grid from it. Photos live in the static
 * list Bimp.tempSelectBitmap, which the grid adapter, the camera result and the gallery screens
 * share, and which onDestroy clears. On submit, toListData builds the beans sent as JSON, and
 * SaveDataToSp writes every field, the radio value and the photo paths back under the same key.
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
 * Acts as the date picker's SelectResult callback through result and as the radio group's listener
 * through onCheckedChanged, so both selections flow back into this screen's state.
 */
public class MedullaryCarcinomaDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,RadioGroup.OnCheckedChangeListener {
    /**
     * Request code passed to startActivityForResult in takeCamera and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final String TAG = MedullaryCarcinomaDataActivity.class.getSimpleName();
    private SelectBirthday date;
    private ImageView top_return;
    private TextView top_title;
    private EditText edt_CEA_a;
    private TextView edt_CEA_c;
    private EditText edt_calcitonin_a;
    private TextView edt_calcitonin_c;
    private String ItemName;
    private Button btn_submit;
    private int ttId;
    private int tusrId;
    private List<Object> indexDataList;
    /**
     * Remembers which date field opened the picker: 1 for the CEA date, 2 for the calcitonin date;
     * result reads it when the picker answers.
     */
    private int ifclick=0;
    /**
     * Today's date as yyyy-MM-dd, used as the picker's starting value.
     */
    private String day;

    private MyGridView gv_parent;
    private Dialog dialog;
    private View view;
    private PhotoShowGridAdapter adapter;// 自定义的适配器
    private EditText edt_CEA_b;
    private EditText edt_calcitonin_b1;
    private EditText edt_calcitonin_b2;
    private RadioButton rb_no;
    private RadioButton rb_yes;
    /**
     * Radio choice stored in every submitted bean and in the cache: 1 when rb_yes is checked, 2
     * when rb_no is; it starts at 1.
     */
    private int three_level_str = 1;
    private RadioGroup radioGroup;

    /**
     * Maps cache keys to the seven input views; restore and save use the same keys, so a renamed
     * key loses that field's saved value.
     */
    private HashMap<String, TextView> editMap;
    /**
     * The whole persisted state of this screen as string pairs: field texts, three_level_str,
     * photos, and on submit also imgFiles and submit.
     */
    private HashMap<String, String> cacheMap;
    private List<String> pathList = new ArrayList<String>();
    private String timeStr;
    private String itemId;
    private int id;

    /**
     * True when no usable cache was found, which makes setDefaultData skip restoring.
     */
    private boolean isFirst;

    @Override
    protected void findViews() {
        top_return = (ImageView)  getView(R.id.top_return);
        top_title = (TextView)  getView(R.id.top_title);
        edt_CEA_a = (EditText)  getView(R.id.edt_CEA_a);
        edt_calcitonin_a = (EditText)  getView(R.id.edt_calcitonin_a);
        edt_CEA_b = (EditText)  getView(R.id.edt_CEA_b);
        edt_calcitonin_b1 = (EditText)  getView(R.id.edt_calcitonin_b1);
        edt_calcitonin_b2 = (EditText)  getView(R.id.edt_calcitonin_b2);
        edt_CEA_c = (TextView)  getView(R.id.edt_CEA_c);
        edt_calcitonin_c = (TextView)  getView(R.id.edt_calcitonin_c);
        radioGroup = (RadioGroup)  getView(R.id.radioGroup);
        rb_yes = (RadioButton)  getView(R.id.rb_yes);
        rb_no = (RadioButton)  getView(R.id.rb_no);
        btn_submit = (Button)  getView(R.id.btn_submit);
        // Computed once, so a picker opened after midnight still starts on the date the screen was
        // built.
        day= DateUtils.getDate(System.currentTimeMillis(),"yyyy-MM-dd");
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
        edt_CEA_a.requestFocus();
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        edt_CEA_c.setOnClickListener(this);
        edt_calcitonin_c.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        ttId= SettingUtils.getSharedPreferences(this, "ttId", 0);
        final Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId",0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        id         = intent.getIntExtra("id",0);
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Must run before setDefaultData, which reads cacheMap and editMap, and after the adapter
        // is set, since restoring photos notifies it.
        initEditMap();
        //回显已保存的数据
        setDefaultData();
        /***
         * 点击跳转相册或者拍照
         */
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //如果position是最后一个加号
                if(position==Bimp.tempSelectBitmap.size()){

                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                }else{
                    // Any other cell opens the gallery viewer at that photo's index.
                    Intent intent=new Intent(MedullaryCarcinomaDataActivity.this,GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected int loadView() {
        return R.layout.activity_medullary_carcinoma_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()){
            case R.id.top_return:
                finish();
                break;
            case R.id.edt_CEA_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=1;
                // A new picker is built on each tap, and ifclick records which field the answer
                // belongs to.
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_calcitonin_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick=2;
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_submit:
                // Any processed photo files are stored in the cache as JSON before SaveDataToSp
                // runs, so they are saved along with the fields.
                File[] imgFiles = photosDisposes();
                if (null != imgFiles && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                String edt_CEA_c_str = edt_CEA_c.getText().toString().trim();

                // Only the CEA date is required; the calcitonin date and both values may be blank
                // and are sent as empty strings.
                if( TextUtils.isEmpty(edt_CEA_c_str)){
                    showInfo("请填写第一项的检测日期");
                    return;
                }

                toListData();
                String array = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + array);
                // Disabled so a second tap cannot submit again before finish takes effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit",array);
                //第一步、将数据保存到sp
                SaveDataToSp();
                Intent intent = new Intent();
                intent.putExtra("itemId",itemId);
                intent.putExtra("id",id);
                // Result code 901 carries itemId and id back so the caller can tell which item was
                // filled in.
                setResult(901,intent);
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
     * list 赋值
     */
    private void toListData() {
        // Only the a and c fields go into the beans; the b fields and the radio labels are kept
        // only in the local cache.
        String edt_CEA_a_str = edt_CEA_a.getText().toString().trim();
        String edt_CEA_c_str = edt_CEA_c.getText().toString().trim();
        String edt_calcitonin_a_str = edt_calcitonin_a.getText().toString().trim();
        String edt_calcitonin_c_str = edt_calcitonin_c.getText().toString().trim();

        indexDataList = new ArrayList<>();
        SubmitDataBean edt_CEA_a_bean = new SubmitDataBean();
        // Each bean takes its date from its own date field, e.g. CEA value "3.2" with date from
        // edt_CEA_c, calcitonin value from edt_calcitonin_a with date from edt_calcitonin_c.
        edt_CEA_a_bean.setDate(edt_CEA_c_str);
        edt_CEA_a_bean.setValue(edt_CEA_a_str);
        edt_CEA_a_bean.setItem_id("item006");
        edt_CEA_a_bean.setIndex_id("index025");
        // Reference bounds and units are fixed string literals sent as they are, not checked
        // against the entered value.
        edt_CEA_a_bean.setMax_val("5");
        edt_CEA_a_bean.setMin_val("0");
        edt_CEA_a_bean.setUnit("ng");
        edt_CEA_a_bean.setIs_three_level(three_level_str);
        indexDataList.add(edt_CEA_a_bean);


        SubmitDataBean edt_calcitonin_a_bean = new SubmitDataBean();
        edt_calcitonin_a_bean.setDate(edt_calcitonin_c_str);
        edt_calcitonin_a_bean.setValue(edt_calcitonin_a_str);
        edt_calcitonin_a_bean.setItem_id("item006");
        edt_calcitonin_a_bean.setIndex_id("index026");
        edt_calcitonin_a_bean.setMax_val("14/28");
        edt_calcitonin_a_bean.setMin_val("0");
        edt_calcitonin_a_bean.setUnit("ng/L");
        edt_calcitonin_a_bean.setIs_three_level(three_level_str);
        indexDataList.add(edt_calcitonin_a_bean);
    }


    private void photoGallery() {
        // Intent得到本地图库
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /******
     * 拍照
     */
    private void takeCamera() {
        // When external storage is not mounted, nothing happens and no camera is opened.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String SavePath = Environment.getExternalStorageDirectory()+"/myimage/";
            File f = new File(SavePath);
            if(!f.exists()){
                f.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Named by the current time in milliseconds, so successive shots get distinct files in
            // the myimage folder.
            File file = new File(f, String.valueOf(System.currentTimeMillis()) + ".jpg");

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The camera writes to EXTRA_OUTPUT and does not return the path, so it is kept here
            // for onActivityResult to read.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径"+getPath);
            LogUtil.i("0531", "数量"+Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // 指定照片保存路径（SD卡）
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK; a cancelled shot or a list already holding 9 photos
                // adds nothing.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    private void showDialog() {
        // A fresh dialog is built on each tap; the dialog field is what the gallery, camera and
        // cancel cases in onKeyEv dismiss.
        view =  getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);// 相册
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);// 拍照
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);// 取消
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom edge, with full width
        // and wrapped height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void initEditMap(){

        // The key joins the prefix with timeStr and id, e.g. timeStr "t" and id 3 give
        // "MEDULLARYCARCINOMADATAt3", so each record keeps its own cache.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this, "MEDULLARYCARCINOMADATA"+timeStr+id,"" );
        Log.i("bobo",HEALTHDATA);
        try {
            // Any parse failure falls back to an empty map and marks the screen as a first entry.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        }catch (Exception e){
            cacheMap = new HashMap();
            isFirst = true;
        }
        // 没有保存过数据时按首次进入处理
        if (cacheMap == null) {
            cacheMap = new HashMap();
            isFirst = true;
        }

        editMap = new HashMap();

        //实例化map集合，回显编辑数据


        editMap.put("edt_CEA_a_str", edt_CEA_a);
        editMap.put("edt_CEA_b_str", edt_CEA_b);
        editMap.put("edt_CEA_c_str", edt_CEA_c);
        editMap.put("edt_calcitonin_a_str", edt_calcitonin_a);
        editMap.put("edt_calcitonin_b1_str", edt_calcitonin_b1);
        editMap.put("edt_calcitonin_b2_str", edt_calcitonin_b2);
        editMap.put("edt_calcitonin_c_str" , edt_calcitonin_c);



    }

    public void setDefaultData(){
        if(!isFirst){
            // Only keys present in editMap are written into views; the other cached keys such as
            // photos, submit or imgFiles are skipped by the null check.
            for (Map.Entry<String,String> entry: cacheMap.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                TextView textView = editMap.get(key);
                if(textView!=null){
                    editMap.get(key).setText(value);
                }
            }
            String str =cacheMap.get("three_level_str");
            three_level_str=  Integer.parseInt(str);

            // Checking a radio button also fires onCheckedChanged, which sets three_level_str to
            // the same value again.
            if ("1".equals(str)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(str)) {
                rb_no.setChecked(true);
            }


            try {
                three_level_str=  Integer.parseInt(str);
            }catch (Exception e){
                Log.i("bobo",e.getMessage());
            }


            // Saved paths are appended to the shared photo list, then the grid is refreshed to
            // show them.
            List<String> parseArray   = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if( null!=parseArray){
                for (String path: parseArray){
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(path);
                    Bimp.tempSelectBitmap.add(imageItem);
                    LogUtil.i("text", "parseArray=="+parseArray.size()+ ",path="+path+",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
                }

                adapter.notifyDataSetChanged();
            }
        }
    }



    public void SaveDataToSp(){

        // Copies the current trimmed text of all seven fields into the cache under their editMap
        // keys.
        for (Map.Entry<String, TextView> entry: this.editMap.entrySet()){
            String key = entry.getKey();
            TextView value = entry.getValue();
            this.cacheMap.put(key,value.getText().toString().trim());
        }

        // Stored as a string, e.g. 2 becomes "2", which setDefaultData parses back with
        // Integer.parseInt.
        cacheMap.put("three_level_str",""+this.three_level_str);
        LogUtil.i("text", "图片保存张数："+Bimp.tempSelectBitmap.size());
        // Paths are appended to pathList in grid order and then stored as a JSON array under
        // photos.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }

        cacheMap.put("photos", JSON.toJSONString(pathList));
        String jsonString = JSON.toJSONString(cacheMap);
        // Written under the same key initEditMap reads, so reopening the screen for this timeStr
        // and id restores these values.
        SettingUtils.setEditor(this,"MEDULLARYCARCINOMADATA"+timeStr+id,jsonString);

    }

    @Override
    protected void onDestroy() {

        // The photo list is static and shared, so it is emptied here to keep this screen's photos
        // out of the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid after returning from the gallery or image picker screens, which may
        // have changed the shared photo list.
        if (adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                // Choosing from the CEA date field fills both dates, e.g. picking the CEA date
                // sets edt_calcitonin_c to the same text; choosing from the calcitonin field
                // changes only that one.
                if(ifclick==1){
                    edt_CEA_c.setText(result);
                    edt_calcitonin_c.setText(result);
                }else if(ifclick==2){
                    edt_calcitonin_c.setText(result);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_yes maps to 1 and rb_no to 2; any other id leaves the value unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
