/*
 * Collects an MRI form (nodule and lymph-node answers, a three-level yes/no choice, a check date
 * and photos), checks it on submit and stores everything as one JSON string in shared preferences,
 * then closes with result code 901. getData reads preferences and intent extras, builds editMap
 * and only then calls setDefaultData, which restores the cached form into the views. Radio changes
 * update the int and string state fields through onCheckedChanged, and submit turns those fields
 * and the text inputs into paramMap and the cache. Photos live in the static list
 * Bimp.tempSelectBitmap, are added from the camera or the gallery screen, saved as paths, and the
 * list is cleared when this screen is destroyed.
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

public class MRIDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener{

	/**
	 * Rebuilt on every submit by toListData; holds one SubmitDataBean that is serialized into the
	 * cache under "submit".
	 */
	private List<Object> indexDataList;
	private ImageView top_return;
	private TextView top_title;
	private MyGridView gv_parent;
	private RadioGroup radioGroup, tr01_rg01, tr01_rg03, tr01_rg04, tr02_rg01, tr02_rg03;
	private RadioButton rb_yes, rb_no, tr01_rb01_have, tr01_rb01_not, tr01_rb03_danfa, tr01_rb03_duofa, tr01_rb04_have, tr01_rb04_not
			, tr02_rb01_yes, tr02_rb01_no, tr02_rb03_yes, tr02_rb03_no;
	private EditText tr01_et02, tr01_et05,tr02_et02;
	private TextView tr02_et04;
	private LinearLayout ll_mri_jiejie,ll_mri_linba;
	private String ItemName,timeStr, itemId;
	private Button btn_submit;
	private int id;
	private PhotoShowGridAdapter adapter;
	private Dialog dialog;
	private View view;
	/**
	 * Answer of the three-level group: 1 for rb_yes, 2 for rb_no; defaults to 1 when nothing is
	 * cached.
	 */
	private int three_level_str = 1;
	/**
	 * Each radio answer is "1" for the first option and "2" for the second; all start at "1", so
	 * an untouched form is treated as having nodules and enlarged lymph nodes and must pass those
	 * checks.
	 */
	private String tr01_rg01_str = "1", tr01_rg03_str = "1", tr01_rg04_str = "1", tr02_rg01_str = "1", tr02_rg03_str = "1";
	private int ttId, tusrId;
	private String userId, day;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Persisted form state: restored in setDefaultData and rewritten in SaveDataToSp, serialized
	 * whole under the key "MRIDATA" + timeStr + id.
	 */
	private HashMap<String,String> cacheMap;
	/**
	 * Maps cache keys to the four text views, so the same keys drive both saving and restoring of
	 * their text.
	 */
	private HashMap<String,TextView> editMap;
	private boolean isFirst;
	private SelectBirthday date;
	/**
	 * Photo paths gathered by SaveDataToSp and saved under "photos".
	 */
	private List<String> pathList = new ArrayList<>();


	@Override
	protected void findViews() {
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
		tr01_et05 = (EditText) getView(R.id.tr01_et05);
		tr01_rg04 = (RadioGroup) getView(R.id.tr01_rg04);
		tr01_rb04_have = (RadioButton) getView(R.id.tr01_rb04_have);
		tr01_rb04_not = (RadioButton) getView(R.id.tr01_rb04_not);
		tr02_rg01 = (RadioGroup) getView(R.id.tr02_rg01);
		tr02_rb01_yes = (RadioButton) getView(R.id.tr02_rb01_yes);
		tr02_rb01_no = (RadioButton) getView(R.id.tr02_rb01_no);
		tr02_rg03 = (RadioGroup) getView(R.id.tr02_rg03);
		tr02_rb03_yes = (RadioButton) getView(R.id.tr02_rb03_yes);
		tr02_rb03_no = (RadioButton) getView(R.id.tr02_rb03_no);
		tr02_et02 = (EditText) getView(R.id.tr02_et02);
		tr02_et04 = (TextView) getView(R.id.tr02_et04);
		btn_submit = (Button) getView(R.id.btn_submit);
		gv_parent = (MyGridView)getView(R.id.gv_parent);
		ll_mri_jiejie = (LinearLayout) getView(R.id.ll_mri_jiejie);
		ll_mri_linba = (LinearLayout) getView(R.id.ll_mri_linba);
		// Today's date as yyyy-MM-dd, passed to the date picker as its starting value.
		day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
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
		// ttId, userId and tusrId are only read and logged here; the form itself is keyed by
		// timeStr and id.
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0);
		userId = SettingUtils.getSharedPreferences(this, "userid", "");
		Intent intent = getIntent();
		tusrId = intent.getIntExtra("tusrId", 0);
		ItemName = intent.getStringExtra("ItemName");
		timeStr = intent.getStringExtra("timeStr");
		itemId = intent.getStringExtra("itemId");
		id = intent.getIntExtra("id",0);
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = "+ttId + ",tusrId = " + tusrId);
		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		initEditMap();
		setDefaultData();
		// The grid shows one tile per photo plus an add tile after them; with 2 photos, positions
		// 0 and 1 open that photo in GalleryActivity and position 2 opens the source chooser.
		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//如果位置等于图片的数量，则认为是添加图片
				if(position ==Bimp.tempSelectBitmap.size()){
					LogUtil.i("ddddddd", "----------");
					showDialog();
				}else{
					Intent intent = new Intent(MRIDataActivity.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					// ID is the index into the shared photo list, so the gallery screen can find
					// the tapped image.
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
		String tr01_et02_str;
		String tr01_et05_str;
		String tr02_et02_str;
		String tr02_et04_str;
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.tr02_et04:
			SoftInputUtil.hideInputMethod(CTX);
			date = new SelectBirthday(MRIDataActivity.this, day);
			date.setSelectResult(this);
			// The picker reports its choice through result(), which writes it into tr02_et04.
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_submit:
			tr01_et02_str = tr01_et02.getText().toString().trim();
			tr01_et05_str = tr01_et05.getText().toString().trim();
			tr02_et02_str = tr02_et02.getText().toString().trim();
			tr02_et04_str = tr02_et04.getText().toString().trim();
			// Each check that fails shows a message and breaks out of the switch, so nothing is
			// saved and the screen stays open.
			if (tr01_rg01_str.equals("1")) {
				if (TextUtils.isEmpty(tr01_et02_str)) {
					showInfo("结节大小不能为空");
					break;
				} else if (TextUtils.isEmpty(tr01_et05_str)) {
					showInfo("结节钙化不能为空");
					break;
				} else if (tr01_et05_str.length() > 50) {
					showInfo("请将结节位置文字描述控制在50字以内");
					break;
				}
			}
			// The check date is only required when lymph nodes are marked enlarged, yet it is
			// still sent on every submit, empty or not.
			if (tr02_rg01_str.equals("1")) {
				if (TextUtils.isEmpty(tr02_et02_str)) {
					showInfo("淋巴结大小不能为空");
					break;
				} else if (TextUtils.isEmpty(tr02_et04_str)) {
					showInfo("检查日期不能为空");
					break;
				}
			}
			// LinkedHashMap keeps the keys in insertion order, so the log line and the saved JSON
			// list them in the order they are put.
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			try {
				if (tr01_rg01_str != null && tr01_rg01_str.equals("1")) {
					paramMap.put("nodule", "1");
					paramMap.put("nodule_sum", tr01_rg03_str);
					paramMap.put("nodule_size", tr01_et02_str);
					paramMap.put("nodule_position", tr01_et05_str);
					if (tr01_rg04_str != null && tr01_rg04_str.equals("1")) {
						paramMap.put("nodule_intensify", "1");
					} else {
						paramMap.put("nodule_intensify", "2");
					}
				} else {
					paramMap.put("nodule", "2");
					paramMap.put("nodule_intensify", "2");
				}

				if (tr02_rg01_str != null && tr02_rg01_str.equals("1")) {
					paramMap.put("lymph_adenectasis", "1");
					paramMap.put("lymph_size", tr02_et02_str);
					if (tr02_rg03_str != null && tr02_rg03_str.equals("1")) {
						paramMap.put("lymph_rule", "1");
					} else {
						paramMap.put("lymph_rule", "2");
					}
				} else {
					paramMap.put("lymph_adenectasis", "2");
					paramMap.put("lymph_rule", "2");
				}
				paramMap.put("itemCheckDate", tr02_et04_str);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File[] imgFiles = photosDisposes();
			if(imgFiles != null && imgFiles.length > 0){
				// Added only when processing the photos returns at least one file.
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			paramMap.put("three_level", three_level_str +"");
			paramMap.put("item_id", "item012");
			toListData();
			String array = JSON.toJSONString(indexDataList);
			LogUtil.d(TAG, "Send data = " + paramMap.toString());
			// Disabling the button stops a second tap from saving twice before finish takes
			// effect.
			btn_submit.setEnabled(false);
			//实现个缓存
			cacheMap.put("submit",array);
			cacheMap.put("submits",JSON.toJSONString(paramMap));
			SaveDataToSp();
			Intent intent = new Intent();
			intent.putExtra("itemId",itemId);
			intent.putExtra("id",id);
			// The caller gets back itemId and id to tell which item was filled in.
			setResult(901,intent);
			finish();
			break;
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
		}
	}

	/**
	 * Builds the one-element list holding the three-level answer and the fixed item id "item012",
	 * which also goes into paramMap.
	 */
	private void toListData() {
		indexDataList = new ArrayList<Object>();
		SubmitDataBean bean = new SubmitDataBean();
		bean.setIs_three_level(three_level_str);
		bean.setItem_id("item012");
		indexDataList.add(bean);
	}

	private void photoGallery() {
		Intent intent = new Intent(this,ImageFile.class);
		startActivity(intent);
	}

	private void takeCamera() {
		// Does nothing at all when external storage is not mounted.
		if (Environment.getExternalStorageState().equals( //判断手机内存卡是否可用
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(), "/myimage/"); //绝对路径名
			if (!dir.exists()) {	//创建路径
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //调取系统相机
			// Naming the file by the current time in milliseconds gives each shot its own name.
			File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");	//图片文件：/myimage/当前时间.jpg
				if (!file.exists()) {
				try {
					file.createNewFile();		//创建图片文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Kept in getPath because the camera writes to this file and onActivityResult needs
			// its path to add the photo to the list.
			getPath = file.getAbsolutePath();
			LogUtil.i("text","图片的绝对路径"+ getPath);
			LogUtil.i("0531","数量"+ Bimp.tempSelectBitmap.size());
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
				// -1 is Activity.RESULT_OK; a cancelled shot or a list already holding 9 photos
				// adds nothing.
				if (Bimp.tempSelectBitmap.size() < 9&& resultCode == -1) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(getPath);
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * Builds a new bottom sheet with gallery, camera and cancel buttons each time; their clicks
	 * reach onKeyEv, which dismisses this dialog before acting.
	 */
	private void showDialog() {

		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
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
		// Setting y to the display height pushes the window to the bottom edge of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Keys match the names used in the cache; must run before setDefaultData and SaveDataToSp,
	 * which both read editMap.
	 */
	public void initEditMap(){
		editMap = new HashMap<>();
		editMap.put("tr01_et02_str",tr01_et02);
		editMap.put("tr01_et05_str",tr01_et05);
		editMap.put("tr02_et02_str",tr02_et02);
		editMap.put("tr02_et04_str",tr02_et04);
	}

	/**
	 * Restores a cached form; when nothing is stored or the JSON cannot be parsed it starts an
	 * empty cache and leaves the defaults.
	 */
	public void setDefaultData(){
		String HEALTHDATA = (String) SettingUtils.getSharedPreferences(this, "MRIDATA"+timeStr+id,"");
		Log.i("bobo",HEALTHDATA);
		try {
			cacheMap = (HashMap<String,String>) JSON.parseObject(HEALTHDATA,HashMap.class);
			// nothing cached yet: parsing an empty string yields null
			isFirst = cacheMap == null;
			if (isFirst) {
				cacheMap = new HashMap<>();
			}
		} catch (Exception e) {
			cacheMap = new HashMap<>();
			isFirst = true;
		}
		if(!isFirst){
			// Only cache entries whose key is in editMap reach a view; radio states, photos and
			// submit data are handled below or ignored.
			for (Iterator<Map.Entry<String, String>> it = cacheMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> item = it.next();
				String key = item.getKey();
				String value = item.getValue();
				TextView text = editMap.get(key);
				if(null != text)
					text.setText(value);
			}
			String str = cacheMap.get("three_level_str");
			three_level_str = Integer.parseInt(str);
			if("1".equals(str)){
				rb_yes.setChecked(true);
			}else if("2".equals(str)){
				rb_no.setChecked(true);
			}

			// Visibility of the nodule and lymph sections is set here directly along with the
			// checked button, matching what onCheckedChanged does.
			if("1".equals(cacheMap.get("tr01_rg01_str"))){
				tr01_rb01_have.setChecked(true);
				ll_mri_jiejie.setVisibility(View.VISIBLE);
			}else if("2".equals(cacheMap.get("tr01_rg01_str"))){
				tr01_rb01_not.setChecked(true);
				ll_mri_jiejie.setVisibility(View.GONE);
			}
			if("1".equals(cacheMap.get("tr01_rg03_str"))){
				tr01_rb03_danfa.setChecked(true);
			}else if("2".equals(cacheMap.get("tr01_rg03_str"))){
				tr01_rb03_duofa.setChecked(true);
			}
			if("1".equals(cacheMap.get("tr01_rg04_str"))){
				tr01_rb04_have.setChecked(true);
			}else if("2".equals(cacheMap.get("tr01_rg04_str"))){
				tr01_rb04_not.setChecked(true);
			}
			if("1".equals(cacheMap.get("tr02_rg01_str"))){
				tr02_rb01_yes.setChecked(true);
				ll_mri_linba.setVisibility(View.VISIBLE);
			}else if("2".equals(cacheMap.get("tr02_rg01_str"))){
				tr02_rb01_no.setChecked(true);
				ll_mri_linba.setVisibility(View.GONE);
			}
			if("1".equals(cacheMap.get("tr02_rg03_str"))){
				tr02_rb03_yes.setChecked(true);
			}else if("2".equals(cacheMap.get("tr02_rg03_str"))){
				tr02_rb03_no.setChecked(true);
			}
			try {
				three_level_str = Integer.parseInt(str);
			} catch (Exception e) {
				Log.i("bobo",e.getMessage());
			}
			// Cached photo paths are appended to the shared list and the grid is refreshed to show
			// them.
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
			if(null != parseArray){
				for(String path : parseArray){
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text","parseArray=="+ parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+ Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Saves the text of the four inputs, every radio answer and all current photo paths into
	 * cacheMap, then writes the whole map as JSON to preferences.
	 */
	public void SaveDataToSp(){
		for (Iterator<Map.Entry<String, TextView>> it = editMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, TextView> item = it.next();
			String key = item.getKey();
			TextView value = item.getValue();
			cacheMap.put(key,value.getText().toString().trim());
		}
		// three_level_str is stored as text, e.g. 2 becomes "2", and parsed back to an int in
		// setDefaultData.
		cacheMap.put("three_level_str",three_level_str+"");
		cacheMap.put("tr01_rg01_str",tr01_rg01_str);
		cacheMap.put("tr01_rg03_str",tr01_rg03_str);
		cacheMap.put("tr01_rg04_str",tr01_rg04_str);
		cacheMap.put("tr02_rg01_str",tr02_rg01_str);
		cacheMap.put("tr02_rg03_str",tr02_rg03_str);
		LogUtil.i("text","图片保存张数："+ Bimp.tempSelectBitmap.size());
		// Paths are stored rather than images, so restoring depends on the files still being at
		// those paths.
		for(int i = 0; i < Bimp.tempSelectBitmap.size(); i++){
			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		cacheMap.put("photos",JSON.toJSONString(pathList));
		String jsonString = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(this,"MRIDATA"+timeStr+id, jsonString);
	}

	@Override
	protected void onDestroy() {
		// The photo list is static and shared, so it is emptied here so the next form does not
		// start with these photos; they survive only through the saved paths.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == radioGroup){
			if(checkedId== R.id.rb_yes){
				three_level_str = 1;
			}else if(checkedId== R.id.rb_no){
				three_level_str = 2;
			}
		}else if(group == tr01_rg01){
			if (checkedId == R.id.tr01_rb01_have) {
				tr01_rg01_str = "1";
				ll_mri_jiejie.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.tr01_rb01_not) {
				tr01_rg01_str = "2";
				ll_mri_jiejie.setVisibility(View.GONE);
			}
		}else if(group == tr01_rg03){
			if (checkedId == R.id.tr01_rb03_danfa) {
				tr01_rg03_str = "1";
			} else if (checkedId == R.id.tr01_rb03_duofa) {
				tr01_rg03_str = "2";
			}
		}else if(group == tr01_rg04){
			if (checkedId == R.id.tr01_rb04_have) {
				tr01_rg04_str = "1";
			} else if (checkedId == R.id.tr01_rb04_not) {
				tr01_rg04_str = "2";
			}
		}else if(group == tr02_rg01){
			if (checkedId == R.id.tr02_rb01_yes) {
				tr02_rg01_str = "1";
				ll_mri_linba.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.tr02_rb01_no) {
				tr02_rg01_str = "2";
				ll_mri_linba.setVisibility(View.GONE);
			}
		}else if(group == tr02_rg03){
			if (checkedId == R.id.tr02_rb03_yes) {
				tr02_rg03_str = "1";
			} else if (checkedId == R.id.tr02_rb03_no) {
				tr02_rg03_str = "2";
			}
		}
	}

	@Override
	public void result(int type, String result) {
		switch (type) {
		case 0:
			tr02_et04.setText(result);
			break;
		}
	}
}
