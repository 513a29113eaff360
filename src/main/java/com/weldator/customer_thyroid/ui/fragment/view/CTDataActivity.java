/*
 * Collects one thyroid CT check record and saves it as JSON in shared preferences. The record
 * holds nodule and lymph node answers, their sizes and positions, a check date, a yes/no level
 * flag and up to nine photos. getData reads identifiers from the launching Intent, builds the map
 * of text fields and restores any draft stored under the same preference key. onCheckedChanged
 * keeps each radio answer in a string field as "1" or "2", and the submit branch of onKeyEv
 * validates input, builds a request map and a cache map, saves them through SaveDataToSp and
 * returns a result code. Photos live in the shared static list Bimp.tempSelectBitmap, which the
 * grid adapter displays and onDestroy clears.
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

/**
 * ctb检查数据录入页面。
 */
public class CTDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener ,BaseSelectPopupWindow.SelectResult{
	static final String TAG = CTDataActivity.class.getSimpleName();
	private ImageView top_return;// 返回键
	private TextView top_title;// 标题名
	/**
	 * Drives three_level_str in onCheckedChanged: rb_yes sets it to 1 and rb_no sets it to 2.
	 */
	private RadioGroup radioGroup;// 医院相关
	private RadioButton rb_yes;
	private RadioButton rb_no;

	/******************************************甲状腺结节***********************************************/
	private RadioGroup tr01_rg01;
	/**
	 * In every tr01/tr02 group, onCheckedChanged maps the first button to "1" and the second to
	 * "2".
	 */
	private RadioButton tr01_rb01_have;
	private RadioButton tr01_rb01_not;
	private EditText tr01_et02;
	private RadioGroup tr01_rg03;
	private RadioButton tr01_rb03_danfa;
	private RadioButton tr01_rb03_duofa;
	private EditText tr01_et04;
	private RadioGroup tr01_rg05;
	private RadioButton tr01_rb05_have;
	private RadioButton tr01_rb05_not;
	private RadioGroup tr01_rg06;
	private RadioButton tr01_rb06_have;
	private RadioButton tr01_rb06_not;
	/*********************************************甲状腺淋巴结************************************************/
	private RadioGroup tr02_rg01;
	private RadioButton tr02_rb01_yes;
	private RadioButton tr02_rb01_no;
	private RadioGroup tr02_rg03;
	private RadioButton tr02_rb03_yes;
	private RadioButton tr02_rb03_no;
	private EditText tr02_et02;
	private EditText tr02_et04;

	/**
	 * Current answer of each radio group, "1" or "2". They feed both the request map and the draft
	 * cache, where they are stored under their own field names.
	 */
	private String tr01_rg01_str ;
	private String tr01_rg03_str ;
	private String tr01_rg05_str ;
	private String tr01_rg06_str ;
	private String tr02_rg01_str ;
	private String tr02_rg03_str ;

	private Button btn_submit;
	/**
	 * Sent as three_level and cached as three_level_str. It starts at 1, and setDefaultData
	 * overwrites it from a saved draft.
	 */
	private int three_level_str = 1;// 判断是否为此次三级查询；1为真，2为假

	/**
	 * Created anew by each showDialog call, so the gallery, camera and cancel cases in onKeyEv can
	 * only be reached after showDialog has run.
	 */
	private Dialog dialog;
	private View view;

	/**
	 * Request code that onActivityResult matches to recognise a returning camera capture.
	 */
	private static final int TAKE_PICTURE = 1;// 拍照


	/**
	 * Filled from Intent extras in getData. tusrId, saveItemPostion, userIdSave, timeStr and id
	 * together choose the preference key of the draft, and tusrId and timeStr also choose the
	 * result code.
	 */
	private String tusrId;
	private String ItemName;
	private String timeStr;
	private String userIdSave;
	private String saveItemPostion;
	private int id;

