/*
 * Runs a one-to-one chat between the logged-in user and a doctor, with sending gated by free or
 * paid consultation counts. getData binds ChatSingleService, and the connection hands the
 * fragment's receive and remote-login callbacks to the service. Each onResume asks the server for
 * payment data. On success, setPayMentBean parses it, startChatService loads the stored messages
 * into the adapter, and queryServiceCount either shows the remaining count or opens the purchase
 * dialog. Text goes out through the bound service, matched back by a timestamp sequence, while
 * pictures are uploaded over HTTP. The shared fields mCount and remFreeCons decide whether the
 * four input buttons act or trigger a new payment query.
 */
package com.weldator.customer_thyroid.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.PayMentBean;
import com.weldator.customer_thyroid.bean.PaymentProduct;
import com.weldator.customer_thyroid.bean.YearPayMentBean;
import com.weldator.customer_thyroid.chat.adapter.MessageAdapter;
import com.weldator.customer_thyroid.chat.bean.FriendsBean;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;
import com.weldator.customer_thyroid.chat.database.dao.FriendsDao;
import com.weldator.customer_thyroid.chat.database.dao.MessageDao;
import com.weldator.customer_thyroid.chat.service.ChatSingleService;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;
import com.weldator.customer_thyroid.chat.util.ImageCache;
import com.weldator.customer_thyroid.chat.util.ImageUtils;
import com.weldator.customer_thyroid.chat.util.UploadUtil;
import com.weldator.customer_thyroid.chat.view.CountView;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.pay.ConfirmPayment;
import com.weldator.customer_thyroid.ui.fragment.HudongFragment;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.view.listener.PayListener;
import com.weldator.customer_thyroid.view.listener.PayListenerDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊或群聊
 * 
 */
public class ChatSingleFragment extends BaseFragment {

	/**
	 * Public key constants; this class reads none of them itself, and mChatType keeps its
	 * single-chat default throughout the shown code.
	 */
	public static final String NOT_THROUGH = "not_through";//不透传
	public static final String MEMBER_LIST = "member_list";//群聊人员
	public static final String CHAT_TYPE = "chat_type";//单聊或群聊
	public static final String GROUP_ID = "group_id";//群聊Id
	public static final String FRIEND_ID = "friend_id";//聊天Id

	/** 聊天用户Id */
	private String mUserid;
	/** 医生Id */
	private String mDoctorId;
	/** 聊天类型  1单聊   2群聊*/
	private int mChatType = ReceiveMsgBean.CHATTYPE_SINGLE; 
	/** 获取到的所有消息  */
	private List<ReceiveMsgBean> mReceiveMsgBeans;
	/** 发送的信息的状态  0 -- 发送成功  1 -- 发送失败  2 -- 发送中  */
	private int mMsgStatus = ReceiveMsgBean.MSG_SEND_SUCCESS;
	/** 最少值 */
	private static final int MIN_COUNT = 1;
	
	/**
	 * Tag for every Log call in this class.
	 */
	protected static final String TAG = ChatSingleFragment.class.getSimpleName();
	/** 当前发送的消息  */
	private ReceiveMsgBean bean;
	
	private Button mBtnMore;// 用来放更多布局的按钮
	private TextView mTVTitle;
	private RelativeLayout mRLSingle;
	private RelativeLayout mRLYear;
	private Button mBtnSend;// 发送按键
	private EditText mEditTextContent;
	private LinearLayout mLLayoutMore;
	private ListView mListView;
	private CountView mCountView;
	private TextView tv_title_text_of;
	private FriendsBean mFriendsBean;
	/** 软键盘管理 */
	private InputMethodManager mIMManger;
	/** 购买提示框的关闭按钮 */
	private ImageView mIVCancel;
	
	/** 拍照按钮 */
	private ImageView mIViewCamera;
	/** 选择本地图片按钮 */
	private ImageView mIViewPicture;
	/** 照相机拍照得到的图片  */
	private File mCameraFile;
	/** 输入框布局  */
	private RelativeLayout mRlayoutContent;
	
