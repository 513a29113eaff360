/*
 * Collects one record of eight lab index entries, plus a yes/no choice and attached photos, and
 * hands control back to the caller with a result code. Each entry has a value field, a second text
 * field and a date label. getData reads the launch extras. initEditMap then loads a JSON draft
 * from shared preferences under a key built from id, timeStr or the tusrId/saveItemPostion/userId
 * extras, and setDefaultData copies that draft back into the views. Date labels open a
 * SelectBirthday popup whose pick returns through result, which is routed by ifclick. On submit,
 * toListData builds SubmitDataBean objects, SaveDataToSp writes the whole draft back under the
 * same key, and the activity finishes. Photos live in the shared Bimp.tempSelectBitmap list, which
 * onDestroy empties.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class LiverFunctionDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = LiverFunctionDataActivity.class.getSimpleName();
    /**
     * Draft state. It holds the editMap keys plus "three_level_str", "photos", "imgFiles" and
     * "submit", and is stored as one JSON string in shared preferences.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Maps each cache key to its view. SaveDataToSp and setDefaultData both walk this map, so a
     * field missing from it is neither saved nor restored.
     */
    private HashMap<String, TextView> editMap;

    /**
     * True when no draft could be parsed; setDefaultData then restores nothing.
     */
    private boolean isFirst;

    /**
     * Rebuilt from scratch by toListData on every submit.
     */
    private List<Object> indexDataList;
    private ImageView top_return;
    private TextView top_title;

    /**
     * Each index uses three views. The _a text is sent as the value, the _b text is only kept in
     * the draft, and the _c TextView shows the date picked through the popup.
     */
    private EditText edt_ALT_a;
    private EditText edt_ALT_b;
    private TextView edt_ALT_c;

    private EditText edt_AST_a;
    private EditText edt_AST_b;
    private TextView edt_AST_c;

    private EditText edt_ALT_AST_a;
    private EditText edt_ALT_AST_b;
    private TextView edt_ALT_AST_c;

    private EditText edt_TP_a;
    private EditText edt_TP_b;
    private TextView edt_TP_c;

    private EditText edt_seroglobulin_a;
    private EditText edt_seroglobulin_b;
    private TextView edt_seroglobulin_c;

    private EditText edt_TBil_a;
    private EditText edt_TBil_b;
    private TextView edt_TBil_c;

    private EditText edt_DBIL_a;
    private EditText edt_DBIL_b;
    private TextView edt_DBIL_c;

    private EditText edt_IBIL_a;
    private EditText edt_IBIL_b;
    private TextView edt_IBIL_c;

    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;

    private Button btn_submit;

    /**
     * Passed back unchanged in the result intent on submit.
     */
    private String itemId;

    private SelectBirthday date;
    /**
     * Today's date as yyyy-MM-dd, set in findViews and used as the start date of every date popup.
     */
    private String day;
    /**
     * From the launch intent. Whether it is empty decides both the draft key and which result code
     * submit sets.
     */
    private String timeStr;

    /**
     * 1 when rb_yes is checked and 2 when rb_no is checked, starting at 1. It is copied into every
     * submitted bean and into the draft.
     */
    private int three_level_str = 1;

    /**
     * Launch extra defaulting to 0. A nonzero value selects the draft key "LIVERFUNCTIONDATA" +
     * timeStr + id and is returned with result code 901.
     */
    private int id;

    /**
     * Which date label, numbered 1 to 8, opened the popup; result reads it to know which view to
     * fill.
     */
    private int ifclick = 0;
    private String ItemName;

    private String userIdSave;
    private String saveItemPostion;

    private int ttId;
    /**
     * Compared with "1", "4" and "3" on submit to pick a result code, and also part of the draft
     * key when timeStr is empty.
     */
    private String tusrId;

    @Override
    protected void findViews() {
        // getData uses top_title and gv_parent, so this lookup has to run before getData.
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);

        edt_ALT_a = (EditText) getView(R.id.edt_ALT_a);
        edt_ALT_b = (EditText) getView(R.id.edt_ALT_b);
        edt_ALT_c = (TextView) getView(R.id.edt_ALT_c);

        edt_AST_a = (EditText) getView(R.id.edt_AST_a);
        edt_AST_b = (EditText) getView(R.id.edt_AST_b);
        edt_AST_c = (TextView) getView(R.id.edt_AST_c);

        edt_ALT_AST_a = (EditText) getView(R.id.edt_ALT_AST_a);
        edt_ALT_AST_b = (EditText) getView(R.id.edt_ALT_AST_b);
        edt_ALT_AST_c = (TextView) getView(R.id.edt_ALT_AST_c);

        edt_TP_a = (EditText) getView(R.id.edt_TP_a);
        edt_TP_b = (EditText) getView(R.id.edt_TP_b);
        edt_TP_c = (TextView) getView(R.id.edt_TP_c);

        edt_seroglobulin_a = (EditText) getView(R.id.edt_seroglobulin_a);
        edt_seroglobulin_b = (EditText) getView(R.id.edt_seroglobulin_b);
        edt_seroglobulin_c = (TextView) getView(R.id.edt_seroglobulin_c);

        edt_TBil_a = (EditText) getView(R.id.edt_TBil_a);
        edt_TBil_b = (EditText) getView(R.id.edt_TBil_b);
        edt_TBil_c = (TextView) getView(R.id.edt_TBil_c);

        edt_DBIL_a = (EditText) getView(R.id.edt_DBIL_a);
        edt_DBIL_b = (EditText) getView(R.id.edt_DBIL_b);
        edt_DBIL_c = (TextView) getView(R.id.edt_DBIL_c);

        edt_IBIL_a = (EditText) getView(R.id.edt_IBIL_a);
        edt_IBIL_b = (EditText) getView(R.id.edt_IBIL_b);
        edt_IBIL_c = (TextView) getView(R.id.edt_IBIL_c);

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);

        btn_submit = (Button) getView(R.id.btn_submit);


        // Gives the date popup today's date as its starting value.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);

        // Puts the cursor in the first value field when the screen opens.
        edt_ALT_a.requestFocus();
    }

    @Override
    protected void setListener() {
        // Every view registered here has a matching id case in onKeyEv, which dispatches on the
        // clicked view's id.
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

        // Read from shared preferences with 0 as the default.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);

        Intent intent = getIntent();
        tusrId = intent.getStringExtra("tusrId");
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        userIdSave = intent.getStringExtra("userId");
        saveItemPostion = intent.getStringExtra("saveItemPostion");
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        // A transparent selector stops the grid from drawing a highlight on tapped cells.
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        // The adapter must exist before setDefaultData, which calls notifyDataSetChanged after
        // restoring photo paths.
        gv_parent.setAdapter(adapter);
        // map the cache keys to their input views
        initEditMap();

        // restore cached data into the views
        setDefaultData();
        // A tap at the index equal to the photo count opens the source dialog; any lower index
        // opens GalleryActivity for that photo. For example, with two photos, position 2 opens the
        // dialog and positions 0 or 1 open the gallery.
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(LiverFunctionDataActivity.this,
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
        return R.layout.activity_liver_function_data;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:// back
                this.finish();
                break;
            // The eight date cases differ only in the number stored in ifclick. Each hides the
            // keyboard and anchors a new SelectBirthday, starting at day, to the bottom of root1;
            // the pick later arrives in result.
            case R.id.edt_ALT_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_AST_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_ALT_AST_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TP_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_seroglobulin_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 5;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_TBil_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 6;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_DBIL_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 7;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_IBIL_c:// date picker
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 8;
                date = new SelectBirthday(this, day);
                date.setSelectResult(this);
                date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_submit:
                // A non-empty photo array is stored as JSON under "imgFiles", so it is saved with
                // the rest of the draft.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                // Only the first index's date is required. The other seven dates and all values
                // may be empty, and they are sent as empty strings.
                String edt_ALT_c_str = edt_ALT_c.getText().toString().trim();
                if (TextUtils.isEmpty(edt_ALT_c_str)) {
                    showInfo("\u8bf7\u586b\u5199\u7b2c\u4e00\u9879\u7684\u68c0\u6d4b\u65e5\u671f");
                    return;
                }
                // Builds indexDataList from the current view text before it is serialized below.
                toListData();
                // data to submit
                String array = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + array);

                // Disabled before saving so that a second tap cannot repeat the submit while the
                // activity finishes.
                btn_submit.setEnabled(false);
                // cache this record
                cacheMap.put("submit", array);
                SaveDataToSp();
                // With an empty timeStr, the code depends on tusrId: "1" gives 902, "4" gives 903
                // and "3" gives 904, and any other value sets no result. With a timeStr present,
                // 901 is returned with both itemId and id.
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
            // These three ids exist only in the dialog built by showDialog, so dialog is non-null
            // by the time they are clicked.
            case R.id.btn_photo_gallery:// pick from gallery
                dialog.dismiss();
                photoGallery();
                break;
            case R.id.btn_photo_camera:// take a photo
                dialog.dismiss();
                takeCamera();
                break;
            case R.id.btn_photo_cancel:// cancel
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the _a value and _c date of each index and builds eight beans in a fixed order,
     * index027 to index034, all under item007. Each bean carries fixed min and max strings and the
     * current three_level_str. The _b fields are not read here, and values are sent without any
     * numeric check.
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
        indexDataList = new ArrayList<Object>();
        SubmitDataBean alt = new SubmitDataBean();
        alt.setDate(edt_ALT_c_str);
        alt.setItem_id("item007");
        alt.setIndex_id("index027");
        alt.setIs_three_level(three_level_str);
        alt.setMax_val("50");
        alt.setMin_val("9");
        alt.setValue(edt_ALT_a_str);
        alt.setUnit("\u03bc/L");

        indexDataList.add(alt);

        SubmitDataBean ast = new SubmitDataBean();
        ast.setDate(edt_AST_c_str);
        ast.setItem_id("item007");
        ast.setIndex_id("index028");
        ast.setIs_three_level(three_level_str);
        ast.setMax_val("40");
        ast.setMin_val("15");
        ast.setValue(edt_AST_a_str);
        ast.setUnit("\u03bc/L");

        indexDataList.add(ast);

        // This bean gets the range 0 to 1 and, unlike the other seven, no unit.
        SubmitDataBean altast = new SubmitDataBean();
        altast.setDate(edt_ALT_AST_c_str);
        altast.setItem_id("item007");
        altast.setIndex_id("index029");
        altast.setIs_three_level(three_level_str);
        altast.setValue(edt_ALT_AST_a_str);
        altast.setMax_val("1");
        altast.setMin_val("0");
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
        serum_bilirubin.setUnit("\u03bcmol/L");
        indexDataList.add(serum_bilirubin);

        SubmitDataBean serum_bound_bilirubin = new SubmitDataBean();
        serum_bound_bilirubin.setDate(edt_DBIL_c_str);
        serum_bound_bilirubin.setItem_id("item007");
        serum_bound_bilirubin.setIndex_id("index033");
        serum_bound_bilirubin.setIs_three_level(three_level_str);
        serum_bound_bilirubin.setMax_val("22.2");
        serum_bound_bilirubin.setMin_val("5.1");
        serum_bound_bilirubin.setValue(edt_DBIL_a_str);
        serum_bound_bilirubin.setUnit("\u03bcmol/L");
        indexDataList.add(serum_bound_bilirubin);

        SubmitDataBean serum_un_bilirubin = new SubmitDataBean();
        serum_un_bilirubin.setDate(edt_IBIL_c_str);
        serum_un_bilirubin.setItem_id("item007");
        serum_un_bilirubin.setIndex_id("index034");
        serum_un_bilirubin.setIs_three_level(three_level_str);
        serum_un_bilirubin.setMax_val("18");
        serum_un_bilirubin.setMin_val("0");
        serum_un_bilirubin.setValue(edt_IBIL_a_str);
        serum_un_bilirubin.setUnit("\u03bcmol/L");
        indexDataList.add(serum_un_bilirubin);
    }

    /*
     * Pick photos from the gallery
     */
    private void photoGallery() {
        // Starts the picker screen without waiting for a result. Chosen photos appear when
        // onResume refreshes the grid.
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /*
     * Take a photo with the camera
     */
    private void takeCamera() {
        // When external storage is not mounted, the method does nothing and no camera opens.
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {// external storage available
            // Photos go into a myimage folder at the root of external storage, which is created if
            // missing.
            File imageFilePath = new File(
                    android.os.Environment.getExternalStorageDirectory() + "/myimage/");
            if (!imageFilePath.exists()) {
                imageFilePath.mkdirs();
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Naming the file by the current time in milliseconds gives each shot its own name,
            // such as 1700000000000.jpg.
            File file = new File(imageFilePath, System.currentTimeMillis() + ".jpg");

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // getPath keeps the target path so that onActivityResult can add it to the photo list
            // once the camera returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "\u56fe\u7247\u7684\u7edd\u5bf9\u8def\u5f84" + getPath);
            LogUtil.i("0531", "\u6570\u91cf" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            // EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
            // returning a thumbnail.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(cameraIntent, TAKE_PICTURE);
        }
    }

    private final static int TAKE_PICTURE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A shot is added only when the camera reports RESULT_OK and fewer than nine
                // photos are held. With nine photos already, the new file is written but not
                // listed. Other request codes are ignored.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /*
     * Photo source dialog: gallery, camera, cancel
     */
    private Dialog dialog;
    private View view;
    private MyGridView gv_parent;// photo grid
    private PhotoShowGridAdapter adapter;
    private List<String> pathList = new ArrayList<String>();

    /**
     * The deprecated FILL_PARENT and Display.getHeight calls below are why this warning is
     * suppressed.
     */
    @SuppressWarnings("deprecation")
    private void showDialog() {
        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;

        // Setting y to the full display height pushes the dialog to the bottom edge of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the dialog closes it without choosing a source.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void initEditMap() {

        // The key choice must match SaveDataToSp exactly, or a saved draft is never found. For
        // example, with id 0, an empty timeStr, tusrId "1", saveItemPostion "2" and userId "5",
        // the key is "LIVERFUNCTIONDATA125".
        String HEALTHDATA;
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                HEALTHDATA = SettingUtils.getSharedPreferences(this, "LIVERFUNCTIONDATA" + tusrId + saveItemPostion + userIdSave, "");
            } else {
                HEALTHDATA = SettingUtils.getSharedPreferences(this, "LIVERFUNCTIONDATA" + timeStr, "");
            }
        } else {
            HEALTHDATA = SettingUtils.getSharedPreferences(this, "LIVERFUNCTIONDATA" + timeStr + id, "");
        }
        Log.i("bobo", HEALTHDATA);

        // isFirst becomes true when parsing throws or finds no draft. Then cacheMap starts empty and
        // setDefaultData restores nothing.
        try {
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

        // Each key is the view's field name with "_str" appended. These same strings name the keys
        // in the stored draft JSON, so renaming one orphans old drafts.
        editMap = new HashMap<String, TextView>();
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

    public void setDefaultData() {
        // Copies every draft entry whose key is in editMap into its view. Keys such as "photos" or
        // "submit" get no view and are skipped by the null check.
        if (!isFirst) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();

                TextView textView = editMap.get(key);
                if (textView != null)
                    textView.setText(value);
            }

            // Restores the yes/no choice. Checking a button fires onCheckedChanged, which sets
            // three_level_str to the same 1 or 2.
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


            // The draft's "photos" entry is a JSON array of file paths. Each path is appended to
            // the shared Bimp list and shown once the grid is notified.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(),
                    String.class);
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path + ",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap
                            .size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void SaveDataToSp() {

        // Stores the trimmed text of all 24 views, empty ones included, so a reload restores
        // blanks as well.
        Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            String key = next.getKey();
            TextView value = next.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }

        cacheMap.put("three_level_str", "" + three_level_str);

        LogUtil.i("text", "\u56fe\u7247\u4fdd\u5b58\u5f20\u6570\uff1a" + Bimp.tempSelectBitmap.size());
        // Collects the path of each photo now in Bimp.tempSelectBitmap into pathList, which is
        // saved under "photos".
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("photos", JSON.toJSONString(pathList));

        String jsonString = JSON.toJSONString(cacheMap);

        // Same three-way key rule as initEditMap, so the next launch with the same extras reloads
        // this draft.
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr))
                SettingUtils.setEditor(this, "LIVERFUNCTIONDATA" + tusrId + saveItemPostion + userIdSave, jsonString);
            else SettingUtils.setEditor(this, "LIVERFUNCTIONDATA" + timeStr, jsonString);
        } else SettingUtils.setEditor(this, "LIVERFUNCTIONDATA" + timeStr + id, jsonString);

    }

    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static and shared, so it is emptied here to keep photos from
        // carrying over to the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // refresh the photo grid
        super.onResume();
        // The null check covers a resume before getData has built the adapter. Otherwise, the grid
        // is refreshed to show photos added by the picker screens.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void result(int type, String result) {
        // Only type 0, a date, is handled. ifclick 1, the first index's label, copies the picked
        // date into all eight date labels. Values 2 to 8 fill only their own label, so picking on
        // the AST label changes just edt_AST_c.
        switch (type) {
            case 0:// date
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other checked id leaves three_level_str unchanged.
        if (checkedId == R.id.rb_yes) {// check yes
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {// check no
            three_level_str = 2;
        }
    }

}