	/**
	 * Rebuilt by toListData on each submit and cached as JSON under "submit".
	 */
	private List<Object> indexDataList;
	private String itemId;
	private PhotoShowGridAdapter adapter;
	private MyGridView gv_parent;
	private LinearLayout ll_ct_jiejie;
	private LinearLayout ll_ct_linba;

	private TextView tv_white_data;
	/**
	 * Today's date in yyyy-MM-dd form, given to the date picker as its starting value.
	 */
	private String date;
	private SelectBirthday TT3_d;
	private String userId;
	/**
	 * Draft contents keyed by editMap keys, radio field names, itemCheckDate and photos. On submit
	 * it also gets submit, submits and possibly imgFiles, so it is read and written as a whole
	 * JSON object.
	 */
	private HashMap<String,String> cacheMap;
	/**
	 * True when no draft could be parsed, which skips every restore step in setDefaultData.
	 */
	private boolean isFirst;
	/**
	 * Links cache keys to the text fields they restore and save; initEditMap fills it.
	 */
	private HashMap<String,TextView> editMap;
	private int ttId;


	/**
	 * Looks up every view field and sets the starting answers. getData uses top_title and
	 * gv_parent, so this lookup has to be done before getData.
	 */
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
		tr01_et04 = (EditText) getView(R.id.tr01_et04);
		tr01_rg05 = (RadioGroup) getView(R.id.tr01_rg05);
		tr01_rb05_have = (RadioButton) getView(R.id.tr01_rb05_have);
		tr01_rb05_not = (RadioButton) getView(R.id.tr01_rb05_not);
		tr01_rg06 = (RadioGroup) getView(R.id.tr01_rg06);
		tr01_rb06_have = (RadioButton) getView(R.id.tr01_rb06_have);
		tr01_rb06_not = (RadioButton) getView(R.id.tr01_rb06_not);

		tr02_rg01 = (RadioGroup) getView(R.id.tr02_rg01);
		tr02_rb01_yes = (RadioButton) getView(R.id.tr02_rb01_yes);
		tr02_rb01_no = (RadioButton) getView(R.id.tr02_rb01_no);
		tr02_rg03 = (RadioGroup) getView(R.id.tr02_rg03);
		tr02_rb03_yes = (RadioButton) getView(R.id.tr02_rb03_yes);
		tr02_rb03_no = (RadioButton) getView(R.id.tr02_rb03_no);
		tr02_et02 = (EditText) getView(R.id.tr02_et02);
		tr02_et04 = (EditText) getView(R.id.tr02_et04);

		btn_submit = (Button) getView(R.id.btn_submit);

		gv_parent = (MyGridView) getView(R.id.gv_parent);
		ll_ct_jiejie = (LinearLayout) getView(R.id.ll_ct_jiejie);
		ll_ct_linba = (LinearLayout) getView(R.id.ll_ct_linba);

		tv_white_data = (TextView) getView(R.id.tv_white_data);
		// Formatted from the current time, e.g. a page opened on the first of June gets
		// yyyy-06-01.
		date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

