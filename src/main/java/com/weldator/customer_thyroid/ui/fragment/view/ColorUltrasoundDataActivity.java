/*
 * Collects a color-ultrasound entry (nodule and lymph-node findings, a yes/no choice, a check date
 * and up to nine photos), checks the required fields, and stores everything as one JSON string in
 * shared preferences before returning a result code to the caller. The base class drives the
 * screen through findViews, setListener, getData and loadView. getData must call initEditMap
 * before setDefaultData, because restoring the form reads cacheMap, isFirst and editMap. Radio
 * selections flow through onCheckedChanged into string fields that default to "1", and clicks
 * arrive in onKeyEv. Photos live in the shared static list Bimp.tempSelectBitmap, which
 * setDefaultData refills from the cache and onDestroy empties.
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

/***
 * 类名称： ColorUltrasoundDataActivity
 * 类描述：彩超数据录入
 */
public class ColorUltrasoundDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseSelectPopupWindow.SelectResult {

	protected static final String TAG = ColorUltrasoundDataActivity.class.getSimpleName();
	/**
	 * Request code passed to startActivityForResult by takeCamera and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	private TextView top_title;
	private ImageView top_return;
	private RadioGroup radioGroup;
	private RadioButton rb_yes, rb_no;
	/**
	 * Holds 1 when rb_yes is checked and 2 when rb_no is; it is cached as "three_level_str", sent
	 * as "three_level" and copied into the SubmitDataBean.
	 */
	private int three_level_str = 1;
	private MyGridView gv_parent;
	public List<String> photos;
	/**
	 * SaveDataToSp appends every current image path here before serializing the list under the
	 * "photos" cache key.
	 */
	private List<String> pathList = new ArrayList<String>();
	private PhotoShowGridAdapter adapter;
	private View view;
	/**
	 * Rebuilt by toListData on each submit; it holds a single SubmitDataBean, which is serialized
	 * under "submit".
	 */
	private List<Object> indexDataList;
	private Button btn_submit;
	/**
	 * Created by showDialog; the gallery, camera and cancel cases in onKeyEv dismiss it, so they
	 * rely on showDialog having run first.
	 */
	private Dialog dialog;
	public List<String> selectPhotos;
	private String tusrId;
	private String ItemName;
	private String userId;
	private String itemId;
	private TextView tv_white_data;

	private SelectBirthday TT3_d;
	/**
	 * Today's date as yyyy-MM-dd, set in findViews and handed to SelectBirthday as its starting
	 * value.
	 */
	private String date;
	private LinearLayout ll_caichao_jiejie;
	private String timeStr;
	private RadioGroup tr01_rg01;
	private EditText tr01_et02;// 结节大小
	private RadioGroup tr01_rg03;
	private EditText tr01_et04;// 结节位置
	private EditText tr01_et05;// 结节血流
	private RadioGroup tr01_rg06;
	private LinearLayout ll_caichao_linba;
	private RadioGroup tr02_rg01;
	private EditText tr02_et03;// 淋巴结大小
	private EditText tr02_et04;// 淋巴结位置
	private RadioGroup tr02_rg02;
	private RadioGroup tr02_rg05;
	private RadioGroup tr02_rg06;

	private RadioButton tr01_rb01_have;
	private RadioButton tr01_rb01_not;
	private RadioButton tr01_rb03_danfa;
	private RadioButton tr01_rb03_duofa;
	private RadioButton tr01_rb06_have;
	private RadioButton tr01_rb06_not;
	private RadioButton tr02_rb01_yes;
	private RadioButton tr02_rb01_no;
	private RadioButton tr02_rb05_have;
	private RadioButton tr02_rb05_not;
	private RadioButton tr02_rb06_have;
	private RadioButton tr02_rb06_not;
	private RadioButton tr02_rb02_qingxi;
	private RadioButton tr02_rb02_buqingxi;
	/**
	 * Each radio-group string is "1" or "2" and is set in onCheckedChanged; "1" matches the first
	 * button of each pair. For tr01_rg01 and tr02_rg01, "1" also makes the related text fields
	 * mandatory on submit.
	 */
	private String tr01_rg01_str = "1";
	private String tr01_rg03_str = "1";
	private String tr01_rg06_str = "1";
	private String tr02_rg01_str = "1";
	private String tr02_rg02_str = "1";
	private String tr02_rg05_str = "1";
	private String tr02_rg06_str = "1";

