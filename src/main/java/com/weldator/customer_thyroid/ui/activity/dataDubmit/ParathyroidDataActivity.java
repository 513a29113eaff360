/*
 * Collects three lab readings, each with a value field, a second field and a date field, plus a
 * yes/no choice and photos, for the user whose id arrives in the intent. On submit it builds three
 * SubmitDataBean records and stores their JSON in cacheMap with the current field texts, the radio
 * choice and the image paths. The whole map is then written to one SharedPreferences entry per
 * user, and the screen finishes. On the next open that entry is parsed and pushed back into the
 * fields, the radio buttons and the static Bimp.tempSelectBitmap list that the photo grid shows.
 * Photos come from a bottom dialog offering gallery or camera.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.app.Dialog;
import android.content.Intent;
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
 * 甲状旁腺素数据录入
 * 
 */
public class ParathyroidDataActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult, RadioGroup.OnCheckedChangeListener{
	private static final String TAG = ParathyroidDataActivity.class.getSimpleName();
	
	private ImageView top_return;
	private TextView top_title;
	/**
	 * The a fields hold values and the b fields are only saved and restored through editMap.
	 */
	private EditText edt_PTH_a,edt_PTH_b;
	/**
	 * The c fields are TextViews that open a date picker instead of taking typed text.
	 */
	private TextView edt_PTH_c;
	private EditText edt_xuegai_a,edt_xuegai_b;
	private TextView edt_xuegai_c;
	private EditText edt_xuelin_a,edt_xuelin_b;
	private TextView edt_xuelin_c;
	private RadioGroup radioGroup;
	private RadioButton rb_yes, rb_no;
	private Button btn_submit;
	
	/**
	 * Today's date as yyyy-MM-dd, set once in findViews and passed as the starting date to every
	 * SelectBirthday picker.
	 */
	private String day;
	private SelectBirthday date;
	
	/**
	 * ttId is only read and logged here; tusrId comes from the intent, defaults to 0 and suffixes
	 * the cache key.
	 */
	private int ttId, tusrId;
	private String ItemName;
	
	/**
	 * 1 for the yes radio and 2 for no; it stays 1 until a radio change or a restored cache sets
	 * it.
	 */
	private int three_level_str = 1;
	/**
	 * Records which date field opened the picker (1, 2 or 3) so that result() knows which fields
	 * to fill.
	 */
	private int ifclick = 0;
	
	private MyGridView gv_parent;
	private PhotoShowGridAdapter adapter;
	
	private View view;
	private Dialog dialog;
	/**
	 * Request code matched in onActivityResult for the camera intent.
	 */
	private static final int TAKE_PICTURE = 1;

	/**
	 * Holds field texts under editMap's keys plus "three_level_str", "photos", "submit" and
	 * "imgFiles"; serialized whole as JSON.
	 */
	private HashMap<String, String> cacheMap;// 本地缓存
	/**
	 * Being a field, it keeps the paths appended by each SaveDataToSp call for the life of the
	 * activity.
	 */
	private List<String> pathList = new ArrayList<String>();// 保存拍摄图片路径到sp
	/**
	 * Maps cache keys to views, so the same keys are used to save texts and to restore them.
	 */
	private HashMap<String, TextView> editMap;// 待设置数据的集合

