/*
 * Runs a doctor–patient chat screen: it loads paged chat history from a server into an XListView
 * and posts new text or picture messages to the same server. loadData turns the server's total
 * message count into a page count, puts each fetched page in front of themeDetailLists (the
 * adapter's list) and stores the returned topic id in shared preferences, where sendMsg reads it
 * back when it has none. Pictures reach sendMsg either from the album screen through the shared
 * Bimp.drr list, checked in onResume, or from the camera through photoPath in onActivityResult.
 * Each successful send reloads page 1. A broadcast receiver registered in findViews and
 * unregistered in onDestroy reruns getData when a push message arrives.
 */
package com.weldator.customer_thyroid.ui.fragment.mydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weldator.customer_thyroid.ui.activity.PhotoAlbumActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.common.Base64;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.common.SoftInputUtil;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.image.BitmapUtil2;
import com.weldator.customer_thyroid.util.image.BitmapUtil3;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.xlistview.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医患咨询页面
 */
public class DoctorPatientInteractFragment extends BaseFragment implements XListView.IXListViewListener{
	/**
	 * Sent as contentType; sendMsg also uses it to decide whether to read the text box or decode
	 * and encode an image file.
	 */
	private static final int CONTENTTYPE_TEXT = 1; // 消息内容类型 1：文字
	private static final int CONTENTTYPE_PIC = 2; // 消息内容类型 2：图片
	/**
	 * Message codes for handler: ERRORMSGCODE shows the poor-network text and ERRORMSGCODE2 the
	 * submit-failure text.
	 */
	private static final int ERRORMSGCODE = 1; // 网络不佳
	private static final int ERRORMSGCODE2 = 2; // 提交失败
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Value of sendMsg's flag meaning the image came from the camera, so it is rotated before
	 * upload.
	 */
	private static final int TAKEPHOTO_FLAG = 1;
	private ImageView mIvPhoto;
	private Button mIvSend;
	private EditText mEtMessage;
	private LinearLayout mLlLoading;
	private RelativeLayout mRlShot;
	private ImageView mIvTakePictures;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private LinearLayout ll_bottom;
	private TextView tv_hint;
	/**
	 * Screen size, used as the bounds when decoding a picture for upload.
	 */
	private int window_height;
	private int window_width;
	private CustomHttpClient client;

	/**
	 * Page being requested; each pull-down raises it by one to fetch an older page, and a send or
	 * a push message resets it to 1.
	 */
	private int currPage = 1;//当前页
	/**
	 * Page count derived from the server's sum with 10 messages per page; compared with currPage
	 * to pick the scroll position.
	 */
	private int currSum = 1;// 总页数
	/**
	 * 从哪个页面来
	 */
	private int fromType = 2;
	private String userId;//	用户ID
	private String doctorId;
	//用于接收返回的内容显示聊天内容
	private List<ChatMsgEntity> themeDetailList = new ArrayList<ChatMsgEntity>();
	/**
	 * themeDetailList holds only the page just parsed, while this list gathers every loaded page
	 * and is the one the adapter shows.
	 */
	private List<ChatMsgEntity> themeDetailLists = new ArrayList<ChatMsgEntity>();
	private XListView lv_consult_list;//展现的聊天信息
	private AdviceAdapter adapter;//适配器

	/**
	 * Stays 0 until a load succeeds; sendMsg then falls back to the value stored under TOPIC_ID.
	 */
	private int topicId;//主题ID
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the camera result can still be
	 * found if the fragment is recreated while the camera is open.
	 */
	private String photoPath;//拍好的照片路径
	private ImageView mIvShotPhotos; //拍照
	private RefreshBrocastReceiver refreshBrocastReceiver;//广播接收者，用于接受是否接收到推送信息

	@Override
	protected void findViews(View view) {
		mIvPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		mIvSend = (Button) view.findViewById(R.id.iv_send);
		mEtMessage = (EditText) view.findViewById(R.id.et_message);
		// Typing collapses the picture panel and restores the photo icon.
		mEtMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				resetBottom();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		mRlShot = (RelativeLayout) view.findViewById(R.id.rl_shot);
		mIvTakePictures = (ImageView) view.findViewById(R.id.iv_take_pictures);
		mIvShotPhotos = (ImageView) view.findViewById(R.id.iv_shot_photos);
		client= CustomHttpClient.getInstance(getActivity());
		// Paired with the unregisterReceiver call in onDestroy.
		registerRefreshBrocastReceiver();//注册接受者和Action

		// 获取屏幕的宽高
		WindowManager manager = getActivity().getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();

		lv_consult_list = (XListView) view.findViewById(R.id.lv_msg_list);//初始化接收聊天信息的ListView
		// Only pull-down is enabled; it triggers onRefresh to load older pages, which is why
		// onLoadMore is empty.
		lv_consult_list.setPullLoadEnable(false);
		lv_consult_list.setPullRefreshEnable(true);
		lv_consult_list.setRefreshTime(getTimeStr());
		lv_consult_list.setXListViewListener(this);
		// The adapter keeps a reference to themeDetailLists, so loadData changes that list in
		// place and then notifies.
		adapter = new AdviceAdapter(getActivity(),themeDetailLists);
		lv_consult_list.setAdapter(adapter);
	}

