/*
 * Records one mental-health entry: a value, a date picked from a bottom popup, a yes/no level from
 * a radio pair, and photos from the gallery or camera. getData reads the intent extras and then
 * restores the form. initEditMap loads a JSON map cached in shared preferences under a key built
 * from timeStr and id, and setDefaultData fills the fields and the shared Bimp.tempSelectBitmap
 * photo list from it. On submit the form becomes a one-element SubmitDataBean list, SaveDataToSp
 * writes the map back under the same key, and the activity finishes with result code 901 carrying
 * itemId and id.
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
 * Acts as the date popup's result callback and the radio group's change listener, besides handling
 * clicks through onKeyEv.
 */
public class MentalHealthActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
		RadioGroup.OnCheckedChangeListener {

	private ImageView top_return;
	private TextView top_title;
	private EditText edt_value;
	private TextView edt_date;
	private Button btn_submit;
	private RadioGroup radioGroup;
	private RadioButton rb_yes;
	private RadioButton rb_no;
	private Dialog dialog;
	private SelectBirthday date;
	private String day;
	private String ItemName;
	/**
	 * True when no usable cache was found, in which case setDefaultData restores nothing.
	 */
	private boolean isFirst;
	/**
	 * String map persisted as JSON; holds the field texts, three_level_str and photos, plus
	 * imgFiles and submit once the form is submitted.
	 */
	private HashMap<String, String> cacheMap;
	/**
	 * Maps cache keys to the views whose text is saved and restored, so both directions use the
	 * same key names.
	 */
	private HashMap<String, TextView> editMap;
	private String timeStr;
	private String itemId;
	private List<Object> indexDataList;
	private int id;
	private MyGridView gv_parent;
	private View view;
	private static final int TAKE_PICTURE = 1;
	private PhotoShowGridAdapter adapter;
	private int ttId;
	private int tusrId;
	/**
	 * 1 when the yes radio is checked, 2 for no; stays 1 if nothing is cached or checked.
	 */
	private int three_level_str = 1;
	/**
	 * Records which field opened the date popup; result only writes into edt_date when this is 1.
	 */
	private int ifclick = 0;
	private List<String> pathList = new ArrayList<String>();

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
		// Today's date as yyyy-MM-dd, used as the popup's starting date.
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
		// Read from preferences with default 0; here it is only logged.
		ttId = SettingUtils.getSharedPreferences(MentalHealthActivity.this,
				"ttId", 0);
		Intent intent = getIntent();
		tusrId = intent.getIntExtra("tusrId", 0);
		ItemName = intent.getStringExtra("ItemName");
		timeStr = intent.getStringExtra("timeStr");
		itemId = intent.getStringExtra("itemId");
		id = intent.getIntExtra("id", 0);
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
		gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击后拖动背景
		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		// initEditMap must run before setDefaultData because it creates cacheMap, isFirst and
		// editMap, and the adapter must already be set because restoring photos notifies it.
		initEditMap();
		setDefaultData();
		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has one cell past the photos for adding more: with 2 photos, position 2
				// opens the chooser dialog, while positions 0 and 1 open GalleryActivity at that
				// index.
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd", "----------");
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

		// Header, submit, date field and the chooser dialog's buttons all register this activity
		// as listener, so every click arrives here.
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.btn_submit:
			/** 圖片 **/
			File[] imgFiles = photosDisposes();
			// The photo files are cached as JSON only when there is at least one.
			if (imgFiles != null && imgFiles.length > 0) {
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			String edt_value_str = edt_value.getText().toString().trim();
			String edt_date_str = edt_date.getText().toString().trim();
			// Both value and date must be non-blank; otherwise a message is shown and nothing is
			// saved or returned.
			if (TextUtils.isEmpty(edt_date_str)
					|| TextUtils.isEmpty(edt_value_str)) {
				showInfo("请将表格填写完整！");
			} else {
				toListData();
				String array = JSON.toJSONString(indexDataList);
				LogUtil.i("text", "Send data = " + array);
				btn_submit.setEnabled(false);
				cacheMap.put("submit", array);
				SaveDataToSp();
				Intent intent = new Intent();
				intent.putExtra("itemId", itemId);
				intent.putExtra("id", id);
				// The caller receives 901 together with itemId and id to know which entry was
				// filled.
				setResult(901, intent);
				finish();
			}
			break;
		case R.id.edt_date:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 1;
			date = new SelectBirthday(MentalHealthActivity.this, day);
			date.setSelectResult(this);
			date.showAtLocation(
					MentalHealthActivity.this.findViewById(R.id.root1),
					Gravity.BOTTOM, 0, 0);
			break;
		// Sets ifclick to 2, so the picked date is not written into edt_date.
		case R.id.edt_Z_value_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 2;
			date = new SelectBirthday(MentalHealthActivity.this, day);
			date.setSelectResult(this);
			date.showAtLocation(
					MentalHealthActivity.this.findViewById(R.id.root1),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_photo_gallery:
			// These buttons exist only in the view built by showDialog, so dialog is set whenever
			// they are clicked.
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
	 * Builds one bean from the current field text, with fixed range 0 to 160, fixed item and index
	 * ids, and the current level.
	 */
	private void toListData() {
		String edt_value_str = edt_value.getText().toString().trim();
		String edt_date_str = edt_date.getText().toString().trim();
		indexDataList = new ArrayList<Object>();
		SubmitDataBean bean = new SubmitDataBean();
		bean.setDate(edt_date_str);
		bean.setValue(edt_value_str);
		bean.setMax_val("160");
		bean.setMin_val("0");
		bean.setItem_id("item005");
		bean.setIndex_id("index023");
		bean.setIs_three_level(three_level_str);
		indexDataList.add(bean);

	}

	private void photoGallery() {
		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}

	private void takeCamera() {
		// 用于保存调用相机拍照后所生成的文件
		String SDState = Environment.getExternalStorageState();
		// When external storage is not mounted the camera is not opened and nothing happens.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {

			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is the current time in milliseconds plus .jpg, so each shot gets its own
			// file.
			File file = new File(dir, String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Kept so onActivityResult can add this file after the camera returns.
			getPath = file.getAbsolutePath();

			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent
					.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 0 表示低品质
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case TAKE_PICTURE:
			// A photo is added only when the camera returned OK and fewer than 9 are held, so the
			// list stops at 9.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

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

	private void showDialog() {
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 初始化控件
		Button btn_photo_gallery = (Button) view
				.findViewById(R.id.btn_photo_gallery);
		Button btn_photo_camera = (Button) view
				.findViewById(R.id.btn_photo_camera);
		Button btn_photo_cancel = (Button) view
				.findViewById(R.id.btn_photo_cancel);
		// 设置监听
		btn_photo_gallery.setOnClickListener(this);
		btn_photo_camera.setOnClickListener(this);
		btn_photo_cancel.setOnClickListener(this);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y equal to the display height pushes the dialog to the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置窗口的宽度
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗体
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true); // 外部可点击
		dialog.show();

	}

	/**
	 * 把界面的所有编辑框和选择框放到map里面，后期好统计数据
	 */
	public void initEditMap() {
		// 从sp取字符串
		String HEALTHDATA = SettingUtils.getSharedPreferences(
				MentalHealthActivity.this, "MENTALHEALTHDATA" + timeStr + id,
				"");

		Log.i("bobo", HEALTHDATA);
		// 判断有没数据
		try {
			// 转成Map传安卓里面(可以从新定义Bean，但是这里就直接用Map)
			cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
			isFirst = false;
		} catch (Exception e) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		// 没有保存过数据时解析结果为空
		if (cacheMap == null) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}

		editMap = new HashMap<>();
		editMap.put("edt_value_str", edt_value);
		editMap.put("edt_date_str", edt_date);

	}

	/**
	 * Only cached keys that appear in editMap set text; other keys such as photos are handled
	 * separately.
	 */
	public void setDefaultData() {
		if (!isFirst) {
			for (Iterator<Map.Entry<String, String>> it = cacheMap.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				TextView textView = editMap.get(key);
				if (textView != null)
					textView.setText(value);
			}

			// The level is stored as "1" or "2"; checking the matching radio also triggers
			// onCheckedChanged, which sets the same value.
			String levelStr = cacheMap.get("three_level_str");
			three_level_str = Integer.parseInt(levelStr);
			if ("1".equals(levelStr)) {
				rb_yes.setChecked(true);

			} else if ("2".equals(levelStr)) {
				rb_no.setChecked(true);
			}
			try {
				three_level_str = Integer.parseInt(levelStr);
			} catch (Exception e) {
				Log.i("bobo", e.getMessage());
			}

			// 圖片
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos")
					.toString(), String.class);
			if (parseArray != null) {

				for (String path : parseArray) {
					ImageItem takePhoto11 = new ImageItem();
					takePhoto11.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto11);
					LogUtil.i("text", "parseArray==" + parseArray.size() + ",path="
							+ path + ",Bimp.tempSelectBitmap="
							+ Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Copies each editMap view's trimmed text, the level and the Bimp photo paths into cacheMap,
	 * then stores it as JSON under the key initEditMap reads.
	 */
	public void SaveDataToSp() {

		for (Iterator<Map.Entry<String, TextView>> it = editMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, TextView> entry = it.next();
			String key = entry.getKey();
			TextView value = entry.getValue();
			cacheMap.put(key, value.getText().toString().trim());

		}
		cacheMap.put("three_level_str", "" + three_level_str);
		// 圖片
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		// Paths are collected into pathList in the order of the Bimp list.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		cacheMap.put("photos", JSON.toJSONString(pathList));
		String jsonString = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(MentalHealthActivity.this,
				"MENTALHEALTHDATA" + timeStr + id, jsonString);

	}

	@Override
	protected void onDestroy() {
		// The shared photo list is emptied so the next screen that uses it starts without these
		// photos.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid on return from other screens so it reflects the current Bimp list.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void result(int type, String result) {
		switch (type) {
		// Type 0 carries the picked date string.
		case 0:
			if (ifclick == 1)
				edt_date.setText(result);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio to the stored level: yes gives 1, no gives 2.
		if (checkedId == R.id.rb_yes) {
			three_level_str = 1;
		} else if (checkedId == R.id.rb_no) {
			three_level_str = 2;
		}
	}

}
