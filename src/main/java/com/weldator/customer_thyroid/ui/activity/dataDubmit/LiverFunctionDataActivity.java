/*
 * Collects one liver-function lab report (eight results, each with its own test date, plus an
 * unlabelled second field per row, a yes/no layout choice and up to nine photos) and keeps it as a
 * per-user JSON draft in shared preferences. getData reads the user id and calls initEditMap,
 * which parses the stored draft into cacheMap and maps each persistence key to its on-screen
 * field; setDefaultData then writes those values back into the views and the class-level photo
 * list Bimp.tempSelectBitmap. On submit, toListData turns the fields into a list of SubmitDataBean
 * rows, which is serialized into cacheMap before SaveDataToSp writes the whole map back under the
 * same key. Date pickers and the photo chooser report back through result and onKeyEv, and
 * onDestroy clears the shared photo list.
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

/**
 * 肝功能数据录入
 */
public class LiverFunctionDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = LiverFunctionDataActivity.class.getSimpleName();
    /**
     * Layout choice sent with every row: onCheckedChanged sets 1 for rb_yes and 2 for rb_no, and
     * setDefaultData restores it from the cached "three_level_str" string.
     */
    private int three_level_str = 1;//是否按照三级指标排版
    private ImageView top_return;
    private TextView top_title;
    private TextView edt_ALT_c;//谷丙转氨酶ALT——检测日期
    /**
     * Today's date as "yyyy-MM-dd", set in findViews and passed to every SelectBirthday as its
     * starting date.
     */
    private String day;
    private EditText edt_ALT_a;//谷丙转氨酶ALT——检测结果
    /**
     * The "_b" fields are never read by toListData; they only round-trip through cacheMap via
     * editMap, so they are saved and restored but never appear in the submitted list.
     */
    private EditText edt_ALT_b;
    private TextView edt_AST_c;//谷草转氨酶AST——检测日期
    private EditText edt_AST_a;//谷草转氨酶AST——检测结果
    private EditText edt_AST_b;
    private TextView edt_ALT_AST_c;//ALT/AST——检测日期
    private EditText edt_ALT_AST_a;//ALT/AST——检测结果
    private EditText edt_ALT_AST_b;
    private TextView edt_TP_c;//总蛋白——检测日期
    private EditText edt_TP_a;//总蛋白——检测结果
    private EditText edt_TP_b;
    private TextView edt_seroglobulin_c;//血清白蛋白——检测日期
    private EditText edt_seroglobulin_a;//血清白蛋白——检测结果
    private EditText edt_seroglobulin_b;
    private TextView edt_TBil_c;//血清胆红素——检测日期
    private EditText edt_TBil_a;//血清胆红素——检测结果
    private EditText edt_TBil_b;
    private TextView edt_DBIL_c;//血清结合胆红素——检测日期
    private EditText edt_DBIL_a;//血清结合胆红素——检测结果
    private EditText edt_DBIL_b;
    private TextView edt_IBIL_c;//血清未结合胆红素——检测日期
    private EditText edt_IBIL_a;//血清未结合胆红素——检测结果
    private EditText edt_IBIL_b;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button btn_submit;//提交
    /**
     * Rebuilt on each submit by toListData; stays null until the first date has been filled in.
     */
    private List<Object> indexDataList;

    private SelectBirthday date;//日期选择器
    private int ifclick = 0;//1表示点击ALT的日期，2表示AST的日期，依次类推

    private String ItemName;//项目类型的名称传过来的


    /**
     * Created in showDialog; the gallery, camera and cancel branches in onKeyEv dismiss it, so
     * those buttons only exist after showDialog has run.
     */
    private Dialog dialog;
    private View view;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Read from shared preferences in getData and only written to the log here.
     */
    private int ttId;
    private int tusrId;
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;
    /**
     * Field-level list that SaveDataToSp appends to without clearing, so a second save on the same
     * instance would repeat earlier paths.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * The keys double as the JSON keys of the saved draft, so renaming one stops older drafts from
     * filling that field.
     */
    private HashMap<String, TextView> editMap;//存放textview
    /**
     * Besides one entry per editMap key, it can hold "three_level_str", "photos", "imgFiles" and
     * "submit"; every value is a String, which setDefaultData relies on when it casts.
     */
    private HashMap<String, String> cacheMap;//存放缓存数据,从本地解析

    /**
     * True when no usable draft could be parsed; setDefaultData then leaves the form empty.
     */
    private boolean isFirst;

    @Override
    protected void findViews() {
        top_return = getView(R.id.top_return);
        top_title = getView(R.id.top_title);
        edt_ALT_a = getView(R.id.edt_ALT_a);
        edt_ALT_b = getView(R.id.edt_ALT_b);
        edt_ALT_c = getView(R.id.edt_ALT_c);
        edt_AST_a = getView(R.id.edt_AST_a);
        edt_AST_b = getView(R.id.edt_AST_b);
        edt_AST_c = getView(R.id.edt_AST_c);
        edt_ALT_AST_a = getView(R.id.edt_ALT_AST_a);
        edt_ALT_AST_b = getView(R.id.edt_ALT_AST_b);
        edt_ALT_AST_c = getView(R.id.edt_ALT_AST_c);
        edt_TP_a = getView(R.id.edt_TP_a);
        edt_TP_b = getView(R.id.edt_TP_b);
        edt_TP_c = getView(R.id.edt_TP_c);
        edt_seroglobulin_a = getView(R.id.edt_seroglobulin_a);
        edt_seroglobulin_b = getView(R.id.edt_seroglobulin_b);
        edt_seroglobulin_c = getView(R.id.edt_seroglobulin_c);
        edt_TBil_a = getView(R.id.edt_TBil_a);
        edt_TBil_b = getView(R.id.edt_TBil_b);
        edt_TBil_c = getView(R.id.edt_TBil_c);
        edt_DBIL_a = getView(R.id.edt_DBIL_a);
        edt_DBIL_b = getView(R.id.edt_DBIL_b);
        edt_DBIL_c = getView(R.id.edt_DBIL_c);
        edt_IBIL_a = getView(R.id.edt_IBIL_a);
        edt_IBIL_b = getView(R.id.edt_IBIL_b);
        edt_IBIL_c = getView(R.id.edt_IBIL_c);
        radioGroup = getView(R.id.radioGroup);
        rb_yes = getView(R.id.rb_yes);
        rb_no = getView(R.id.rb_no);
        btn_submit = getView(R.id.btn_submit);
        // Formatted once per screen, so the picker's default date does not change if the screen
        // stays open past midnight.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // The listener is attached here so that setDefaultData's setChecked calls also update
        // three_level_str.
        radioGroup.setOnCheckedChangeListener(this);
        //照片选择器
        gv_parent = getView(R.id.gv_parent);
        //请求焦点
        edt_ALT_a.requestFocus();

    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        edt_ALT_c.setOnClickListener(this);
        edt_AST_c.setOnClickListener(this);
        edt_ALT_AST_c.setOnClickListener(this);
        edt_TP_c.setOnClickListener(this);
        edt_seroglobulin_c.setOnClickListener(this);
        edt_TBil_c.setOnClickListener(this);
        edt_DBIL_c.setOnClickListener(this);
        edt_IBIL_c.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    protected void getData() {
        // Read with a default of 0; tusrId also falls back to 0 when the intent lacks it, so
        // drafts for unknown users share the key "LIVERFUNCTIONDATA0".
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        //设置照片选择器
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);

        gv_parent.setAdapter(adapter);
        // Order matters: tusrId must be set before initEditMap builds the preference key, and the
        // adapter must exist before setDefaultData calls notifyDataSetChanged.
        initEditMap();
        setDefaultData();


        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cell at index size() is treated as the add button; with 3 photos, positions
                // 0–2 open the preview and position 3 opens the source chooser.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(LiverFunctionDataActivity.this,
                            GalleryActivity.class);
                    // The clicked index is passed as "ID" so the preview can open on that photo.
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_liver_function_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交

                // When any image files come back, their JSON goes into cacheMap first; it is only
                // persisted if the date check below passes and SaveDataToSp runs.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // toListData shows the prompt when the first date is empty; the repeated check
                // below then stops the save and keeps the screen open.
                toListData();
                if (TextUtils.isEmpty(edt_ALT_c.getText().toString().trim())) {
                    break;
                }

                // 转化为json
                String array = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + array);

                //提交数据,并禁用button
                btn_submit.setEnabled(false);
                // The serialized rows are stored inside the draft itself under "submit", next to
                // the raw field texts, so both go out in one preferences write.
                cacheMap.put("submit", array);
                SaveDataToSp();
                // Closing here ends the screen, and onDestroy then clears the photo list that
                // SaveDataToSp has just saved.
                finish();
                break;
            // Each date field hides the keyboard, records its row number in ifclick for result(),
            // and opens a fresh picker at the bottom of the root1 layout.
            case R.id.edt_ALT_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.edt_AST_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.edt_ALT_AST_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TP_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_seroglobulin_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TBil_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_DBIL_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 7;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_IBIL_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 8;
                date = new SelectBirthday(this, day);
                date.setSelectResult(LiverFunctionDataActivity.this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_return:
                finish();
                break;
            // These three ids belong to the dialog built in showDialog, whose buttons use this
            // activity as their click listener.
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
     * Reads every result ("_a") and date ("_c") field and builds eight rows with one item id,
     * consecutive index ids and fixed reference ranges and units. Empty results are still added,
     * with an empty value. Only the first row's date is required; when it is empty, indexDataList
     * is left as it was.
     */
    private void toListData() {
        String edt_ALT_a_str = edt_ALT_a.getText().toString().trim();
        String edt_ALT_c_str = edt_ALT_c.getText().toString().trim();
        String edt_AST_a_str = edt_AST_a.getText().toString().trim();
        String edt_AST_c_str = edt_AST_c.getText().toString().trim();
        String edt_ALT_AST_a_str = edt_ALT_AST_a.getText().toString().trim();
        String edt_ALT_AST_c_str = edt_ALT_AST_c.getText().toString().trim();
        String edt_TP_a_str = edt_TP_a.getText().toString().trim();
        String edt_TP_c_str = edt_TP_c.getText().toString().trim();
        String edt_seroglobulin_a_str = edt_seroglobulin_a.getText().toString().trim();
        String edt_seroglobulin_c_str = edt_seroglobulin_c.getText().toString().trim();
        String edt_TBil_a_str = edt_TBil_a.getText().toString().trim();
        String edt_TBil_c_str = edt_TBil_c.getText().toString().trim();
        String edt_DBIL_a_str = edt_DBIL_a.getText().toString().trim();
        String edt_DBIL_c_str = edt_DBIL_c.getText().toString().trim();
        String edt_IBIL_a_str = edt_IBIL_a.getText().toString().trim();
        String edt_IBIL_c_str = edt_IBIL_c.getText().toString().trim();

        if (TextUtils.isEmpty(edt_ALT_c_str)) {
            showInfo("请填写第一项的检测日期");
            return;
        } else {
            // 构造需要上传的体检数据列表
            indexDataList = new ArrayList<>();
            // 1：数值型
            SubmitDataBean alt = new SubmitDataBean();
            // Each row takes its own date field, so rows whose date was cleared are sent with an
            // empty date.
            alt.setDate(edt_ALT_c_str);
            alt.setItem_id("item007");
            alt.setIndex_id("index027");
            alt.setIs_three_level(three_level_str);
            alt.setMax_val("50");
            alt.setMin_val("9");
            alt.setValue(edt_ALT_a_str);
            alt.setUnit("μ/L");
            indexDataList.add(alt);
            SubmitDataBean ast = new SubmitDataBean();
            ast.setDate(edt_AST_c_str);
            ast.setItem_id("item007");
            ast.setIndex_id("index028");
            ast.setIs_three_level(three_level_str);
            ast.setMax_val("40");
            ast.setMin_val("15");
            ast.setValue(edt_AST_a_str);
            ast.setUnit("μ/L");
            indexDataList.add(ast);
            // The ALT/AST ratio row is the one row without a range or a unit.
            SubmitDataBean altast = new SubmitDataBean();
            altast.setDate(edt_ALT_AST_c_str);
            altast.setItem_id("item007");
            altast.setIndex_id("index029");
            altast.setIs_three_level(three_level_str);
            altast.setValue(edt_ALT_AST_a_str);
            indexDataList.add(altast);
            SubmitDataBean total_serum_protein = new SubmitDataBean();
            total_serum_protein.setDate(edt_TP_c_str);
            total_serum_protein.setItem_id("item007");
            total_serum_protein.setIndex_id("index030");
            total_serum_protein.setIs_three_level(three_level_str);
            total_serum_protein.setMax_val("78");
            total_serum_protein.setMin_val("60");
            total_serum_protein.setValue(edt_TP_a_str);
            total_serum_protein.setUnit("g/L");
            indexDataList.add(total_serum_protein);
            SubmitDataBean serum_albumin = new SubmitDataBean();
            serum_albumin.setDate(edt_seroglobulin_c_str);
            serum_albumin.setItem_id("item007");
            serum_albumin.setIndex_id("index031");
            serum_albumin.setIs_three_level(three_level_str);
            serum_albumin.setMax_val("48");
            serum_albumin.setMin_val("34");
            serum_albumin.setValue(edt_seroglobulin_a_str);
            serum_albumin.setUnit("g/L");
            indexDataList.add(serum_albumin);
            SubmitDataBean serum_bilirubin = new SubmitDataBean();
            serum_bilirubin.setDate(edt_TBil_c_str);
            serum_bilirubin.setItem_id("item007");
            serum_bilirubin.setIndex_id("index032");
            serum_bilirubin.setIs_three_level(three_level_str);
            serum_bilirubin.setMax_val("17.1");
            serum_bilirubin.setMin_val("3.4");
            serum_bilirubin.setValue(edt_TBil_a_str);
            serum_bilirubin.setUnit("μmol/L");
            indexDataList.add(serum_bilirubin);
            SubmitDataBean serum_bound_bilirubin = new SubmitDataBean();
            serum_bound_bilirubin.setDate(edt_DBIL_c_str);
            serum_bound_bilirubin.setItem_id("item007");
            serum_bound_bilirubin.setIndex_id("index033");
            serum_bound_bilirubin.setIs_three_level(three_level_str);
            serum_bound_bilirubin.setMax_val("22.2");
            serum_bound_bilirubin.setMin_val("5.1");
            serum_bound_bilirubin.setValue(edt_DBIL_a_str);
            serum_bound_bilirubin.setUnit("μmol/L");
            indexDataList.add(serum_bound_bilirubin);
            SubmitDataBean serum_un_bilirubin = new SubmitDataBean();
            serum_un_bilirubin.setDate(edt_IBIL_c_str);
            serum_un_bilirubin.setItem_id("item007");
            serum_un_bilirubin.setIndex_id("index034");
            serum_un_bilirubin.setIs_three_level(three_level_str);
            serum_un_bilirubin.setMax_val("18");
            // The lower bound of this row is 0, the only row whose range starts at zero.
            serum_un_bilirubin.setMin_val("0");
            serum_un_bilirubin.setValue(edt_IBIL_a_str);
            serum_un_bilirubin.setUnit("μmol/L");
            indexDataList.add(serum_un_bilirubin);
        }

    }

    /**
     * Opens the picker screen without a request code; its choices show up through the shared list
     * and onResume's refresh.
     */
    private void photoGallery() {
        Intent intent = new Intent(LiverFunctionDataActivity.this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * Does nothing unless external storage is mounted. Otherwise it creates the "myimage" folder,
     * names the file after the current milliseconds (for example 1700000000000.jpg), and asks the
     * camera app to write the picture there.
     */
    private void takeCamera() {
        String state = Environment.getExternalStorageState();//判断是否有SD卡
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!path.exists()) {
                path.mkdirs();
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(path, String.valueOf(System
                    .currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is stored before launching because the result intent is not read;
            // onActivityResult uses this saved path.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri fileUri = Uri.fromFile(file);
            //Uri.fromFile(file)把文件路径换成URI
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // A file is created even if the user later cancels, and in that case nothing points to
            // it.
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    //拍照返回后加入照片显示集合
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The limit counts photos from every source: with 8 in the list a new shot is
                // added, making 9, and any further shot is left out of the grid. -1 is
                // Activity.RESULT_OK.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {//返回RESULT_OK的时候，表示拍摄成功
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every add-cell tap and routes its buttons back to onKeyEv. It sets y
     * to the display height and width to MATCH_PARENT so the sheet sits across the bottom of the
     * screen.
     */
    private void showDialog() {
        view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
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
        // A y equal to the screen height pushes the window as far down as the window manager
        // allows.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Loads the draft for the current tusrId and builds editMap. It must run after findViews,
     * because editMap stores the view references at that moment.
     */
    public void initEditMap() {
        String LIVERFUNCTIONDATA = SettingUtils.getSharedPreferences(LiverFunctionDataActivity.this, "LIVERFUNCTIONDATA" + tusrId, "");
        Log.i("bobo", LIVERFUNCTIONDATA);
        try {
            // An empty or malformed string ends up as an empty map with isFirst = true, either
            // through the null check below or through the catch.
            cacheMap = JSON.parseObject(LIVERFUNCTIONDATA, HashMap.class);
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

        // 24 entries: three per row (result, second field, date) for eight rows.
        editMap = new HashMap<>();
        editMap.put("edt_ALT_a_str", edt_ALT_a);
        editMap.put("edt_ALT_b_str", edt_ALT_b);
        editMap.put("edt_ALT_c_str", edt_ALT_c);
        editMap.put("edt_AST_a_str", edt_AST_a);
        editMap.put("edt_AST_b_str", edt_AST_b);
        editMap.put("edt_AST_c_str", edt_AST_c);
        editMap.put("edt_ALT_AST_a_str", edt_ALT_AST_a);
        editMap.put("edt_ALT_AST_b_str", edt_ALT_AST_b);
        editMap.put("edt_ALT_AST_c_str", edt_ALT_AST_c);
        editMap.put("edt_TP_a_str", edt_TP_a);
        editMap.put("edt_TP_b_str", edt_TP_b);
        editMap.put("edt_TP_c_str", edt_TP_c);
        editMap.put("edt_seroglobulin_a_str", edt_seroglobulin_a);
        editMap.put("edt_seroglobulin_b_str", edt_seroglobulin_b);
        editMap.put("edt_seroglobulin_c_str", edt_seroglobulin_c);
        editMap.put("edt_TBil_a_str", edt_TBil_a);
        editMap.put("edt_TBil_b_str", edt_TBil_b);
        editMap.put("edt_TBil_c_str", edt_TBil_c);
        editMap.put("edt_DBIL_a_str", edt_DBIL_a);
        editMap.put("edt_DBIL_b_str", edt_DBIL_b);
        editMap.put("edt_DBIL_c_str", edt_DBIL_c);
        editMap.put("edt_IBIL_a_str", edt_IBIL_a);
        editMap.put("edt_IBIL_b_str", edt_IBIL_b);
        editMap.put("edt_IBIL_c_str", edt_IBIL_c);
    }

    /**
     * Restores a saved draft. Cached keys that match editMap fill their field and other keys are
     * skipped; the layout choice and the saved photo paths are then restored separately.
     */
    public void setDefaultData() {
        if (!isFirst) {
            Iterator iter = cacheMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                // Casting to String works because SaveDataToSp only stores strings.
                String val = (String) entry.getValue();
                TextView text = editMap.get(key);
                if (text != null) {
                    text.setText(val);
                }
            }
            //重新设置是否三级指标排版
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


            //重新设置照片显示集合
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            // The "photos" entry holds a JSON array of paths; each path becomes an ImageItem
            // appended to the shared list, after anything already in it.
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
     * Copies the trimmed text of every editMap field into cacheMap, adds the layout choice and
     * photo paths, and stores the whole map as one JSON string. Keys already in the map, such as
     * "submit" or "imgFiles", are kept.
     */
    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> it = editMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TextView> entry = it.next();
            String key = entry.getKey();
            TextView text = entry.getValue();
            cacheMap.put(key, text.getText().toString().trim());
        }

        //需要存储是否三级指标排版
        cacheMap.put("three_level_str", three_level_str + "");
        //需要存储照片
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // Only paths are saved, not image data, so a restored photo depends on its file still
        // existing.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        // For example, one camera shot gives "photos" → "[\"/…/myimage/1700000000000.jpg\"]",
        // which setDefaultData parses back with JSON.parseArray.
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String json = JSON.toJSONString(cacheMap);

        // The key includes tusrId, so each user has their own draft; this write replaces the
        // previous one.
        SettingUtils.setEditor(LiverFunctionDataActivity.this, "LIVERFUNCTIONDATA" + tusrId, json);
    }

    /**
     * The photo list is class-level and would otherwise carry this screen's photos into the next
     * screen that uses Bimp.
     */
    @Override
    protected void onDestroy() {
        //清空照片选择器
        Bimp.tempSelectBitmap.clear();
        // The cleared photos can still be restored from the draft, which keeps their paths.
        super.onDestroy();
    }

    /**
     * Refreshes the grid when the screen comes back into view, for example after the gallery or
     * preview screens have changed the shared photo list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Called by SelectBirthday with the picked date. Only type 0 is handled, and ifclick decides
     * which field receives the date.
     */
    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                // Picking the first date copies it into all eight date fields, so one pick dates
                // the whole report; later picks on rows 2–8 change only their own row.
                if (ifclick == 1) {
                    edt_ALT_c.setText(result);
                    edt_AST_c.setText(result);
                    edt_ALT_AST_c.setText(result);
                    edt_TP_c.setText(result);
                    edt_seroglobulin_c.setText(result);
                    edt_TBil_c.setText(result);
                    edt_DBIL_c.setText(result);
                    edt_IBIL_c.setText(result);
                } else if (ifclick == 2) {
                    edt_AST_c.setText(result);
                } else if (ifclick == 3) {
                    edt_ALT_AST_c.setText(result);
                } else if (ifclick == 4) {
                    edt_TP_c.setText(result);
                } else if (ifclick == 5) {
                    edt_seroglobulin_c.setText(result);
                } else if (ifclick == 6) {
                    edt_TBil_c.setText(result);
                } else if (ifclick == 7) {
                    edt_DBIL_c.setText(result);
                } else if (ifclick == 8) {
                    edt_IBIL_c.setText(result);
                }
                break;
        }

    }

    /**
     * Any other checked id leaves three_level_str unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
