/*
 * Runs a chat-style consultation between the user and the doctor whose ids are read from shared
 * preferences. loadData posts to the query endpoint, refills msgList for the AdviceAdapter and
 * records the topic id. sendMsg posts either trimmed text or a Base64 JPEG to the commit endpoint
 * and reloads the list on success. Images reach sendMsg two ways: the album screen leaves a path
 * in Bimp.drr that onResume picks up, and a camera shot returns through onActivityResult. A
 * receiver registered in findViews and removed in onDestroy reloads the list on a
 * Constants.JPUSH_FLAG broadcast.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.AdviceAdapter;
import com.weldator.customer_thyroid.bean.ChatMsgEntity;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.common.Base64;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.common.SoftInputUtil;
import com.weldator.customer_thyroid.util.image.BitmapUtil2;
import com.weldator.customer_thyroid.util.image.BitmapUtil3;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询界面类。
 */
public class AdviceActivity extends BaseActivity {
	private AdviceAdapter adapter;
	private ListView mLvMsgList;// 消息列表
	private EditText mEtMessage;// 输入框
	private ImageView mIvSend;// 发送
	private ImageView mIvPhoto;// 选择图片发送
	private LinearLayout mLlLoading;// loading
	private RelativeLayout mRlShot;// 选择图片发送
	private ImageView mIvTakePictures;//选择相册图片
	private ImageView mIvShotPhotos;//选择照相机
	
	/**
	 * Screen size in pixels, read once in findViews and used as the decode bound for images in
	 * sendMsg.
	 */
	private int window_width, window_height;// 屏幕宽高
	/**
	 * Stays 0 until loadData succeeds; while it is 0, sendMsg falls back to the TOPIC_ID value
	 * saved by an earlier load.
	 */
	private int topicId;//主题id
	/**
	 * Sent to the server as contentType: 1 for text, 2 for a Base64 picture.
	 */
	private static final int CONTENTTYPE_TEXT   = 1;// 消息类型：文字
	private static final int CONTENTTYPE_PIC    = 2;// 消息类型：图片
	/**
	 * Handler codes: 1 for load failures, 2 for failed sends. TAKEPHOTO_FLAG marks camera images
	 * that need rotation, and TAKE_PICTURE is the camera request code.
	 */
	private static final int ERRORMSGCODE       = 1;// 错误提示-刷新
	private static final int ERRORMSGCODE2      = 2;// 错误提示-提交失败
	private static final int TAKEPHOTO_FLAG     = 1;//拍照标识
	private static final int TAKE_PICTURE 	    = 0;//拍照
	
	/**
	 * Handed to the adapter once; loadData changes it in place, so the adapter keeps seeing the
	 * same list object.
	 */
	private List<ChatMsgEntity> msgList = new ArrayList<ChatMsgEntity>();
	private ImageView topReturn;
	private TextView topTitle;
	private RefreshBrocastReceiver refreshBrocastReceiver;
	
