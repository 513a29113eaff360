/*
 * An Android screen for entering a bone-scan result, a "transfer to tumor center" checkbox and up
 * to nine photos, keeping the whole form in shared preferences under a key per tusrId. getData
 * reads the ids and title, then setDefaultData refills the form and the shared
 * Bimp.tempSelectBitmap photo list from that cache. Photos are added through a bottom dialog
 * (gallery screen or camera), and the grid is refreshed on resume and after a camera result. On
 * submit, toListData builds the item016 entry, and SaveDataToSp writes it, the text, the flag and
 * the photo paths back to the cache before the screen closes.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.annotation.SuppressLint;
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
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.activity.photo.GalleryActivity;
import com.weldator.customer_thyroid.ui.activity.photo.ImageFile;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 骨扫描
 * 
 */

@SuppressLint("HandlerLeak")
public class BoneScanDataActivity extends BaseActivity {

	private ImageView top_return;
	private TextView top_title;
	/**
	 * Read from the "ItemName" intent extra and shown as the screen title.
	 */
	private String ItemName;

	/**
	 * 检查结果
	 */
	private EditText tv_result;
	/**
	 * 转肿瘤中心
	 */
	private CheckBox cb_if_shift;
	/**
	 * 按钮 提交
	 */
	private Button btn_submit;

	private int ttId;
	private String userId;
	/**
	 * Taken from the "tusrId" intent extra (default 0); it is appended to the preferences key, so
	 * each tusrId has its own cached form.
	 */
	private int tusrId;
	/**
	 * 检查结果
	 */
	private String tvResultStr;

	/**
	 * GridView加载图片
	 */
	private MyGridView gv_parent;

	// 拍照需要用到的参数
	private PhotoShowGridAdapter adapter;
	/**
	 * Built anew by each showDialog call; the dialog button cases in onKeyEv dismiss it, so they
	 * can only run after showDialog has created it.
	 */
	private Dialog dialog;
	private View view;
	/**
	 * Request code passed to startActivityForResult in takeCamera and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;

	// 提交数据列表
	private List<Object> indexDataList;
	// 缓存数据
	private HashMap<String, String> cacheMap;
	/**
	 * True when the cache string could not be parsed into a map or parsed to null; the form is
	 * then left blank.
	 */
	private boolean isFirst;
	// 转肿瘤中心
	private String ifShiftStr = "1";

	private UploadUtil uploadUtil;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Filled with every selected photo path in SaveDataToSp and stored as a JSON array under
	 * "photos".
	 */
	private List<String> pathList = new ArrayList<String>();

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

	@SuppressLint("ResourceAsColor")
	@Override
	protected void getData() {
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
		userId = SettingUtils.getSharedPreferences(this, "userid", "");
		Intent intent = getIntent();
		tusrId = intent.getIntExtra("tusrId", 0);
		ItemName = intent.getStringExtra("ItemName");
		// Uses top_title, so findViews must already have run.
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
		
		// Set up before setDefaultData, which adds cached photos and calls notifyDataSetChanged on
		// this adapter.
		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		// 检测SP存有值
		setDefaultData();

		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click on the cell just past the last selected photo opens the picker dialog; a
				// click on a photo opens GalleryActivity with that index as "ID".
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd", "----------");
					showDialog();
				} else {
					Intent intent = new Intent(BoneScanDataActivity.this,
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
		return R.layout.activity_bone_scan_data;
	}

	@Override
	public void onKeyEv(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			File[] imgFiles = photosDisposes();
			if (imgFiles != null && imgFiles.length > 0) {
				// Any files from photosDisposes are also cached, as JSON, under "imgFiles".
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));

			}
			// toListData sets tvResultStr; if it is empty, a prompt was shown and the submit stops
			// here with the button still enabled.
			toListData();
			if (TextUtils.isEmpty(tvResultStr)) {
				break;
			}
			String array = JSON.toJSONString(indexDataList);
			LogUtil.i("text", "Send data = " + array);
			// Disabled so a second tap cannot run the submit again before finish takes effect.
			btn_submit.setEnabled(false);