		// Every answer starts as "1", so a group the user never touches counts as its first option
		// in validation and in the request.
		tr01_rg01_str = "1";
		tr01_rg03_str = "1";
		tr01_rg05_str = "1";
		tr01_rg06_str = "1";
		tr02_rg01_str = "1";
		tr02_rg03_str = "1";

	}

	/**
	 * All click listeners are this activity, so the clicks reach the view-id switch in onKeyEv.
	 * Every radio group shares onCheckedChanged.
	 */
	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_white_data.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(this);
		tr01_rg01.setOnCheckedChangeListener(this);
		tr01_rg03.setOnCheckedChangeListener(this);
		tr01_rg05.setOnCheckedChangeListener(this);
		tr01_rg06.setOnCheckedChangeListener(this);
		tr02_rg01.setOnCheckedChangeListener(this);
		tr02_rg03.setOnCheckedChangeListener(this);
	}

	/**
	 * Reads settings and Intent extras, attaches the photo grid, then restores the draft.
	 */
	@Override
	protected void getData() {

		ttId = SettingUtils.getSharedPreferences(CTDataActivity.this, "ttId", 0);
		userId = SettingUtils.getSharedPreferences(CTDataActivity.this, "userid", "");

		Intent intent = getIntent();

		tusrId = intent.getStringExtra("tusrId");

		ItemName = intent.getStringExtra("ItemName");

		timeStr = intent.getStringExtra("timeStr");

		userIdSave = intent.getStringExtra("userId");
		itemId = intent.getStringExtra("itemId");
		saveItemPostion = intent.getStringExtra("saveItemPostion");

		// Defaults to 0 when the extra is absent; 0 makes the draft key depend on timeStr instead
		// of id.
		id = intent.getIntExtra("id", 0);
		top_title.setText(ItemName);
		// The adapter must exist before setDefaultData, because restoring cached photos calls
		// adapter.notifyDataSetChanged.
		adapter = new PhotoShowGridAdapter(CTDataActivity.this);
		gv_parent.setAdapter(adapter);

		// Must come before setDefaultData, which finds the text fields to refill through editMap.
		initEditMap();
		setDefaultData();

		gv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the index equal to the photo count, just past the last selected photo,
				// opens the source chooser. Any other index opens GalleryActivity at that photo.
				if (position == Bimp.tempSelectBitmap.size()) {
					LogUtil.i("ddddddd", "----------");
					showDialog();
				} else {
					Intent intent = new Intent(CTDataActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_ctdata;
	}

	/**
	 * Single click handler for the header, the date field, the submit button and the photo dialog
	 * buttons, told apart by view id.
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
			case R.id.top_return:
				finish();
				break;

			case R.id.tv_white_data:

				// Hides the keyboard before showing the bottom date picker. The chosen date comes
				// back through result().
				SoftInputUtil.hideInputMethod(CTX);
				TT3_d = new SelectBirthday(this,date);
				TT3_d.setSelectResult(this);
				TT3_d.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
				break;
			// 保存按钮
			case R.id.btn_submit:

				// Texts are trimmed, so input made only of spaces counts as empty.
				String tr01_et02_str = tr01_et02.getText().toString().trim();
				String tr01_et04_str = tr01_et04.getText().toString().trim();

				String tr02_et02_str = tr02_et02.getText().toString().trim();
				String tr02_et04_str = tr02_et04.getText().toString().trim();

				// Size and position are only required when the nodule answer is "1". A position
				// longer than 30 characters, e.g. 31, shows a message and returns before anything
				// is saved.
				if (tr01_rg01_str.equals("1")){//甲状腺结节  是
					if (TextUtils.isEmpty(tr01_et02_str)){
						showInfo("结节大小不能为空");
						return;
					}else if (TextUtils.isEmpty(tr01_et04_str)){
						showInfo("结节位置不能为空");
						return;
					}else if (tr01_et04_str.length()>30){
						showInfo("请将结节位置文字描述控制在30字以内");
						return;
					}
				}
				// The same three checks for lymph node size and position, applied only when the
				// lymph node answer is "1".
				if (tr02_rg01_str.equals("1")){//甲状腺淋巴结 是
					if (TextUtils.isEmpty(tr02_et02_str)){
						showInfo("淋巴结大小不能为空");
						return;
					}else if (TextUtils.isEmpty(tr02_et04_str)){
						showInfo("淋巴结位置不能为空");
						return;
					}else if (tr02_et04_str.length()>30){
						showInfo("请将淋巴结位置文字描述控制在30字以内");
						return;
					}
				}

				// LinkedHashMap keeps insertion order, so the JSON in "submits" lists keys in the
				// order they are put.
				LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();

				try {
					// On "yes" every nodule field is sent. On "no" only nodule="2" and
					// nodule_intensify="2" are sent. nodule_intensify is "1" only when
					// tr01_rg05_str is "1"; any other value, null included, gives "2".
					if (tr01_rg01_str!=null && tr01_rg01_str.equals("1")){//甲状腺结节  是
						paramMap.put("nodule","1");
						paramMap.put("nodule_sum",tr01_rg03_str);// 结节个数
						paramMap.put("nodule_calcification",tr01_rg06_str);// 钙化
						paramMap.put("nodule_size",tr01_et02_str);// 大小
						paramMap.put("nodule_position",tr01_et04_str);// 位置
						if (tr01_rg05_str!=null){
							if (tr01_rg05_str.equals("1")){//加强
								paramMap.put("nodule_intensify","1");
							}else {
								paramMap.put("nodule_intensify","2");
							}
						}else {
							paramMap.put("nodule_intensify","2");
						}

					}else {
						paramMap.put("nodule","2");
						paramMap.put("nodule_intensify","2");
					}

					// Mirrors the nodule branch: lymph_rule is "1" only for answer "1", and "no"
					// sends just lymph_adenectasis="2" and lymph_rule="2".
					if (tr02_rg01_str!=null && tr02_rg01_str.equals("1")) {//甲状腺淋巴结   是
						paramMap.put("lymph_adenectasis", "1");
						paramMap.put("lymph_size",tr02_et02_str);// 大小
						paramMap.put("lymph_position",tr02_et04_str);// 位置
						if (tr02_rg03_str!=null){
							if (tr02_rg03_str.equals("1")) {
								paramMap.put("lymph_rule", "1");
							} else {
								paramMap.put("lymph_rule", "2");
							}
						}else {
							paramMap.put("lymph_rule", "2");
						}

					}else{
						paramMap.put("lymph_adenectasis","2");
						paramMap.put("lymph_rule","2");
					}

					// The date is checked last. An empty date returns from onKeyEv before photos,
					// the cache or the result are touched, and the submit button stays enabled.
					if (TextUtils.isEmpty(tv_white_data.getText().toString())) {
						showInfo("请填写监测日期");
						return;
					}else {
						paramMap.put("itemCheckDate", tv_white_data.getText().toString());// 监测日期
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				// 照片参数
				File[] imgFiles = photosDisposes();
				if (imgFiles != null && imgFiles.length > 0) {
					cacheMap.put("imgFiles", JSON.toJSONString(imgFiles));
				} else {
					cacheMap.remove("imgFiles");
				}

				// The fixed item id matches the one toListData puts in its bean.
				paramMap.put("three_level", three_level_str+"");
				paramMap.put("item_id", "item010");
				toListData();

				String array = JSON.toJSONString(indexDataList);
				// Disabling the button before finish stops a second tap from saving again.
				btn_submit.setEnabled(false);
				cacheMap.put("submit", array);

				cacheMap.put("submits", JSON.toJSONString(paramMap));

				SaveDataToSp();

				// With no timeStr, tusrId "1" returns 902, "4" returns 903 and "3" returns 904;
				// any other tusrId sets no result. With a timeStr, 901 is returned together with
				// itemId and id.
				if (TextUtils.isEmpty(timeStr)){

					Intent intent1 = new Intent();
					intent1.putExtra("itemId", itemId);
					if ("1".equals(tusrId)){
						setResult(902, intent1);
					}else if ("4".equals(tusrId)){
						setResult(903, intent1);
					} else if ("3".equals(tusrId)){
						setResult(904, intent1);
					}
				}else {

					Intent intent1 = new Intent();
					intent1.putExtra("itemId", itemId);
					intent1.putExtra("id", id);
					setResult(901, intent1);
				}
				finish();

				break;
			// Photo dialog buttons, reachable only after showDialog has created dialog. Each one
			// closes the dialog first.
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
	 * 集合数据
	 */
	private void toListData() {

		// Replaces the list with a single bean carrying the level flag, the fixed item id and the
		// check date.
		indexDataList = new ArrayList<Object>();
		SubmitDataBean bean = new SubmitDataBean();
		bean.setIs_three_level(three_level_str);
		bean.setItem_id("item010");
		bean.setItemCheckDate(tv_white_data.getText().toString());// 监测日期

		indexDataList.add(bean);

	}

	// 进入相册
	private void photoGallery() {
		// Not started for a result. onResume refreshes the grid when this activity comes back to
		// the foreground.
		Intent intent = new Intent(this, ImageFile.class);
		startActivity(intent);
	}

	// 相机拍照
	private void takeCamera() {
		// Only acts when external storage is mounted; otherwise the tap does nothing. The photo
		// goes to myimage/ under that storage, named by the current milliseconds plus .jpg.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File file = null;

			File fPath = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!fPath.exists()) {
				fPath.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			file = new File(fPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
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
			Uri imageUri = Uri.fromFile(file);

			// EXTRA_OUTPUT makes the camera write the full image to the prepared file rather than
			// return a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 相机拍照的回调
		switch (requestCode) {
			case TAKE_PICTURE:
				// -1 is RESULT_OK. A capture made when nine photos are already selected, or one
				// that is cancelled, is not added to the list.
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

	/**
	 * Builds a new bottom-style chooser each time, replacing the view and dialog fields, and sends
	 * its three buttons back to onKeyEv.
	 */
	private void showDialog() {
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);// 实例化自定义的布局
		dialog = new Dialog(CTDataActivity.this, R.style.transparentFrameWindowStyle);// 创建出一个全屏的Dialog
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 把自定义的布局设置到Dialog中，注意：FILL_PARENT属性使得控件在水平方向上可以填充满父窗体或者父控件。

		Button btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
		Button btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
		Button btn_photo_cancel = (Button) view.findViewById(R.id.btn_photo_cancel);
		btn_photo_gallery.setOnClickListener(this);
		btn_photo_camera.setOnClickListener(this);
		btn_photo_cancel.setOnClickListener(this);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// x 0, full width and content height, with y set to the display height, are applied
		// through onWindowAttributesChanged before the dialog is shown.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}



	/**
	 * 初始化EditMap,利于sp数据存储
	 * */
	public void initEditMap(){
		// The keys are the names under which the four text fields are cached, so renaming one
		// orphans older drafts.
		editMap = new HashMap<>();
		editMap.put("tr01_et02_str",tr01_et02);
		editMap.put("tr01_et04_str",tr01_et04);
		editMap.put("tr02_et02_str",tr02_et02);
		editMap.put("tr02_et04_str",tr02_et04);

	}

	/**
	 * 设置默认值
	 * */
	public void setDefaultData(){

		// The key must match the one SaveDataToSp builds. With id 0 and no timeStr, tusrId "1",
		// saveItemPostion "3" and userIdSave "u7" give CTDATA13u7; with a timeStr "t" the key is
		// CTDATAt; with id 5 it is CTDATAt5.
		String HEALTHDATA;
		if(id == 0){
			if(TextUtils.isEmpty(timeStr)){
				HEALTHDATA = SettingUtils.getSharedPreferences(CTDataActivity.this, "CTDATA" + tusrId + saveItemPostion + userIdSave, "");
			}else{
				HEALTHDATA = SettingUtils.getSharedPreferences(CTDataActivity.this, "CTDATA" + timeStr, "");
			}
		}else {
			HEALTHDATA = SettingUtils.getSharedPreferences(CTDataActivity.this, "CTDATA" + timeStr + id, "");
		}
		Log.i("bobo", HEALTHDATA);
		try {
			// A parse error, or a null result when nothing is stored, leaves an empty map and
			// marks the page as having no draft.
			cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
			isFirst = false;
		}catch (Exception e){
			cacheMap = new HashMap<>();
			isFirst = true;
		}
		// 没有缓存数据时解析结果为空
		if (cacheMap == null) {
			cacheMap = new HashMap<>();
			isFirst = true;
		}

		if (!isFirst) {
			Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();

			// Each cached entry whose key is in editMap refills that text field; all other keys
			// are ignored here.
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				String key = next.getKey();
				String value = next.getValue();

				TextView editText = editMap.get(key);
				if (editText != null){
					editText.setText(value);
				}

			}
			//是否为三级单位
			String str = cacheMap.get("three_level_str");
			this.three_level_str = Integer.parseInt(str);
			if ("1".equals(str)){
				rb_yes.setChecked(true);
			}else if ("2".equals(str)){
				rb_no.setChecked(true);
			}
			// Restores each answer and shows or hides its section; a cached value other than "1"
			// or "2" leaves that group unchanged.
			if ("1".equals(cacheMap.get("tr01_rg01_str"))){
				tr01_rb01_have.setChecked(true);
				ll_ct_jiejie.setVisibility(View.VISIBLE);
			}else if("2".equals(cacheMap.get("tr01_rg01_str"))){
				tr01_rb01_not.setChecked(true);
				ll_ct_jiejie.setVisibility(View.GONE);
			}
			if ("1".equals(cacheMap.get("tr01_rg03_str"))){
				tr01_rb03_danfa.setChecked(true);
			}else if ("2".equals(cacheMap.get("tr01_rg03_str"))){
				tr01_rb03_duofa.setChecked(true);
			}
			if ("1".equals(cacheMap.get("tr01_rg05_str"))){
				tr01_rb05_have.setChecked(true);
			}else if("2".equals(cacheMap.get("tr01_rg05_str"))){
				tr01_rb05_not.setChecked(true);
			}
			if ("1".equals(cacheMap.get("tr01_rg06_str"))){
				tr01_rb06_have.setChecked(true);
			}else if ("2".equals(cacheMap.get("tr01_rg06_str"))){
				tr01_rb06_not.setChecked(true);
			}
			if ("1".equals(cacheMap.get("tr02_rg01_str"))){
				tr02_rb01_yes.setChecked(true);
				ll_ct_linba.setVisibility(View.VISIBLE);
			}else if("2".equals(cacheMap.get("tr02_rg01_str"))){
				tr02_rb01_no.setChecked(true);
				ll_ct_linba.setVisibility(View.GONE);
			}
			if ("1".equals(cacheMap.get("tr02_rg03_str"))){
				tr02_rb03_yes.setChecked(true);
			}else if ("2".equals(cacheMap.get("tr02_rg03_str"))){
				tr02_rb03_no.setChecked(true);
			}
			tv_white_data.setText(cacheMap.get("itemCheckDate"));
			//是否为三级单位
			try {
				three_level_str = Integer.parseInt(str);
			}catch (Exception e){
				Log.i("bobo",e.getMessage());
			}

			//图片缓存显示
			List<String> parseArray = JSON.parseArray(cacheMap.get("photos").toString(), String.class);
			if (parseArray != null ){
				for (String path : parseArray){
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
					LogUtil.i("text","parseArray=="+parseArray.size()+",path="+path+",Bimp.tempSelectBitmap="+Bimp.tempSelectBitmap.size());
				}
				adapter.notifyDataSetChanged();
			}

		}
	}

	private List<String> pathList = new ArrayList<>();

	/**
	 * Copies the text fields, answers, date and photo paths into cacheMap and writes it as one
	 * JSON string. It uses the same key rules as setDefaultData, so reopening with the same extras
	 * restores this draft.
	 */
	public void SaveDataToSp(){
		Iterator<Map.Entry<String, TextView>> iterator = editMap.entrySet().iterator();
		//把元素循环映射到HashMap进行缓存
		while (iterator.hasNext()){
			Map.Entry<String, TextView> next = iterator.next();
			String key = next.getKey();
			TextView value = next.getValue();

			cacheMap.put(key,value.getText().toString().trim());

		}

		cacheMap.put("three_level_str",three_level_str+"");

		cacheMap.put("tr01_rg01_str",tr01_rg01_str);
		cacheMap.put("tr01_rg03_str",tr01_rg03_str);
		cacheMap.put("tr01_rg05_str",tr01_rg05_str);
		cacheMap.put("tr01_rg06_str",tr01_rg06_str);

		cacheMap.put("tr02_rg01_str",tr02_rg01_str);
		cacheMap.put("tr02_rg03_str",tr02_rg03_str);
		cacheMap.put("itemCheckDate",tv_white_data.getText().toString());

		LogUtil.i("text","图片保存张数："+Bimp.tempSelectBitmap.size());
		// The paths are taken from Bimp.tempSelectBitmap in list order, so the restored grid keeps
		// the same order.
		for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
			pathList.add(Bimp.tempSelectBitmap.get(j).getImagePath());
		}

		cacheMap.put("photos",JSON.toJSONString(pathList));
		String jsonString = JSON.toJSONString(cacheMap);

		if(id == 0){
			if(TextUtils.isEmpty(timeStr)){
				SettingUtils.setEditor(CTDataActivity.this,"CTDATA" + tusrId + saveItemPostion + userIdSave,jsonString);
			}else{
				SettingUtils.setEditor(CTDataActivity.this,"CTDATA" + timeStr,jsonString);
			}
		}else {
			SettingUtils.setEditor(CTDataActivity.this,"CTDATA" + timeStr + id,jsonString);
		}
	}


	@Override
	protected void onDestroy() {
		// Clearing the shared static list keeps this page's photos from showing up on the next
		// screen that uses it.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid to show any change made to Bimp.tempSelectBitmap while this activity
		// was in the background.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each group is matched by identity and each button by id. A checkedId that matches
		// neither button of a group leaves its value unchanged.
		if (group == radioGroup){
			if (checkedId == rb_yes.getId()){
				three_level_str = 1;
			}else if (checkedId == rb_no.getId()){
				three_level_str = 2;
			}
		}else if (group == tr01_rg01){
			if (checkedId == tr01_rb01_have.getId()){
				tr01_rg01_str = "1";
				ll_ct_jiejie.setVisibility(View.VISIBLE);
			}else if (checkedId == tr01_rb01_not.getId()){
				tr01_rg01_str = "2";
				ll_ct_jiejie.setVisibility(View.GONE);
			}
		}else if (group == tr01_rg03){
			if (checkedId == tr01_rb03_danfa.getId()){
				tr01_rg03_str = "1";
			}else if (checkedId == tr01_rb03_duofa.getId()){
				tr01_rg03_str = "2";
			}
		}else if (group == tr01_rg05){
			if (checkedId == tr01_rb05_have.getId()){
				tr01_rg05_str = "1";
			}else if (checkedId == tr01_rb05_not.getId()){
				tr01_rg05_str = "2";
			}
		}else if (group == tr01_rg06){
			if (checkedId == tr01_rb06_have.getId()){
				tr01_rg06_str = "1";
			}else if (checkedId == tr01_rb06_not.getId()){
				tr01_rg06_str = "2";
			}
		}else if (group == tr02_rg01){
			if (checkedId == tr02_rb01_yes.getId()){
				tr02_rg01_str = "1";
				ll_ct_linba.setVisibility(View.VISIBLE);
			}else if (checkedId == tr02_rb01_no.getId()){
				tr02_rg01_str = "2";
				ll_ct_linba.setVisibility(View.GONE);
			}
		}else if (group == tr02_rg03){
			if (checkedId == tr02_rb03_yes.getId()){
				tr02_rg03_str = "1";
			}else if (checkedId == tr02_rb03_no.getId()){
				tr02_rg03_str = "2";
			}
		}
	}

	@Override
	public void result(int type, String result) {
		// The type is ignored. The chosen date string is shown and later read as itemCheckDate.
		tv_white_data.setText(result);
	}
}
