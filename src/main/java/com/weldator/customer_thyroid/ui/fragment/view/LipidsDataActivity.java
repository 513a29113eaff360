/*
 * Collects one blood-lipid lab entry with four groups (TC, TG, HDC, LDL), each holding a typed
 * value, a second typed field and a test date, plus a yes/no radio choice and attached photos.
 * getData reads the intent extras, initEditMap loads a JSON draft from shared preferences into
 * cacheMap and maps draft keys to views, and setDefaultData fills the views and the static photo
 * list Bimp.tempSelectBitmap from that draft. Date cells open a SelectBirthday popup whose pick
 * comes back through result(), which routes it by ifclick. On submit the form becomes four
 * SubmitDataBean records, the draft is written back, a result code is set for the caller and the
 * screen closes.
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
import android.view.ViewGroup.LayoutParams;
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

//血脂
public class LipidsDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
    /**
     * In each group the _a field is the value written into the submitted record; the _b fields are
     * only kept in the draft through editMap.
     */
    private EditText edt_TC_a, edt_TC_b, edt_TG_a, edt_TG_b, edt_HDC_a, edt_HDC_b, edt_LDL_a, edt_LDL_b;
    /**
     * Date cells are TextViews that open the date popup on click instead of taking typed input.
     */
    private TextView edt_TC_c, edt_TG_c, edt_HDC_c, edt_LDL_c;
    private ImageView top_return;
    private TextView top_title;
    /**
     * day is today's date as "yyyy-MM-dd" and seeds every date popup; tusrId, saveItemPostion,
     * userIdSave and timeStr come from intent extras and make up the draft key.
     */
    private String day, tusrId, itemId, ItemName, timeStr;
    private String saveItemPostion, userIdSave;
    /**
     * From intent extra "id", default 0; it changes the draft key and is returned with result code
     * 901.
     */
    private int id;
    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;
    private Button btn_submit;
    private View view;
    private Dialog dialog;
    /**
     * Replaced by a new popup on every date-cell click.
     */
    private SelectBirthday date;
    private int ifclick = 0;//ifclick=0无须选择日期 =1表示全部上用一个日期 =2表示甘油三酯日期 =3表示高密度脂蛋白日期 =4表示低密度脂蛋白日期
    /**
     * 1 while rb_yes is checked, 2 while rb_no is; starts at 1, is copied into every submitted
     * record and saved in the draft as a string.
     */
    private int three_level_str = 1;

    private MyGridView gv_parent;
    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int TAKE_PICTURE = 1;//启动手机相机的标记
    private PhotoShowGridAdapter adapter;
    /**
     * Draft map read from and written to shared preferences; besides view texts it holds
     * "three_level_str", "photos" and, after submit, "imgFiles" and "submit".
     */
    private HashMap<String, String> cacheMap;
    /**
     * Draft key to view; restore and save both use these keys, so renaming one loses that field's
     * saved text.
     */
    private HashMap<String, TextView> editMap;
    private static final String TAG = LipidsDataActivity.class
            .getSimpleName();

    /**
     * True when no draft could be read; setDefaultData then restores nothing.
     */
    private boolean isFirst;
    /**
     * Photo paths gathered by SaveDataToSp before they are stored under "photos".
     */
    private List<String> pathList = new ArrayList();

    /**
     * Rebuilt by toListData on each submit with exactly four records.
     */
    private List<Object> indexDataList;
    /**
     * Read from preference "ttId" with default 0 in getData.
     */
    private int ttId;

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

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);

        btn_submit = (Button) getView(R.id.btn_submit);
        // Taken once here, so a popup opened later still starts on the date the screen was built.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // Keeps three_level_str in step with the radio buttons, including when setDefaultData
        // checks one.
        radioGroup.setOnCheckedChangeListener(this);
        gv_parent = (MyGridView) getView(R.id.gv_parent);

        // 设置自动获取焦点
        edt_TC_a.requestFocus();
    }

    @Override
    protected void setListener() {
        // onKeyEv has a case for each of these view ids and for the three photo-dialog buttons.
        top_return.setOnClickListener(this);
        edt_TC_c.setOnClickListener(this);
        edt_TG_c.setOnClickListener(this);
        edt_HDC_c.setOnClickListener(this);
        edt_LDL_c.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Falls back to 0 when the preference is missing.
        ttId = SettingUtils.getSharedPreferences(LipidsDataActivity.this,
                "ttId", 0);
        // The extras must be read before initEditMap, which builds the draft key from them, and
        // the adapter must exist before setDefaultData calls notifyDataSetChanged.
        Intent intent = getIntent();
        tusrId = intent.getStringExtra("tusrId");
        ItemName = intent.getStringExtra("ItemName");
        userIdSave = intent.getStringExtra("userId");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        saveItemPostion = intent.getStringExtra("saveItemPostion");
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        // A transparent selector removes the default highlight when a grid cell is pressed.
        gv_parent.setSelector(new ColorDrawable(
                Color.TRANSPARENT));
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        initEditMap();

        setDefaultData();

        gv_parent
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, // 一个 AdapterView，其中发生了点击事件。
                                            View view, // 在 AdapterView 内显示被点击项的 View。适配器所提供的视图。
                                            int position, // 被点击的位置。
                                            long id // 被点击项所在行的行 ID。
                    ) {
                        // A position equal to the photo count is the cell after the last photo;
                        // with 3 photos, position 3 opens the chooser dialog and positions 0 to 2
                        // open GalleryActivity with "ID" set to that index.
                        if (position == Bimp.tempSelectBitmap.size()) {
                            LogUtil.i("ddddddd", "----------");
                            // 点击“+”号按钮--显示对话框
                            showDialog();
                        } else {
                            // 跳转详情页界面
                            Intent intent = new Intent(LipidsDataActivity.this,
                                    GalleryActivity.class);
                            // Passed as the string "1", not an int.
                            intent.putExtra("position", "1");
                            intent.putExtra("ID", position);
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
        // Dispatches by view id for the top bar, the date cells, submit and the photo dialog
        // buttons; ids with no case do nothing.
        switch (v.getId()) {
// 返回
            case R.id.top_return:
                finish();
                break;

            // Only the first date cell sets ifclick to 1, so its pick fills all four date cells;
            // the other cells set 2 to 4 and fill only their own.
            case R.id.edt_TC_c:
                // The keyboard is hidden first so it does not cover the popup shown at the bottom.
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                // A new popup is built each time, opening on day and reporting back to this
                // activity's result().
                date = new SelectBirthday(this, day);
                date.setSelectResult(
                        this);
                date// 将选择的值返回到提交界面
                        .showAtLocation(
                                findViewById(R.id.root1), Gravity.BOTTOM, 0,
                                0); // 从底部显示;

                break;

            case R.id.edt_TG_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                date = new SelectBirthday(this, day);
                date.setSelectResult(
                        this);
                date // 将选择的值返回到提交界面
                        .showAtLocation(
                                findViewById(R.id.root1), Gravity.BOTTOM, 0,
                                0); // 从底部显示;

                break;

            case R.id.edt_HDC_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                date = new SelectBirthday(this, day);
                date.setSelectResult(
                        this);
                date // 将选择的值返回到提交界面
                        .showAtLocation(
                                findViewById(R.id.root1), Gravity.BOTTOM, 0,
                                0); // 从底部显示;

                break;
            case R.id.edt_LDL_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                date = new SelectBirthday(this, day);
                date.setSelectResult(
                        this);
                date // 将选择的值返回到提交界面
                        .showAtLocation(
                                findViewById(R.id.root1), Gravity.BOTTOM, 0,
                                0); // 从底部显示;

                break;

            //提交
            case R.id.btn_submit:
                // photosDisposes builds the image file array; it is stored as JSON only when it is
                // non-null and non-empty.
                File[] imgFiles = photosDisposes();

                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }

                // Only the first date is required; the other dates and all values may be empty and
                // are submitted as empty strings.
                String edt_TC_c_str = edt_TC_c.getText().toString().trim();
                if (TextUtils.isEmpty(edt_TC_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    // Leaves the switch without building, saving or closing, so the user can add
                    // the date and press submit again.
                    break;
                }

                toListData();


                LogUtil.e(TAG, "Send data = " + JSON.toJSONString(indexDataList));

                // Disabled before saving so a second tap cannot submit again before finish takes
                // effect.
                btn_submit.setEnabled(false);

                cacheMap.put("submit", JSON.toJSONString(indexDataList));

                // Writes the view texts, photo paths, "imgFiles" and "submit" to preferences in
                // one JSON string.
                SaveDataToSp();

                // With no timeStr, the result code follows tusrId: "1" gives 902, "4" gives 903,
                // "3" gives 904, and any other value sets no result; with a timeStr the code is
                // 901 and id is returned too.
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

            // 从相册选择
            case R.id.btn_photo_gallery:
                // These three ids belong to buttons inflated in showDialog, so dialog has been
                // created before any of them can be clicked.
                dialog.dismiss();
                photoGallery();
                break;

            // 拍照
            case R.id.btn_photo_camera:
                dialog.dismiss();
                takeCamera();
                break;

            // 取消
            case R.id.btn_photo_cancel:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Reads only each group's _a value and _c date; every record shares item "item013", the
     * current three_level_str, unit "mmol/L" and fixed min and max strings, and the list order is
     * TC, TG, HDC, LDL.
     */
    private void toListData() {
        String edt_TC_a_str = edt_TC_a.getText().toString().trim();
        String edt_TC_c_str = edt_TC_c.getText().toString().trim();
        String edt_TG_a_str = edt_TG_a.getText().toString().trim();
        String edt_TG_c_str = edt_TG_c.getText().toString().trim();
        String edt_HDC_a_str = edt_HDC_a.getText().toString().trim();
        String edt_HDC_c_str = edt_HDC_c.getText().toString().trim();
        String edt_LDL_a_str = edt_LDL_a.getText().toString().trim();
        String edt_LDL_c_str = edt_LDL_c.getText().toString().trim();

        indexDataList = new ArrayList<>();

        // Record "index042" with range "2.85" to "5.7".
        SubmitDataBean cholestenone = new SubmitDataBean();
        cholestenone.setDate(edt_TC_c_str);
        cholestenone.setItem_id("item013");
        cholestenone.setIndex_id("index042");
        cholestenone.setIs_three_level(three_level_str);
        cholestenone.setMax_val("5.7");
        cholestenone.setMin_val("2.85");
        cholestenone.setValue(edt_TC_a_str);
        cholestenone.setUnit("mmol/L");

        indexDataList.add(cholestenone);

        // Record "index043" with range "0.45" to "1.7".
        SubmitDataBean triglyceride = new SubmitDataBean();
        triglyceride.setDate(edt_TG_c_str);
        triglyceride.setItem_id("item013");
        triglyceride.setIndex_id("index043");
        triglyceride.setIs_three_level(three_level_str);
        triglyceride.setMax_val("1.7");
        triglyceride.setMin_val("0.45");
        triglyceride.setValue(edt_TG_a_str);
        triglyceride.setUnit("mmol/L");

        indexDataList.add(triglyceride);

        // Record "index044" with range "0.93" to "1.81".
        SubmitDataBean high_lipoprotein = new SubmitDataBean();
        high_lipoprotein.setDate(edt_HDC_c_str);
        high_lipoprotein.setItem_id("item013");
        high_lipoprotein.setIndex_id("index044");
        high_lipoprotein.setIs_three_level(three_level_str);
        high_lipoprotein.setMax_val("1.81");
        high_lipoprotein.setMin_val("0.93");
        high_lipoprotein.setValue(edt_HDC_a_str);
        high_lipoprotein.setUnit("mmol/L");
        indexDataList.add(high_lipoprotein);

        // Record "index045" has only an upper bound "3.37"; its minimum is sent as an empty
        // string.
        SubmitDataBean low_lipoprotein = new SubmitDataBean();
        low_lipoprotein.setDate(edt_LDL_c_str);
        low_lipoprotein.setItem_id("item013");
        low_lipoprotein.setIndex_id("index045");
        low_lipoprotein.setIs_three_level(three_level_str);
        low_lipoprotein.setMax_val("3.37");
        low_lipoprotein.setMin_val("");
        low_lipoprotein.setValue(edt_LDL_a_str);
        low_lipoprotein.setUnit("mmol/L");
        indexDataList.add(low_lipoprotein);
    }

    /*
     * 从相册中获取照片
     */
    private void photoGallery() {
        // Started without requesting a result; the grid is refreshed by onResume when this screen
        // comes back to the front.
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    //启动相机
    private void takeCamera() {

        String state = Environment.getExternalStorageState(); // 判断SD卡是否挂载
        // When external storage is not mounted the method does nothing and no camera is opened.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Photos go in a "myimage" folder under the external storage root, created if it is
            // missing.
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/myimage/");
            if (!path.exists()) {
                path.mkdirs();
            }

            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
            // The name is the current millisecond count plus ".jpg", so each shot gets a new file.
            File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");

            if (!file.exists()) {
                try {
                    // An IOException here is only printed and the camera is still launched.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Kept because onActivityResult receives no path back and needs this one to list the
            // photo.
            getPath = file.getAbsolutePath();// 点击后保存图片路径值
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());

            // The camera is told to write the full image into this file.
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE); // 使源码执行onActivityResult方法，来返回数据
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:

                // Adds the photo only when fewer than 9 are listed and the result code is -1
                // (RESULT_OK); with 9 already listed the shot is not added.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(getPath);

                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }

                break;

            default:
                break;

        }

    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // A new view and dialog are built on each call and stored in the fields, so dismiss in
        // onKeyEv acts on the latest one.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);// 自定义样式
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        Button btnPhotoGallery = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btnPhotoCamera = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btnPhotoCancel = (Button) view
                .findViewById(R.id.btn_photo_cancel);

        btnPhotoGallery.setOnClickListener(this);
        btnPhotoCamera.setOnClickListener(this);
        btnPhotoCancel.setOnClickListener(this);

        // Animation and position are applied to the dialog's window rather than to its content
        // view.
        Window dlgWindow = dialog.getWindow();
        // 得到窗口的属性（用于设置dialog的位置）
        dlgWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画

        WindowManager.LayoutParams lp = dlgWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        // Setting y to the display height pushes the dialog to the bottom edge of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度

        // Pushes the changed attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(lp); // 将属性设置给窗体
        dialog.setCanceledOnTouchOutside(true); // 点击外部Dialog消失
        dialog.show(); // 显示对话框

    }

    public void initEditMap() {
        // Stays empty when no draft is stored, in which case parsing yields no map.
        String HEALTHDATA = "";

        // Chooses the draft key. If id is 0, the key is "LIPIDSDATA" + tusrId + saveItemPostion +
        // userIdSave when timeStr is empty, otherwise "LIPIDSDATA" + timeStr + id. If id is not 0,
        // the key is "LIPIDSDATA" + timeStr + id.
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                HEALTHDATA = SettingUtils.getSharedPreferences(this,
                        "LIPIDSDATA" + tusrId + saveItemPostion + userIdSave,
                        "");
            } else {
                HEALTHDATA = SettingUtils.getSharedPreferences(this,
                        "LIPIDSDATA" + timeStr + id, "");
            }
        } else {
            HEALTHDATA = SettingUtils.getSharedPreferences(this,
                    "LIPIDSDATA" + timeStr + id, "");
        }
        Log.i("bobo", HEALTHDATA);
        try {
            // A draft that fails to parse becomes an empty map with isFirst true, so the form
            // starts blank instead of failing.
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
        // Keys match the ones SaveDataToSp writes into cacheMap, which lets setDefaultData match
        // each stored entry to its view.
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_TC_a_str", edt_TC_a);
        editMap.put("edt_TC_b_str", edt_TC_b);
        editMap.put("edt_TC_c_str", edt_TC_c);

        editMap.put("edt_TG_a_str", edt_TG_a);
        editMap.put("edt_TG_b_str", edt_TG_b);
        editMap.put("edt_TG_c_str", edt_TG_c);

        editMap.put("edt_HDC_a_str", edt_HDC_a);
        editMap.put("edt_HDC_b_str", edt_HDC_b);
        editMap.put("edt_HDC_c_str", edt_HDC_c);

        editMap.put("edt_LDL_a_str", edt_LDL_a);
        editMap.put("edt_LDL_b_str", edt_LDL_b);
        editMap.put("edt_LDL_c_str", edt_LDL_c);

    }

    /**
     * Runs only when a draft was read; cache entries with no view in editMap, such as "photos" or
     * "submit", are skipped by the loop.
     */
    public void setDefaultData() {
        if (!isFirst) {
            Iterator<Map.Entry<String, String>> iterator = cacheMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                TextView editText = (TextView) editMap.get(key);
                if (editText != null) {
                    (editText).setText(value);
                }
            }
            // The stored string decides the radio button, e.g. "2" checks rb_no, whose listener
            // sets three_level_str to 2 again.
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

            // "photos" holds a JSON array of paths; each one is appended to the static photo list
            // and the grid is refreshed once at the end.
            List<String> parseArray = JSON.parseArray(
                    (cacheMap.get("photos")).toString(),
                    String.class);
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);

                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray=="
                            + parseArray.size()
                            + ",path="
                            + path
                            + ",Bimp.tempSelectBitmap="
                            + Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Writes the draft back as JSON, using key "LIPIDSDATA" + tusrId + saveItemPostion +
     * userIdSave when timeStr is empty, else "LIPIDSDATA" + timeStr, plus id when id is not 0.
     * The stored map also keeps the "imgFiles" and "submit" entries added on submit.
     */
    public void SaveDataToSp() {
        {
            // Copies the trimmed text of every mapped view, so all twelve fields, including the _b
            // ones, end up in the draft.
            Iterator<Map.Entry<String, TextView>> iterator = editMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, TextView> next = iterator.next();
                String key = next.getKey();
                TextView value = next.getValue();
                cacheMap.put(key, value.getText().toString().trim());
            }

        }

        // Stored as a string, e.g. 2 becomes "2", because setDefaultData reads it back as a
        // string.
        cacheMap.put("three_level_str", three_level_str + "");
        // 把图片的存储路劲也存进去
        {
            LogUtil.i("text",
                    "图片保存张数：" + Bimp.tempSelectBitmap.size());
            // Paths are taken in list order, so photos come back in the same order on restore.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                pathList.add((Bimp.tempSelectBitmap.get(i))
                        .getImagePath());
            }

            cacheMap.put("photos", JSON.toJSONString(pathList));

        }

        // The whole map, including entries added on submit, is serialized into one string.
        String jsonString = JSON.toJSONString(cacheMap);
        if (TextUtils.isEmpty(timeStr)) {
            SettingUtils.setEditor(this, "LIPIDSDATA" + tusrId
                    + saveItemPostion + userIdSave, jsonString);
        } else {
            SettingUtils.setEditor(this, "LIPIDSDATA" + timeStr + (id == 0 ? "" : String.valueOf(id)),
                    jsonString);
        }

    }

    @Override
    protected void onDestroy() {
        // 回收
        Bimp.tempSelectBitmap.clear();// 清空照片区域
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // 刷新
        super.onResume();
        // The adapter is null until getData creates it; otherwise the grid is redrawn each time
        // the screen returns to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(int type, String result) {
        // Only type 0 is handled; when ifclick is 0 no date cell is changed.
        switch (type) {
            case 0:
                if (ifclick == 1)// 表示全部上用一个日期
                {
                    edt_TC_c.setText(result);
                    edt_TG_c.setText(result);
                    edt_HDC_c.setText(result);
                    edt_LDL_c.setText(result);
                } else if (ifclick == 2)// 表示甘油三酯日期
                {
                    edt_TG_c.setText(result);
                } else if (ifclick == 3)// 表示高密度脂蛋白日期
                {
                    edt_HDC_c.setText(result);
                } else if (ifclick == 4)// 表示低密度脂蛋白日期
                {
                    edt_LDL_c.setText(result);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to 1 or 2; any other id leaves the value as it was.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }
}
