/*
 * Screen where the user records one check result: a free-text result, a transfer checkbox, a
 * yes/no radio choice, a date chosen from a popup picker, and photos. getData reads ids from
 * shared preferences and the launching intent, then setDefaultData restores an earlier entry saved
 * as one JSON map under a key built from "HESUSCANDATA", timeStr and id. Photos live in the static
 * list Bimp.tempSelectBitmap, which the grid adapter displays, camera results append to, and
 * onDestroy clears. Submitting checks the result and date, builds a one-item SubmitDataBean list,
 * saves the form back to preferences, and returns result code 901 with itemId and id.
 */
package com.weldator.customer_thyroid.ui.fragment.view;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.CheckBox;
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

public class HeSuScanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseSelectPopupWindow.SelectResult {

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    private TextView top_title;
    private ImageView top_return;
    private Button btn_submit;
    private CheckBox cb_if_shift;
    private EditText tv_result;
    private MyGridView gv_parent;
    private PhotoShowGridAdapter adapter;
    private Dialog dialog;
    private View view;
    private List<Object> indexDataList;
    private String ItemName;
    private String userId;
    private int tusrId;
    /**
     * "1" means the transfer box is checked and "2" that it is not; toListData sets it from the
     * checkbox and parses it to an int.
     */
    private String ifShiftStr = "2";
    private String tvResultStr;
    private int ttId;
    /**
     * 1 for the yes radio button and 2 for no; onCheckedChanged sets it, and setDefaultData
     * restores it from the cache.
     */
    private int three_level_str = 1;
    private RadioGroup radioGroup;
    private RadioButton rb_yes, rb_no;
    private String timeStr;
    /**
     * Holds the whole form as strings under the keys three_level_str, data, tvResultStr,
     * ifShiftStr, photos, submit and imgFiles, and is written to preferences as a single JSON
     * string.
     */
    private HashMap<String, String> cacheMap;
    /**
     * True when no usable cached entry was found, so setDefaultData restores nothing.
     */
    private boolean isFirst;
    private int id;
    private List<String> pathList = new ArrayList<>();
    private TextView tv_white_data;
    private String white_data;
    private String date;
    private String itemId;
    private SelectBirthday birthdayPicker;

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        tv_result = (EditText) getView(R.id.tv_result);
        cb_if_shift = (CheckBox) getView(R.id.cb_if_shift);
        btn_submit = (Button) getView(R.id.btn_submit);
        gv_parent = (MyGridView) getView(R.id.gv_parent);
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        tv_white_data = (TextView) getView(R.id.tv_white_data);
        // Today's date in yyyy-MM-dd form, used to open the date picker on the current day.
        date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tv_white_data.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        userId = SettingUtils.getSharedPreferences(this, "userid", "");
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        timeStr = intent.getStringExtra("timeStr");
        itemId = intent.getStringExtra("itemId");
        id = intent.getIntExtra("id", 0);
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Must come after the adapter is set, because restoring cached photos calls
        // adapter.notifyDataSetChanged; it also relies on timeStr and id read just above for its
        // key.
        setDefaultData();//数据回显
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid shows every photo plus one trailing add cell, so with 3 photos
                // positions 0 to 2 open the gallery and position 3 opens the source chooser.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(HeSuScanActivity.this,
                            GalleryActivity.class);
                    // GalleryActivity receives the fixed string "1" as position and the tapped
                    // index as ID.
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.activity_he_su_scan;
    }

    @Override
    public void onKeyEv(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_submit:
                // Photos are converted and stored under imgFiles before validation runs, so the
                // map already holds them if the submit is then rejected.
                File[] imgFiles = photosDisposes();
                if (imgFiles != null && imgFiles.length > 0) {
                    cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
                }
                tvResultStr = tv_result.getText().toString().trim();
                if (TextUtils.isEmpty(tvResultStr)) {
                    showInfo("请填写您的检查结果！");
                    return;
                }
                if (TextUtils.isEmpty(tv_white_data.getText().toString())) {
                    showInfo("请填写检查日期");
                    return;
                }
                toListData();
                String array = JSON.toJSONString(indexDataList);
                LogUtil.i("text", "Send data = " + array);
                // Disabled before saving so that a second tap cannot submit again while the screen
                // finishes.
                btn_submit.setEnabled(false);
                // The serialized list is put into the cache under "submit", so SaveDataToSp writes
                // it to preferences together with the form fields.
                cacheMap.put("submit", array);
                SaveDataToSp();
                Intent intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("id", id);
                setResult(901, intent);
                finish();
                break;
            // The three photo buttons live in the dialog built by showDialog and share this click
            // handler, so dialog is always set when they fire.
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
            case R.id.tv_white_data:
                SoftInputUtil.hideInputMethod(CTX);
                // A new picker is made each time, seeded with today's date; the chosen value comes
                // back through result().
                birthdayPicker = new SelectBirthday(this, date);
                birthdayPicker.setSelectResult(this);
                birthdayPicker
                        .showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Builds a list with exactly one bean from the current form, with the item id fixed as
     * "item017"; parseInt is safe here because ifShiftStr is set to "1" or "2" just before.
     */
    private void toListData() {
        tvResultStr = tv_result.getText().toString().trim();

        if (cb_if_shift.isChecked()) {
            ifShiftStr = "1";
        } else {
            ifShiftStr = "2";
        }
        white_data = tv_white_data.getText().toString();
        indexDataList = new ArrayList<>();

        SubmitDataBean subdata = new SubmitDataBean();
        subdata.setValue(tvResultStr);
        subdata.setIs_transfer(Integer.parseInt(ifShiftStr));
        subdata.setIs_three_level(three_level_str);
        subdata.setItem_id("item017");
        subdata.setDate(white_data);

        indexDataList.add(subdata);
    }


    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * Does nothing unless external storage is mounted. Otherwise it saves the target path in
     * getPath so that onActivityResult can add the photo once the camera returns.
     */
    private void takeCamera() {

        boolean checkSDCardAvailable = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (checkSDCardAvailable) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //用当前时间给取得的图片命名  会有重名现象
            File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            //下面这句指定调用相机拍照后的照片存储的路径
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK. Only 9 photos are kept, so a photo taken when 9 are
                // already listed is not added, though its file was already created.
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
        // Builds a chooser dialog that fills the screen width; setting y to the display height
        // places it at the bottom.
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
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setDefaultData() {
        // The key joins the prefix, timeStr and id, so timeStr "a" with id 5 gives
        // "HESUSCANDATAa5"; SaveDataToSp writes to the same key.
        String jsonCacheStr = SettingUtils.getSharedPreferences(this, ("HESUSCANDATA" + timeStr + id), "");
        Log.i("bobo", jsonCacheStr);
        try {
            // Any parse error is treated the same as having no cache: an empty map, with isFirst
            // set to true.
            cacheMap = JSON.parseObject(jsonCacheStr, HashMap.class);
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
        if (!isFirst) {
            String threelevel = cacheMap.get("three_level_str");

            // SaveDataToSp always stores this value as a number string, so an entry written by
            // this screen parses here.
            three_level_str = Integer.parseInt(threelevel);
            if ("1".equals(threelevel)) {
                rb_yes.setChecked(true);
            } else if ("2".equals(threelevel)) {
                rb_no.setChecked(true);
            }
            // The date is cached under the key "data", not "date".
            white_data = cacheMap.get("data");
            if (!TextUtils.isEmpty(white_data)) {
                tv_white_data.setText(white_data);
            }
            try {
                three_level_str = Integer.parseInt(threelevel);
            } catch (Exception e) {

            }
            tvResultStr = cacheMap.get("tvResultStr");
            if (tvResultStr != "" || tvResultStr != null) {
                tv_result.setText(tvResultStr);
            }
            ifShiftStr = cacheMap.get("ifShiftStr");
            if (ifShiftStr != "" || ifShiftStr != null) {
                if ("1".equals(ifShiftStr)) {
                    cb_if_shift.setChecked(true);
                } else {
                    cb_if_shift.setChecked(false);
                }
            }
            // Photos are cached as a JSON array of path strings inside the map; each path is
            // wrapped in an ImageItem and appended to the shared list.
            List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
            if (parseArray != null) {
                for (String path : parseArray) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    LogUtil.i("text", "parseArray==" + parseArray.size() + "," + "path=" + path + "," + "Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void SaveDataToSp() {
        // Stored as a string so setDefaultData can read it back with parseInt.
        cacheMap.put("three_level_str", three_level_str + "");
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // Copies every current photo path so the cache can restore the grid on the next visit.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        cacheMap.put("tvResultStr", tvResultStr);
        cacheMap.put("ifShiftStr", ifShiftStr);
        cacheMap.put("data", white_data);
        cacheMap.put("photos", JSON.toJSONString(pathList));
        String toJSONString = JSON.toJSONString(cacheMap);
        // Overwrites any earlier entry for this timeStr and id with the full map, including the
        // submit and imgFiles values added in onKeyEv.
        SettingUtils.setEditor(this, ("HESUSCANDATA" + timeStr + id), toJSONString);
    }

    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static and shared, so it is cleared here to keep this screen's
        // photos out of the next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid so that changes made to the shared photo list while another screen was
        // in front are shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves three_level_str unchanged.
        if (checkedId == R.id.rb_yes) {
            three_level_str = 1;
        } else if (checkedId == R.id.rb_no) {
            three_level_str = 2;
        }
    }

    @Override
    public void result(int type, String result) {
        // The type argument is ignored; the picked text becomes the date that onKeyEv checks and
        // toListData reads.
        tv_white_data.setText(result);
    }

}
