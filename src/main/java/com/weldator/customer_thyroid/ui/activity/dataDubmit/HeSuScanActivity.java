/*
 * Screen for entering one test result, a transfer checkbox and up to nine photos, cached as JSON
 * in shared preferences under "HESUSCANDATA" plus tusrId. getData reads ids from preferences and
 * the intent, attaches the photo grid adapter, then restores any earlier cache through
 * setDefaultData. Photos are kept in the static list Bimp.tempSelectBitmap, which camera results
 * and restored paths append to and onDestroy empties. Submitting builds a one-item SubmitDataBean
 * list, stores it with the text, checkbox state and photo paths in cacheMap, writes the map and
 * finishes.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.List;

/**
 * 检测结果
 */
public class HeSuScanActivity extends BaseActivity {
    private TextView top_title;
    private EditText tv_result;
    private CheckBox cb_if_shift;
    private Button btn_submit;
    private ImageView top_return;
    private int ttId;
    /**
     * "0" means the box is checked (transfer) and "1" unchecked. toListData parses it to an int.
     */
    private String ifShiftStr = "1";
    private String tvResultStr;
    private int tusrId;
    private String ItemName;
    private List<Object> indexDataList;
    private PhotoShowGridAdapter adapter;
    private MyGridView gv_parent;
    private Dialog dialog;
    private View view;
    private String userId;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * True when no cache could be parsed, so nothing is restored into the views.
     */
    private boolean isFirst;
    /**
     * String entries under tvResultStr, ifShiftStr, photos, imgFiles and submit, serialized as a
     * whole into one preference value.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Filled only in SaveDataToSp, from the shared photo list, just before it is serialized.
     */
    private List<String> pathList = new ArrayList<>();