	private String userId;
	private String doctorId;
	private CustomHttpClient client;//获取客户端httpClient
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	/**
	 * Network callbacks post ERRORMSGCODE or ERRORMSGCODE2 here, and the matching message is
	 * shown; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERRORMSGCODE:
				showInfo("网络不佳，请稍后重试！");
				break;
			case ERRORMSGCODE2:
				showInfo("提交失败，请检查输入内容中是否包含表情以及网络是否畅通！");
				break;
			}
		};
	};
	
	@Override
	protected void findViews() {
		mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
		mIvSend = (ImageView) findViewById(R.id.iv_send);
		mEtMessage = (EditText) findViewById(R.id.et_message);
		// Any edit to the message closes the picture panel and restores the photo icon.
		mEtMessage.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				resetBottom();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mLvMsgList = (ListView) findViewById(R.id.lv_msg_list);
		mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);

		mRlShot = (RelativeLayout) findViewById(R.id.rl_shot);
		mIvTakePictures = (ImageView) findViewById(R.id.iv_take_pictures);
		mIvShotPhotos = (ImageView) findViewById(R.id.iv_shot_photos);
		
		// An absent user or doctor id is read as an empty string and sent that way in every
		// request.
		client = CustomHttpClient.getInstance(getApplicationContext());
		userId = SettingUtils.getSharedPreferences(this, "userid","");
		doctorId = SettingUtils.getSharedPreferences(this, "doctorId", "");
		
		adapter = new AdviceAdapter(CTX, msgList);
		mLvMsgList.setAdapter(adapter);
		
		topReturn = (ImageView)findViewById(R.id.top_return);
		topReturn.setOnClickListener(this);
		
		topTitle = (TextView)findViewById(R.id.top_title);
		topTitle.setText("咨询");
		
		// Stays registered until onDestroy, so a broadcast reloads the list even while the
		// activity is paused.
		registerRefreshBrocastReceiver();
		
		@SuppressWarnings("deprecation")
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
	}

	@Override
	protected void setListener() {
		mIvSend.setOnClickListener(this);
		mIvPhoto.setOnClickListener(this);
		mIvTakePictures.setOnClickListener(this);
		mIvShotPhotos.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the consultation screen as foreground on MyApplication; onPause and onDestroy
		// clear the flag again.
		MyApplication.getInstance().setAdviceActivityIsTop(true);
		try {
			// Bimp.drr holds paths chosen in the album screen, and only the first one is sent.
			// sendMsg clears the list, so the next resume does not resend it. An empty first path
			// only reports ERRORMSGCODE.
			if (Bimp.drr.size() > 0) {
				String imageUrl = Bimp.drr.get(0);
				if (!TextUtils.isEmpty(imageUrl)) {
					sendMsg(CONTENTTYPE_PIC, imageUrl, 0);// 如果已经选了照片
				} else {//图片为空
					handler.sendEmptyMessage(ERRORMSGCODE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册广播刷新接收者
	 */
	private void registerRefreshBrocastReceiver() {
		this.refreshBrocastReceiver = new RefreshBrocastReceiver();
		// The filter admits only the Constants.JPUSH_FLAG action.
		IntentFilter filter = new IntentFilter(Constants.JPUSH_FLAG);
		registerReceiver(refreshBrocastReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance().setAdviceActivityIsTop(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().setAdviceActivityIsTop(false);
		unregisterReceiver(refreshBrocastReceiver);
	}
	
	/**
	 * 初始化数据
	 */
	private void loadData() {
		Log.e("load", "load");
		mLlLoading.setVisibility(View.VISIBLE);
		// Asks for page 0 with up to 100 entries as sender 1, so each load refetches the whole
		// conversation rather than appending to it.
		Request req = new Request("http://203.0.113.10:8080/Tt_App_Mmednet/ttConsult/queryTtThemeDetail.action")
	            .setMethod(HttpMethod.Post)
	            .addParam("userId", userId)
				.addParam("doctorId", doctorId)
				.addParam("currPage", "0")
				.addParam("onePageSum", "100")
				.addParam("sender", "1");
		
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				mLlLoading.setVisibility(View.GONE);
				resetBottom();
				try {
					JSONObject jsonObj = new JSONObject(res.getString());
					// A missing status defaults to 1 and is treated like an explicit failure; any
					// other value counts as success.
					int state = jsonObj.optInt("status",1);
					if(state == 1){
						handler.sendEmptyMessage(ERRORMSGCODE);
					}else{
						JSONObject dataObj = (JSONObject) jsonObj.get("data");
						List<ChatMsgEntity> entityList = new Gson().fromJson(
								dataObj.get("themeDetail").toString(), new TypeToken<List<ChatMsgEntity>>() {
								}.getType());
						// Clears and refills the adapter's list, then scrolls so the newest
						// message, last in the list, is visible.
						msgList.clear();
						msgList.addAll(entityList);
						adapter.notifyDataSetChanged();
						mLvMsgList.smoothScrollToPosition(mLvMsgList.getCount());
						mLvMsgList.setSelection(mLvMsgList.getCount() - 1);
						mLvMsgList.invalidate();
						// Saved under TOPIC_ID so a later sendMsg can use it while this field is
						// still 0.
						topicId = dataObj.getInt("topicId");
						SettingUtils.setEditor(getApplicationContext(), "TOPIC_ID", topicId);
					}
				} catch (JSONException e) {
					// A missing data, themeDetail or topicId key throws here and shows the network
					// error.
					e.printStackTrace();
					handler.sendEmptyMessage(ERRORMSGCODE);
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mLlLoading.setVisibility(View.GONE);
				handler.sendEmptyMessage(ERRORMSGCODE);// 初始化数据失败
				resetBottom();
			}
		});
	}
	
	@Override
	protected int loadView() {
		return R.layout.activity_advice;
	}