			// The JSON list goes into the cache under "submit", and SaveDataToSp writes the whole
			// map to preferences before the screen closes.
			cacheMap.put("submit", array);
			SaveDataToSp();
			finish();
			break;
		case R.id.top_return:
			finish();
			break;
		// 以下三个是弹窗点击打开事件
		case R.id.btn_photo_gallery:
			dialog.dismiss();
			photoGallery();// 打开图库
			break;
		case R.id.btn_photo_camera:
			dialog.dismiss();
			takeCamera();// 打开相机
			break;
		case R.id.btn_photo_cancel:
			dialog.dismiss();
			break;

		}
	}

	/**
	 * 生成提交数据列表
	 */
	private void toListData() {
		// 检查结果
		tvResultStr = tv_result.getText().toString().trim();
		if (TextUtils.isEmpty(tvResultStr)) {

			showInfo("请填写您的检查结果！");
		} else {
			if (cb_if_shift.isChecked()) {
				// A checked box is stored as "0" and an unchecked one as "1"; for example, a
				// checked box gives is_transfer 0 through Integer.parseInt.
				ifShiftStr = "0";
			} else {
				ifShiftStr = "1";
			}
			indexDataList = new ArrayList<Object>();
			SubmitDataBean checkClass = new SubmitDataBean();
			checkClass.setValue(tvResultStr);
			// The result is always sent as the single entry with item id "item016".
			checkClass.setItem_id("item016");
			checkClass.setIs_transfer(Integer.parseInt(ifShiftStr));
			indexDataList.add(checkClass);

		}

	}

	private void photoGallery() {
		Intent intent = new Intent(BoneScanDataActivity.this, ImageFile.class);
		startActivity(intent);
	}

	/**
	 * 调用相机拍照
	 */
	private void takeCamera() {
		// Runs only when external storage is mounted; otherwise the tap does nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 自定义照片保存位置
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds, so each capture gets its own file
			// in /myimage/.
			File file = new File(dir, String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			// 图片的路径
			getPath = file.getAbsolutePath();

			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent
					.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							imageUri);
			openCameraIntent.putExtra(
					android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);

			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only if the camera reported success and fewer than nine are already
			// selected; with nine selected, the new capture is not added to the list.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(getPath);
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	// Dialog对话框,实现拍照功能
	private void showDialog() {

		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

		// Uses the transparent frame style; the window settings below place it full width along
		// the bottom edge.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btnPhotoGallery = (Button) view
				.findViewById(R.id.btn_photo_gallery);
		Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
		Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
		btnPhotoGallery.setOnClickListener(this);
		btnPhotoCamera.setOnClickListener(this);
		btnPhotoCancel.setOnClickListener(this);

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the dialog to the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围关闭
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 判断缓存SP
	 */
	public void setDefaultData() {
		// The key is "BONESCANDATA" followed by tusrId; for example, tusrId 42 reads
		// "BONESCANDATA42".
		String BONESCANDATA = SettingUtils.getSharedPreferences(this,
				"BONESCANDATA" + tusrId, "");
		Log.i("bobo", BONESCANDATA);
		try {
			// A parse exception falls back to an empty map and marks the form as new.
			cacheMap = JSON.parseObject(BONESCANDATA, HashMap.class);
			isFirst = false;
		} catch (Exception e) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		// 无缓存时解析结果为空
		if (cacheMap == null) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		if (!isFirst) {
			/**
			 * 检查结果
			 */
			tvResultStr = cacheMap.get("tvResultStr");
			if (tvResultStr != "" || tvResultStr != null) {
				tv_result.setText(tvResultStr);
			}
			/**
			 * 转肿瘤中心
			 */

			ifShiftStr = cacheMap.get("ifShiftStr");
			if (ifShiftStr != "" || ifShiftStr != null) {
				// Only the value "0" checks the box; any other value leaves it unchecked.
				if ("0".equals(ifShiftStr)) {
					cb_if_shift.setChecked(true);
				} else {
					cb_if_shift.setChecked(false);
				}
			}
			/**
			 * 解析JSON集合 取出GridView图片
			 */
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);

			if (parseArray != null) {
				for (String path : parseArray) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					// Restored paths go into the shared static list, which the grid adapter shows
					// once notified below.
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text", "parseArray==" + parseArray.size()
							+ ",path=" + path + ",Bimp.tempSelectBitmap="
							+ Bimp.tempSelectBitmap.size());

				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * SP保存数据
	 */
	public void SaveDataToSp() {
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		// Copies each selected photo's path, in grid order, for the "photos" entry.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {

			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		/**
		 * 检查结果
		 */
		cacheMap.put("tvResultStr", tvResultStr);
		/**
		 * 转肿瘤中心
		 */

		cacheMap.put("ifShiftStr", ifShiftStr);
		/**
		 * 图片保存
		 */
		cacheMap.put("photos", JSON.toJSONString(pathList));
		// The whole map becomes one JSON string under the per-tusrId key, so the next
		// setDefaultData can rebuild the form from it.
		String jsonString = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(this, "BONESCANDATA" + tusrId, jsonString);

	}

	@Override
	protected void onDestroy() {
		// Clears the shared static photo list so the next screen that uses it starts empty.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid after returning from the gallery or image screens, which may have
		// changed the shared photo list; the null check covers calls before getData has created
		// the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	};

}