    @Override
    protected void findViews() {
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        tv_result = (EditText) getView(R.id.tv_result);
        cb_if_shift = (CheckBox) getView(R.id.cb_if_shift);
        btn_submit = (Button) getView(R.id.btn_submit);
        gv_parent = (MyGridView) getView(R.id.gv_parent);


    }


    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }


    @Override
    protected void getData() {
        // ttId is only logged here. The "userid" key is the string counterpart read into userId.
        ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
        userId = SettingUtils.getSharedPreferences(this, "userid", "");
        Intent intent = getIntent();
        tusrId = intent.getIntExtra("tusrId", 0);
        ItemName = intent.getStringExtra("ItemName");
        // top_title must already be bound by findViews, since it is used here.
        top_title.setText(ItemName);
        LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

        adapter = new PhotoShowGridAdapter(this);
        gv_parent.setAdapter(adapter);
        // Runs after tusrId is read and the adapter is attached, because the cache key depends on
        // tusrId and restored photos refresh the adapter.
        setDefaultData();//设置默认值
        gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the index equal to the photo count, one past the last photo, opens the
                // picker dialog. A lower index opens GalleryActivity at that photo.
                if (position == Bimp.tempSelectBitmap.size()) {
                    LogUtil.i("ddddddd", "----------");
                    showDialog();
                } else {
                    Intent intent = new Intent(HeSuScanActivity.this, GalleryActivity.class);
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
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            case R.id.btn_submit:
                //图片处理
                File[] imgFiles = photosDisposes();
                // Image files are added to the cache as a JSON string only when photosDisposes
                // returns at least one.
                if (imgFiles != null && imgFiles.length > 0) {
                    String imgFileStr = JSON.toJSONString(imgFiles).toString();
                    cacheMap.put("imgFiles", imgFileStr);
                }

                //提交数据
                toListData();//List<SubmitDataBean>
                if (TextUtils.isEmpty(tvResultStr)) {
                    break;
                }
                String submitDataString = JSON.toJSONString(indexDataList);
                LogUtil.i("text", "Send data = " + submitDataString);
                // Disabled so a second tap cannot save again before finish takes effect.
                btn_submit.setEnabled(false);
                cacheMap.put("submit", submitDataString);
                SaveDataToSp();
                finish();
                break;
            // These three ids belong to the dialog's buttons, which showDialog wires to this
            // listener. That means dialog is set whenever they are clicked.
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

    private void toListData() {
        tvResultStr = tv_result.getText().toString().trim();
        if (TextUtils.isEmpty(tvResultStr)) {
            showInfo("请填写您的检查结果！");
        } else {
            // Checked maps to "0" and unchecked to "1", matching the meaning noted in
            // setDefaultData.
            if (cb_if_shift.isChecked()) {
                ifShiftStr = "0";
            } else {
                ifShiftStr = "1";
            }
            // A new list each time, so it always holds exactly one bean with the fixed item id
            // item017.
            indexDataList = new ArrayList<>();
            SubmitDataBean submitDataBean17 = new SubmitDataBean();
            submitDataBean17.setValue(tvResultStr);
            submitDataBean17.setIs_transfer(Integer.parseInt(ifShiftStr));
            submitDataBean17.setItem_id("item017");
            indexDataList.add(submitDataBean17);
        }

    }

    /**
     * 打开相册
     */
    private void photoGallery() {
        Intent intent = new Intent(this, ImageFile.class);
        startActivity(intent);
    }

    /**
     * 打开相机
     */
    private void takeCamera() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage the method does nothing and no camera is launched.
        if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
            File filePath = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current time in milliseconds, giving a distinct name per
            // capture.
            File file = new File(filePath, System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is kept in getPath so onActivityResult can add it once the camera returns.
            getPath = file.getAbsolutePath();
            LogUtil.i("text", "图片的绝对路径" + getPath);
            LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
            Uri fileUri = Uri.fromFile(file);//获取指定文件对应的Uri
            // EXTRA_OUTPUT makes the camera write the full image into this file, so the result
            // intent's data is not needed.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // resultCode -1 is Activity.RESULT_OK. The size check caps the list at nine
                // photos, so a tenth capture is not added.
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
        view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 绑定XML
        Button btn_pick_photo = (Button) view
                .findViewById(R.id.btn_photo_gallery);
        Button btn_take_photo = (Button) view
                .findViewById(R.id.btn_photo_camera);
        Button btn_photo_cancel = (Button) view
                .findViewById(R.id.btn_photo_cancel);
        // 为按钮和view绑定监听
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_photo_cancel.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 调整布局
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height places the dialog at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 用于调整dialog的宽度使之与适配器中布局宽度一致
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed attributes take effect only after being passed back to the dialog here.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    //回显保存的检查数据
    public void setDefaultData() {
        // There is one cache per record, e.g. tusrId 5 reads key "HESUSCANDATA5".
        String strJson = SettingUtils.getSharedPreferences(this, "HESUSCANDATA" + tusrId, "");
        Log.i("bobo", strJson);
        try {
            // Malformed JSON throws and lands in the catch, which starts with an empty map like
            // the no-cache case.
            cacheMap = JSON.parseObject(strJson, HashMap.class);
            // 无缓存时解析结果为null
            isFirst = cacheMap == null;
            if (isFirst) {
                cacheMap = new HashMap<String, String>();
            }
        } catch (Exception e) {
            cacheMap = new HashMap<String, String>();
            isFirst = true;
        }
        if (!isFirst) {
            tvResultStr = cacheMap.get("tvResultStr");
            if (tvResultStr != "" || tvResultStr != null) {
                tv_result.setText(tvResultStr);
            }
            ifShiftStr = cacheMap.get("ifShiftStr");
            if (ifShiftStr != "" || ifShiftStr != null) {
                if ("0".equals(ifShiftStr)) {
                    cb_if_shift.setChecked(true);//0是转接，1代表不转接
                } else {
                    cb_if_shift.setChecked(false);
                }
            }

            // SaveDataToSp stores "photos" as a JSON array string of paths. Each path is parsed
            // back and appended to the shared list that the grid reads.
            Object photosObj = cacheMap.get("photos");
            List<String> parseArray = JSON.parseArray(photosObj.toString(), String.class);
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

    //保存数据到sp
    public void SaveDataToSp() {
        LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
        // Each image path currently in the shared list is copied, in display order.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            String pathStr = Bimp.tempSelectBitmap.get(i).getImagePath();
            pathList.add(pathStr);
        }
        //处理checkbox
        cacheMap.put("tvResultStr", tvResultStr);
        cacheMap.put("ifShiftStr", ifShiftStr);
        String photo = JSON.toJSONString(pathList).toString();
        cacheMap.put("photos", photo);
        // Values such as "photos" and "submit" are already JSON strings, so they end up as string
        // values nested inside this object.
        String hesuString = JSON.toJSONString(cacheMap).toString();
        SettingUtils.setEditor(this, "HESUSCANDATA" + tusrId, hesuString);
    }

    @Override
    protected void onDestroy() {

        // The list is static and would otherwise carry these photos into the next screen that uses
        // it.
        Bimp.tempSelectBitmap.clear(); // finish 时清除保存的图片
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null until getData creates it. The refresh picks up changes made to the
        // shared photo list while this screen was in the background.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