	/**
	 * Maps cache keys to the five text fields, so SaveDataToSp and setDefaultData copy text in
	 * both directions under the same names.
	 */
	private HashMap<String, TextView> editMap;
	/**
	 * The whole form state, read from and written back to one shared-preferences entry as JSON;
	 * keys the form does not touch stay in the map across a load and save.
	 */
	private HashMap<String, String> cacheMap;
	/**
	 * True when no saved entry could be parsed; setDefaultData then skips restoring.
	 */
	private boolean isFirst;
	/**
	 * Read from the "id" intent extra, defaulting to 0; a nonzero value becomes part of the
	 * storage key and is returned with result 901.
	 */
	private int id;
	private String userIdSave;
	private String saveItemPostion;
	private int ttId;

	@Override
	protected void findViews() {
		photos = new ArrayList<String>();
		selectPhotos = new ArrayList<String>();
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);

		radioGroup = (RadioGroup) getView(R.id.radioGroup);
		rb_yes = (RadioButton) getView(R.id.rb_yes);
		rb_no = (RadioButton) getView(R.id.rb_no);
		tr01_rg01 = (RadioGroup) getView(R.id.tr01_rg01);
		tr01_rb01_have = (RadioButton) getView(R.id.tr01_rb01_have);
		tr01_rb01_not = (RadioButton) getView(R.id.tr01_rb01_not);
		tr01_et02 = (EditText) getView(R.id.tr01_et02);
		tr01_rg03 = (RadioGroup) getView(R.id.tr01_rg03);
		tr01_rb03_danfa = (RadioButton) getView(R.id.tr01_rb03_danfa);
		tr01_rb03_duofa = (RadioButton) getView(R.id.tr01_rb03_duofa);
		tr01_et04 = (EditText) getView(R.id.tr01_et04);
		tr01_et05 = (EditText) getView(R.id.tr01_et05);
		tr01_rg06 = (RadioGroup) getView(R.id.tr01_rg06);
		tr01_rb06_have = (RadioButton) getView(R.id.tr01_rb06_have);
		tr01_rb06_not = (RadioButton) getView(R.id.tr01_rb06_not);

		tr02_rg01 = (RadioGroup) getView(R.id.tr02_rg01);
		tr02_rb01_yes = (RadioButton) getView(R.id.tr02_rb01_yes);
		tr02_rb01_no = (RadioButton) getView(R.id.tr02_rb01_no);
		tr02_rg02 = (RadioGroup) getView(R.id.tr02_rg02);
		tr02_rb02_qingxi = (RadioButton) getView(R.id.tr02_rb02_qingxi);
		tr02_rb02_buqingxi = (RadioButton) getView(R.id.tr02_rb02_buqingxi);
		tr02_et03 = (EditText) getView(R.id.tr02_et03);
		tr02_et04 = (EditText) getView(R.id.tr02_et04);
		tr02_rg05 = (RadioGroup) getView(R.id.tr02_rg05);
		tr02_rb05_have = (RadioButton) getView(R.id.tr02_rb05_have);
		tr02_rb05_not = (RadioButton) getView(R.id.tr02_rb05_not);
		tr02_rg06 = (RadioGroup) getView(R.id.tr02_rg06);
		tr02_rb06_have = (RadioButton) getView(R.id.tr02_rb06_have);
		tr02_rb06_not = (RadioButton) getView(R.id.tr02_rb06_not);

