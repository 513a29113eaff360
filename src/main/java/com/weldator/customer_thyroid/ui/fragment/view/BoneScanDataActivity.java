/*
 * Collects one bone scan check entry: a free-text result, a yes/no level choice, a transfer
 * checkbox, a check date from a popup, and photos from the camera or the album. On submit,
 * toListData packs the fields into a one-element SubmitDataBean list. That list is serialized to
 * JSON and saved with the form state in a shared-preferences entry keyed by "BONESCANDATA" plus
 * timeStr plus id. The activity then finishes with result code 901, carrying itemId and id. When
 * the screen opens, getData reads the intent extras and calls setDefaultData, which refills the
 * form and the static Bimp.tempSelectBitmap photo list from that same entry; onDestroy empties the
 * list again.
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
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.activity.photo.GalleryActivity;
import com.weldator.customer_thyroid.ui.activity.photo.ImageFile;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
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

/**
 * 骨扫描数据录入
 *
 */
public class BoneScanDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,BaseSelectPopupWindow.SelectResult{

	private TextView top_title;
	private ImageView top_return;
	private EditText tv_result;
	private CheckBox cb_if_shift;
	private Button btn_submit;
	/**
	 * "1" when the transfer checkbox is checked, "2" otherwise; toListData parses it into the
	 * bean's is_transfer value.
	 */
	private String ifShiftStr="2";
	private PhotoShowGridAdapter adapter;
	private MyGridView gv_parent;
	private int ttId;
	private String userId;	//用户登录的id

	/**
	 * Filled from Bimp.tempSelectBitmap in SaveDataToSp and cached as a JSON array under "photos".
	 */
	private List<String> pathList=new ArrayList<String>();
	private String tvResultStr;
	private String date;									//日期选择的默认日期
	private int tusrId;										//传递过来的检查是由哪个用户检查
	private String ItemName;
	private RadioGroup radioGroup;
	private RadioButton rb_yes;
	private RadioButton rb_no;
	private int three_level_str=1;                             //1为选中“是”，2为选中“否”
	private HttpAsyncExcutor asyncExcutor=new HttpAsyncExcutor();
	private UploadUtil uploadUtil;

	/**
	 * Rebuilt as a single-bean list on each valid submit.
	 */
	private List<Object> indexDataList;
	private String timeStr;
	/**
	 * Keys used here are "three_level_str", "tvResultStr", "ifShiftStr", "data" and "photos", plus
	 * "submit" and "imgFiles", which are written on submit.
	 */
	private HashMap<String,String> cacheMap;//用来读取sp中缓存的数据
	/**
	 * True when no cached map could be read, so setDefaultData skips restoring the form.
	 */
	private boolean isFirst;
	private TextView tv_white_data;
	private String white_data;
	private SelectBirthday datePopup;
	private View view;
	private Dialog dialog;
	private String itemId;
	private int id;


