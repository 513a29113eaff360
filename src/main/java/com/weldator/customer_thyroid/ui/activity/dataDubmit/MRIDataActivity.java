/*
 * Collects a form about nodules and neck lymph nodes, a referral yes/no choice and attached
 * photos, and keeps it in SharedPreferences under a key built from tusrId. getData reads ids from
 * preferences and the launch intent, links four text fields to cache keys in editMap, and restores
 * any saved JSON into the views and into the class-level Bimp.tempSelectBitmap photo list.
 * onCheckedChanged keeps the selection strings and three_level_str in step with the radio groups
 * and shows or hides the nodule and lymph sections. On submit, onKeyEv checks the required fields,
 * builds a map of coded values, puts its JSON into cacheMap, saves everything through SaveDataToSp
 * and closes the screen.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MRIDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult,
		RadioGroup.OnCheckedChangeListener {
	private ImageView top_return;
	private TextView top_title;

	private RadioGroup radioGroup;
	private RadioButton rb_yes;
	private RadioButton rb_no;
	private EditText tr01_et02;
	private EditText tr01_et05;
	private EditText tr02_et02;
	private TextView tr02_et04;
	private RadioButton tr01_rb01_have;
	private RadioButton tr01_rb01_not;
	private RadioGroup tr01_rg01;
	private RadioButton tr01_rb03_danfa;
	private RadioButton tr01_rb03_duofa;
	private RadioGroup tr01_rg03;
	private RadioButton tr01_rb04_have;
	private RadioButton tr01_rb04_not;
	private RadioGroup tr01_rg04;
	private RadioButton tr02_rb01_yes;
	private RadioButton tr02_rb01_no;
	private RadioGroup tr02_rg01;
	private RadioButton tr02_rb03_yes;
	private RadioButton tr02_rb03_no;
	private RadioGroup tr02_rg03;
	private Button btn_submit;
	private PhotoShowGridAdapter adapter;
	private SelectBirthday date;// 日期对话框控件
	private View view;
	private Dialog dialog;
	private MyGridView gv_parent;// 展示图片用
	/**
	 * Referral choice as a number: 1 when rb_yes is checked, 2 when rb_no is checked; it is saved
	 * as "1" or "2" and parsed back on restore.
	 */
	private int three_level_str = 1;// radioGroup选择3级转诊时的值
	private String tr01_rg01_str;// 1性质是否有结节
	private String tr01_rg03_str;// 3结节单发/多发
	private String tr01_rg04_str;// 4是否强化
	private String tr02_rg01_str;// 1是否有淋巴结肿大
	private String tr02_rg03_str;// 3淋巴结边缘规整
	private int ttId;
	private int tusrId;
	private String userId;// 用户id
	/**
	 * Keys here match cacheMap keys, so SaveDataToSp and setDefaultData read and write the same
	 * names for each text field.
	 */
	private HashMap<String, TextView> editMap;// 用于操作shareprefence中的数据
	private HashMap<String, String> cacheMap;
	/**
	 * True when nothing usable was found in preferences; the restore step then skips all view
	 * filling.
	 */
	private boolean isFirst;// 用于判断是否用默认数据
	/**
	 * Request code that onActivityResult matches to pick up the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private List<String> pathList = new ArrayList<String>();
	private LinearLayout ll_mri_jiejie;
	private LinearLayout ll_mri_linba;
	
	/**
	 * Today's date as yyyy-MM-dd, passed to the date picker as its starting value.
	 */
	private String day;
	private List<Object> indexDataList;
	private String ItemName;
	@Override
	protected void findViews() {
		top_return = getView(R.id.top_return);
		top_title = getView(R.id.top_title);
		radioGroup = getView(R.id.radioGroup);
		rb_yes = getView(R.id.rb_yes);
		rb_no = getView(R.id.rb_no);
		tr01_rg01 = getView(R.id.tr01_rg01);
		tr01_rb01_have = getView(R.id.tr01_rb01_have);
		tr01_rb01_not = getView(R.id.tr01_rb01_not);
		tr01_et02 = getView(R.id.tr01_et02);
		tr01_rg03 = getView(R.id.tr01_rg03);
		tr01_rb03_danfa = getView(R.id.tr01_rb03_danfa);
		tr01_rb03_duofa = getView(R.id.tr01_rb03_duofa);
		tr01_et05 = getView(R.id.tr01_et05);
		tr01_rg04 = getView(R.id.tr01_rg04);
		tr01_rb04_have = getView(R.id.tr01_rb04_have);
		tr01_rb04_not = getView(R.id.tr01_rb04_not);
		tr02_rg01 = getView(R.id.tr02_rg01);
		tr02_rb01_yes = getView(R.id.tr02_rb01_yes);
		tr02_rb01_no = getView(R.id.tr02_rb01_no);
		tr02_rg03 = getView(R.id.tr02_rg03);
		tr02_rb03_yes = getView(R.id.tr02_rb03_yes);
		tr02_rb03_no = getView(R.id.tr02_rb03_no);
		tr02_et02 = getView(R.id.tr02_et02);
		tr02_et04 = getView(R.id.tr02_et04);
		btn_submit = getView(R.id.btn_submit);
		gv_parent = getView(R.id.gv_parent);
		ll_mri_jiejie=getView(R.id.ll_mri_jiejie);
		ll_mri_linba=getView(R.id.ll_mri_linba);

		// Seeds the selection strings from radio button labels so that onKeyEv and SaveDataToSp
		// have a non-null value even if no group is touched; onCheckedChanged replaces them later.
		tr01_rg01_str = tr01_rb01_have.getText().toString();
		tr01_rg03_str = tr01_rb03_danfa.getText().toString();
		tr01_rg04_str = tr01_rb04_have.getText().toString();
		tr02_rg01_str = tr02_rb01_yes.getText().toString();
		tr02_rg03_str = tr02_rb01_yes.getText().toString();
		day=DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		tr01_rg01.setOnCheckedChangeListener(this);
		tr01_rg03.setOnCheckedChangeListener(this);
		tr01_rg04.setOnCheckedChangeListener(this);
		tr02_rg01.setOnCheckedChangeListener(this);
		tr02_rg03.setOnCheckedChangeListener(this);
		tr02_et04.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
		userId = SettingUtils.getSharedPreferences(this, "userid", "");
		Intent intent = getIntent();
		// Defaults to 0 when the intent carries no tusrId, so all such launches share the
		// preference key "MRIDATA0".
		tusrId = intent.getIntExtra("tusrId", 0);	
		ItemName=intent.getStringExtra("ItemName");
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = " + ttId + ",tusrId = " + tusrId);
		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		// editMap must be filled before setDefaultData, because the restore loop looks up each
		// cached key in it to find its view.
		initEditMap();
		setDefaultData();
		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The cell at index equal to the photo count is the one after the last image, so a
				// tap there opens the chooser; a tap on an image passes its index to
				// GalleryActivity.
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd", "----------");
					showDialog();
					
				} else {
					Intent intent = new Intent(MRIDataActivity.this,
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
		return R.layout.activity_mridata;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.btn_submit: // 提交
			String tr01_et02_str = tr01_et02.getText().toString().trim();
			String tr01_et05_str = tr01_et05.getText().toString().trim();
			String tr02_et02_str = tr02_et02.getText().toString().trim();
			String tr02_et04_str = tr02_et04.getText().toString().trim();
			// Each failed check shows a message and breaks out of the switch, so nothing is saved
			// and the screen stays open; the size and position fields are only required when the
			// nodule group holds "有", the lymph fields only when the lymph group holds "是".
			if (tr01_rg01_str.equals("有")) {
				if (TextUtils.isEmpty(tr01_et02_str)) {
					showInfo("结节大小不能为空");
					break;
				}
				if (TextUtils.isEmpty(tr01_et05_str)) {
					showInfo("结节钙化不能为空");
					break;
				}
				// The limit counts Java chars of the trimmed text: 50 passes, 51 is refused.
				if (tr01_et05_str.length() > 50) {
					showInfo("请将结节位置文字描述控制在50字以内");
					break;
				}
			}
			if (tr02_rg01_str.equals("是")) {
				if (TextUtils.isEmpty(tr02_et02_str)) {
					showInfo("淋巴结大小不能为空");
					break;
				}
				if (TextUtils.isEmpty(tr02_et04_str)) {
					showInfo("检查日期不能为空");
					break;
				}
			}
			// LinkedHashMap keeps insertion order, so the logged and stored JSON lists keys in the
			// order they are put here.
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			
			// Example: nodule present and intensify "有" gives nodule=1 and nodule_intensify=1 plus
			// sum, size and position; nodule absent gives only nodule=2 and nodule_intensify=2,
			// with no size or position keys.
			if (tr01_rg01_str != null && tr01_rg01_str.equals("有")) {
				paramMap.put("nodule", "1"); //结节存在
				paramMap.put("nodule_sum", tr01_rg03_str); //结节单发|多发
				paramMap.put("nodule_size", tr01_et02_str); //结节大小
				paramMap.put("nodule_position", tr01_et05_str); //结节位置文字描述
				if (tr01_rg04_str != null && tr01_rg04_str.equals("有")) {
					paramMap.put("nodule_intensify", "1"); //结节有强化
				} else {
					paramMap.put("nodule_intensify", "2"); //结节无强化
				}
			} else {
				paramMap.put("nodule", "2"); //结节不存在
				paramMap.put("nodule_intensify", "2"); //结节无强化
			}
			// Same pattern for lymph nodes: "是" adds lymph_adenectasis=1, size, check date and
			// lymph_rule 1 or 2; otherwise only lymph_adenectasis=2 and lymph_rule=2 are put.
			if (tr02_rg01_str != null && tr02_rg01_str.equals("是")) {
				paramMap.put("lymph_adenectasis", "1"); //颈部淋巴结存在
				paramMap.put("lymph_size", tr02_et02_str); //颈部淋巴结大小
				paramMap.put("check_date_str", tr02_et04_str); //颈部淋巴结检查日期
				if (tr02_rg03_str != null && tr02_rg03_str.equals("是")) {
					paramMap.put("lymph_rule", "1"); //颈部淋巴结边缘规整
				} else {
					paramMap.put("lymph_rule", "2"); //颈部淋巴结边缘不规整
				}
			} else {
				paramMap.put("lymph_adenectasis", "2"); //颈部淋巴结不存在
				paramMap.put("lymph_rule", "2"); //颈部淋巴结边缘不规整
			}
			// The image array is stored only when photosDisposes returns a non-null, non-empty
			// array; otherwise any earlier imgFiles entry in cacheMap is left as it is.
			File[] imgFiles = photosDisposes();
			if (imgFiles!=null&&imgFiles.length>0) {
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			paramMap.put("three_level", three_level_str + "");	//是否三级转诊
			paramMap.put("item_id", "item012");	//项目ID
			toListData();
			String array=JSON.toJSONString(indexDataList);
			LogUtil.d(TAG, "Send data = " + paramMap.toString());
			// Disabling the button blocks a second tap from running the save again before finish
			// takes effect.
			btn_submit.setEnabled(false);
			// Both JSON strings go into cacheMap before SaveDataToSp, which then writes them to
			// preferences along with the form fields.
			cacheMap.put("submit", array);
			cacheMap.put("submits", JSON.toJSONString(paramMap));
			SaveDataToSp();
			finish();
			break;
		case R.id.tr02_et04:// 弹出日期对话框
			SoftInputUtil.hideInputMethod(CTX);
			// A new picker is built on each tap, starting at today's date; its choice comes back
			// through result.
			date = new SelectBirthday(this, day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_photo_gallery:
			// These three buttons live in the dialog built by showDialog, so dialog is already set
			// when their clicks arrive here.
			dialog.dismiss();
			photoGallery();// 相册
			break;
		case R.id.btn_photo_camera:
			dialog.dismiss();
			takeCamera();// 相机
			break;
		case R.id.btn_photo_cancel:
			dialog.dismiss();
			break;
		}
	}

	private void toListData() {
		// Builds a fresh one-element list on each submit, holding the referral value and the fixed
		// item id also used in paramMap.
		indexDataList =new ArrayList<Object>();
		SubmitDataBean indexData=new SubmitDataBean();
		indexData.setIs_three_level(three_level_str);
		indexData.setItem_id("item012");
		
		indexDataList.add(indexData);
	}

	/**
	 * 从图库获取图片
	 */
	private void photoGallery() {
		Intent intent = new Intent(MRIDataActivity.this, ImageFile.class);
		startActivity(intent);
	}

	/**
	 * 从相机获取图片
	 */
	private void takeCamera() {
		// Does nothing when external storage is not mounted, so no camera is launched.
		String state = Environment.getExternalStorageState(); // 判断SD卡是否可用
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!file.exists()) {
				// Creates the myimage folder on external storage before placing the output file in
				// it.
				file.mkdirs();
			}
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds plus .jpg, and an empty file is
			// created in advance.
			File f = new File(file, String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// getPath must be set before the camera starts, because onActivityResult reads it to
			// record the photo.
			getPath = f.getAbsolutePath();
			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri u = Uri.fromFile(f);
			// Passing the file Uri as EXTRA_OUTPUT makes the camera write the picture to that
			// path.
			it.putExtra(MediaStore.EXTRA_OUTPUT, u);
			it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(it, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only on RESULT_OK and while fewer than 9 are held; with 9 already,
			// the new picture is not added to the list.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(getPath);
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 弹出照像对话框
	 */
	private void showDialog() {
		// A new view and Dialog are made on each call and replace the dialog field that onKeyEv
		// dismisses.
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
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
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Sets the window y offset to the display height, full width and content height; a touch
		// outside closes it.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 初始化数据缓存
	 */
	public void initEditMap() {
		editMap = new HashMap<String, TextView>();
		editMap.put("tr01_et02_str", tr01_et02);
		editMap.put("tr01_et05_str", tr01_et05);

		editMap.put("tr02_et02_str", tr02_et02);
		editMap.put("tr02_et04_str", tr02_et04);
	}

	/**
	 * 设置默认值
	 */
	@SuppressWarnings("unchecked")
	public void setDefaultData() {
		String HEALTHDATA = SettingUtils.getSharedPreferences(this, "MRIDATA"
				+ tusrId, "");
		Log.i("bobo", HEALTHDATA);
		try {
			// A parse error gives an empty map with isFirst true, so the form keeps its layout
			// defaults.
			cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
			isFirst = false;
		} catch (java.lang.Exception e) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		// nothing saved yet: start with an empty cache
		if (cacheMap == null) {
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		if (!isFirst) {
			// Any cached key with a matching view in editMap has its text restored; keys such as
			// submit or photos have no view and are skipped here.
			for (Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				TextView tv = editMap.get(key);
				if (tv != null) {
					tv.setText(value);
				}
			}
			String str = cacheMap.get("three_level_str");
			// The stored "1" or "2" sets three_level_str and checks rb_yes or rb_no to match.
			three_level_str = Integer.parseInt(str);
			if ("1".equals(str)) {
				rb_yes.setChecked(true);

			} else if ("2".equals(str)) {
				rb_no.setChecked(true);
			}
			// Each group is restored only for its exact stored label; any other value leaves the
			// group and its section as laid out.
			if ("有".equals(cacheMap.get("tr01_rg01_str"))) {
				tr01_rb01_have.setChecked(true);
				ll_mri_jiejie.setVisibility(View.VISIBLE);
			} else if ("无".equals(cacheMap.get("tr01_rg01_str"))) {
				tr01_rb01_not.setChecked(true);
				ll_mri_jiejie.setVisibility(View.GONE);
			}
			if ("单发".equals(cacheMap.get("tr01_rg03_str"))) {
				tr01_rb03_danfa.setChecked(true);
			} else if ("多发".equals(cacheMap.get("tr01_rg03_str"))) {
				tr01_rb03_duofa.setChecked(true);
			}
			if ("有".equals(cacheMap.get("tr01_rg04_str"))) {
				tr01_rb04_have.setChecked(true);
			} else if ("无".equals(cacheMap.get("tr01_rg04_str"))) {
				tr01_rb04_not.setChecked(true);
			}
			if ("是".equals(cacheMap.get("tr02_rg01_str"))) {
				tr02_rb01_yes.setChecked(true);
				ll_mri_linba.setVisibility(View.VISIBLE);
			} else if ("否".equals(cacheMap.get("tr02_rg01_str"))) {
				tr02_rb01_no.setChecked(true);
				ll_mri_linba.setVisibility(View.GONE);
			}
			if ("是".equals(cacheMap.get("tr02_rg03_str"))) {
				tr02_rb03_yes.setChecked(true);
			} else if ("否".equals(cacheMap.get("tr02_rg03_str"))) {
				tr02_rb03_no.setChecked(true);
			}
			try {
				three_level_str = Integer.parseInt(str);
			} catch (java.lang.Exception e) {
				Log.i("bobo", e.getMessage());
			}
			// Saved photo paths are appended to Bimp.tempSelectBitmap and the grid is refreshed to
			// show them.
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos")
					.toString(), String.class);
			if (parseArray != null) {
				for (String path : parseArray) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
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
	 * 保存缓存信息
	 */
	public void SaveDataToSp() {
		String key = null;
		TextView value = null;
		// 添加本界面的EditText
		for (Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<String, TextView> next = iterator.next();
			key = next.getKey();
			value = next.getValue();
			// Each editMap text is stored trimmed under its own key, so setDefaultData can put it
			// back into the same view.
			cacheMap.put(key, value.getText().toString().trim());
		}
		cacheMap.put("three_level_str", three_level_str + "");
		cacheMap.put("tr01_rg01_str", tr01_rg01_str);
		cacheMap.put("tr01_rg03_str", tr01_rg03_str);
		cacheMap.put("tr01_rg04_str", tr01_rg04_str);
		cacheMap.put("tr02_rg01_str", tr02_rg01_str);
		cacheMap.put("tr02_rg03_str", tr02_rg03_str);
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		// Photo paths are copied into pathList in list order and stored as a JSON array under
		// "photos", which setDefaultData parses on the next visit.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		cacheMap.put("photos", JSON.toJSONString(pathList));
		String jsonString = JSON.toJSONString(cacheMap);
		// Example: tusrId 42 writes to "MRIDATA42", the same key setDefaultData reads, so each
		// tusrId keeps its own saved form.
		SettingUtils.setEditor(this, "MRIDATA" + tusrId, jsonString);
	}

	@Override
	protected void onDestroy() {
		// Empties the class-level photo list so this screen's images are not carried into later
		// use of Bimp.tempSelectBitmap.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on return so it shows Bimp.tempSelectBitmap as it is now; the null
		// check covers a resume before getData has made the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The string fields take the tapped button's label, so their values equal those labels,
		// which onKeyEv and setDefaultData compare against.
		if (group == radioGroup) {
			if (checkedId == R.id.rb_yes) {
				three_level_str = 1;// 是
			} else if (checkedId == R.id.rb_no) {
				three_level_str = 2;// 否
			}
		} else if (group == tr01_rg01) {
			if (checkedId == R.id.tr01_rb01_have) {
				tr01_rg01_str = tr01_rb01_have.getText().toString();
				// Choosing the first nodule option shows the nodule details section and the second
				// hides it; the lymph group does the same for its section.
				ll_mri_jiejie.setVisibility(View.VISIBLE);
			}else if(checkedId == R.id.tr01_rb01_not){
				tr01_rg01_str = tr01_rb01_not.getText().toString();
				ll_mri_jiejie.setVisibility(View.GONE);
			}
		} else if (group == tr01_rg03) {
			if (checkedId == R.id.tr01_rb03_danfa) {
				tr01_rg03_str = tr01_rb03_danfa.getText().toString();
			} else if (checkedId == R.id.tr01_rb03_duofa) {
				tr01_rg03_str = tr01_rb03_duofa.getText().toString();
			}
		} else if (group == tr01_rg04) {
			if (checkedId == R.id.tr01_rb04_have) {
				tr01_rg04_str = tr01_rb04_have.getText().toString();
			} else if (checkedId == R.id.tr01_rb04_not) {
				tr01_rg04_str = tr01_rb04_not.getText().toString();
			}
		} else if (group == tr02_rg01) {
			if (checkedId == R.id.tr02_rb01_yes) {
				tr02_rg01_str = tr02_rb01_yes.getText().toString();
				ll_mri_linba.setVisibility(View.VISIBLE);
			}else if (checkedId == R.id.tr02_rb01_no) {
				tr02_rg01_str = tr02_rb01_no.getText().toString();
				ll_mri_linba.setVisibility(View.GONE);
			}
		} else if (group == tr02_rg03) {
			if (checkedId == R.id.tr02_rb03_yes) {
				tr02_rg03_str = tr02_rb03_yes.getText().toString();
			} else if (checkedId == R.id.tr02_rb03_no) {
				tr02_rg03_str = tr02_rb03_no.getText().toString();
			}
		}
	}

	/**
	 * 日期选择结果回调
	 */
	@Override
	public void result(int type, String result) {
		// Only type 0 is handled, writing the chosen date into the check date field; any other
		// type is ignored.
		switch (type) {
		case 0:
			tr02_et04.setText(result);
			break;
		}

	}
}