		btn_submit = (Button) getView(R.id.btn_submit);
		gv_parent = (MyGridView) getView(R.id.gv_parent);
		ll_caichao_jiejie = (LinearLayout) getView(R.id.ll_caichao_jiejie);
		ll_caichao_linba = (LinearLayout) getView(R.id.ll_caichao_linba);
		tv_white_data = (TextView) getView(R.id.tv_white_data);
		date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_white_data.setOnClickListener(this);
		// One listener instance handles all eight radio groups, and onCheckedChanged tells them
		// apart by comparing the group reference.
		radioGroup.setOnCheckedChangeListener(this);
		tr01_rg01.setOnCheckedChangeListener(this);
		tr01_rg03.setOnCheckedChangeListener(this);
		tr01_rg06.setOnCheckedChangeListener(this);

		tr02_rg01.setOnCheckedChangeListener(this);
		tr02_rg02.setOnCheckedChangeListener(this);
		tr02_rg05.setOnCheckedChangeListener(this);
		tr02_rg06.setOnCheckedChangeListener(this);
	}

	@Override
	protected void getData() {
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
		userId = SettingUtils.getSharedPreferences(this, "userid", "");
		Intent i = getIntent();
		tusrId = i.getStringExtra("tusrId");
		ItemName = i.getStringExtra("ItemName");
		timeStr = i.getStringExtra("timeStr");
		itemId = i.getStringExtra("itemId");
		// The "userId" extra is kept apart from the "userid" preference; only userIdSave forms
		// part of the storage key.
		userIdSave = i.getStringExtra("userId");
		saveItemPostion = i.getStringExtra("saveItemPostion");
		id = i.getIntExtra("id", 0);
		top_title.setText(ItemName);
		// The adapter must exist before setDefaultData runs, because that method calls
		// notifyDataSetChanged after restoring photos.
		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		// Order matters: initEditMap loads cacheMap and sets isFirst, and setDefaultData then uses
		// both to fill the form.
		initEditMap();
		setDefaultData();
		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// A position equal to the number of selected images is the cell just past the last
				// photo, so it opens the photo chooser; any lower position opens the gallery
				// viewer at that index.
				if (pos == Bimp.tempSelectBitmap.size()) {
					// 选择照片功能
					LogUtil.i("ddddddd", "----------");
					showDialog();

				} else {
					// 浏览照片
					Intent intent = new Intent(ColorUltrasoundDataActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", pos);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_color_ultrasound_data;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:

			// Text is trimmed before validation, so input made only of spaces counts as empty.
			String tr01_et02_str = tr01_et02.getText().toString().trim();
			String tr01_et04_str = tr01_et04.getText().toString().trim();
			String tr01_et05_str = tr01_et05.getText().toString().trim();
			String tr02_et03_str = tr02_et03.getText().toString().trim();
			String tr02_et04_str = tr02_et04.getText().toString().trim();
			/* 判段结节相关输入项 */
			if (tr01_rg01_str.equals("1")) {
				if (TextUtils.isEmpty(tr01_et02_str)) {
					showInfo("结节大小不能为空");
					return;
				}
				if (TextUtils.isEmpty(tr01_et04_str)) {
					showInfo("结节位置不能为空");
					return;
				} else if (tr01_et04_str.length() > 30) {
					showInfo("请将结节位置文字描述控制在30字以内");
					return;
				}
				if (TextUtils.isEmpty(tr01_et05_str)) {
					showInfo("结节血流不能为空");
					return;
				} else if (tr01_et05_str.length() > 30) {
					showInfo("请将结节血流文字描述控制在30字以内");
					return;
				}
			}
			// The same pattern applies to lymph nodes when their group is "1": size and position
			// are required, and position is limited to 30 characters.
			if (tr02_rg01_str.equals("1")) {
				if (TextUtils.isEmpty(tr02_et03_str)) {
					showInfo("淋巴结大小不能为空");
					return;
				}
				if (TextUtils.isEmpty(tr02_et04_str)) {
					showInfo("淋巴结位置不能为空");
					return;
				} else if (tr02_et04_str.length() > 30) {
					showInfo("请将结节位置文字描述控制在30字以内");
					return;
				}

			}
			// The LinkedHashMap's insertion order fixes the key order in the JSON stored under
			// "submits".
			LinkedHashMap<String, String> postMap = new LinkedHashMap<String, String>();
			try {
				// With "1", every nodule detail is added; with "2", only the flag is added, and
				// size, position and blood flow are left out.
				if ((tr01_rg01_str != null) && tr01_rg01_str.equals("1")) {
					postMap.put("nodule", "1");
					postMap.put("nodule_sum", tr01_rg03_str);
					postMap.put("nodule_calcification", tr01_rg06_str);
					postMap.put("nodule_size", tr01_et02_str);
					postMap.put("nodule_position", tr01_et04_str);
					postMap.put("nodule_bloodstream", tr01_et05_str);
				} else {
					if (tr01_rg01_str.equals("2")) {
						postMap.put("nodule", "2");
					}
				}

				if ((tr02_rg01_str != null) && tr02_rg01_str.equals("1")) {
					postMap.put("lymph_adenectasis", "1");
					postMap.put("lymph_size", tr02_et03_str);
					postMap.put("lymph_position", tr02_et04_str);
					postMap.put("lymph_acmh", tr02_rg02_str);
					postMap.put("lymph_cystic_degeneration", tr02_rg05_str);
					postMap.put("lymph_calcification", tr02_rg06_str);

				} else {
					if (tr02_rg01_str.equals("2")) {
						postMap.put("lymph_adenectasis", "2");
					}
				}
				// The date check comes after the map is filled but before anything is saved, so a
				// missing date returns without storing or finishing.
				if (TextUtils.isEmpty(tv_white_data.getText().toString())) {
					showInfo("请填写监测日期");
					return;
				}
				postMap.put("itemCheckDate", tv_white_data.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Files from photosDisposes are stored under imgFiles only when at least one exists;
			// otherwise any earlier imgFiles entry stays in the cache.
			File[] files = photosDisposes();
			if (files != null && files.length > 0) {
				cacheMap.put("imgFiles", JSON.toJSONString(files));
			}
			postMap.put("three_level", three_level_str + "");
			postMap.put("item_id", "item011");// 彩超是item011
			LogUtil.d(TAG, "Send data = " + postMap.toString());
			toListData();
			String submit = JSON.toJSONString(indexDataList);
			// The button is disabled before saving, so a second tap cannot run the save again
			// before finish takes effect.
			btn_submit.setEnabled(false);
			cacheMap.put("submit", submit);
			cacheMap.put("submits", JSON.toJSONString(postMap));
			// SaveDataToSp must run after "submit" and "submits" are put, so that both are part of
			// the stored JSON.
			SaveDataToSp();
			// Without timeStr, the result code depends on tusrId: "1" gives 902, "4" gives 903 and
			// "3" gives 904, and any other value sets no result here. With timeStr, 901 is
			// returned together with id.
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
		case R.id.tv_white_data:
			// The soft keyboard is hidden before the date popup is shown at the bottom of root1;
			// the picked date comes back through result.
			SoftInputUtil.hideInputMethod(CTX);
			TT3_d = new SelectBirthday(this, date);
			TT3_d.setSelectResult(this);
			// 显示窗口
			TT3_d.showAtLocation(this.findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.top_return:
			finish();
			break;
		// These three ids belong to the buttons of the chooser dialog built in showDialog, and
		// each case closes that dialog first.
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

	/**
	 * Builds a one-element list holding the yes/no choice and the fixed item id; onKeyEv
	 * serializes it under "submit".
	 */
	private void toListData() {

		indexDataList = new ArrayList<Object>();
		SubmitDataBean dataBean = new SubmitDataBean();
		dataBean.setIs_three_level(three_level_str);
		dataBean.setItem_id("item011");
		indexDataList.add(dataBean);
	}

	private void photoGallery() {// 进入照片浏览页面
		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}

	/**
	 * Does nothing when external storage is not mounted. Otherwise it makes a myimage folder on
	 * external storage, creates an empty file named after the current time in milliseconds, and
	 * asks the camera app to write into it.
	 */
	private void takeCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File baseDir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!baseDir.exists()) {
				baseDir.mkdirs();
			}
			Intent point = new Intent("android.media.action.IMAGE_CAPTURE");

			File outFile = new File(baseDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
			if (!outFile.exists()) {
				try {
					outFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The path is kept in getPath because onActivityResult reads it from there, not from
			// the returned intent, when it adds the new image to the list.
			getPath = outFile.getAbsolutePath();
			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());

			Uri photoURI = Uri.fromFile(outFile);
			point.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			point.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(point, TAKE_PICTURE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is Activity.RESULT_OK. A cancelled capture, or a list that already holds nine
			// images, adds nothing, so this path never grows the list beyond nine.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(getPath);
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();

			}
			break;
		}
	}

	/**
	 * Builds a bottom dialog from photo_choose_dialog; its three buttons use the activity as click
	 * listener, so their clicks arrive in onKeyEv.
	 */
	private void showDialog() {
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
		Button btn_takephoto = (Button) view.findViewById(R.id.btn_photo_camera);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);
		btn_gallery.setOnClickListener(this);
		btn_takephoto.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height places the window toward the bottom of the screen, where
		// it appears with main_menu_animstyle.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Picks the same storage key as SaveDataToSp. With id 0 and no timeStr, the key joins tusrId,
	 * saveItemPostion and userIdSave, so "1", "2" and "u" give COLORULTRASOUNDDATA12u. With id 0
	 * and timeStr "t", the key is COLORULTRASOUNDDATAt, and with id 5 it is COLORULTRASOUNDDATAt5.
	 */
	public void initEditMap() {
		String HEALTHDATA = "";
		if (id == 0) {
			if (TextUtils.isEmpty(timeStr)) {
				HEALTHDATA = SettingUtils.getSharedPreferences(this, "COLORULTRASOUNDDATA" + tusrId + saveItemPostion + userIdSave, "");
			} else {
				HEALTHDATA = SettingUtils.getSharedPreferences(this, "COLORULTRASOUNDDATA" + timeStr, "");
			}
		} else {
			HEALTHDATA = SettingUtils.getSharedPreferences(this, "COLORULTRASOUNDDATA" + timeStr + id, "");
		}

		Log.i("bobo", HEALTHDATA);
		try {
			// JSON that cannot be parsed falls into the catch, which starts an empty cache with
			// isFirst set to true.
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
		// These keys must match the ones SaveDataToSp writes, since setDefaultData looks up the
		// text fields by cache key.
		editMap = new HashMap<String, TextView>();
		editMap.put("tr01_et02_str", tr01_et02);
		editMap.put("tr01_et04_str", tr01_et04);
		editMap.put("tr01_et05_str", tr01_et05);
		editMap.put("tr02_et03_str", tr02_et03);
		editMap.put("tr02_et04_str", tr02_et04);
	}

	/**
	 * Restores a saved entry. Any cache key that names a text field fills that field, radio values
	 * "1" and "2" check the matching button, and the nodule and lymph sections are shown or hidden
	 * to match. Values other than "1" or "2" leave the layout's defaults.
	 */
	public void setDefaultData() {
		if (isFirst)
			return;
		Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			// Keys that name no text field, such as photos or submit, return null here and are
			// skipped.
			TextView tv = editMap.get(key);
			if (tv != null) {
				tv.setText(value);
			}
		}
		// SaveDataToSp always writes this key, so entries it saved contain it.
		String three = cacheMap.get("three_level_str");
		three_level_str = Integer.parseInt(three);
		if ("1".equals(three)) {
			rb_yes.setChecked(true);
		} else if ("2".equals(three)) {
			rb_no.setChecked(true);
		}
		if ("1".equals(cacheMap.get("tr01_rg01_str"))) {
			tr01_rb01_have.setChecked(true);
			ll_caichao_jiejie.setVisibility(View.VISIBLE);
		} else if ("2".equals(cacheMap.get("tr01_rg01_str"))) {
			tr01_rb01_not.setChecked(true);
			ll_caichao_jiejie.setVisibility(View.GONE);
		}
		if ("1".equals(cacheMap.get("tr01_rg03_str"))) {
			tr01_rb03_danfa.setChecked(true);
		} else if ("2".equals(cacheMap.get("tr01_rg03_str"))) {
			tr01_rb03_duofa.setChecked(true);
		}
		if ("1".equals(cacheMap.get("tr01_rg06_str"))) {
			tr01_rb06_have.setChecked(true);
		} else if ("2".equals(cacheMap.get("tr01_rg06_str"))) {
			tr01_rb06_not.setChecked(true);
		}

		if ("1".equals(cacheMap.get("tr02_rg01_str"))) {
			tr02_rb01_yes.setChecked(true);
			ll_caichao_linba.setVisibility(View.VISIBLE);
		} else if ("2".equals(cacheMap.get("tr02_rg01_str"))) {
			tr02_rb01_no.setChecked(true);
			ll_caichao_linba.setVisibility(View.GONE);
		}

		if ("1".equals(cacheMap.get("tr02_rg02_str"))) {
			tr02_rb02_qingxi.setChecked(true);
		} else if ("2".equals(cacheMap.get("tr02_rg02_str"))) {
			tr02_rb02_buqingxi.setChecked(true);
		}

		if ("1".equals(cacheMap.get("tr02_rg05_str"))) {
			tr02_rb05_have.setChecked(true);
		} else if ("2".equals(cacheMap.get("tr02_rg05_str"))) {
			tr02_rb05_not.setChecked(true);
		}

		if ("1".equals(cacheMap.get("tr02_rg06_str"))) {
			tr02_rb06_have.setChecked(true);
		} else if ("2".equals(cacheMap.get("tr02_rg06_str"))) {
			tr02_rb06_not.setChecked(true);
		}
		tv_white_data.setText(cacheMap.get("itemCheckDate"));
		try {

			three_level_str = Integer.parseInt(three);

		} catch (Exception e) {
			Log.i("bobo", e.getMessage());
		}

		// Saved photo paths are appended to the shared static list, which onDestroy empties when
		// the screen closes.
		List<String> photo = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
		if (photo != null) {
			for (String path : photo) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(path);
				Bimp.tempSelectBitmap.add(takePhoto);
				LogUtil.i("text", "parseArray==" + photo.size() + ",path=" + path + ",Bimp.tempSelectBitmap=" + Bimp.tempSelectBitmap.size());
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Copies the text fields, radio strings, check date and image paths into cacheMap, then writes
	 * it as JSON under the key initEditMap reads, so the next opening with the same extras
	 * restores it.
	 */
	public void SaveDataToSp() {
		Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, TextView> next = iterator.next();
			String key = next.getKey();
			TextView value = next.getValue();
			cacheMap.put(key, value.getText().toString().trim());
		}
		cacheMap.put("three_level_str", three_level_str + "");
		cacheMap.put("tr01_rg01_str", tr01_rg01_str);
		cacheMap.put("tr01_rg03_str", tr01_rg03_str);
		cacheMap.put("tr01_rg06_str", tr01_rg06_str);
		cacheMap.put("tr02_rg01_str", tr02_rg01_str);
		cacheMap.put("tr02_rg02_str", tr02_rg02_str);
		cacheMap.put("tr02_rg05_str", tr02_rg05_str);
		cacheMap.put("tr02_rg06_str", tr02_rg06_str);
		cacheMap.put("itemCheckDate", tv_white_data.getText().toString());

		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		// Each current image path is appended to pathList, and the whole list is saved as a JSON
		// array under "photos".
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			String path = Bimp.tempSelectBitmap.get(i).getImagePath();
			pathList.add(path);

		}
		cacheMap.put("photos", JSON.toJSONString(pathList));
		String string = JSON.toJSONString(cacheMap);
		if (id == 0) {
			if (TextUtils.isEmpty(timeStr)) {
				SettingUtils.setEditor(this, "COLORULTRASOUNDDATA" + tusrId + saveItemPostion + userIdSave, string);
			} else {
				SettingUtils.setEditor(this, "COLORULTRASOUNDDATA" + timeStr, string);
			}
		} else {
			SettingUtils.setEditor(this, "COLORULTRASOUNDDATA" + timeStr + id, string);
		}
	}

	@Override
	protected void onDestroy() {

		// Clearing the shared list here keeps images chosen on this screen out of the next screen
		// that uses Bimp.tempSelectBitmap.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid re-reads Bimp.tempSelectBitmap on every resume, so changes made to the shared
		// list while another activity was in front appear here.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each group maps its first button to 1 or "1" and its second button to 2 or "2"; the
		// nodule and lymph yes/no groups also show or hide their detail layout.
		if (group == radioGroup) {
			if (checkedId == R.id.rb_yes) {
				three_level_str = 1;
			} else if (checkedId == R.id.rb_no) {
				three_level_str = 2;
			}
		} else if (group == tr01_rg01) {
			// rg01
			if (checkedId == R.id.tr01_rb01_have) {
				tr01_rg01_str = "1";
				ll_caichao_jiejie.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.tr01_rb01_not) {
				tr01_rg01_str = "2";
				ll_caichao_jiejie.setVisibility(View.GONE);

			}
		} else if (group == tr01_rg03) {
			// rg03
			if (checkedId == R.id.tr01_rb03_danfa) {
				tr01_rg03_str = "1";
			} else if (checkedId == R.id.tr01_rb03_duofa) {
				tr01_rg03_str = "2";

			}
		} else if (group == tr01_rg06) {
			// rg06
			if (checkedId == R.id.tr01_rb06_have) {
				tr01_rg06_str = "1";
			} else if (checkedId == R.id.tr01_rb06_not) {
				tr01_rg06_str = "2";

			}
		} else if (group == tr02_rg01) {
			// 淋巴结rg01
			if (checkedId == R.id.tr02_rb01_yes) {
				tr02_rg01_str = "1";
				ll_caichao_linba.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.tr02_rb01_no) {
				tr02_rg01_str = "2";
				ll_caichao_linba.setVisibility(View.GONE);

			}
		} else if (group == tr02_rg02) {
			// 淋巴结rg02
			if (checkedId == R.id.tr02_rb02_qingxi) {
				tr02_rg02_str = "1";
			} else if (checkedId == R.id.tr02_rb02_buqingxi) {
				tr02_rg02_str = "2";

			}
		} else if (group == tr02_rg05) {
			// 淋巴结rg05
			if (checkedId == R.id.tr02_rb05_have) {
				tr02_rg05_str = "1";
			} else if (checkedId == R.id.tr02_rb05_not) {
				tr02_rg05_str = "2";

			}
		} else if (group == tr02_rg06) {
			// 淋巴结rg06
			if (checkedId == R.id.tr02_rb06_have) {
				tr02_rg06_str = "1";
			} else if (checkedId == R.id.tr02_rb06_not) {
				tr02_rg06_str = "2";

			}
		}
	}

	@Override
	public void result(int task_id, String str) {

		tv_white_data.setText(str);
	}
}
