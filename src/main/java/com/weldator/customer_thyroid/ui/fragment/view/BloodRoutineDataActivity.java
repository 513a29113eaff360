/*
 * Collects four blood test readings, each with a typed value, a fixed reference range shown as
 * text and a test date, plus a yes/no radio choice and attached photos. It saves everything as one
 * JSON string in shared preferences and returns a result code to the caller. getData reads the
 * intent extras, builds editMap and restores any earlier cache under a key built from those
 * extras, relying on the views already found in findViews. Photos live in the static list
 * Bimp.tempSelectBitmap, which is filled by the camera result and the restored cache and cleared
 * in onDestroy. On submit, toListData builds the beans, SaveDataToSp writes the cache, and the
 * activity finishes.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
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
 * 血常规项目
 */
public class BloodRoutineDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
    private final static String TAG = BloodRoutineDataActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in takeCamera and matched in onActivityResult;
     * results with any other request code are ignored there.
     */
    private final static int TAKE_PICTURE = 1;

    /**
     * Date popup, created anew on each date-field click; its choice comes back through result.
     */
    private SelectBirthday day;
    /**
     * String map read from and written back to shared preferences. Its keys are the editMap keys
     * plus three_level_str, photos, submit, and imgFiles when photosDisposes returned files.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Maps each cache key to its field, so restoring and saving both walk this one map instead of
     * naming the twelve fields twice.
     */
    private HashMap<String, TextView> editMap;

    private Button btn_submit;
    private TextView top_title;
    private ImageView top_return;

    private EditText edt_RBC_a;
    private EditText edt_HGB_a;
    private EditText edt_LEU_a;
    private EditText edt_PLT_a;
    /**
     * The _b fields only display reference ranges set in findViews, but they are saved and
     * restored along with the other fields.
     */
    private EditText edt_RBC_b;
    private EditText edt_HGB_b;
    private EditText edt_LEU_b;
    private EditText edt_PLT_b;
    /**
     * The _c views hold dates picked from the popup rather than typed text.
     */
    private TextView edt_RBC_c;
    private TextView edt_HGB_c;
    private TextView edt_LEU_c;
    private TextView edt_PLT_c;

    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;
    /**
     * True when no cache could be parsed; in that case setDefaultData restores nothing.
     */
    private boolean isFirst;
    /**
     * Rebuilt from scratch on each submit by toListData.
     */
    private List<Object> indexDataList;
    private String ItemName;
    private String saveItemPostion;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private RadioGroup radioGroup;
    /**
     * timeStr, id, tusrId, saveItemPostion and userIdSave together choose the preference key.
     * setDefaultData and SaveDataToSp repeat the same branching, so the two must stay in step.
     */
    private String timeStr, itemId, userIdSave;
    private String tusrId;
    private String date;
    private int ttId;
    private Dialog dialog;
    private View view;
    private int id;
    /**
     * Set to 1 when rb_yes is checked and 2 when rb_no is, with 1 as the default; copied into
     * every SubmitDataBean and into the cache.
     */
    private int three_level_str = 1;
    /**
     * Holds 1 to 4 for the RBC, HGB, LEU or PLT date field; result reads it to know which field
     * the picked date belongs to.
     */
    private int ifclick = 0;// 点击的哪个tv

    private List<String> pathList = new ArrayList<String>();

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);

        edt_RBC_a = (EditText) getView(R.id.edt_RBC_a);
        edt_HGB_a = (EditText) getView(R.id.edt_HGB_a);
        edt_LEU_a = (EditText) getView(R.id.edt_LEU_a);
        edt_PLT_a = (EditText) getView(R.id.edt_PLT_a);
        edt_RBC_b = (EditText) getView(R.id.edt_RBC_b);
        edt_HGB_b = (EditText) getView(R.id.edt_HGB_b);
        edt_LEU_b = (EditText) getView(R.id.edt_LEU_b);
        edt_PLT_b = (EditText) getView(R.id.edt_PLT_b);
        edt_RBC_c = (TextView) getView(R.id.edt_RBC_c);
        edt_HGB_c = (TextView) getView(R.id.edt_HGB_c);
        edt_LEU_c = (TextView) getView(R.id.edt_LEU_c);
        edt_PLT_c = (TextView) getView(R.id.edt_PLT_c);

        // Html.fromHtml turns the sup/small tags into a raised, smaller exponent after x10. The
        // newline is plain text inside HTML, so it is treated as whitespace, not as a line break.
        edt_RBC_b.setText(Html.fromHtml("4-5.5" + "\n" + "x10<sup><small>" + "12" + "</small></sup>/L"));
        edt_HGB_b.setText(Html.fromHtml("120-160" + "\n" + "g/L"));
        edt_LEU_b.setText(Html.fromHtml("3.5-9.5" + "\n" + "x10<sup><small>" + "9" + "</small></sup>/L"));
        edt_PLT_b.setText(Html.fromHtml("100-300" + "\n" + "x10<sup><small>" + "9" + "</small></sup>/L"));

        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        btn_submit = (Button) getView(R.id.btn_submit);
        // Registered before getData runs, so restoring a checked button in setDefaultData also
        // goes through onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        gv_parent = (MyGridView) getView(R.id.gv_parent);

        // Today's date as yyyy-MM-dd, handed to each date popup as its starting value.
        date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // 自动获得焦点
        edt_RBC_a.requestFocus();
    }

    @Override
    protected void setListener() {
        // The ids registered here are the cases handled by the switch in onKeyEv.
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        edt_HGB_c.setOnClickListener(this);
        edt_RBC_c.setOnClickListener(this);
        edt_LEU_c.setOnClickListener(this);
        edt_PLT_c.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(BloodRoutineDataActivity.this, "ttId", 0);
        Intent intent = getIntent();
        tusrId = intent.getStringExtra("tusrId");
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        userIdSave = intent.getStringExtra("userId");
        saveItemPostion = intent.getStringExtra("saveItemPostion");
        // 0 when the extra is absent; 0 versus any other value selects which preference key is
        // used.
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);

        // 更改gridview默认的背景图片
        gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView选中的黄色背景
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);

        // Must run before setDefaultData, which looks up each cached key in editMap. The adapter
        // must exist first too, because restoring photos notifies it.
        initEditMap();
        // 默认数据
        setDefaultData();

        // 点击最后一项添加图片，点击其他项查看图片
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows one extra cell after the photos, so a position equal to the photo
                // count is that add cell. With 2 photos, positions 0 and 1 open GalleryActivity
                // and position 2 opens the picker dialog.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(BloodRoutineDataActivity.this,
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
        return R.layout.activity_blood_routine_data;
    }

    @Override
    public void onKeyEv(View v) {

        // Each date case sets ifclick and opens a fresh SelectBirthday at the bottom of root1;
        // result later fills the field or fields for that ifclick.
        switch (v.getId()) {
            case R.id.edt_RBC_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 1;
                day = new SelectBirthday(BloodRoutineDataActivity.this, date);
                day.setSelectResult(BloodRoutineDataActivity.this);
                day.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_HGB_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 2;
                day = new SelectBirthday(BloodRoutineDataActivity.this, date);
                day.setSelectResult(BloodRoutineDataActivity.this);
                day.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_LEU_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 3;
                day = new SelectBirthday(BloodRoutineDataActivity.this, date);
                day.setSelectResult(BloodRoutineDataActivity.this);
                day.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edt_PLT_c:
                SoftInputUtil.hideInputMethod(CTX);
                ifclick = 4;
                day = new SelectBirthday(BloodRoutineDataActivity.this, date);
                day.setSelectResult(BloodRoutineDataActivity.this);
                day.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
            // Order matters here. The date check runs before anything is stored. toListData fills
            // indexDataList before it is serialized under submit. SaveDataToSp runs last, so the
            // saved cache includes submit and imgFiles.
            case R.id.btn_submit:
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }

                // 非空判断
                String edt_RBC_c_str = edt_RBC_c.getText().toString().trim();
                // Only the RBC date is required. Picking it copies the date into all four date
                // fields, so the others are normally filled as well.
                if (TextUtils.isEmpty(edt_RBC_c_str)) {
                    showInfo("请填写第一项的检测日期");
                    return;
                }

                toListData();

                String array = JSON.toJSONString(indexDataList);
                LogUtil.e(TAG, "Send data = " + array);
                // Disabled so a second tap cannot submit again before finish takes effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", array);
                // 保存数据
                SaveDataToSp();
                // With no timeStr, the result code depends on tusrId: "1" gives 902, "4" gives
                // 903, "3" gives 904, and any other value sets no result. With a timeStr, 901 is
                // returned together with id.
                if (TextUtils.isEmpty(timeStr)) {
                    Intent intent;
                    intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    if ("1".equals(tusrId)) {
                        setResult(902, intent);
                    } else if ("4".equals(tusrId)) {
                        setResult(903, intent);
                    } else if ("3".equals(tusrId)) {
                        setResult(904, intent);
                    }
                } else {
                    Intent intent;
                    intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("id", id);
                    setResult(901, intent);
                }
                finish();
                break;
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_photo_gallery:
                // These three ids exist only in the dialog built by showDialog, so dialog has been
                // assigned whenever they arrive.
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
     * Builds four SubmitDataBean entries in the order RBC, HGB, PLT, LEU. All use item_id item009
     * and each has its own index_id, limits and unit, plus the typed value and its date. Values
     * are not checked, so an empty field is sent as an empty string.
     */
    private void toListData() {

        String edt_RBC_a_str = edt_RBC_a.getText().toString().trim();
        String edt_RBC_c_str = edt_RBC_c.getText().toString().trim();

        String edt_HGB_a_str = edt_HGB_a.getText().toString().trim();
        String edt_HGB_c_str = edt_HGB_c.getText().toString().trim();

        String edt_LEU_a_str = edt_LEU_a.getText().toString().trim();
        String edt_LEU_c_str = edt_LEU_c.getText().toString().trim();

        String edt_PLT_a_str = edt_PLT_a.getText().toString().trim();
        String edt_PLT_c_str = edt_PLT_c.getText().toString().trim();

        indexDataList = new ArrayList<Object>();

        // 红细胞
        SubmitDataBean erythrocyte = new SubmitDataBean();
        erythrocyte.setDate(edt_RBC_c_str);
        erythrocyte.setIndex_id("index038");
        erythrocyte.setItem_id("item009");
        erythrocyte.setIs_three_level(three_level_str);
        erythrocyte.setMax_val("5.5");
        erythrocyte.setMin_val("4");
        erythrocyte.setValue(edt_RBC_a_str);
        erythrocyte.setUnit("x10^12/L");
        indexDataList.add(erythrocyte);

        // 血红蛋白
        SubmitDataBean serum_protein = new SubmitDataBean();
        serum_protein.setDate(edt_HGB_c_str);
        serum_protein.setIndex_id("index039");
        serum_protein.setItem_id("item009");
        serum_protein.setIs_three_level(three_level_str);
        serum_protein.setMax_val("160");
        serum_protein.setMin_val("120");
        serum_protein.setValue(edt_HGB_a_str);
        serum_protein.setUnit("g/L");
        indexDataList.add(serum_protein);

        // 血小板
        SubmitDataBean platelet = new SubmitDataBean();
        platelet.setDate(edt_PLT_c_str);
        platelet.setIndex_id("index040");
        platelet.setItem_id("item009");
        platelet.setIs_three_level(three_level_str);
        platelet.setMax_val("350");
        platelet.setMin_val("100");
        platelet.setValue(edt_PLT_a_str);
        platelet.setUnit("x10^9/L");
        indexDataList.add(platelet);

        // 白细胞
        SubmitDataBean leukocyte = new SubmitDataBean();
        leukocyte.setDate(edt_LEU_c_str);
        leukocyte.setIndex_id("index037");
        leukocyte.setItem_id("item009");
        leukocyte.setIs_three_level(three_level_str);
        leukocyte.setMax_val("9.5");
        leukocyte.setMin_val("3.5");
        leukocyte.setValue(edt_LEU_a_str);
        leukocyte.setUnit("x10^9/L");
        indexDataList.add(leukocyte);
    }

    /**
     * No result is awaited; when this screen returns, onResume refreshes the grid from the shared
     * photo list.
     */
    private void photoGallery() {
        // 跳到相册
        Intent gallery = new Intent(BloodRoutineDataActivity.this, ImageFile.class);
        startActivity(gallery);
    }

    /**
     * Title: takeCamera
     * <p>
     * <p/>
     * Description: 启动手机相机拍摄照片
     */
    private void takeCamera() {
        // Runs only when external storage is mounted; otherwise tapping the camera button just
        // closes the dialog.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            // 文件夹是否已经存在
            if (!path.exists()) {
                // 若此文件不存在，则创建文件夹
                path.mkdirs();
            }
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file name is the current time in milliseconds plus .jpg, which keeps successive
            // shots from overwriting each other.
            File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 指定调用相机拍照后的照片存储的路径
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri imageUri = Uri.fromFile(file);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(getImageByCamera, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. A cancelled capture adds nothing, and so does a
                // capture made when the list already holds 9 photos, which keeps the list at no
                // more than 9.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
                    ImageItem takePhoto = new ImageItem();

                    takePhoto.setImagePath(getPath);
                    // 每次点击摄像将拍摄的图片抽象成一个ImageItem加入图片集Bimp.tempSelectBitmap
                    Bimp.tempSelectBitmap.add(takePhoto);
                    // 将Bimp.tempSelectBitmap中的图片铺满imageGrid
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Title: showDialog
     * <p>
     * <p/>
     * Description: 拍照对话框
     */
    private void showDialog() {
        // Builds a new dialog on each call; its three buttons route to onKeyEv, which dismisses it
        // through the dialog field.
        view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(BloodRoutineDataActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button photoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        Button photoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
        Button photoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);

        photoGallery.setOnClickListener(this);
        photoCamera.setOnClickListener(this);
        photoCancel.setOnClickListener(this);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = 0;
        // Setting y to the display height places the dialog as low as the window allows.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置窗口化的关键代码
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Keys end in _str and are the exact keys written to and read from cacheMap; renaming one
     * means values saved earlier under the old key are no longer restored.
     */
    public void initEditMap() {
        editMap = new HashMap<String, TextView>();
        editMap.put("edt_RBC_a_str", edt_RBC_a);
        editMap.put("edt_RBC_b_str", edt_RBC_b);
        editMap.put("edt_RBC_c_str", edt_RBC_c);

        editMap.put("edt_HGB_a_str", edt_HGB_a);
        editMap.put("edt_HGB_b_str", edt_HGB_b);
        editMap.put("edt_HGB_c_str", edt_HGB_c);

        editMap.put("edt_LEU_a_str", edt_LEU_a);
        editMap.put("edt_LEU_b_str", edt_LEU_b);
        editMap.put("edt_LEU_c_str", edt_LEU_c);

        editMap.put("edt_PLT_a_str", edt_PLT_a);
        editMap.put("edt_PLT_b_str", edt_PLT_b);
        editMap.put("edt_PLT_c_str", edt_PLT_c);
    }

    /**
     * Chooses the preference key from id and timeStr. Id 0 with no timeStr uses BloodRoutineData +
     * tusrId + saveItemPostion + userIdSave. Id 0 with a timeStr uses BloodRoutineData + timeStr.
     * Any other id uses BloodRoutineData + timeStr + id, so timeStr "t" with id 5 reads
     * BloodRoutineDatat5.
     */
    public void setDefaultData() {
        String cacheStr = "";
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                cacheStr = SettingUtils.getSharedPreferences(BloodRoutineDataActivity.this, "BloodRoutineData" + tusrId + saveItemPostion + userIdSave, "");
            } else {
                cacheStr = SettingUtils.getSharedPreferences(BloodRoutineDataActivity.this, "BloodRoutineData" + timeStr, "");
            }
        } else {
            cacheStr = SettingUtils.getSharedPreferences(BloodRoutineDataActivity.this, "BloodRoutineData" + timeStr + id, "");
        }
        Log.i("bobo", cacheStr);
        try {
            // Malformed JSON lands in the catch and is treated the same as having no cache.
            cacheMap = JSON.parseObject(cacheStr, HashMap.class);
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
        if (!isFirst) {

            // Restores only keys found in editMap; the three_level_str, photos, submit and
            // imgFiles entries are skipped here, and the first two are handled below.
            Iterator<Map.Entry<String, String>> it = cacheMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                TextView edt = editMap.get(key);
                if (edt != null) {
                    edt.setText(value);
                }
            }

            // "1" checks rb_yes and "2" checks rb_no, and through onCheckedChanged each sets the
            // same value again.
            String three_levelstr = cacheMap.get("three_level_str");
            three_level_str = Integer.parseInt(three_levelstr);// 是否有三级

            if ("1".equals(three_levelstr)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(three_levelstr)) {
                rb_no.setChecked(true);
            }
            try {
                three_level_str = Integer.parseInt(three_levelstr);// 是否有三级
            } catch (Exception e2) {
                Log.i("bobo", e2.getMessage());
            }

            // Each stored path becomes an ImageItem appended to the shared photo list, and the
            // grid is refreshed once afterwards.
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

    /**
     * Copies the trimmed text of every editMap field into cacheMap, then adds the radio value and
     * the photo paths. The whole map is written as one JSON string under the same key rule that
     * setDefaultData reads, so reopening with the same extras restores this state.
     */
    public void SaveDataToSp() {
        Iterator<Map.Entry<String, TextView>> it = editMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TextView> entry = it.next();
            String key = entry.getKey();
            TextView value = entry.getValue();
            cacheMap.put(key, value.getText().toString().trim());
        }

        cacheMap.put("three_level_str", three_level_str + "");

        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // 图片路径集合
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            String image = Bimp.tempSelectBitmap.get(i).getImagePath();
            pathList.add(image);
        }
        // Stored as a JSON array string, which setDefaultData reads back with JSON.parseArray.
        cacheMap.put("photos", JSON.toJSONString(pathList));

        String cacheStr = JSON.toJSONString(cacheMap);
        if (id == 0) {
            if (TextUtils.isEmpty(timeStr)) {
                SettingUtils.setEditor(BloodRoutineDataActivity.this, "BloodRoutineData" + tusrId + saveItemPostion + userIdSave, cacheStr);
            } else {
                SettingUtils.setEditor(BloodRoutineDataActivity.this, "BloodRoutineData" + timeStr, cacheStr);
            }
        } else {
            SettingUtils.setEditor(BloodRoutineDataActivity.this, "BloodRoutineData" + timeStr + id, cacheStr);
        }

    }

    /**
     * Bimp.tempSelectBitmap is a static list, so clearing it here keeps this screen's photos out
     * of the next screen that uses it.
     */
    @Override
    protected void onDestroy() {
        // 每次退出的时候，清空原来的列表，释放资源
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    /**
     * Refreshes the grid on return from GalleryActivity, ImageFile or the camera. The null check
     * covers a resume before getData has created the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 is the only type handled. Picking the RBC date (ifclick 1) copies it into all four
     * date fields, while the other three set only their own. A later RBC pick therefore overwrites
     * any dates chosen one by one.
     */
    @Override
    public void result(int type, String result) {
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    edt_RBC_c.setText(result);
                    edt_HGB_c.setText(result);
                    edt_LEU_c.setText(result);
                    edt_PLT_c.setText(result);
                } else if (ifclick == 2) {
                    edt_HGB_c.setText(result);
                } else if (ifclick == 3) {
                    edt_LEU_c.setText(result);
                } else if (ifclick == 4) {
                    edt_PLT_c.setText(result);
                }
                break;
        }
    }

    /**
     * Also fires when setDefaultData checks a button, keeping three_level_str in step with the
     * restored choice; any other id leaves it unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.rb_yes:// 三级医院
                three_level_str = 1;
                break;
            case R.id.rb_no:
                three_level_str = 2;
                break;
        }
    }

}