	/** 聊天内容的适配器 */
	private MessageAdapter mAdapter;
	/** 聊天相关操作 */
	private ChatSingleService mChatService;
	/** 当异地登录时的回调  */
	private ChatSingleService.OnRemoteLogin mRemCallback = new ChatSingleService.OnRemoteLogin() {
		
		// Invoked by the service on a remote login; the dialog is built and shown inside
		// runOnUiThread.
		@Override
		public void onLogin() {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					// Not cancelable, so the user has to pick one of the two buttons.
					builder.setCancelable(false);
					builder.setMessage("账号异地登录，聊天功能是否开启？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Confirming reopens the service's web socket connection.
								mChatService.loadWebSocket();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Declining moves MainActivity to tab 1 and pager item 1, then
								// sets HudongFragment to page 0; any cast or lookup failure is
								// printed and ignored.
								mActivity.setTabSelection(1);
								mActivity.viewpager.setCurrentItem(1, false);
								((HudongFragment)((MainActivity)(getActivity())).getAdapter().getItem(1)).setCurrentPage(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.show();
				}
			});
		}
	};
	/** 当收到消息的回调  */
	private ChatSingleService.OnReceiveMessage mRecCallback = new ChatSingleService.OnReceiveMessage() {
		
		@Override
		public void onSendError(String msg) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public boolean onReceive(final ReceiveMsgBean bean) {
			Log.d(TAG,"页面中接到医生消息 -- ");
			if (mAdapter == null) {
				return false;
			}
			if(bean.getToid().equals(mUserid) ||
					(bean.getToid().equals(mDoctorId) && bean.getChat_type() == ReceiveMsgBean.CHATTYPE_GROUP)) {
				//单聊消息或群聊消息
				bean.setIfRead(ReceiveMsgBean.READ); 
				// Stored messages of this conversation are marked read before the new one is
				// shown.
				mMessageDao.updateRead(mUserid, mDoctorId, mChatType);
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The list backs the adapter, so the list change and the notify both run
						// on the UI thread.
						mReceiveMsgBeans.add(bean);
						mAdapter.notifyDataSetChanged();
						String howMany = bean.getHowMany();
						if(!TextUtils.isEmpty(howMany)) {
						}
					}
				});
				return true;
			}
			return false;
		}

		@Override
		public void onDisconnect(int code, String msg, boolean flag) {
			
		}
	};
	
	/** 剩余咨询的次数 */
	private int mCount;
	/** 数据存储类 */
	private MessageDao mMessageDao;
	/** 购买该服务的提示框 */
	private AlertDialog mDialog;
	/** 付费相关的对话框 */
	private View mDialogView;
	/** 在线免费咨询的次数 */
	private int remFreeCons;
	/** 包年和单次的支付的集合 */
	private PayMentBean mPayMentBean;
	/** 付费提示的类型 */
	private String tipType;
	/**
	 * Formats sendtime for outgoing text and picture messages.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private FriendsDao mFriendsDao;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	
	/** 当通知界面需要隐藏的回调  */
	private onDismissListener listener;
	private PayListener payListener;
	private MainActivity mActivity;
	/** bindService 是否成功 */
	private boolean mBound;
	/**  使该服务连接到后台 */
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With the reference cleared, sendTextMsg shows "聊天服务不可用" instead of sending.
			mChatService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to ChatBinder, so the bound service has to return that local
			// binder type.
			mChatService = ((ChatSingleService.ChatBinder)service).getService();
			// 绑定后回调
			mChatService.setReceiveCallback(mRecCallback);
			// Callbacks are registered only after the bind completes, so messages that arrive
			// earlier never reach this fragment.
			mChatService.setRemoteLogin(mRemCallback);
		}
	};

	/**
	 * Request codes passed to ImageUtils and checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	
	/**
	 * Purchase dialog titles: tipType "1" uses mServiceTitle1, "2" uses mServiceTitle, and any
	 * other value uses mServiceTitle2.
	 */
	private String mServiceTitle = "您的咨询次数已用完，请选择购买：";
	private String mServiceTitle1 = "您还未购买任何服务，请选择购买：";
	private String mServiceTitle2 = "您的免费服务已到期，请购买服务后继续使用";
	
	@Override
	protected void findViews(View view) {
		mCountView = (CountView)view.findViewById(R.id.view_count);
		mListView = (ListView)view.findViewById(R.id.list);
		// Always-scroll transcript mode keeps the newest message in view when items are added.
		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mEditTextContent = (EditText) view.findViewById(R.id.et_sendmessage);
		mRlayoutContent = (RelativeLayout) view
				.findViewById(R.id.edittext_layout);
		mRlayoutContent.requestFocus();
		mBtnMore = (Button) view.findViewById(R.id.btn_more); // 更多
		mBtnSend = (Button) view.findViewById(R.id.btn_send); // 发送
		mLLayoutMore = (LinearLayout) view.findViewById(R.id.ll_more);
		mIViewCamera = (ImageView) view.findViewById(R.id.btn_take_picture);
		mIViewPicture = (ImageView) view.findViewById(R.id.btn_picture);
		tv_title_text_of = (TextView)view.findViewById(R.id.tv_title_text_of);
		// Swaps the input bar background between its active and normal drawables as focus changes.
		mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				int id;
				if (hasFocus) {
					id = R.drawable.im_input_bar_bg_active;
				} else {
					id =  R.drawable.im_input_bar_bg_normal;
				}
				mRlayoutContent.setBackgroundResource(id);
			}
		});
		
		// Tapping the input also collapses the more panel and scrolls to the last message.
		mEditTextContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRlayoutContent.setBackgroundResource(R.drawable.im_input_bar_bg_active);
				mLLayoutMore.setVisibility(View.GONE);
				_editClick();
			}
		});
		
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			
	        private boolean flag;
			
			@Override 
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text shows the more button and hides send; any text does the reverse, so
				// only one of the two is ever visible.
				flag = TextUtils.isEmpty(s);
				mBtnMore.setVisibility(flag?View.VISIBLE:View.GONE);
				mBtnSend.setVisibility(flag?View.GONE:View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// After a successful payment the parent is told to dismiss this fragment.
		payListener = new PayListener() {
			
			@Override
			public void onPay(boolean isPay) {
				try {
					if(isPay) {
						if(listener != null) {
							listener.onDismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		// Registered with the PayListenerDao singleton here and removed in onDestroyView, so each
		// created view adds exactly one listener.
		PayListenerDao.getInstance().addListener(payListener);
	}

	@Override
	protected void setListener() {
		// The fragment itself listens for clicks on the send, more, camera and picture buttons.
		mBtnSend.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);
		mIViewCamera.setOnClickListener(this);
		mIViewPicture.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The cast requires MainActivity as host; its tab, pager and layout-visibility methods are
		// used throughout.
		mActivity = (com.weldator.customer_thyroid.ui.activity.MainActivity) getActivity();
		mMessageDao = new MessageDao(mActivity);
		mUserid = IMUserUtils.getUserId(mActivity);
		mFriendsBean = new FriendsBean();
		mFriendsDao = new FriendsDao(mActivity);
		client = CustomHttpClient.getInstance(mActivity);
		asyncExcutor = new HttpAsyncExcutor();
		// 绑定服务
		boolean ret = mActivity.bindService(new Intent(mActivity,ChatSingleService.class), conn, Context.BIND_AUTO_CREATE);
		// Remembered so onDestroy unbinds only when this bind succeeded.
		mBound = ret;
		
		if (!ret) {
			Toast.makeText(mActivity, "聊天功能未启动", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides a layout of the host activity; onStop makes it visible again.
		mActivity.setLayoutVisibility(View.GONE);
		// Reset to 0 so the buttons stay gated until the payment response sets a real count.
		mCount = 0;
		if (mChatService != null) {
			// Reconnects the socket when the service is already bound.
			mChatService.loadWebSocket();
		}
		// The payment data is refreshed on every resume because counts can change between visits.
		queryDoctorPayment();
	}
	
	/**
	 * 从服务器去拿付费咨询次数
	 */
	private void queryDoctorPayment() {
		Log.d(TAG,"从服务器获取剩余咨询次数 -- ");
		
		// POSTs the user id; the response carries the doctor, free-consult count, tip type and
		// both payment plans.
		Request req = new Request("https://chat-server.example/p/payment/findDoctorPayment").setMethod(HttpMethod.Post)
				.addParam("userId", mUserid);
		try {
			// The URL is built only for logging; a failure there is printed and the request still
			// runs.
			String url = req.getUrl();
			Log.d(TAG, "url = " + url);
			
		} catch (HttpClientException e1) {
			e1.printStackTrace();
		}
		
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// A null bean after parsing is handled like a network failure: a toast, then the
				// parent dismisses this fragment.
				setPayMentBean(res.getString());
				if (mPayMentBean == null) {
					Toast.makeText(mActivity, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
					if(listener != null) {
						listener.onDismiss();
					}
					return;
				}
				// Order matters here: startChatService reads the doctor id from mPayMentBean, and
				// queryServiceCount needs both the bean and remFreeCons.
				startChatService();
				queryServiceCount();
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				Toast.makeText(mActivity, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
				if(listener != null) {
					listener.onDismiss();
				}
			}
		});
	}
	
	/**
	 * The "data" object is read twice: once as a whole PayMentBean, and once as a JSONObject to
	 * pull "yearPayment" and "singlePayment", each with its own nested "paymentProduct".
	 */
	private void setPayMentBean(String json) {
		String mPayString = JSON.parseObject(json).
				getString("data");
		mPayMentBean = JSON.parseObject(mPayString, PayMentBean.class);
		if(mPayMentBean != null) {
			tipType = mPayMentBean.getTipType();
			remFreeCons = mPayMentBean.getRemFreeCons();
			mFriendsBean.setType(FriendsBean.TYPE_DOCTOR);
			mFriendsBean.setUserid(mPayMentBean.getDoctorId());
			mFriendsBean.setUsername(mPayMentBean.getDoctorName());
			mFriendsBean.setIcon(mPayMentBean.getDoctorIcon());
			mFriendsBean.setUsertype(FriendsBean.USER_TYPE_USER);
			mFriendsBean.setBelongid(mUserid);
			// Stores the doctor as a friend entry that belongs to the current user.
			mFriendsDao.saveOrUpdate(mFriendsBean);
		}
		JSONObject mPay = JSON.parseObject(mPayString);
		if(mPay != null) {
			String mYearPayString = mPay.getString("yearPayment");
			String mSinglePayString = mPay.getString("singlePayment");
			JSONObject mYearPay = JSON.parseObject(mYearPayString);
			JSONObject mSinglePay = JSON.parseObject(mSinglePayString);
			if(mYearPay != null) {
				String mYearPayProductString = mYearPay.getString("paymentProduct");
				PaymentProduct mYearProduct = JSON.parseObject(mYearPayProductString, PaymentProduct.class);
				// Year and single plans share the YearPayMentBean type; each gets its product from
				// the separately parsed nested object.
				YearPayMentBean mYPMB = JSON.parseObject(mYearPayString, YearPayMentBean.class);
				mYPMB.setProduct(mYearProduct);
				mPayMentBean.setYearPayMentBean(mYPMB);
			}
			if(mSinglePay != null) {
				String mSinglePayProductString = mSinglePay.getString("paymentProduct");
				PaymentProduct mSingleProduct = JSON.parseObject(mSinglePayProductString, PaymentProduct.class);
				YearPayMentBean mSPMB = JSON.parseObject(mSinglePayString, YearPayMentBean.class);
				mSPMB.setProduct(mSingleProduct);
				mPayMentBean.setSingleMentBean(mSPMB);
			}
		}
		
		Log.d(TAG, "刚拿到的json = " + json);
		Log.d(TAG, "刚拿到的tipType = " + tipType);
		Log.d(TAG, "刚拿到的remFreeCons = " + remFreeCons);
		
	}
	
	/**
	 * 加载本地消息列表
	 */
	private void startChatService() {
		mDoctorId = mPayMentBean.getDoctorId();
		// Loads the stored history for this user, doctor and chat type; the doctor id must come
		// from the payment response first.
		mReceiveMsgBeans = mMessageDao.retriveMessages(mUserid, mDoctorId, mChatType);
		
		// With no history an empty list is used; otherwise the loaded messages are marked read.
		if (mReceiveMsgBeans == null) {
			mReceiveMsgBeans = new ArrayList<ReceiveMsgBean>();
		} else {
			mMessageDao.updateRead(mUserid, mDoctorId, mChatType);
		}
		// The adapter keeps this same list instance, so later add and remove calls show after a
		// notify.
		mAdapter = new MessageAdapter(ChatSingleFragment.this,
				mReceiveMsgBeans,mUserid,mDoctorId);
		mListView.setAdapter(mAdapter);
		// Posted so the selection is applied after the list has laid out its new adapter.
		mListView.post(new Runnable() {
			
			// 让listView每次刷新到底部
			@Override
			public void run() {
				mListView.setSelection(mListView.getCount() - 1);
			}
		});
	}
	
	/**
	 * 根据付费信息显示剩余服务次数
	 */
	private void queryServiceCount() {
		// With no free consults, a paid year plan wins over a paid single plan, and if neither is
		// paid the purchase dialog opens. For example, a paid year plan with restTimes "3" shows
		// "包年剩余咨询次数3次", while restTimes "0" leads to the dialog. A non-numeric restTimes makes
		// Integer.parseInt throw.
		if(remFreeCons == 0) {
			YearPayMentBean mYearPayMentBean = mPayMentBean.getYearPayMentBean();
			if(mYearPayMentBean != null && mYearPayMentBean.isIspaid()) {
				setServiceCount(2,Integer.parseInt(mYearPayMentBean.getRestTimes()),true);
				Log.d(TAG, "***包年 ====   restTimes =  = " + mYearPayMentBean.getRestTimes());
				
			} else {
				YearPayMentBean mSinglePayMentBean = mPayMentBean.getSingleMentBean();
				if(mSinglePayMentBean != null && mSinglePayMentBean.isIspaid()) {
					setServiceCount(1,Integer.parseInt(mSinglePayMentBean.getRestTimes()),true);
					Log.d(TAG,"***单次 ====   restTimes= = " + mSinglePayMentBean.getRestTimes());
				} else {
					purchaseService();
				}
			}
		} else {
			// With free consults left, the free count is shown; purchaseService then returns early
			// because remFreeCons is non-zero.
			tv_title_text_of.setText(R.string.chat_title_text_m);
			mCountView.setText("剩余免费咨询次数" + remFreeCons + 
					"次");
			Log.d(TAG,"***免费 ====   remFreeCons = " + remFreeCons);
			purchaseService();
		}
	}
	
	/**
	 * 设置购买的服务的剩余次数
	 * @param type 类型  1  单次  2 包年  3  免费 
	 * @param count 剩余次数
	 * @param isPurchase 是否购买服务
	 */
	private void setServiceCount(int type,Integer count,boolean isPurchase) {
		mCount = count;
		// Negative counts are clamped, so a count of -2 is stored and displayed as 0.
		mCount = mCount < 0 ? 0 : mCount;
		if(type == 1) {
			mCountView.setText("单次剩余咨询次数"
					+ mCount + "次");
			tv_title_text_of.setText(R.string.chat_title_text_f);
	     } else if(type == 2) {
	    	mCountView.setText("包年剩余咨询次数"
					+ mCount + "次");
			tv_title_text_of.setText(R.string.chat_title_text_f);
	     } else if(type == 3) {
	    	mCountView.setText("剩余免费咨询次数"
						+ mCount + "次");
	    	// Only type 3 also overwrites remFreeCons with the clamped count.
	    	remFreeCons = mCount;
			tv_title_text_of.setText(R.string.chat_title_text_m);
		} 
		Log.d(TAG, "剩余咨询次数 --  mCount =  " + mCount + ", type = " + type);
		
		// 剩余次数不足时提示购买
		if(count < 1 && isPurchase) {
			purchaseService();
		}
	}
	
	/**
	 * 返回服务次数
	 * @return
	 */
	public Integer getServiceCount() {
		// Returns the clamped count from the last setServiceCount, or 0 after onResume.
		return mCount;
	}

	@Override
	protected int loadView() {
		return R.layout.activity_chat_single_fragment;
	}

	@Override
	public void onKeyEv(View v) {
		// The gate for all four buttons: with mCount below 1 and no free consults, a tap
		// re-queries payment instead of acting. Right after onResume mCount is 0, so a user
		// without free consults re-fetches until the response sets a count.
		if (mCount < MIN_COUNT && remFreeCons == 0) {
			queryDoctorPayment();
		} else {
			switch (v.getId()) {
			case R.id.btn_more: // 点击更多时
				_showMore();
				break;
			case R.id.btn_send: // 点击发送键
				sendTextMsg(mEditTextContent.getText().toString().trim(), null);
				break;
			case R.id.btn_take_picture:
				// The returned file is kept so onActivityResult can send it once the camera
				// reports RESULT_OK.
				mCameraFile = ImageUtils.selectPicFromCamera(mActivity, mUserid, REQUEST_CODE_CAMERA);
				break;
			case R.id.btn_picture:
				ImageUtils.selectPicFromLocal(mActivity, REQUEST_CODE_LOCAL);
				break;
	
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 消息编辑框获取焦点，隐去更多键
	 */
	private void _editClick() {
		mListView.setSelection(mListView.getCount() - 1);
		// The more panel is hidden only when the more button shows, which means the input is
		// empty.
		if (mBtnMore.getVisibility() == View.VISIBLE) {
			mLLayoutMore.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示或隐藏图标按钮页
	 */
	private void _showMore() {
		// Opening the panel also hides the keyboard so the two don't overlap; a second tap closes
		// the panel.
		if (mLLayoutMore.getVisibility() == View.GONE) {
			mLLayoutMore.setVisibility(View.VISIBLE);
			this.hideSoftInput();
		} else {
			mLLayoutMore.setVisibility(View.GONE);
		}

	}
	
	private void hideSoftInput() {
		// The InputMethodManager is fetched lazily and cached.
		if (mIMManger == null) {
			mIMManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		// Nothing is done when the window's soft input mode is STATE_HIDDEN, or when no view has
		// focus to supply a window token.
		if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (mActivity.getCurrentFocus() != null) {
				mIMManger.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 发送文本消息
	 * @param content 文本消息内容
	 */
	public void sendTextMsg(String content,ReceiveMsgBean mReceiveMsgBean) {
		// Callers pass trimmed text, so whitespace-only input sends nothing.
		if (content.length() > 0) {
			int msgType = ReceiveMsgBean.CHATTYPE_SINGLE;
			if(mChatType == ReceiveMsgBean.CHATTYPE_GROUP) {
				msgType = ReceiveMsgBean.CHATTYPE_GROUP;
			} 
			JSONObject json = new JSONObject();
			// The millisecond timestamp becomes the sequence that later matches the service's
			// onSend callback to this message.
			String timestamp =Long.toString(System.currentTimeMillis());
			json.put("from",mUserid);
			json.put("to", mDoctorId);
			json.put("chat_type", msgType);
			json.put("msg", content);
			json.put("type", "txt");
			json.put("sequence", timestamp);
			// A new bean is created unless both the previous bean and the passed bean are
			// non-null, in which case the passed bean is resent.
			if(bean == null || mReceiveMsgBean == null) {
				bean = new ReceiveMsgBean();
			} else {
				bean = mReceiveMsgBean;
			}
			
			bean.setChat_type(msgType);
			bean.setMsg(content);
			bean.setFromid(mUserid);
			bean.setToid(mDoctorId);
			bean.setSendtime(sdf.format(new Date()));
			bean.setType("txt");
			bean.setSequence(timestamp);
			bean.setStatus(ReceiveMsgBean.MSG_SEND_DOING);
			if (mChatService == null) {
				Toast.makeText(mActivity.getApplicationContext(), "聊天服务不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				// contains relies on ReceiveMsgBean's equals. A new message is saved to the
				// database; a resent one is removed from the list so it can be appended again at
				// the end.
				if(!mReceiveMsgBeans.contains(bean)) {
					mMessageDao.saveMessage(bean);
				} else {
					mReceiveMsgBeans.remove(bean);
				}
				// The send callback is replaced on every send, and it checks the sequence of
				// whatever message the bean field holds when the callback runs.
				mChatService.setSendCallback(new ChatSingleService.OnSendMessage() {
					
					@Override
					public void onSend(int status,String sequence) {
						if(TextUtils.equals(sequence, bean.getSequence())) {
							bean.setStatus(status);
							mMessageDao.update(bean);
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
				mChatService.setOnMessageRemove(new ChatSingleService.OnMessageRemove() {
					
					@Override
					public void onSuccess() {
						// When the service reports a message removal, the payment query runs again
						// to refresh the counts.
						queryDoctorPayment();
					}
				});
				mChatService.sendMessage(json.toString(),bean.getSequence());
				// The list is appended here without a notify; the view refreshes when onSend calls
				// notifyDataSetChanged.
				mReceiveMsgBeans.add(bean);
				mEditTextContent.setText("");// 清空编辑框数据
				mActivity.setResult(Activity.RESULT_OK);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Camera results use the file stored in onKeyEv, because the returned Intent is not
			// read for this request code.
			if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
				if (mCameraFile != null && mCameraFile.exists()) {
					sendPictureByPath(mCameraFile.getAbsolutePath(),null);	
				}
			} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地照片

				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPictureByUri(selectedImage);
					}
				}
			} 
		}
	}
	
	private void sendPictureByUri(Uri selectedImage) {

		// Gallery Uris are resolved through the DATA column. When the resolver returns no cursor,
		// the Uri path is used as a file path directly.
		Cursor cursor = mActivity.getContentResolver().query(selectedImage, null, null, null, null);
		String notFind = "找不到图片";
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			// The literal string "null" is treated the same as a missing path.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(mActivity, notFind,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPictureByPath(picturePath,null);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(mActivity, notFind,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendPictureByPath(file.getAbsolutePath(),null);
		}
	}

	/**
	 * 发送图片
	 * @param filePath 图片的绝对路径
	 */
	public void sendPictureByPath(String filePath,ReceiveMsgBean mReceiveMsgBean) {
		int msgType = ReceiveMsgBean.CHATTYPE_SINGLE;
		if(mChatType == ReceiveMsgBean.CHATTYPE_GROUP) {
			msgType = ReceiveMsgBean.CHATTYPE_GROUP;
		} 
		Map<String, String > params=new HashMap<String, String>();
		params.put("userid", mUserid);
		params.put("to", mDoctorId);
		// Upload form fields are all strings, so the chat type is converted to a string.
		params.put("chat_type", "" + msgType);
		
		//立即让图片显示
		if(bean == null || mReceiveMsgBean == null) {
			bean = new ReceiveMsgBean();
		} else {
			bean = mReceiveMsgBean;
		}
		bean.setChat_type(msgType);
		bean.setFilepath(filePath);
		bean.setFromid(mUserid);
		bean.setToid(mDoctorId);
		bean.setSendtime(sdf.format(new Date()));
		bean.setType("img");
		// mMsgStatus is a shared field, so a new message starts with whatever status the previous
		// upload left there, which is success before any upload.
		bean.setStatus(mMsgStatus);
		
		// Captured in a final local so the upload callbacks update this message even if the bean
		// field is reassigned by a later send.
		final ReceiveMsgBean sending = bean;
		UploadUtil mUploadUtil = UploadUtil.getInstance();;        //文件上传
		mUploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {  //设置监听器监听上传状态
		
			@Override
			public void onUploadProcess(int uploadSize) {}
		
			@Override
			public void initUpload(int fileSize) {
				// A zero file size leaves the previous status in place; any other size marks the
				// message as sending.
				if(fileSize != 0) {
					mMsgStatus = ReceiveMsgBean.MSG_SEND_DOING;//未上传完成 "正在发送.."
				}
				sending.setStatus(mMsgStatus);
				mMessageDao.update(sending);
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
			
			@Override
			public void onUploadDone(int responseCode, String message) {
				// Only response code 1 counts as success; every other code marks the message
				// failed.
				if(responseCode == 1) {
					mMsgStatus = ReceiveMsgBean.MSG_SEND_SUCCESS;  //发送成功
				} else {
					mMsgStatus = ReceiveMsgBean.MSG_SEND_FAIL;   //发送失败
				}
				sending.setStatus(mMsgStatus);
				mMessageDao.update(sending);
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		// Uploads the file as the "Filedata" multipart field together with the user, target and
		// chat type parameters.
		mUploadUtil.uploadFile(filePath,"Filedata","https://chat-server.example/p/im/upload",params,"multipart/form-data");
		// A new message is saved; a resent one is moved to the end of the list and its database
		// row updated.
		if(!mReceiveMsgBeans.contains(bean)) {
			mMessageDao.saveMessage(bean);
		} else {
			mReceiveMsgBeans.remove(bean);
			mMessageDao.update(bean);
		}
		mReceiveMsgBeans.add(bean);
		// A 160×160 decode is cached under the thumbnail path so the picture shows before the
		// upload finishes.
		Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, 160, 160);
		ImageCache.getInstance().put(ImageUtils.getThumbnailImagePath(mActivity.getApplicationContext(), filePath), bitmap);
		mAdapter.notifyDataSetChanged();
		mActivity.setResult(Activity.RESULT_OK);
	}
	
	@Override
	public void onStop() {
		// Hides the keyboard and restores the host layout that onResume hid.
		super.onStop();
		this.hideSoftInput();
		mActivity.setLayoutVisibility(View.VISIBLE);
	
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters the pay listener added in findViews before the view goes away.
		PayListenerDao.getInstance().removeListener(payListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receive callback is cleared before unbinding so the service stops delivering into
		// this fragment. Unbinding happens whenever the bind succeeded.
		if(mChatService != null) {
			mChatService.setReceiveCallback(null);
		}
		if(mBound && mActivity != null) {
			mActivity.unbindService(conn);
			mBound = false;
		}
	}
	
	/**
	 * 设置监听用于通知父页面
	 * @param listener
	 */
	public void setOnDismissListener(onDismissListener listener) {
		// The listener is used after a successful payment, after a failed payment query, and on
		// back when the more panel is closed.
		this.listener = listener;
	}
	
	/**
	 *  当提示购买服务的时候
	 */
	@SuppressLint("NewApi")
	public void purchaseService() {
		
		// While free consults remain, only the free count and title are shown and no dialog opens.
		if(remFreeCons != 0) {
			mCountView.setText("剩余免费咨询次数"
					+ remFreeCons + "次");
			tv_title_text_of.setText(R.string.chat_title_text_m);
			return;
		}
		
		tv_title_text_of.setText(R.string.chat_title_text_f);
		// The dialog is built once and reused; back dismisses it, and returning false lets the key
		// event continue.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity
					,R.style.dialog);
			mDialogView = View.inflate(mActivity, R.layout.dialog_purchase, null);
			mDialog = builder.create();
			mDialog.setCancelable(false);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mDialog.isShowing()) {
						mDialog.dismiss();
					}
					return false;
				}
			});
		}
		mDialog.show();
		// The custom layout is installed after show().
		mDialog.setContentView(mDialogView);
		
		// Dialog child views are looked up once and cached in fields.
		if(mTVTitle == null) {
			mTVTitle = (TextView)mDialog.findViewById(R.id.tv_title);
		}
		// A "1" tip shows the not-purchased title once and becomes "2", so later prompts in the
		// same session show the exhausted-count title until the next payment response sets tipType
		// again.
		if("1".equals(tipType)) {
			mTVTitle.setText(mServiceTitle1);
			tipType = "2";
		} else if("2".equals(tipType)) {
			mTVTitle.setText(mServiceTitle);
		} else {
			mTVTitle.setText(mServiceTitle2);
		}
		
		if(mIVCancel == null) {
			mIVCancel = (ImageView)mDialog.findViewById(R.id.iv_cancel);
			mIVCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
		
		// A price label reads "¥ price/times次", for example price 30 and 5 times give "¥ 30/5次".
		// The row's click handler is bound once; without that plan the row field stays null, so
		// the "医生未开通该服务" text is set again on each call.
		if(mRLSingle == null && mPayMentBean != null) {
			TextView mTVSingle = (TextView)mDialog.findViewById(R.id.tv_money_single);
			if(mPayMentBean.getSingleMentBean() == null) {
				mTVSingle.setText("医生未开通该服务");
			} else {
			mTVSingle.setText("¥ " + mPayMentBean.getSingleMentBean().
					getProduct().getProductPrice() + "/" + mPayMentBean.getSingleMentBean().getProduct().getServiceTimes() + "次");
			
			mRLSingle = (RelativeLayout)mDialog.findViewById(R.id.rl_single);
			mRLSingle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts the single-plan payment and then closes the dialog.
					pay(1);
					mDialog.dismiss();
				}
			});
			}
		}
		if(mRLYear == null && mPayMentBean != null) {
			TextView mTVYear = (TextView)mDialog.findViewById(R.id.tv_money_year);
			if(mPayMentBean.getYearPayMentBean() == null) {
				mTVYear.setText("医生未开通该服务");
			} else {
				mTVYear.setText("¥ " + mPayMentBean.
						getYearPayMentBean().getProduct().getProductPrice()+"/" + 
							mPayMentBean.getYearPayMentBean().getProduct().getServiceTimes() +"次");
			
				mRLYear = (RelativeLayout)mDialog.findViewById(R.id.rl_year);
				mRLYear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Starts the year-plan payment and then closes the dialog.
						pay(2);
						mDialog.dismiss();
					}
				});
			}
		}
	}
	
	/**
	 * 支付
	 * @param type 类型   1  单次  2 包年
	 */
	private void pay(int type) {
		// Opens ConfirmPayment with the user, the doctor and the chosen plan. The "number" extra
		// carries the type, 1 for single and 2 for year, and the plan supplies serviceTimes and
		// productId.
		Intent intent = new Intent(mActivity,
				ConfirmPayment.class);
		intent.putExtra("userId", mUserid);
		intent.putExtra("number", type);
		intent.putExtra("doctorId", mPayMentBean.getDoctorId());
		intent.putExtra("doctorName", mPayMentBean.getDoctorName());
		intent.putExtra("doctorIcon", mPayMentBean.getDoctorIcon());
		YearPayMentBean bean = null;
		if(type == 1) {
			bean = mPayMentBean.getSingleMentBean();
		} else if(type == 2) {
			bean = mPayMentBean.getYearPayMentBean();
		}
		intent.putExtra("serviceTimes", bean.getProduct().getServiceTimes());
		intent.putExtra("productId", bean.getProduct().getProductId());
		
		startActivity(intent);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ke) {
		// Back first closes an open more panel, then asks the parent to dismiss the fragment;
		// without a listener it falls through to the base handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mLLayoutMore.getVisibility() == View.VISIBLE) {
				mLLayoutMore.setVisibility(View.GONE);
				return true;
			} else if(listener != null) {
				listener.onDismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, ke);
	}
	
	/**
	 * 该Fragement 隐藏的回调
	 *
	 */
	public interface onDismissListener {
		/**
		 * 当通知隐藏的时候
		 */
		public void onDismiss();
	}
	
}
