/*
 * Collects two lab readings, a CEA value and a calcitonin value, each with a test date from a date
 * popup, plus a yes/no choice and attached photos, and keeps them in preferences per user. getData
 * loads the saved JSON cache for the current tusrId and refills the fields, the radio choice and
 * the shared photo list in Bimp.tempSelectBitmap. findViews must run first, because initEditMap
 * maps cache keys to those views. On submit, toListData builds two SubmitDataBean records, and
 * SaveDataToSp stores the records, field text, choice and photo paths before the screen closes.
 * Photos come from a gallery screen or the camera, chosen in a bottom dialog.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MedullaryCarcinomaDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = MedullaryCarcinomaDataActivity.class.getSimpleName();

    /**
     * Date popup, rebuilt on each tap of a date field and started at day.
     */
    private SelectBirthday date;
    /**
     * Today's date as yyyy-MM-dd, used as the popup's starting value.
     */
    private String day;
    private Dialog dialog;
    private View view;

    /**
     * Read from preferences in getData and only logged here.
     */
    private int ttId;
    /**
     * User id from the intent; it is the suffix of the preferences key, so each user has a
     * separate cache.
     */
    private int tusrId;

    private ImageView top_return;
    private TextView top_title;

    private EditText edt_CEA_a, edt_calcitonin_a, edt_CEA_b, edt_calcitonin_b1, edt_calcitonin_b2;
    private TextView edt_CEA_c, edt_calcitonin_c;

    private RadioGroup radioGroup;

    private RadioButton rb_yes, rb_no;

    private Button btn_submit;

    private MyGridView gv_parent;

    /**
     * Radio choice sent with both records and cached as text: 1 for rb_yes, 2 for rb_no, 1 until
     * changed or restored.
     */
    private int three_level_str = 1;

    /**
     * Tells result which date field opened the popup: 1 for the CEA date, 2 for the calcitonin
     * date, 0 before any tap.
     */
    private int ifclick = 0;

    /**
     * Left null by toListData when validation fails, which stops the submit.
     */
    private List<Object> indexDataList;
    private String ItemName;

    private PhotoShowGridAdapter adapter;


    /**
     * Request code that onActivityResult matches for camera results.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * String map persisted as one JSON string; holds the editMap keys, "three_level_str", "photos"
     * and, after submit, "submit" and possibly "imgFiles".
     */
    private HashMap<String , String > cacheMap;
    /**
     * Maps each cache key to the view whose text it stores, so saving and restoring run as one
     * loop each.
     */
    private HashMap<String ,TextView > editMap;
    /**
     * True when no cache could be read, so setDefaultData restores nothing.
     */
    private boolean isFirst;
    /**
     * Paths gathered from the shared photo list in SaveDataToSp and written as JSON under
     * "photos".
     */
    private List<String> pathList = new ArrayList<>();


    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);

        edt_CEA_a = (EditText) getView(R.id.edt_CEA_a);
        edt_calcitonin_a = (EditText) getView(R.id.edt_calcitonin_a);
        edt_CEA_b = (EditText) getView(R.id.edt_CEA_b);
        edt_calcitonin_b1 = (EditText) getView(R.id.edt_calcitonin_b1);
        edt_calcitonin_b2 = (EditText) getView(R.id.edt_calcitonin_b2);
        edt_CEA_c = (TextView) getView(R.id.edt_CEA_c);
        edt_calcitonin_c = (TextView) getView(R.id.edt_calcitonin_c);

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);

        btn_submit = (Button) getView(R.id.btn_submit);

        // The date is formatted once, when the views are bound, and reused for every popup.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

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
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");

        top_title.setText(ItemName);

        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // initEditMap must run before setDefaultData, since it loads cacheMap and sets isFirst;
        // the adapter must exist first too, because setDefaultData refreshes it.
        initEditMap();

        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // the cell after the last photo is the "add photo" cell
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    // Any other cell is an existing photo; its index is passed as "ID" so the
                    // gallery can open that photo.
                    Intent intent = new Intent(MedullaryCarcinomaDataActivity.this, GalleryActivity.class);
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
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;

            case R.id.edt_CEA_c:
                SoftInputUtil.hideInputMethod(CTX);
                // With 1, the chosen date fills both date fields; see result.
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_calcitonin_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this,day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1),
                        Gravity.BOTTOM, 0, 0);
                break;

            case R.id.btn_submit:


                // The File array from photosDisposes is stored as JSON under "imgFiles" only when
                // it has at least one entry.
                File[] imgFiles = photosDisposes();
                if(imgFiles != null && imgFiles.length > 0){
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }

                // Reset so that a validation failure in toListData leaves null and the submit
                // stops without saving or closing.
                indexDataList = null;
                toListData();
                if (indexDataList == null) {
                    break;
                }
                String data = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + data);
                // Disabled so a second tap cannot submit again before finish takes effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit",data);
                // The serialized records are already in cacheMap under "submit", so they are
                // persisted together with the field text.
                SaveDataToSp();
                finish();
                break;

            case R.id.btn_photo_gallery:
                // dialog is set by showDialog; these three buttons exist only in that dialog, so
                // it is never null here.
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
     * Builds the two records from the visible fields. Only the CEA date is required; empty values
     * and an empty calcitonin date still pass.
     */
    private void toListData(){

        String edt_CEA_a_str = edt_CEA_a.getText().toString().trim();
        String edt_CEA_c_str = edt_CEA_c.getText().toString().trim();

        String edt_calcitonin_a_str = edt_calcitonin_a.getText().toString().trim();
        String edt_calcitonin_c_str = edt_calcitonin_c.getText().toString().trim();



        // Without a CEA date, a message is shown and indexDataList stays null.
        if (TextUtils.isEmpty(edt_CEA_c_str)) {
            showInfo("请填写第一项的检测日期");
            return;
        }


        indexDataList = new ArrayList<>();
        SubmitDataBean sub1 = new SubmitDataBean();
        sub1.setDate(edt_CEA_c_str);
        sub1.setValue(edt_CEA_a_str);
        sub1.setItem_id("item006");
        sub1.setIndex_id("index025");
        // Range bounds and units are fixed text sent with each record, not checked against the
        // entered value.
        sub1.setMax_val("5");
        sub1.setMin_val("0");
        sub1.setUnit("ng");
        sub1.setIs_three_level(three_level_str);
        indexDataList.add(sub1);


        // Second record has the same item id as the first but its own index id, date and bounds.
        SubmitDataBean sub2 = new SubmitDataBean();
        sub2.setDate(edt_calcitonin_c_str);
        sub2.setValue(edt_calcitonin_a_str);
        sub2.setItem_id("item006");
        sub2.setIndex_id("index026");
        sub2.setMax_val("14/28");
        sub2.setMin_val("0");
        sub2.setUnit("ng/L");
        sub2.setIs_three_level(three_level_str);
        indexDataList.add(sub2);
    }

    private void photoGallery() {
        Intent intent = new Intent(MedullaryCarcinomaDataActivity.this,
                ImageFile.class);
        startActivity(intent);
    }

    private void takeCamera() {
        // The camera starts only when external storage is mounted; otherwise the tap does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file name is the current time in milliseconds plus ".jpg", so each shot gets a
            // new name.
            File file1 = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept so onActivityResult can add this path after the camera returns; the result
            // intent is not read for it.
            getPath = file1.getAbsolutePath();

            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file1);
            // The camera writes the picture straight into file1 through EXTRA_OUTPUT.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getImageByCamera.putExtra("android.intent.extra.videoQuality", 0);
            startActivityForResult(getImageByCamera, TAKE_PICTURE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:

                // -1 is Activity.RESULT_OK. A ninth photo is the last one accepted; once the list
                // holds 9, new shots are not added even though the file was created.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {


                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);

                    // Refreshes the grid so the new photo and the shifted add cell appear.
                    adapter.notifyDataSetChanged();

                }
                break;

            default:
                break;
        }
    }

    private void showDialog() {
        // Inflates the chooser each time, replacing the previous dialog held in the fields.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Setting y to the full display height places the dialog at the bottom of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // A touch outside closes the dialog without choosing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    public void initEditMap(){


        // Key is the fixed prefix plus tusrId, for example "MEDULLARYCARCINOMADATA12" for user 12;
        // the default is an empty string.
        String HEALTHDATA = SettingUtils.getSharedPreferences(this,"MEDULLARYCARCINOMADATA" + tusrId,"");
        Log.i("bobo",HEALTHDATA);
        try {
            // Any parse failure falls back to an empty cache with isFirst set; a null result is
            // handled just below.
            cacheMap = (HashMap<String, String>) JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        }catch (Exception e){
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // nothing saved yet: start with an empty cache
        if (cacheMap == null) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        // Keys match those written by SaveDataToSp; the b fields are cached and restored but not
        // included in the submitted records.
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_CEA_a_str", edt_CEA_a);
        editMap.put("edt_CEA_b_str",edt_CEA_b);
        editMap.put("edt_CEA_c_str", edt_CEA_c);
        editMap.put("edt_calcitonin_a_str", edt_calcitonin_a);
        editMap.put("edt_calcitonin_b1_str", edt_calcitonin_b1);
        editMap.put("edt_calcitonin_b2_str", edt_calcitonin_b2);
        editMap.put("edt_calcitonin_c_str", edt_calcitonin_c);

    }

    public void setDefaultData(){

        // Restores only when a cache was read; a first visit keeps the empty layout.
        if(isFirst == false){

            Iterator<Map.Entry<String,String>> it = cacheMap.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String,String> map = it.next();
                String key = map.getKey();
                String values = map.getValue();

                // Keys without a view, such as "photos", "submit" or "three_level_str", are
                // skipped here.
                TextView tv = editMap.get(key);
                if(tv != null){
                    tv.setText(values);
                }
            }
            String str = cacheMap.get("three_level_str");
            // For "2", three_level_str becomes 2 and rb_no is checked; checking also runs
            // onCheckedChanged, which sets the same value.
            three_level_str = Integer.parseInt(str);
            if("1".equals(str)){
                rb_yes.setChecked(true);
            }else if("2".equals(str)){
                rb_no.setChecked(true);
            }

            try {
                three_level_str = Integer.parseInt(str);
            }catch (Exception e){
                Log.i("bobo",e.getMessage());
            }



            // "photos" holds a JSON array of path strings; each path is appended to the shared
            // list behind the grid.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if(parseArray != null) {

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
     * Copies every mapped view's trimmed text into cacheMap, adds the choice and photo paths, and
     * writes the whole map as one JSON string.
     */
    public void SaveDataToSp(){

        Iterator<Map.Entry<String,TextView>> iterator = editMap.entrySet().iterator();

        while (iterator.hasNext()){
            Map.Entry<String,TextView> map = iterator.next();
            String key = map.getKey();
            TextView tV = map.getValue();
            cacheMap.put(key, tV.getText().toString().trim());

        }

        // Stored as text, for example 2 becomes "2", which setDefaultData parses back.
        cacheMap.put("three_level_str", three_level_str + "");

        LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
        // Paths are read from the shared list, so photos restored from the cache and photos added
        // in this visit are saved together.
        for(int i=0;i < Bimp.tempSelectBitmap.size();i++){
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos",JSON.toJSONString(pathList));


        String toJSONString = JSON.toJSONString(cacheMap);


        // Written under the same per-user key that initEditMap reads.
        SettingUtils.setEditor(this, "MEDULLARYCARCINOMADATA" + tusrId, toJSONString);


    }





    @Override
    protected void onDestroy() {
        // The photo list is shared through Bimp, so it is cleared here; otherwise the next visit
        // would show these photos beside the restored ones.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid from the shared list when the screen returns, for example from the
        // gallery; the check covers a resume before getData created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void result(int type, String result) {
        // Only type 0 is handled; other types are ignored.
        switch (type) {
            case 0:
                // Picking the CEA date also copies it into the calcitonin date; picking the
                // calcitonin date changes only that field.
                if(ifclick == 1){
                    edt_CEA_c.setText(result);
                    edt_calcitonin_c.setText(result);
                }else if(ifclick == 2){
                    edt_calcitonin_c.setText(result);
                }
                break;
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the stored code, 1 for yes and 2 for no; other ids leave the
        // value unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }


    }
}