	@Override
	public void onKeyEv(View v) {
		// The photo icon toggles the picture panel. Hiding it restores the photo icon and closes
		// the keyboard; showing it swaps in the keyboard icon.
		switch (v.getId()) {
		case R.id.iv_photo:
			if (mRlShot.getVisibility() == View.VISIBLE) {
				mRlShot.setVisibility(View.GONE);
				mIvPhoto.setBackgroundResource(R.drawable.photo);
				SoftInputUtil.hideInputMethod(CTX);
			} else {
				mRlShot.setVisibility(View.VISIBLE);
				mIvPhoto.setBackgroundResource(R.drawable.keyboard);
			}
			break;
		case R.id.iv_send:
			sendMsg(CONTENTTYPE_TEXT, "", 0);
			break;
		case R.id.iv_take_pictures:
			// The album screen starts as a new task; its choice comes back through Bimp.drr and
			// onResume, not as a result.
			Intent intent = new Intent(AdviceActivity.this,PhotoAlbumActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.iv_shot_photos:
			takePhoto();
			break;
		case R.id.top_return:
			finish();
			break;
		}
	}
	
	/**
	 * 发送
	 * 
	 * @param contentType 发送类型：图片、文字
	 * @param imageUrl 图片路径
	 * @param photoFlag 是否相机照的
	 */
	private void sendMsg(int contentType,
			String imageUrl ,int photoFlag) {
		// Clearing first means a picture taken from Bimp.drr is consumed even if this send then
		// fails.
		Bimp.drr.clear();
		mLlLoading.setVisibility(View.VISIBLE);
		String message ;
		if (contentType == CONTENTTYPE_TEXT) {//文本类型
			message = mEtMessage.getText().toString().trim();
			// Empty or whitespace-only text shows a prompt and returns before any request is made.
			if (TextUtils.isEmpty(message)) {
				showInfo("请填写要咨询的信息");
				mLlLoading.setVisibility(View.GONE);
				return;
			}
			try {
				// Reinterprets the default-charset bytes as ISO-8859-1 so each byte becomes one
				// char. A Chinese character encoded as three UTF-8 bytes becomes three chars.
				message = new String(message.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} else {
			Bitmap bitmap = null;
			try {
				// Decoding is bounded by the screen size; camera photos (photoFlag 1) are also
				// rotated. Any exception leaves bitmap null, which is reported as a failed send.
				bitmap = BitmapUtil2.readBitmapInSD(this,imageUrl, window_width,
						window_height);// 根据路径获取图片
				if(photoFlag == TAKEPHOTO_FLAG){
					bitmap = BitmapUtil3.rotateImageView(imageUrl,bitmap);//旋转图片
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (bitmap == null) {// 图片读取失败
				mLlLoading.setVisibility(View.GONE);
				handler.sendEmptyMessage(ERRORMSGCODE2);
				return;
			}
			ByteArrayOutputStream  bao = new ByteArrayOutputStream();
			// Compressed as JPEG at quality 80 and sent as a Base64 string. The bitmap is recycled
			// once encoded, since only the string is used afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bao);
			byte [] ba = bao.toByteArray();
			 message = Base64.encodeBytes(ba);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		
		// If neither the field nor a saved TOPIC_ID is set, topicId 0 is sent.
		if(topicId == 0){//如果topicId为0，从SharedPreferences中读取topicId
			topicId = SettingUtils.getSharedPreferences(this, "TOPIC_ID", 0);
		}
		
		// Posts the topic, user, doctor, content type, the text or Base64 image, and a send time
		// to the minute from getDate.
		Request req = new Request("http://203.0.113.10:8080/Tt_App_Mmednet/ttConsult/commitTtThemeDetail.action")
	            .setMethod(HttpMethod.Post)
	            .addParam("topicId", topicId + "")
				.addParam("userId", userId)
				.addParam("doctorId", doctorId)
				.addParam("contentType", contentType + "")
				.addParam("text", message)
				.addParam("sendTimeStr", getDate())
				.addParam("sender","1");
		
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				mLlLoading.setVisibility(View.GONE);
				// On success it clears the input, hides the keyboard and reloads the whole
				// conversation, so the sent message appears as the server stores it.
				mEtMessage.setText("");
				SoftInputUtil.hideInputMethod(CTX);
				loadData();
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mLlLoading.setVisibility(View.GONE);
				handler.sendEmptyMessage(ERRORMSGCODE2);
			}
		});
	}
	
	/**
	 * 拍照
	 */
	public void takePhoto() {
		// Requires mounted external storage. The photo is written to myimage/<current millis>.jpg
		// there, and its path is kept in getPath for onActivityResult.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(dir, String.valueOf(System
					.currentTimeMillis()) + ".jpg");
			getPath = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, AdviceActivity.TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}
	
	/* 接收startActivityForResult的返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode -1 is Activity.RESULT_OK, and the path is queued in Bimp.drr only if nothing
		// else is queued. The photo is then sent whenever the file exists, with photoFlag 1 so it
		// gets rotated.
		switch (requestCode) {
		case AdviceActivity.TAKE_PICTURE:
			if (Bimp.drr.size() < 1 && resultCode == -1) {
				Bimp.drr.add(getPath);
			}
			if(new File(getPath).exists()){
				sendMsg(AdviceActivity.CONTENTTYPE_PIC, getPath, 1);
			}
			break;
		}
	}
	
	private void resetBottom(){
		// Closes the picture panel and restores the photo icon; called after each load and on
		// every text edit.
		mRlShot.setVisibility(View.GONE);
		mIvPhoto.setBackgroundResource(R.drawable.photo);
	}
	
	private String getDate() {
		// Formats the current local time to the minute, without seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date());
	}
	
	 /*设置广播接收者*/
	private class RefreshBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; on a match the whole conversation
			// is reloaded.
			if (Constants.JPUSH_FLAG.equals(intent.getAction())) {
				Log.i("refresh","on_shoudao_..........");
				loadData();
			}
		}
	}
}