	@Override
	protected void findViews() {
		top_return = getView(R.id.top_return);
		top_title = getView(R.id.top_title);
		tv_result = getView(R.id.tv_result);
		cb_if_shift = getView(R.id.cb_if_shift);
		btn_submit = getView(R.id.btn_submit);
		gv_parent = getView(R.id.gv_parent);
		radioGroup = getView(R.id.radioGroup);
		rb_yes = getView(R.id.rb_yes);
		rb_no = getView(R.id.rb_no);
		tv_white_data = getView(R.id.tv_white_data);
		// Today's date in yyyy-MM-dd form, used as the starting selection of the date popup.
		date =  DateUtils.getDate(System.currentTimeMillis(),"yyyy-MM-dd");
	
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
		ItemName= intent.getStringExtra("ItemName");
		timeStr = intent.getStringExtra("timeStr");
		itemId = intent.getStringExtra("itemId");
		id = intent.getIntExtra("id", 0);
		top_title.setText(ItemName);
		LogUtil.d(TAG, "ttId = "+ttId+",tusrId = "+tusrId);

		adapter = new PhotoShowGridAdapter(this);
		gv_parent.setAdapter(adapter);
		setDefaultData();

		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, // 获取点击的对象
									View view, final int position, long id) {
				// The grid holds one cell more than the selected photos. A click at index size()
				// is that trailing add cell and opens the source chooser; any lower index opens
				// that photo in GalleryActivity.
				if (position == Bimp.tempSelectBitmap.size()) { // 判断点击的id是否等于即将加号的id
					LogUtil.i("ddddddd", "----------");
					showDialog();

				} else { // 如果不是最后一个格子则为查看大图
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
	public void onKeyEv(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:
			// The returned files go into cacheMap only when there is at least one. This happens
			// before validation, so a rejected submit still leaves them in the map.
			File[] imgFiles = photosDisposes();
			if (imgFiles != null && imgFiles.length > 0) {
				cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
			}
			tvResultStr = tv_result.getText().toString().trim();
			// The result text is checked first, then the date label; either failure shows a
			// message and keeps the screen open.
			if (TextUtils.isEmpty(tvResultStr)) {
				showInfo("请填写您的检查结果！");
				return;
			} else if (TextUtils.isEmpty(tv_white_data.getText().toString())) {
				showInfo("请填写检查日期");
				return;
			} else {
				toListData();

				String jsonString = JSON.toJSONString(indexDataList);
				LogUtil.i("text", "Send data = " + jsonString);
				// Disabled before saving and finishing, so a second tap cannot submit the same
				// data again.
				btn_submit.setEnabled(false);
				// Put into the map before SaveDataToSp, which writes the whole map under one
				// preferences key.
				cacheMap.put("submit", jsonString);
				SaveDataToSp();

				Intent intent = new Intent();
				intent.putExtra("itemId", itemId);
				intent.putExtra("id", id);
				this.setResult(901, intent);
				finish();
			}
			break;
		case R.id.tv_white_data:
			//选择检查日期
			SoftInputUtil.hideInputMethod(CTX); // 隐藏软件盘
			// The popup always starts at today's date rather than the date already shown; its
			// choice comes back through result().
			datePopup = new SelectBirthday(BoneScanDataActivity.this, date);
			datePopup.setSelectResult(BoneScanDataActivity.this);// 设置接口回调
			datePopup.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);

			break;
		case R.id.top_return:
			finish();
			break;
		// These three ids belong to the chooser built in showDialog, which sets dialog before any
		// of them can be clicked.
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
		if (cb_if_shift.isChecked()) {
			ifShiftStr = "1";
		} else {
			ifShiftStr = "2";
		}
		white_data = tv_white_data.getText().toString();
		indexDataList = new ArrayList<>();
		SubmitDataBean bean = new SubmitDataBean();
		bean.setValue(tvResultStr);
		bean.setItem_id("item016");
		bean.setIs_three_level(three_level_str);
		// ifShiftStr was just set to "1" or "2", so this parse cannot fail here.
		bean.setIs_transfer(Integer.parseInt(ifShiftStr));
		bean.setDate(white_data);
		indexDataList.add(bean);
	}

	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;


	/*
     * 从相册获取图片
	 */
	private void photoGallery () {

		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}

	/**
	 * 相机拍照
	 */
	private void takeCamera () {
		String status = Environment.getExternalStorageState();
		// When external storage is not mounted, the method returns without starting the camera.
		if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
			File dirs = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds, for example 1700000000000.jpg, so
			// repeated shots get separate files.
			File file = new File(dirs, String.valueOf(System.currentTimeMillis()) + ".jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Kept in a field because onActivityResult receives no path and adds this one to the
			// photo list.
			getPath = file.getAbsolutePath();

			LogUtil.i("text", "图片的绝对路径" + getPath);
			LogUtil.i("0531", "数量" + Bimp.tempSelectBitmap.size());
			Uri u = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// -1 is Activity.RESULT_OK. The list is capped at 9 items, so a capture made while
				// 9 photos are already selected is not added.
				if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(getPath);
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.notifyDataSetChanged();

				}
				break;
		}
	}
    // 写一个壳显示拍照、相册、取消-
	  private void  showDialog(){	
		view=getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog=new Dialog(this, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			Button btnPhotoGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
			Button btnPhotoCamera = (Button) view.findViewById(R.id.btn_photo_camera);
			Button btnPhotoCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
			btnPhotoGallery.setOnClickListener(this);
			btnPhotoCamera.setOnClickListener(this);
			btnPhotoCancel.setOnClickListener(this);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, with a full-width, wrap-content window, places the
		// chooser at the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
			dialog.show();

	 }
	/**
	 * 加载缓存数据
	 * 
	 */
	public void setDefaultData(){
		// Example: timeStr "abc" with id 5 reads the key "BONESCANDATAabc5", the same key
		// SaveDataToSp writes.
		String cacheStr = SettingUtils.getSharedPreferences(this, "BONESCANDATA" + timeStr + id, "");
		Log.i("bobo",cacheStr);
		try {
			// An empty or unreadable string either throws or yields null; both cases fall back to
			// an empty map with isFirst true.
			cacheMap = JSON.parseObject(cacheStr,HashMap.class);
			isFirst = false;
		}catch (Exception e){
			cacheMap = new HashMap<>();
			isFirst = true;
		}
		// 没有缓存时解析结果为null
		if (cacheMap == null) {
			cacheMap = new HashMap<>();
			isFirst = true;
		}

		if(!isFirst){
			String radioStr = cacheMap.get("three_level_str");
			// The cached level is a string such as "1". Checking rb_yes or rb_no also fires
			// onCheckedChanged, which sets the same value.
			three_level_str = Integer.parseInt(radioStr);
			if ("1".equals(radioStr)) {
				rb_yes.setChecked(true);
			}else if("2".equals(radioStr)){
				rb_no.setChecked(true);
			}
			try{
				three_level_str = Integer.parseInt(radioStr);
			}catch (Exception e){}

			tvResultStr = cacheMap.get("tvResultStr");
			if (tvResultStr!="" || tvResultStr!=null){
				tv_result.setText(tvResultStr);
			}

			// The check date is cached under the key "data".
			white_data = cacheMap.get("data");
			if (!TextUtils.isEmpty(white_data)){
				tv_white_data.setText(white_data);
			}


			ifShiftStr = cacheMap.get("ifShiftStr");
			if (ifShiftStr!="" || ifShiftStr!=null){
				if ("1".equals(ifShiftStr)){
					cb_if_shift.setChecked(true);
				}else{
					cb_if_shift.setChecked(false);
				}
			}

			String Bitmap = cacheMap.get("photos").toString();
			// "photos" holds a JSON array of file paths; each path becomes an ImageItem appended
			// to the shared list.
			List<String> parseArray = JSON.parseArray(Bitmap, String.class);

			if (parseArray!=null) {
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

	/**
	 * 保存数据到缓存
	 */
	public void SaveDataToSp(){

		// Stored as a string, for example "2", because the map holds only strings and
		// setDefaultData parses it back with parseInt.
		cacheMap.put("three_level_str",""+three_level_str);
		LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
		for (int i = 0;i<Bimp.tempSelectBitmap.size();i++){
			pathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}

		cacheMap.put("tvResultStr",tvResultStr);
		cacheMap.put("ifShiftStr",ifShiftStr);
		cacheMap.put("data",white_data);
		cacheMap.put("photos", JSON.toJSONString(pathList));


		String jsonString = JSON.toJSONString(cacheMap);
		// Writes to the same key that setDefaultData reads, so reopening this item restores what
		// was submitted.
		SettingUtils.setEditor(this, "BONESCANDATA" + timeStr + id,jsonString);
	}

	// 清空图片缓存，第二次选择图片时，不会显示上次选择的图片
	@Override
	protected void onDestroy() {
		// Bimp.tempSelectBitmap is static, so it is emptied here; otherwise its photos would still
		// show on the next screen that uses it.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter!=null) {
			// The album and gallery screens may have changed Bimp.tempSelectBitmap, so the grid is
			// refreshed on return.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group,int checkedId) {
		// Maps the radio choice to 1 for yes and 2 for no; the value goes into the bean and the
		// cache.
		if (checkedId == R.id.rb_yes) {
			three_level_str = 1;
		}else if (checkedId == R.id.rb_no){
			three_level_str = 2;
		}
	}

	// 时间选择接口回调
	@Override
	public void result(int type, String result) {
		// The type argument is ignored; the label text is what submit checks and saves as the
		// check date.
		tv_white_data.setText(result);
	}

}