	@Override
	protected void findViews() {
        top_return= (ImageView) getView(R.id.top_return);
        top_title= (TextView) getView(R.id.top_title);
        
        edt_PTH_a = (EditText) getView(R.id.edt_PTH_a);
        edt_xuegai_a = (EditText) getView(R.id.edt_xuegai_a);
        edt_xuelin_a = (EditText) getView(R.id.edt_xuelin_a);
        
        edt_PTH_b = (EditText) getView(R.id.edt_PTH_b);
        edt_xuegai_b = (EditText) getView(R.id.edt_xuegai_b);
        edt_xuelin_b = (EditText) getView(R.id.edt_xuelin_b);
        
        edt_PTH_c = (TextView) getView(R.id.edt_PTH_c);
        edt_xuegai_c = (TextView) getView(R.id.edt_xuegai_c);
        edt_xuelin_c = (TextView) getView(R.id.edt_xuelin_c);
        
        radioGroup = (RadioGroup) getView(R.id.radioGroup);
        rb_yes = (RadioButton) getView(R.id.rb_yes);
        rb_no = (RadioButton) getView(R.id.rb_no);
        
        btn_submit = (Button) getView(R.id.btn_submit);
        
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        
        radioGroup.setOnCheckedChangeListener(this);
        
        gv_parent = (MyGridView) getView(R.id.gv_parent); //添加照片
        edt_PTH_a.requestFocus(); //设置第一个edittext获取焦点
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		edt_PTH_c.setOnClickListener(this);
		edt_xuegai_c.setOnClickListener(this);
		edt_xuelin_c.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		ttId = SettingUtils.getSharedPreferences(this, "ttId", 0); //拿到ttID
			Intent intent=getIntent();
			tusrId=intent.getIntExtra("tusrId", 0);
			ItemName=intent.getStringExtra("ItemName");
			top_title.setText(ItemName);
			LogUtil.d(TAG, "ttId = "+ ttId+",tusrId = "+tusrId);

			gv_parent.setSelector(new ColorDrawable(0x00000000));//设置item点击的背景色
			adapter = new PhotoShowGridAdapter(this);
			gv_parent.setAdapter(adapter); //初始化设置添加照片Adapter

			// Must run after tusrId is read, because the cache key uses it, and before
			// setDefaultData, which needs cacheMap, editMap and isFirst.
			initEditMap(); //初始化缓存与控件集合
			setDefaultData(); //初始设置缓存数据
			
			gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A position equal to the photo count opens the source chooser; lower
					// positions open GalleryActivity on that photo, e.g. with 2 photos, position 2
					// opens the dialog.
					if (position == Bimp.tempSelectBitmap.size()) {
						LogUtil.i("ddddddd", "----------");
						showDialog();
					} else {
						Intent intent = new Intent(ParathyroidDataActivity.this,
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
		return R.layout.activity_parathyroid_data;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: {//提交并保存
				// A non-empty result is stored as JSON under "imgFiles" in the same cache map.
				File[] imgFiles = photosDisposes();
				
				if (imgFiles != null && imgFiles.length > 0) {
					cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
				}
				
				// toListData shows a prompt when the first date is empty; the same check here then
				// stops the submit with the button still enabled and nothing saved.
				toListData();
				if (TextUtils.isEmpty(edt_PTH_c.getText().toString().trim())) {
					break;
				}
				String array = JSON.toJSONString(indexDataList);
				
				// Disabled before saving and finishing, so a second tap cannot repeat the write.
				btn_submit.setEnabled(false);
				cacheMap.put("submit", array);
				
				// Writes cacheMap, now also holding "submit" and any "imgFiles", to preferences
				// before the screen closes.
				SaveDataToSp();
				finish();
				
			break;
		}
		// Each date field hides the keyboard, records its ifclick code and shows a new picker at
		// the bottom of root1, reporting back to result().
		case R.id.edt_PTH_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 1;
			date=new SelectBirthday(this,day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edt_xuegai_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 2;
			date=new SelectBirthday(this,day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edt_xuelin_c:
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 3;
			date=new SelectBirthday(this,day);
			date.setSelectResult(this);
			date.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.top_return:
			finish();
			break;
		// These ids come from the chooser dialog, whose buttons showDialog points at this
		// listener; dialog holds the last one shown.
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
	 * 全局变量
	 */
	private List<Object> indexDataList;
	/**
	 * list集合数据
	 */
	private void toListData() {
		// The b fields are not read here; only values and dates go into the records.
		String edt_PTH_a_str = edt_PTH_a.getText().toString().trim();
		String edt_PTH_c_str = edt_PTH_c.getText().toString().trim();
		String edt_xuegai_a_str= edt_xuegai_a.getText().toString().trim();
		String edt_xuegai_c_str = edt_xuegai_c.getText().toString().trim();
		String edt_xuelin_a_str = edt_xuelin_a.getText().toString().trim();
		String edt_xuelin_c_str = edt_xuelin_c.getText().toString().trim();
		// Only the first date is required; the other two may go out as empty strings.
		if(TextUtils.isEmpty(edt_PTH_c_str)){
			showInfo("请填写第一项的检测日期");
		}else{
			 // A new list each time, so an earlier build is replaced rather than extended.
			 indexDataList = new ArrayList<Object>();
			 SubmitDataBean pth=new SubmitDataBean();
			 pth.setDate(edt_PTH_c_str);
			 pth.setValue(edt_PTH_a_str);
			 // All three records share item id "item002" and differ by index id, bounds and unit,
			 // e.g. 12 to 65 in pg/ml for the first, all as strings.
			 pth.setItem_id("item002");
			 pth.setIndex_id("index008");
			 pth.setMax_val("65");
			 pth.setMin_val("12");
			 pth.setUnit("pg/ml");
			 pth.setIs_three_level(three_level_str);
			 indexDataList.add(pth);
			 
			 SubmitDataBean ca=new SubmitDataBean();
			 ca.setDate(edt_xuegai_c_str);
			 ca.setValue(edt_xuegai_a_str);
			 ca.setItem_id("item002");
			 ca.setIndex_id("index009");
			 ca.setMax_val("2.7");
			 ca.setMin_val("2.13");
			 ca.setUnit("mmol/L");
			 ca.setIs_three_level(three_level_str);
			 indexDataList.add(ca);
			 
			 SubmitDataBean p=new SubmitDataBean();
			 p.setDate(edt_xuelin_c_str);
			 p.setValue(edt_xuelin_a_str);
			 p.setItem_id("item002");
			 p.setIndex_id("index010");
			 p.setMax_val("1.45");
			 p.setMin_val("0.81");
			 p.setUnit("mmol/L");
			 p.setIs_three_level(three_level_str);
			 indexDataList.add(p);
	 
		}
	}

	/**
	 * 从相册按选择
	 */
	private void photoGallery() {
		// Started without a result request; when control returns, onResume refreshes the grid.
		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}
	
	/**
	 * 照相
	 */
	private void takeCamera() {
		String state = Environment.getExternalStorageState();
		// With no mounted external storage nothing happens and no dialog or message is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!file.exists()) {
				file.mkdirs();
			}
			Intent open = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A millisecond timestamp name keeps each shot in its own file under myimage.
			File out = new File(file, System.currentTimeMillis() + ".jpg");
			if (!out.exists()) {
				try {
					out.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Kept so onActivityResult can list the file, because the camera writes to the
			// EXTRA_OUTPUT uri and the result intent is not read.
			getPath = out.getAbsolutePath();
			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri uri = Uri.fromFile(out);
			// 获取拍照后未压缩的原图片，并保存在uri路径中
			open.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			open.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(open, TAKE_PICTURE);
		}
	}
	
	/**
	 * 拍照完成后处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case TAKE_PICTURE: // 拍照的回调
			// -1 is Activity.RESULT_OK; a photo is listed only while fewer than 9 are held, so a
			// tenth shot stays on disk without appearing in the grid.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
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
		// The layout and dialog are rebuilt on every call, replacing the dialog field that the
		// button handlers dismiss.
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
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
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height places the window at the bottom edge, where the slide
		// animation shows it.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Applies the changed position and size to the dialog's window.
		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 初始化所有数据集合
	 */
	public void initEditMap() {
		// One entry per user, e.g. tusrId 5 reads "PARATHYROIDDATA5"; the default is an empty
		// string when nothing was saved.
		String HEALTHDATA = SettingUtils.getSharedPreferences(this, "PARATHYROIDDATA" + tusrId, "");
		Log.i("bobo",HEALTHDATA);
		try {
			cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
			// 没有缓存时解析结果为null，按首次进入处理
			isFirst = cacheMap == null;
			if (isFirst) {
				cacheMap = new HashMap<String, String>();
			}
		} catch (Exception e) {
			// Unparseable JSON is treated like a first visit, with an empty map.
			cacheMap = new HashMap<String, String>();
			isFirst = true;
		}
		
		editMap = new HashMap<String, TextView>();
		editMap.put("edt_PTH_a_str", edt_PTH_a);
		editMap.put("edt_PTH_b_str", edt_PTH_b);
		editMap.put("edt_PTH_c_str", edt_PTH_c);
		
		editMap.put("edt_xuegai_a_str", edt_xuegai_a);
		editMap.put("edt_xuegai_b_str", edt_xuegai_b);
		editMap.put("edt_xuegai_c_str", edt_xuegai_c);
		
		editMap.put("edt_xuelin_a_str", edt_xuelin_a);
		editMap.put("edt_xuelin_b_str", edt_xuelin_b);
		editMap.put("edt_xuelin_c_str", edt_xuelin_c);
	}
	
	/**
	 * 初始设置缓存数据
	 */
	private boolean isFirst;
	/**
	 * Does nothing on a first visit; otherwise every cached key that has a view in editMap sets
	 * that view's text, and keys like "submit" are skipped.
	 */
	public void setDefaultData() {
		if (!isFirst) {
			Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();
			String key = null, value = null;
			TextView tv = null;
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				key = next.getKey();
				value = next.getValue();
				tv = editMap.get(key);
				if (tv != null) {
					tv.setText(value);
				}
			}
			// "1" checks yes and "2" checks no; checking fires onCheckedChanged, which sets
			// three_level_str to the same value.
			String str = cacheMap.get("three_level_str");
			three_level_str = Integer.parseInt(str);
			if ("1".equals(str)) {
				rb_yes.setChecked(true);
			} else if ("2".equals(str)) {
				rb_no.setChecked(true);
			}
			
			try {
				three_level_str = Integer.parseInt(str);
			} catch (Exception e) {
				Log.i("bobo", e.getMessage());
			}
			
			// Each stored path becomes an ImageItem appended to the shared list, and the grid is
			// then refreshed.
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
			if (parseArray != null) {
				ImageItem takePhoto = null;
				for (String path : parseArray) {
					takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text", "parseArray==" + parseArray.size() + ",path=" + path + ",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 保存数据到sp
	 */
	public void SaveDataToSp () {
		// Every view's trimmed text overwrites its entry, so cleared fields are saved as empty
		// strings.
		Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
		String key = null;
		TextView tv = null;
		String value = null;
		while (iterator.hasNext()) {
			Map.Entry<String, TextView> next = iterator.next();
			key = next.getKey();
			tv = next.getValue();
			value = tv.getText().toString().trim();
			cacheMap.put(key, value);
		}
		// Stored as text, e.g. 2 becomes "2", which setDefaultData parses back.
		cacheMap.put("three_level_str", three_level_str + "");
		
		LogUtil.i("text", "图片保存张数：" + Bimp.tempSelectBitmap.size());
		// Paths are appended to pathList and the whole list is stored as a JSON array under
		// "photos".
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			String imagePath = Bimp.tempSelectBitmap.get(i).getImagePath();
			pathList.add(imagePath);
		}
		cacheMap.put("photos", JSON.toJSONString(pathList));
		
		String jsonString = JSON.toJSONString(cacheMap);
		SettingUtils.setEditor(this, "PARATHYROIDDATA" + tusrId, jsonString);
	}
	
	@Override
	protected void onDestroy() {
		// The photo list is static, so it is cleared here before the activity is destroyed.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because the adapter is only created in getData; refreshing shows photos added to
		// the shared list while another screen was open.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 选择日期要用的
	 */
	@Override
	public void result(int type, String result) {
		switch (type) {
		// Only type 0, a date pick, is handled; other types are ignored.
		case 0:
			//选择检测日期
			if(ifclick==1){
				// Picking the first date copies it into all three date fields, while the second
				// and third pickers set only their own field.
				edt_PTH_c.setText(result);
				edt_xuegai_c.setText(result);
				edt_xuelin_c.setText(result);
			}else if(ifclick==2){
				edt_xuegai_c.setText(result);
			}else if(ifclick==3){
				edt_xuelin_c.setText(result);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 单选结果：是为1，否为2
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Yes maps to 1 and no to 2; any other id leaves the value unchanged.
		if (checkedId == R.id.rb_yes) {
			three_level_str = 1;
		} else if (checkedId == R.id.rb_no) {
			three_level_str = 2;
		}
	}
}