	/**
	 * Fields are not zero-padded, so 09:05:03 comes out as 9:5:3.
	 */
	private String getTimeStr(){
		Calendar cale = null;
		cale = Calendar.getInstance();
		int shi = cale.get(Calendar.HOUR_OF_DAY);
		int fen = cale.get(Calendar.MINUTE);
		int miao = cale.get(Calendar.SECOND);
		return shi+":"+fen+":"+miao;
	}

	@Override
	protected void setListener() {
		mIvSend.setOnClickListener(this);
		mIvPhoto.setOnClickListener(this);
		mIvTakePictures.setOnClickListener(this);
		mIvShotPhotos.setOnClickListener(this);
		mEtMessage.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		//获取userId和doctorId
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// An empty doctorId means no attending doctor, and the chat area is replaced by the hint
		// text.
		doctorId = SettingUtils.getSharedPreferences(getActivity(), "doctorId", "");
		LogUtil.i("test", "doctorId=" + doctorId);
		/**
		 * 判断是否有主治医生
		 * 判断是否做问卷调查  和去调查有个关联
		 */
		if (doctorId == null || doctorId.equals("")) { // 如果没有主治医生
			ll_bottom.setVisibility(View.GONE);
			lv_consult_list.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
		}else {
			// A flag of -1 or 0 hides the chat and asks for the medical record first; any other
			// value loads page 1 with the spinner shown.
			int flag = SettingUtils.getSharedPreferences(getActivity(), "questionnaireFlag", 0);
			if (-1 == flag || 0 == flag) {
				ll_bottom.setVisibility(View.GONE);
				lv_consult_list.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText("医患互动功能需要填写病历后使用。");
			}else {
				loadData(0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("timi", "onResumesss");
		// Tells the application the chat screen is in front; onPause and onDestroy clear it again.
		MyApplication.getInstance().setAdviceActivityIsTop(true);
		try {
			// The album screen returns its choice through Bimp.drr. Only the first entry is sent,
			// and sendMsg clears the list, so a later resume does not send it again.
			if (Bimp.drr.size() > 0) {
				String imageUrl = Bimp.drr.get(0);
				if (!TextUtils.isEmpty(imageUrl)) {
					sendMsg(CONTENTTYPE_PIC, imageUrl, 0); // 传递类型和一个地址
				} else {
					handler.sendEmptyMessage(ERRORMSGCODE);
				}
			} else {
				LogUtil.i("timi", "没有选择图片");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int loadView() {
		return R.layout.interactive_layout;
	}

	/**
	 * 注册推送广播接收者
	 */
	private void registerRefreshBrocastReceiver() {
		refreshBrocastReceiver = new RefreshBrocastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.JPUSH_FLAG);
		getActivity().registerReceiver(refreshBrocastReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyApplication.getInstance().setAdviceActivityIsTop(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().setAdviceActivityIsTop(false);
		getActivity().unregisterReceiver(refreshBrocastReceiver);//销毁
	}
	/**
	 * 从服务器加载聊天数据
	 * @param flag 下拉刷新为1 默认为0
	 */
	private void loadData(final int flag) {
		Log.e("load", "load");
		// Only the first load shows the full-screen spinner; a pull-down relies on the list
		// header's indicator.
		if (flag==0) {
			mLlLoading.setVisibility(View.VISIBLE);
		}
		if (doctorId == null || doctorId.equals("")) {
			return;
		}
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// onePageSum is fixed at 10, matching the page arithmetic below.
		Request req = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttConsult/queryTtThemeDetail.action")
				.setMethod(HttpMethod.Post)
				.addParam("userId", userId)
				.addParam("doctorId", doctorId)
				.addParam("currPage", "" + currPage)
				.addParam("onePageSum", "10")
				.addParam("sender", "1")
				.addParam("fromType", "" + fromType);
		LogUtil.i("test", "聊天页面请求数据：" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(final Response res, HttpStatus status, NameValuePair[] headers) {
				LogUtil.i("test", "得到聊天页面数据：" + res.getString());
				mLlLoading.setVisibility(View.GONE);
				resetBottom();
				try {
					JSONObject jsonObj = new JSONObject(res.getString());
					// A missing status defaults to 1, so it is treated as not normal and the list
					// is left unchanged.
					int state = jsonObj.optInt("status", 1);
					// get throws JSONException if data is absent, which is caught below and shown
					// as the network message.
					JSONObject dataObj = (JSONObject) jsonObj.get("data");
					// 状态 0：正常
					if (state == 0 && dataObj != null) {
						// Ceiling of sum/10 with a minimum of 1: sum 25 gives 25%10=5, so
						// currSum=3; sum 20 gives 2; sum 7 or 0 gives 1.
						int sum = dataObj.getInt("sum");
						if (sum >= 10) {
							if ((sum % 10) == 0) {
								currSum = sum / 10;
							} else {
								currSum = sum / 10 + 1;
							}
						} else {
							currSum = 1;
						}

						// Only a page within range is merged; past the last page nothing changes,
						// and finally shows the no-more-data toast.
						if (currSum >= currPage) {
							themeDetailList.clear();
							themeDetailList = new Gson().fromJson(dataObj.get("themeDetail").toString(),
									new TypeToken<List<ChatMsgEntity>>() {
									}.getType());

							// A normal load (flag 0) replaces the list, while a pull-down (flag 1)
							// keeps it and inserts the older page at index 0, so the oldest
							// messages stay on top.
							if (flag == 0) {
								themeDetailLists.clear();
							}
							themeDetailLists.addAll(0, themeDetailList);

							// Stored in preferences so sendMsg can still find the topic after the
							// fragment is recreated.
							topicId = dataObj.getInt("topicId");

							// 把主题编号放到SharePreference中
							SettingUtils.setEditor(getActivity(), "TOPIC_ID", topicId);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ERRORMSGCODE);
				}finally {
					// Runs even after a parse error, so the refresh indicator is always stopped by
					// onLoad.
					lv_consult_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// After a pull-down, selecting the new page's size puts the previously top
					// message back in view; on page 1 of a single page that size is the whole
					// list, so the view ends at the bottom. When more pages remain it selects
					// position 10, one page length.
					if (currSum == currPage) {
						lv_consult_list.setSelection(themeDetailList.size());
					} else if (currSum < currPage) {
						lv_consult_list.setSelection(0);
						Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
					}else {
						lv_consult_list.setSelection(10);
					}
					// Keeps the list pinned to the newest row when items are added later.
					lv_consult_list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					onLoad();
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mLlLoading.setVisibility(View.GONE);
				// Error display is left to handleError from the base class.
				handleError(e);
				resetBottom();
			}
		});
	}
	/**
	 * 点击按钮时的监听器，当拍照和照片被按下时显示对应的页面,默认显示的是照片的页面 拍照和照片都显示时隐藏
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
			// Toggles the picture panel and swaps its icon between photo and keyboard; the soft
			// keyboard is hidden either way.
			case R.id.iv_photo: // 显示照片和拍照页面
				if (mRlShot.getVisibility() == View.VISIBLE) {
					mRlShot.setVisibility(View.GONE);
					mIvPhoto.setBackgroundResource(R.drawable.photo);
					SoftInputUtil.hideInputMethod(getActivity());
				}else {
					// 隐藏公共键盘
					SoftInputUtil.hideInputMethod(getActivity());
					mRlShot.setVisibility(View.VISIBLE);
					mIvPhoto.setBackgroundResource(R.drawable.keyboard);
				}
				break;
			case R.id.iv_send: // 发送
				sendMsg(CONTENTTYPE_TEXT, "", 0);
				break;
			case R.id.et_message:
				resetBottom();
				break;
			// The chosen picture does not come back as a result; it is picked up from Bimp.drr in
			// onResume.
			case R.id.iv_take_pictures: // 通过手机相册获取照片
				Intent intent1 = new Intent(getActivity(), PhotoAlbumActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
				break;
			case R.id.iv_shot_photos: // 照相
				takePhoto();
				break;
			default:
				break;
		}
	}

	/**
	 * 发送图文消息  这是最后的入口
	 * @param iscontenttype 图片为2  文字为1
	 * @param data 图片路径，文字消息时不使用
	 * @param flag 拍照为1  选取照片方式拍的为0
	 */
	private void sendMsg(int iscontenttype, String data, int flag) {
		// Cleared first, even if the send later fails, so the same album picture is not resent on
		// the next onResume.
		Bimp.drr.clear();

		mLlLoading.setVisibility(View.VISIBLE);
		//把输入的内容拿到
		if (iscontenttype == CONTENTTYPE_TEXT) {
			// For text the data argument is ignored and the input box is read instead.
			data = mEtMessage.getText().toString().trim();

			if (TextUtils.isEmpty(data)) {
				showInfo("请填写要咨询的信息");
				mLlLoading.setVisibility(View.GONE);
				return;
			} else {
				try {
					// 对特殊字符进行转码
					data = new String(data.getBytes(), "ISO-8859-1");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
		} else {
			Bitmap bitmap = null;
			try {
				// Decodes within the screen bounds; any exception leaves bitmap null, which is
				// reported as a submit failure below.
				bitmap = BitmapUtil2.readBitmapInSD(getActivity(), data, window_width, window_height);
				if (flag == TAKEPHOTO_FLAG) { // 如果是拍照，需要旋转图片后再传！
					bitmap = BitmapUtil3.rotateImageView(data, bitmap);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (bitmap == null) {
				mLlLoading.setVisibility(View.GONE);
				handler.sendEmptyMessage(ERRORMSGCODE2);
				return;
			}
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// JPEG at quality 80; the bytes are Base64-encoded into the text parameter and the
			// bitmap is recycled afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bao); // 将图片压缩到流中80指的是图片的质量
			byte[] ba = bao.toByteArray(); // 将流转换为字节数组
			data = Base64.encodeBytes(ba);//Base64转码
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		// Falls back to the stored topic id, which is 0 if no load has ever succeeded.
		if (topicId == 0) {
			topicId = SettingUtils.getSharedPreferences(getActivity(), "TOPIC_ID", 0);
		}
		//把必要的参数发送到服务器
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		Request req = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttConsult/commitTtThemeDetail.action")
				.setMethod(HttpMethod.Post).addParam("topicId", "" + topicId)
				.addParam("userId", userId) // 用户ID
				.addParam("doctorId", doctorId) // 医生ID
				.addParam("contentType", "" + iscontenttype) // 1 文字 2图片
				.addParam("text", data) // 文字内容或Base64转码的图片
				.addParam("sendTimeStr", getDate())//当前时间
				.addParam("sender", "1");
		LogUtil.i("timi", "发送消息："+ req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				mLlLoading.setVisibility(View.GONE);
				mEtMessage.setText("");
				SoftInputUtil.hideInputMethod(getActivity());
				// Back to page 1 with a normal load, so the new message shows up at the bottom of
				// a freshly replaced list.
				currPage = 1;
				loadData(0); // 发送完成后获取消息列表
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mLlLoading.setVisibility(View.GONE);
				handler.sendEmptyMessage(ERRORMSGCODE2);
			}
		});
	}

	// 点击照相按钮 调用照相
	public void takePhoto() {
		// The camera writes to a myimage directory on external storage, so nothing is launched
		// without mounted storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 照相调用系统照相机保存到指定文件夹中，存储在私有目录不能获取照片文件大小
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 以当前系统时间命名文件
			File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
			// Recorded before launching because the camera writes to EXTRA_OUTPUT and returns no
			// path; onActivityResult reads this field.
			photoPath = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(getActivity(), "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	// 拍照返回后发送照片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TAKE_PICTURE: // 照相
				// -1 is Activity.RESULT_OK; the path is added only when Bimp.drr is empty, and
				// sendMsg clears it right away, so the onResume that follows finds nothing to
				// resend.
				if (Bimp.drr.size() < 1 && resultCode == -1) {
					Bimp.drr.add(photoPath);
				}
				// Sending depends only on the file existing, not on the result code.
				if (new File(photoPath).exists()) {
					sendMsg(CONTENTTYPE_PIC, photoPath, TAKEPHOTO_FLAG);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 把加号点击回复原样
	 */
	private void resetBottom(){
		mRlShot.setVisibility(View.GONE);
		mIvPhoto.setBackgroundResource(R.drawable.photo);
	}

	/**
	 * 输出时间
	 */
	private String getDate() {
		// 24-hour time with minutes, no seconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		return df.format(curDate);
	}

	/**
	 * 收到推送消息时刷新数据
	 */
	private class RefreshBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// fromType is 6 only while getData runs; loadData builds its request synchronously, so
			// that request carries 6 before the field is set back to 2.
			if (Constants.JPUSH_FLAG.equals(intent.getAction())){
				currPage = 1;
				fromType = 6;
				// 有新消息到时候就刷新界面
				getData();
				fromType = 2;
			}
		}
	}



	@Override
	public void onRefresh() {
		// Each pull asks for the next older page; loadData(1) puts it in front of the current
		// list.
		currPage++;
		loadData(1);
	}

	@Override
	public void onLoadMore() {
	}
	/**
	 * Ends both list indicators and stamps the refresh time shown in the header.
	 */
	private void onLoad() {
		lv_consult_list.stopRefresh();
		lv_consult_list.stopLoadMore();
		lv_consult_list.setRefreshTime(getTimeStr());
	}

	/**
	 * 显示错误信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Turns the two error codes into messages via showInfo; any other code is ignored.
			switch (msg.what) {
				case ERRORMSGCODE:
					showInfo("网络不佳，请稍后重试！");
					break;
				case ERRORMSGCODE2:
					showInfo("提交失败，请检查输入内容中是否包含表情以及网络是否畅通！");
					break;
				default:
					break;
			}
		}
	};



}
