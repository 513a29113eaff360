/*
 * Runs a blood routine entry screen that collects four indicator values (RBC, HGB, LEU, PLT), a
 * test date for each, a yes/no choice and attached photos, and keeps the whole form as a JSON map
 * in shared preferences under "BloodRoutineData" plus the tusrId extra. getData builds editMap
 * before setDefaultData, because restoring cached text looks up each view through that map. Photos
 * live in the static list Bimp.tempSelectBitmap: restored paths, camera results and the grid all
 * use it, and onDestroy clears it. The date picker popup calls back through result(), and the
 * ifclick field records which date field opened it. On submit the four indicators are built as
 * SubmitDataBean entries, serialised and saved with the form, and the screen closes.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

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
 * Implements SelectResult so the date popup can hand its choice to result(), and
 * OnCheckedChangeListener so the radio group updates three_level_str.
 */
public class BloodRoutineDataActivity extends BaseActivity implements
		BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener {

	private ImageView top_return;
	private TextView top_title;

	private RadioButton rb_yes;
	private RadioButton rb_no;
	/** 缓存数据 */
	private HashMap<String, String> cacheMap;
	/**
	 * Maps cache keys such as "edt_RBC_a_str" to their views; SaveDataToSp and setDefaultData use
	 * the same keys, so a key change here loses previously saved drafts.
	 */
	private HashMap<String, TextView> editMap;

	private static final String TAG = BloodRoutineDataActivity.class
			.getSimpleName();
	/**
	 * Suffix a is the typed value, b holds the reference range text, and c is a date shown as text
	 * and filled only by the picker.
	 */
	private EditText edt_RBC_a;
	private EditText edt_HGB_a;
	private EditText edt_LEU_a;
	private EditText edt_PLT_a;
	private TextView edt_RBC_c;
	private TextView edt_HGB_c;
	private TextView edt_LEU_c;
	private TextView edt_PLT_c;
	private EditText edt_RBC_b;
	private EditText edt_HGB_b;
	private EditText edt_LEU_b;
	private EditText edt_PLT_b;
	private Button btn_submit;
	private RadioGroup radioGroup;
	private MyGridView gv_parent;
	private PhotoShowGridAdapter adapter;

	/**
	 * 1 when rb_yes is checked and 2 when rb_no is; it starts at 1, is cached as a string and is
	 * copied into every submitted entry.
	 */
	private int three_level_str = 1;
	private String date;
	private int tusrId;
	private int ttId;
	/**
	 * True when no cached form could be read, so setDefaultData skips restoring.
	 */
	private boolean isFirst;
	private String ItemName;
	/**
	 * 0 until a date field is tapped, then 1 to 4 for RBC, HGB, LEU or PLT; result() reads it to
	 * decide which dates to fill.
	 */
	private int ifclick=0;
	private SelectBirthday day;

	@Override
	protected void findViews() {
		top_return = (ImageView) this.getView(R.id.top_return);
		top_title=(TextView)this.getView(R.id.top_title);

		edt_RBC_a = (EditText) this.getView(R.id.edt_RBC_a);
		edt_HGB_a = (EditText) this.getView(R.id.edt_HGB_a);
		edt_LEU_a = (EditText) this.getView(R.id.edt_LEU_a);
		edt_PLT_a = (EditText) this.getView(R.id.edt_PLT_a);

		edt_RBC_b = (EditText) this.getView(R.id.edt_RBC_b);
		edt_HGB_b = (EditText) this.getView(R.id.edt_HGB_b);
		edt_LEU_b = (EditText) this.getView(R.id.edt_LEU_b);
		edt_PLT_b = (EditText) this.getView(R.id.edt_PLT_b);

		edt_RBC_c = (TextView) this.getView(R.id.edt_RBC_c);
		edt_HGB_c = (TextView) this.getView(R.id.edt_HGB_c);
		edt_LEU_c = (TextView) this.getView(R.id.edt_LEU_c);
		edt_PLT_c = (TextView) this.getView(R.id.edt_PLT_c);
		
		// Ranges are shown as HTML so the exponent renders as a superscript; the same bounds are
		// sent as min and max in toListData.
		edt_RBC_b.setText(Html.fromHtml("4-5.5\nx10<sup><small>12</small></sup>/L"));
		edt_HGB_b.setText(Html.fromHtml("120-160\ng/L"));
		edt_LEU_b.setText(Html.fromHtml("3.5-9.5\nx10<sup><small>9</small></sup>/L"));
		edt_PLT_b.setText(Html.fromHtml("100-300\nx10<sup><small>9</small></sup>/L"));
		

		radioGroup = (RadioGroup) this.getView(R.id.radioGroup);
		rb_yes = (RadioButton) this.getView(R.id.rb_yes);
		rb_no = (RadioButton) this.getView(R.id.rb_no);

		btn_submit = (Button) this.getView(R.id.btn_submit);

		radioGroup.setOnCheckedChangeListener(this);

		gv_parent = (MyGridView) this.getView(R.id.gv_parent);

		// Today's date in yyyy-MM-dd, given to each new picker as its starting date.
		date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
		
		edt_RBC_a.requestFocus();
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// The date fields get click listeners instead of typed input, so a date can only come from
		// the picker.
		edt_HGB_c.setOnClickListener(this);
		edt_RBC_c.setOnClickListener(this);
		edt_LEU_c.setOnClickListener(this);
		edt_PLT_c.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Read with a default of 0 and only logged here.
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);

		Intent intent = getIntent();
		// Defaults to 0; it forms part of the preferences key, so each tusrId keeps its own saved
		// form.
		tusrId = intent.getIntExtra("tusrId", 0);
		ItemName=intent.getStringExtra("ItemName");
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);

		// 选择图片网格
		gv_parent.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);

		// Must come before setDefaultData, which would otherwise find editMap null when restoring.
		initEditMap();// 初始化输入框缓存表

		setDefaultData();// 设置默认数据

		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index equal to the photo count is the one after the last photo, so
				// it opens the source dialog; a tap on a photo opens GalleryActivity with that
				// photo's index as "ID".
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd", "----------");
					// 显示选择图片的窗口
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
		// Each date case hides the keyboard, records which field was tapped, and opens a fresh
		// picker at the bottom of root1, starting at today's date.
		switch (v.getId()) {
		case R.id.edt_RBC_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick=1;
			day = new SelectBirthday(this, date);
			day.setSelectResult(this);
			day.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.edt_HGB_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick=2;
			day = new SelectBirthday(this, date);
			day.setSelectResult(this);
			day.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.edt_LEU_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick=3;
			day = new SelectBirthday(this, date);
			day.setSelectResult(this);
			day.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0,
					0);	
			break;
		case R.id.edt_PLT_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick=4;
			day = new SelectBirthday(this, date);
			day.setSelectResult(this);
			day.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0,
					0);
			break;
		// On submit, image files go into cacheMap first, then the entries are built. When
		// toListData rejects the input, nothing is saved and the screen stays open. The button
		// is disabled so a second tap cannot save again before finish takes effect.
		case R.id.btn_submit:
			File[] imgFiles = photosDisposes();
			if (imgFiles != null && imgFiles.length > 0) {
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			toListData();
			if (TextUtils.isEmpty(edt_RBC_c.getText().toString().trim())) {
				break;
			}
			// The list holds four beans, so the JSON is an array of four objects; it is stored
			// under "submit" and so is saved inside the same preferences entry as the form.
			String array = JSON.toJSONString(indexDataList);
			LogUtil.e(TAG, "Send data = " + array);
			btn_submit.setEnabled(false);
			cacheMap.put("submit", array);
			SaveDataToSp();
			finish();
			break;
		case R.id.top_return:
			finish();
			break;
		case R.id.btn_photo_gallery:
			// These three buttons exist only inside the dialog built by showDialog, so dialog is
			// set whenever one of them is clicked.
			dialog.dismiss();
			// 相册
			photoGallery();
			break;
		case R.id.btn_photo_camera:
			dialog.dismiss();
			// 相机
			takeCamera();
			break;
		case R.id.btn_photo_cancel:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Null until toListData first succeeds; each success replaces it with a new list.
	 */
	private List<Object> indexDataList;

	/**
	 * Builds one entry per indicator in the fixed order RBC, HGB, PLT, LEU, all under item009.
	 * Only the first date is required. The other dates and all values may be empty strings.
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
		
		if (TextUtils.isEmpty(edt_RBC_c_str)) {
			showInfo("请填写第一项的检测日期");
		} else {
			indexDataList = new ArrayList<Object>();

			SubmitDataBean sd0 = new SubmitDataBean();
			sd0.setDate(edt_RBC_c_str);
			// Entries go in the order RBC, HGB, PLT, LEU, so a consumer that reads by position
			// must follow that order, not the on-screen order.
			sd0.setIndex_id("index038"); // 红细胞index038
			sd0.setItem_id("item009"); // 血常规item009
			// Whatever the radio group holds at submit time; it is the same for all four entries.
			sd0.setIs_three_level(three_level_str);
			sd0.setMax_val("5.5"); // 最大
			sd0.setMin_val("4"); // 最小
			sd0.setValue(edt_RBC_a_str); // 指标
			sd0.setUnit("x10^12/L"); // 单位
			indexDataList.add(sd0);

			SubmitDataBean sd1 = new SubmitDataBean();
			sd1.setDate(edt_HGB_c_str);
			sd1.setIndex_id("index039"); // 血红蛋白index039
			sd1.setItem_id("item009"); // 血常规
			sd1.setIs_three_level(three_level_str);
			sd1.setMax_val("160"); // 最大
			sd1.setMin_val("120"); // 最小
			sd1.setValue(edt_HGB_a_str); // 指标
			sd1.setUnit("g/L"); // 单位g/L
			indexDataList.add(sd1);

			SubmitDataBean sd2 = new SubmitDataBean();
			sd2.setDate(edt_PLT_c_str);
			sd2.setIndex_id("index040");
			sd2.setItem_id("item009"); // 血常规
			sd2.setIs_three_level(three_level_str);
			sd2.setMax_val("300"); // 最大
			sd2.setMin_val("100"); // 最小
			sd2.setValue(edt_PLT_a_str); // 指标
			sd2.setUnit("x10^9/L"); // 单位
			indexDataList.add(sd2);

			SubmitDataBean sd3 = new SubmitDataBean();
			sd3.setDate(edt_LEU_c_str);
			sd3.setIndex_id("index037");
			sd3.setItem_id("item009"); // 血常规
			sd3.setIs_three_level(three_level_str);
			sd3.setMax_val("9.5"); // 最大
			sd3.setMin_val("3.5"); // 最小
			sd3.setValue(edt_LEU_a_str); // 指标
			sd3.setUnit("x10^9/L"); // 单位
			indexDataList.add(sd3);
		}
	}

	/**
	 * Request code 1, matched in onActivityResult to recognise the camera's reply.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private View view;
	private Dialog dialog;
	/**
	 * Filled from the shared photo list in SaveDataToSp and saved as the "photos" JSON array.
	 */
	private List<String> pathList = new ArrayList<String>();

	/** 打开图片 */
	private void photoGallery() {
		Intent intent = new Intent(BloodRoutineDataActivity.this,
				ImageFile.class);
		startActivity(intent);
	}

	/** 打开相机 */
	private void takeCamera() {
		// 获取外存状态
		String state = Environment.getExternalStorageState();
		// 判断是否存在SD卡
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Photos go to a "myimage" folder at the external storage root, which is created when
			// missing; if storage is not mounted the method does nothing.
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Named by the current time in milliseconds plus ".jpg", so each shot gets a new file.
			File file = new File(dir, String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			// 判断动态文件是否存在，不存在则动态创建一个
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Kept in getPath because the camera only writes to the given Uri; onActivityResult
			// reads this path to list the new photo.
			getPath = file.getAbsolutePath();
			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			// 传递路径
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
			// A photo is added only when the camera reports RESULT_OK and fewer than 9 photos are
			// held; at 9 the new shot is not listed.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(getPath);
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/** 照片选择布局 */
	private void showDialog() {
		// A new dialog is built on each call; its buttons send clicks to this activity, where
		// onKeyEv handles them.
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// 定义Dialog
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_photo_gallery = (Button) view
				.findViewById(R.id.btn_photo_gallery);
		Button btn_photo_camera = (Button) view
				.findViewById(R.id.btn_photo_camera);
		Button btn_photo_cancel = (Button) view
				.findViewById(R.id.btn_photo_cancel);
		btn_photo_gallery.setOnClickListener(this);
		btn_photo_camera.setOnClickListener(this);
		btn_photo_cancel.setOnClickListener(this);

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsetting by the full display height places the window at the bottom edge, with width
		// filling the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置窗口宽度为充满全屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the changed width, height and offset to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 缓存所有输入框，用来设置默认值 */
	public void initEditMap() {
		// Keys are the field name plus "_str"; the b and c views are included, so reference text
		// and dates are cached as well as values.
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

	/** 设置初始值 */
	public void setDefaultData() {
		// An empty string is the default when nothing is stored for this tusrId.
		String sync = SettingUtils.getSharedPreferences(this,
				"BloodRoutineData" + tusrId, "");
		Log.i("bobo", sync);
		try {
			// If parsing throws or gives null, the form starts empty and isFirst marks that
			// nothing is restored.
			cacheMap = JSON.parseObject(sync, HashMap.class);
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
			// 遍历编辑框控件数组
			Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
					.iterator();
			// Only keys with a matching view are applied; stored keys such as "photos", "submit",
			// "three_level_str" and "imgFiles" have no view and are skipped.
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				String key = next.getKey();
				String value = next.getValue();
				TextView edittext = editMap.get(key);
				if (edittext != null) {
					edittext.setText(value);
				}
			}

			String three_level = cacheMap.get("three_level_str");
			three_level_str = Integer.parseInt(three_level);

			// Checking a button fires onCheckedChanged, which sets three_level_str again to match:
			// "1" gives 1, "2" gives 2.
			if ("1".equals(three_level)) {
				rb_yes.setChecked(true);
			} else if ("2".equals(three_level)) {
				rb_no.setChecked(true);
			}
			try {
				three_level_str = Integer.parseInt(three_level);
			} catch (Exception e) {
				Log.i("bobo", e.getMessage());
			}
			// Saved paths are appended to the shared photo list and the grid is refreshed to show
			// them.
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos")
					.toString(), String.class);
			if (parseArray != null) {
				for (String s : parseArray) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(s);
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text", "parseArray==" + parseArray.size()
							+ ",path=" + s + ",Bimp.tempSelectBitmap="
							+ Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** 缓存数据表单 */
	public void SaveDataToSp() {
		// 遍历编辑框控件数组 保存所有数据
		Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, TextView> next = iterator.next();
			String key = next.getKey();
			TextView value = next.getValue();
			cacheMap.put(key, value.getText().toString().trim());
		}
		cacheMap.put("three_level_str", "" + three_level_str);
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());

		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}

		cacheMap.put("photos", JSON.toJSONString(pathList));
		String saveData = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(this, "BloodRoutineData" + tusrId,
				saveData);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static list stops these photos from appearing on the next screen that uses
		// it; only the saved paths keep them.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid after returning from other screens, which can change the shared
		// static photo list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void result(int position, String result) {
		// Only position 0, the date, is handled; other positions are ignored.
		switch (position) {
		case 0:// 检测日期
			// A date picked from the RBC field fills all four dates. For example, choosing a date
			// from RBC copies it to HGB, LEU and PLT, while choosing from HGB changes only HGB.
			if(ifclick==1){
				edt_RBC_c.setText(result);
				edt_HGB_c.setText(result);
				edt_LEU_c.setText(result);
				edt_PLT_c.setText(result);
			}
			else if(ifclick==2){
				edt_HGB_c.setText(result);
			}
			else if(ifclick==3){
				edt_LEU_c.setText(result);
			}
			else if(ifclick==4){
				edt_PLT_c.setText(result);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves three_level_str unchanged.
		if (checkedId == R.id.rb_yes) {
			three_level_str = 1;
		} else if (checkedId == R.id.rb_no) {
			three_level_str = 2;
		}
	}
}
