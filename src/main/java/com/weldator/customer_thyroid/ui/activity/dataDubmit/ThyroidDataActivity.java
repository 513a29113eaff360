/*
 * Collects seven thyroid test readings (value, unit and test date each), a yes/no choice and
 * attached photos, and keeps the whole form as one JSON map stored through SettingUtils under
 * "THYROIDDATA" plus tusrId. getData calls initEditMap to parse that map and pair its keys with
 * the views, then setDefaultData to write the cached text, radio choice and photo paths back. Date
 * fields open a SelectBirthday popup, and the ifclick field tells result() which field the picked
 * date belongs in. Photos live in the static Bimp.tempSelectBitmap list, filled from the cache,
 * the camera or the gallery and cleared in onDestroy. Submit builds a list of SubmitDataBean
 * entries, saves it with the form into the cache and closes the screen.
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
 * 【甲状腺功能检测】
 */
public class ThyroidDataActivity extends BaseActivity implements
        BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
    /**
     * Log tag used when the submitted JSON is written to the debug log.
     */
    static final String TAG = ThyroidDataActivity.class.getSimpleName();
    // 标题栏
    private ImageView top_return;
    private TextView top_title;
    // view组件
    private EditText edt_TT3_a, edt_TT4_a, edt_FT3_a, edt_FT4_a, edt_TSH_a, edt_Tg_a, edt_TgAb_a;// 测量值
    /**
     * Unit fields are saved and restored through editMap, but the submitted beans carry fixed unit
     * strings set in toListData instead of this text.
     */
    private EditText edt_TT3_b, edt_TT4_b, edt_FT3_b, edt_FT4_b, edt_TSH_b, edt_Tg_b, edt_TgAb_b;//单位
    private TextView edt_TT3_c, edt_TT4_c, edt_FT3_c, edt_FT4_c, edt_TSH_c, edt_Tg_c, edt_TgAb_c;// 检测日期
    /**
     * A new popup is created on every tap of a date field, so each of these holds only the most
     * recent one.
     */
    private SelectBirthday TT3_d, TT4_d, FT3_d, FT4_d, TSH_d, Tg_d, TgAb_d;
    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;
    private Button btn_submit;
    /**
     * Pairs each cache key, such as "TT3_a_str", with the view whose text is saved under it;
     * SaveDataToSp and setDefaultData both walk this same map, so a key changed here changes both
     * saving and restoring.
     */
    private HashMap<String, TextView> editMap;// map集合
    /**
     * Parsed cached form; besides the editMap keys it can also hold "three_level_str", "photos",
     * "imgFiles" and "submit".
     */
    private HashMap<String, String> cacheMap;//缓存的历史数据
    /**
     * Starts at 1, is changed by onCheckedChanged, and is overwritten from the cache when a saved
     * form exists.
     */
    private int three_level_str = 1;// 是否三级 1是 2否
    private MyGridView gv_parent;
    /**
     * Created in showDialog; the three photo-button cases in onKeyEv call dismiss on it, so they
     * depend on showDialog having run first.
     */
    private Dialog dialog;
    private View view;
    /**
     * Today's date as "yyyy-MM-dd", set once in findViews and given to every date picker as its
     * starting value.
     */
    private String date;

    // 照片多选变量
    private PhotoShowGridAdapter adapter;
    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int TAKE_PICTURE = 0x000001;// 拍照的请求码
    /**
     * Filled by SaveDataToSp from the selected photos and stored as the "photos" JSON array.
     */
    private List<String> pathList = new ArrayList<>();// 存放图片路径集合
    // 向后台提交的数据集合
    private List<Object> indexDataList;
    private String ItemName;// 项目名称
    /**
     * Read from the launching intent, 0 when absent; it is part of the cache key, so each tusrId
     * keeps its own saved form, and a value of 3 makes submit set result code 444.
     */
    private int tusrId;// 申请的tusrId
    /**
     * Read from settings with default 0 and only logged in this class.
     */
    private int ttId;
    /**
     * Which date field opened the picker: 0 none yet, then 1 to 7 for TT3, TT4, FT3, FT4, TSH, Tg
     * and TgAb in that order.
     */
    private int ifclick = 0;
    /**
     * True when no cached form could be parsed; setDefaultData restores values only when this is
     * false.
     */
    private boolean isFirst;// 是否为第一次

    /**
     * Binds every view field; getData and initEditMap read these fields, so this must have run
     * before them.
     */
    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        edt_TT3_a = (EditText) getView(R.id.edt_TT3_a);
        edt_TT4_a = (EditText) getView(R.id.edt_TT4_a);
        edt_FT3_a = (EditText) getView(R.id.edt_FT3_a);
        edt_FT4_a = (EditText) getView(R.id.edt_FT4_a);
        edt_TSH_a = (EditText) getView(R.id.edt_TSH_a);
        edt_Tg_a = (EditText) getView(R.id.edt_Tg_a);
        edt_TgAb_a = (EditText) getView(R.id.edt_TgAb_a);

        edt_TT3_b = (EditText) getView(R.id.edt_TT3_b);
        edt_TT4_b = (EditText) getView(R.id.edt_TT4_b);
        edt_FT3_b = (EditText) getView(R.id.edt_FT3_b);
        edt_FT4_b = (EditText) getView(R.id.edt_FT4_b);
        edt_TSH_b = (EditText) getView(R.id.edt_TSH_b);
        edt_Tg_b = (EditText) getView(R.id.edt_Tg_b);
        edt_TgAb_b = (EditText) getView(R.id.edt_TgAb_b);

        edt_TT3_c = (TextView) getView(R.id.edt_TT3_c);
        edt_TT4_c = (TextView) getView(R.id.edt_TT4_c);
        edt_FT3_c = (TextView) getView(R.id.edt_FT3_c);
        edt_FT4_c = (TextView) getView(R.id.edt_FT4_c);
        edt_TSH_c = (TextView) getView(R.id.edt_TSH_c);
        edt_Tg_c = (TextView) getView(R.id.edt_Tg_c);
        edt_TgAb_c = (TextView) getView(R.id.edt_TgAb_c);

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);//提交
        //照片选择gridview
        gv_parent = (MyGridView) getView(R.id.gv_parent);

        //获取当前日期

        date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");


        // The activity itself listens to the radio group, so each choice updates three_level_str
        // through onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        edt_TT3_a.requestFocus();
    }

    @Override
    protected void setListener() {

        // Registers the activity as click listener for the return button, submit button and the
        // seven date fields; onKeyEv switches on the clicked view's id.
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_TT3_c.setOnClickListener(this);
        edt_TT4_c.setOnClickListener(this);
        edt_FT3_c.setOnClickListener(this);
        edt_FT4_c.setOnClickListener(this);
        edt_TSH_c.setOnClickListener(this);
        edt_Tg_c.setOnClickListener(this);
        edt_TgAb_c.setOnClickListener(this);

    }

    /**
     * Looks up a cached value by key and turns a missing entry into an empty string, so callers
     * never receive null.
     */
    public String dataFromMap(final String key) {
        String data = cacheMap.get(key);
        return data == null ? "" : data;
    }


    /**
     * Reads the launch extras, sets up the photo grid, then loads the cache and restores the form;
     * initEditMap has to come before setDefaultData because it creates cacheMap and editMap.
     */
    @Override
    protected void getData() {
        // 获取ttId
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        // Missing extra gives 0, which still forms a valid cache key "THYROIDDATA0".
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.i("ThyroidData", "ttId = " + ttId + ",tusrId = " + tusrId);

        // Transparent selector so tapping a grid cell draws no highlight.
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        initEditMap();
        // 取出缓存数据
        setDefaultData();

        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the index equal to the selected-photo count, one past the last photo,
                // opens the source dialog; for example with two photos, cells 0 and 1 open
                // GalleryActivity on that photo and cell 2 opens the dialog.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    //查看大图
                    Intent intent = new Intent(ThyroidDataActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Writes cached values back into the form; entries without a matching view, such as "photos"
     * or "submit", are skipped by the null check.
     */
    public void setDefaultData() {

        if (!isFirst) {
            for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                TextView edt = editMap.get(key);
                if (edt != null) {
                    edt.setText(value);
                }
            }
            // Stored as the text "1" or "2"; any other stored value checks neither radio button.
            String threeLevel = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(threeLevel);
            if ("1".equals(threeLevel)) {
                rb_yes.setChecked(true);

            } else if ("2".equals(threeLevel)) {
                rb_no.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(threeLevel);
            } catch (Exception e) {
                Log.i("bobo", e.getMessage());
            }
            // Photos are cached as a JSON array of path strings; each path becomes an ImageItem
            // appended to the shared selection list, and the grid is redrawn once afterwards.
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

    @Override
    protected int loadView() {
        return R.layout.activity_thyroid_data;
    }

    @Override
    public void onKeyEv(View v) {

        // Each date case hides the keyboard, records the field in ifclick and opens a fresh picker
        // at the bottom of root1 starting from today's date.
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.edt_TT3_c:
                SoftInputUtil.hideInputMethod(CTX);
                // Field 1 is special: result() copies a date picked here into all seven date
                // fields.
                ifclick = 1;
                TT3_d = new SelectBirthday(this, date);
                TT3_d.setSelectResult(this);
                TT3_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_TT4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                TT4_d = new SelectBirthday(this, date);
                TT4_d.setSelectResult(this);
                TT4_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_FT3_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                FT3_d = new SelectBirthday(this, date);
                FT3_d.setSelectResult(this);
                FT3_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_FT4_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                FT4_d = new SelectBirthday(this, date);
                FT4_d.setSelectResult(this);
                FT4_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_TSH_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                TSH_d = new SelectBirthday(this, date);
                TSH_d.setSelectResult(this);
                TSH_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_Tg_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;
                Tg_d = new SelectBirthday(this, date);
                Tg_d.setSelectResult(this);
                Tg_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            case R.id.edt_TgAb_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 7;
                TgAb_d = new SelectBirthday(this, date);
                TgAb_d.setSelectResult(this);
                TgAb_d.showAtLocation(findViewById(R.id.root1), 80, 0, 0);
                break;
            // These three ids belong to buttons in the dialog built by showDialog; each closes the
            // dialog before doing its action.
            case R.id.btn_photo_gallery://相册
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera://相机
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel://取消
                dialog.dismiss();
                break;
            // 提交
            case R.id.btn_submit:
                //处理图片上传的问题
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // toListData shows a message and builds nothing when the first date is empty; the
                // same test right after it stops the submit there, before anything is saved or the
                // screen closes.
                toListData();
                if (TextUtils.isEmpty(edt_TT3_c.getText().toString().trim())) {
                    break;
                }
                final String array = JSON.toJSONString(indexDataList);
                LogUtil.d(TAG, "Send data = " + array);
                // Disabled so further taps are ignored while the screen is closing.
                btn_submit.setEnabled(false);
                // The serialized bean list is kept in the same cache map, so SaveDataToSp writes
                // it together with the form text.
                cacheMap.put("submit", array);
                SaveDataToSp();
                // Only tusrId 3 sets result code 444 before finishing.
                if (tusrId == 3) {
                    setResult(444);
                }
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Builds seven SubmitDataBean entries in fixed order, index001 to index007, all under item001,
     * each with its trimmed value and date, a fixed unit and fixed min and max strings, and the
     * current three_level_str.
     */
    private void toListData() {
        String TT3_a_str = edt_TT3_a.getText().toString().trim();
        String TT3_d_str = edt_TT3_c.getText().toString().trim();
        edt_TT3_b.getText().toString().trim();

        String TT4_a_str = edt_TT4_a.getText().toString().trim();
        String TT4_d_str = edt_TT4_c.getText().toString().trim();

        String FT3_a_str = edt_FT3_a.getText().toString().trim();
        String FT3_d_str = edt_FT3_c.getText().toString().trim();

        String FT4_a_str = edt_FT4_a.getText().toString().trim();
        String FT4_d_str = edt_FT4_c.getText().toString().trim();

        String TSH_a_str = edt_TSH_a.getText().toString().trim();
        String TSH_d_str = edt_TSH_c.getText().toString().trim();

        String Tg_a_str = edt_Tg_a.getText().toString().trim();
        String Tg_d_str = edt_Tg_c.getText().toString().trim();

        String TgAb_a_str = edt_TgAb_a.getText().toString().trim();
        String TgAb_d_str = edt_TgAb_c.getText().toString().trim();


        // Only the first date is required; the other values and dates may be empty strings in the
        // beans.
        if (TextUtils.isEmpty(TT3_d_str)) {
            showInfo("请填写第一项的检测日期");
            return;
        }

        // A new list on each call, so a repeated submit never adds entries to an earlier list.
        indexDataList = new ArrayList<>();
        SubmitDataBean subTT3 = new SubmitDataBean();
        subTT3.setDate(TT3_d_str);
        subTT3.setIndex_id("index001");
        subTT3.setItem_id("item001");
        subTT3.setValue(TT3_a_str);
        subTT3.setUnit("ng/ml");
        subTT3.setIs_three_level(three_level_str);
        subTT3.setMin_val("0.69");
        subTT3.setMax_val("1.92");
        indexDataList.add(subTT3);

        SubmitDataBean subTT4 = new SubmitDataBean();
        subTT4.setDate(TT4_d_str);
        subTT4.setIndex_id("index002");
        subTT4.setItem_id("item001");
        subTT4.setValue(TT4_a_str);
        subTT4.setUnit("μg/dl");
        subTT4.setIs_three_level(three_level_str);
        subTT4.setMin_val("4.3");
        subTT4.setMax_val("12.5");
        indexDataList.add(subTT4);

        SubmitDataBean subFT3 = new SubmitDataBean();
        subFT3.setDate(FT3_d_str);
        subFT3.setIndex_id("index003");
        subFT3.setItem_id("item001");
        subFT3.setValue(FT3_a_str);
        subFT3.setUnit("pg/ml");
        subFT3.setIs_three_level(three_level_str);
        subFT3.setMin_val("1.8");
        subFT3.setMax_val("4.1");
        indexDataList.add(subFT3);

        SubmitDataBean subFT4 = new SubmitDataBean();
        subFT4.setDate(FT4_d_str);
        subFT4.setIndex_id("index004");
        subFT4.setItem_id("item001");
        subFT4.setValue(FT4_a_str);
        subFT4.setUnit("ng/dl");
        subFT4.setIs_three_level(three_level_str);
        subFT4.setMin_val("0.81");
        subFT4.setMax_val("1.89");
        indexDataList.add(subFT4);

        SubmitDataBean subTSH = new SubmitDataBean();
        subTSH.setDate(TSH_d_str);
        subTSH.setIndex_id("index005");
        subTSH.setItem_id("item001");
        subTSH.setValue(TSH_a_str);
        subTSH.setUnit("mU/L");
        subTSH.setIs_three_level(three_level_str);
        subTSH.setMin_val("0");
        subTSH.setMax_val("1");
        indexDataList.add(subTSH);

        SubmitDataBean subTg = new SubmitDataBean();
        subTg.setDate(Tg_d_str);
        subTg.setIndex_id("index006");
        subTg.setItem_id("item001");
        subTg.setValue(Tg_a_str);
        subTg.setUnit("ng/ml");
        subTg.setIs_three_level(three_level_str);
        subTg.setMin_val("1.4");
        subTg.setMax_val("78");
        indexDataList.add(subTg);

        SubmitDataBean subTgAb = new SubmitDataBean();
        subTgAb.setDate(TgAb_d_str);
        subTgAb.setIndex_id("index007");
        subTgAb.setItem_id("item001");
        subTgAb.setValue(TgAb_a_str);
        subTgAb.setUnit("IU/ml");
        subTgAb.setIs_three_level(three_level_str);
        subTgAb.setMin_val("0");
        subTgAb.setMax_val("115");
        indexDataList.add(subTgAb);

    }


    // 从相册读取
    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    // 从相机读取
    private void takeCamera() {

        // Does nothing unless external storage is mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Photos go into a "myimage" folder on external storage, created when missing, with
            // each file named after the current time in milliseconds plus ".jpg".
            File file1 = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(file1, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // getPath keeps the target file path so onActivityResult can add it to the selection
            // after the camera returns.
            getPath = file.getAbsolutePath();// 赋值 照相成功后的地址
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // Passing the file Uri as EXTRA_OUTPUT asks the camera app to write the image into
            // that prepared file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }


    // 拍照会走这个
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only when the camera reports -1, the platform's RESULT_OK, and
                // fewer than nine are selected; with nine already selected the new photo is not
                // added to the list.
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
     * Builds a new bottom dialog on each call, with its three buttons reporting clicks to the
     * activity, and shows it full width.
     */
    private void showDialog() {
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height pushes the dialog to the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置window属性
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * 将界面数据保存到缓存
     */
    public void SaveDataToSp() {
        for (Map.Entry<String, TextView> entry : editMap.entrySet()) {
            String key = entry.getKey();
            TextView edit = entry.getValue();
            cacheMap.put(key, edit.getText().toString().trim());
        }
        cacheMap.put("three_level_str", "" + three_level_str);
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String HEALTHDATA = JSON.toJSONString(cacheMap);
        SettingUtils.setEditor(ThyroidDataActivity.this, "THYROIDDATA" + tusrId, HEALTHDATA);
    }

    /**
     * 初始化map
     */
    public void initEditMap() {
        String HEALTHDATA = SettingUtils.getSharedPreferences(ThyroidDataActivity.this, "THYROIDDATA" + tusrId, "");
        Log.i("bobo", HEALTHDATA);
        try {
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            isFirst = false;
        } catch (Exception e) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        // 没有缓存时解析结果为空
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            isFirst = true;
        }
        editMap = new HashMap<>();

        // Key suffix a is the measured value, b the unit and d the date view, which is the _c
        // field.
        editMap.put("TT3_a_str", edt_TT3_a);
        editMap.put("TT3_b_str", edt_TT3_b);
        editMap.put("TT3_d_str", edt_TT3_c);
        editMap.put("TT4_a_str", edt_TT4_a);
        editMap.put("TT4_b_str", edt_TT4_b);
        editMap.put("TT4_d_str", edt_TT4_c);
        editMap.put("FT3_a_str", edt_FT3_a);
        editMap.put("FT3_b_str", edt_FT3_b);
        editMap.put("FT3_d_str", edt_FT3_c);
        editMap.put("FT4_a_str", edt_FT4_a);
        editMap.put("FT4_b_str", edt_FT4_b);
        editMap.put("FT4_d_str", edt_FT4_c);
        editMap.put("TSH_a_str", edt_TSH_a);
        editMap.put("TSH_b_str", edt_TSH_b);
        editMap.put("TSH_d_str", edt_TSH_c);
        editMap.put("Tg_a_str", edt_Tg_a);
        editMap.put("Tg_b_str", edt_Tg_b);
        editMap.put("Tg_d_str", edt_Tg_c);
        editMap.put("TgAb_a_str", edt_TgAb_a);
        editMap.put("TgAb_b_str", edt_TgAb_b);
        editMap.put("TgAb_d_str", edt_TgAb_c);
    }

    @Override
    protected void onDestroy() {
        // The selection list is static, so it is emptied here so the next screen starts empty;
        // saved photos come back through setDefaultData.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo list is static and shared, so the grid is redrawn every time the screen
        // returns to the front.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void result(int type, String result) {
        // Type 0 is a picked date; ifclick decides the target, so a date picked from the first
        // field overwrites all seven dates, while any other field changes only itself.
        switch (type) {
            case 0://日期选择结果

                if (ifclick == 1) {
                    edt_TT3_c.setText(result);
                    edt_TT4_c.setText(result);
                    edt_FT3_c.setText(result);
                    edt_FT4_c.setText(result);
                    edt_TSH_c.setText(result);
                    edt_Tg_c.setText(result);
                    edt_TgAb_c.setText(result);
                } else if (ifclick == 2) {
                    edt_TT4_c.setText(result);
                } else if (ifclick == 3) {
                    edt_FT3_c.setText(result);
                } else if (ifclick == 4) {
                    edt_FT4_c.setText(result);
                } else if (ifclick == 5) {
                    edt_TSH_c.setText(result);
                } else if (ifclick == 6) {
                    edt_Tg_c.setText(result);
                } else if (ifclick == 7) {
                    edt_TgAb_c.setText(result);
                }
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The yes button stores 1 and the no button stores 2, the same values saved as
        // "three_level_str".
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }


}
