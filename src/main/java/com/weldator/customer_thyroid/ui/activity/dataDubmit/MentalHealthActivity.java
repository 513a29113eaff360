/*
 * Collects one dated value, a yes/no choice and up to nine photos, and saves them as a JSON map in
 * shared preferences under "MENTALHEALTHDATA" plus the user id. getData reads the ids and calls
 * initEditMap and then setDefaultData, which restores any saved map into the form and into the
 * shared static Bimp.tempSelectBitmap photo list. On submit, toListData builds the submit list,
 * SaveDataToSp writes the same map back and the screen closes. The photo list outlives the screen,
 * so onDestroy clears it, and onResume refreshes the grid after other screens may have changed it.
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

public class MentalHealthActivity extends BaseActivity implements
		BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {
	private SelectBirthday date;
	private ImageView top_return;
	private int ttId;
	private int tusrId;
	private TextView top_title;
	/**
	 * Sent as the bean's three-level flag and kept in sync by onCheckedChanged: 1 for the yes
	 * button and 2 for the no button. It starts at 1 when nothing is saved.
	 */
	private int three_level_str = 1;
	/**
	 * Records which field opened the date picker: 1 for edt_date and 2 for the other id. result
	 * writes the picked date only when this is 1.
	 */
	private int ifclick = 0;
	/**
	 * Today's date as yyyy-MM-dd, set in findViews and passed to the picker as its starting date.
	 */
	private String day;
	// 关于存储数据的变量
	private HashMap<String, TextView> editMap;
	/**
	 * Holds the saved form as string pairs keyed by the editMap keys plus "three_level_str",
	 * "photos", "submit" and, when files exist, "imgFiles". The whole map is written back in
	 * SaveDataToSp.
	 */
	private HashMap<String, String> cacheMap;
	/**
	 * Stays null until both the value and the date are filled, so the submit branch can test it to
	 * stop.
	 */
	private List<Object> indexDataList;
	private EditText edt_value;
	private TextView edt_date;
	
	
	private RadioGroup radioGroup;
	private RadioButton rb_yes;
	private RadioButton rb_no;

	private Button btn_submit;
	private PhotoShowGridAdapter adapter;
	private View view;
	private MyGridView gv_parent;
	/**
	 * Request code that onActivityResult matches to tell a camera result apart.
	 */
	private static final int TAKE_PICTURE = 1;
	private Dialog dialog;
	/**
	 * A field, so paths are appended on each SaveDataToSp call rather than rebuilt each time.
	 */
	private List<String> pathList = new ArrayList<String>();
	private String ItemName;
	// 第一次进这个界面的标识
	private boolean isFirst;

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		
		
		edt_value = (EditText) getView(R.id.edt_value);
		edt_date = (TextView) getView(R.id.edt_date);
		radioGroup = (RadioGroup) getView(R.id.radioGroup);
		rb_yes = (RadioButton) getView(R.id.rb_yes);
		rb_no = (RadioButton) getView(R.id.rb_no);
		
		
		btn_submit = (Button) getView(R.id.btn_submit);
		// The date is set here, before getData can open the picker.
		day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
		radioGroup.setOnCheckedChangeListener(this);
		gv_parent = (MyGridView) getView(R.id.gv_parent);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		edt_date.setOnClickListener(this);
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

		initEditMap();
		setDefaultData();

		// The grid shows one add cell after the photos, so a position equal to the list size (for
		// example 3 with three photos) opens the source dialog. Any lower position opens that
		// photo in GalleryActivity.
		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd","----------");
					showDialog();
				} else {
					Intent intent = new Intent(MentalHealthActivity.this,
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
		return R.layout.activity_mental_health;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Photo files are stored in the cache only when at least one exists, so an earlier
			// "imgFiles" entry is otherwise kept.
			File[] imgFiles = photosDisposes();
			if (imgFiles != null && imgFiles.length > 0) {
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			toListData();
			// A null list means toListData found an empty field and has already shown the message,
			// so nothing is saved and the screen stays open.
			if (indexDataList == null) {
				break;
			}
			String array = JSON.toJSONString(indexDataList);
			LogUtil.i("text", "Send data = " + array);
			// Disabling the button before saving and finishing stops a second tap from saving
			// twice.
			btn_submit.setEnabled(false);
			cacheMap.put("submit", array);
			SaveDataToSp();
			finish();
			break;
		case R.id.edt_Z_value_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 2;
			date = new SelectBirthday(MentalHealthActivity.this, day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edt_date:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 1;
			date = new SelectBirthday(MentalHealthActivity.this, day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.top_return:
			finish();
			break;
		// The three dialog buttons were given this activity as their click listener in showDialog,
		// so the dialog is dismissed here before acting.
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
		String edt_value_str = edt_value.getText().toString().trim();
		String edt_date_str = edt_date.getText().toString().trim();
		// Both fields must be non-empty after trimming; the range "0" to "160" and the item and
		// index ids are fixed for this form.
		if(!TextUtils.isEmpty(edt_date_str) && !TextUtils.isEmpty(edt_value_str)){
			indexDataList = new ArrayList<>();
			SubmitDataBean bean = new SubmitDataBean();
			bean.setDate(edt_date_str);
			bean.setValue(edt_value_str);
			bean.setMax_val("160");
			bean.setMin_val("0");
			bean.setItem_id("item005");
			bean.setIndex_id("index023");
			bean.setIs_three_level(three_level_str);
			indexDataList.add(bean);
		}else{
			showInfo("请将表格填写完整！");
		}
	}

	private void photoGallery() {
		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}

	private void takeCamera() {
		// Nothing happens when external storage is not mounted, so no camera is opened and no path
		// is recorded.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");

			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 拍照结果保存到该文件
			File file = new File(fileDir, String.valueOf(System
					.currentTimeMillis()) + ".jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The path is kept because the camera writes to the EXTRA_OUTPUT uri and the result
			// intent is not read; onActivityResult adds this stored path.
			getPath = file.getAbsolutePath();
			LogUtil.i("text", "" + "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only on RESULT_OK and only while fewer than nine are held, so a
			// tenth shot is dropped.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(getPath);
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void showDialog() {
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btnPhotoGallery = (Button) view
				.findViewById(R.id.btn_photo_gallery);
		Button btnPhotoCamera = (Button) view
				.findViewById(R.id.btn_photo_camera);
		Button btnPhotoCancel = (Button) view
				.findViewById(R.id.btn_photo_cancel);
		btnPhotoGallery.setOnClickListener(this);
		btnPhotoCamera.setOnClickListener(this);
		btnPhotoCancel.setOnClickListener(this);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the full-width dialog to the bottom edge of
		// the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void initEditMap() {
		String HEALTHDATA = SettingUtils.getSharedPreferences(this,
				"MENTALHEALTHDATA" + tusrId, "");
		Log.i("bobo", HEALTHDATA);
		try {
			// Unparsable text falls back to an empty map and isFirst true. A null result, as the
			// existing comment below handles, is treated the same way.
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
		// The keys match those SaveDataToSp writes, so each saved text returns to the same view on
		// restore.
		editMap = new HashMap<String, TextView>();
		editMap.put("edt_value_str", edt_value);
		editMap.put("edt_date_str", edt_date);
	}

	public void setDefaultData() {
		// Only runs when initEditMap parsed a saved map. Entries with no matching view, such as
		// "photos" or "submit", are skipped by the null check.
		if (!isFirst) {
			Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				String key = next.getKey();
				String value = next.getValue();
				TextView textView = editMap.get(key);
				if (textView != null) {
					textView.setText(value);
				}
			}
			
			// The saved flag selects the matching button: "1" checks yes and "2" checks no.
			// Checking a button also fires onCheckedChanged, which sets the same value.
			String str = cacheMap.get("three_level_str");
			three_level_str = Integer.parseInt(str);
			if("1".equals(str)){
				rb_yes.setChecked(true);
			}else if("2".equals(str)){
				rb_no.setChecked(true);
			}
			
			
			try {
				three_level_str = Integer.parseInt(str);
			} catch (Exception e) {
				Log.i("bobo",e.getMessage());
			}

			// The saved photo paths are appended to the shared list, which onDestroy emptied when
			// this screen last closed, so the grid shows each saved photo.
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos")
					.toString(), String.class);
			if (parseArray != null) {

				for (String path : parseArray) {

					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text", "parseArray==" + parseArray.size() + ",path="
							+ path + ",Bimp.tempSelectBitmap="
							+ Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void SaveDataToSp() {
		Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, TextView> next = iterator.next();
			String key = next.getKey();
			TextView value = next.getValue();
			// Each view's trimmed text is stored under its editMap key, for example "edt_date_str"
			// with "2024-01-05".
			cacheMap.put(key, value.getText().toString().trim());

		}
		// The int is stored as a string, such as 2 as "2", because setDefaultData reads it back as
		// a string and parses it.
		cacheMap.put("three_level_str", three_level_str + "");
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			pathList
					.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		cacheMap.put("photos", JSON.toJSONString(pathList));
		String jsonString = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(this, "MENTALHEALTHDATA" + tusrId, jsonString);
	}

	@Override
	protected void onDestroy() {
		// 清空图片缓存
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// The adapter may be null if onResume runs before getData has created it.
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void result(int type, String result) {
		switch (type) {
		case 0:
			if(ifclick==1){
				edt_date.setText(result);
			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.rb_yes){
			three_level_str = 1;
		}else if(checkedId == R.id.rb_no){
			three_level_str = 2;
		}
	}

}
