/*
 * Shows the user's chat friends and groups, with recent conversations first. newThread may show a
 * progress dialog, then on a worker thread logs in to the chat SDK if needed. It then builds a map
 * of friend and group records, merges it with conversations sorted by last message time, and swaps
 * in a new adapter on the UI thread. SDK errors fall back to records read from HXUserInfoDao for
 * the current uid. The refresh is started by getData, by a broadcast, by ChatActivity's push
 * callback and by refresh(); the handler dismisses the dialog.
 */
package com.weldator.customer_thyroid.ui.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class InteractFragment extends BaseFragment {

	private List<HXUserInfo> userlist = new ArrayList<HXUserInfo>();
	private ChatAllHistoryAdapter adapter;
	private ListView contactslv;
	private String uid;
	/**
	 * Static, so it is shared by every instance. When true, newThread skips the progress dialog;
	 * broadcasts and chat pushes set it, and an item click resets it.
	 */
	private static boolean ifshowDialogView = false;
	private static final int CANCEL_DIALOG = 3;
	/**
	 * The minimum time in milliseconds a logged-in refresh keeps the dialog up, and the fixed wait
	 * before a login attempt.
	 */
	private static final int sleepTime = 2000;
	private final static int HXFAILED = 4;
	private static InteractFragment mInstance = null;
	/**
	 * Registered in findViews and unregistered in onDestroyView, so each view creation needs a
	 * matching destroy.
	 */
	private BroadcastReceiver broadCastReceivers = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("聊天消息有没有");
			ifshowDialogView = true;
			newThread();
		}};

	public static InteractFragment getInstance(){
		if(mInstance == null){
			mInstance = new InteractFragment();
		}
		return mInstance;
	}


	@Override
	protected void findViews(View view) {
		uid = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		contactslv = (ListView) view.findViewById(R.id.doctorpatient_contacts);
		// Only broadcasts with exactly this action string reach the receiver.
		IntentFilter filter = new IntentFilter("com.weldator.jiazhuangxin.com");    
		getActivity().registerReceiver(broadCastReceivers, filter); 
		SettingUtils.setEditor(getActivity(), "ifshowcontexthong" + uid, false);
		// A static field on ChatActivity, so each findViews call replaces the listener of any
		// earlier fragment view.
		ChatActivity.dataCatLister = new ChatActivity.OnRushDataCatLister() {

			@Override
			public void onPushData(boolean ifDisMiss) {
				if(ifDisMiss){
					ifshowDialogView = true;
					SettingUtils.setEditor(getActivity(), "ifshowcontexthong" + uid, false);
					newThread();
				}
			}
		};
	}


	@Override
	protected void setListener() {
		contactslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ifshowDialogView = false;
				HXUserInfo user = (HXUserInfo) adapter.getItem(position);
				String imname = user.imname;
				String username = user.localname;
				LogUtil.d("username:" + username+" type:"+user.type);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// Friends open a one-to-one chat with IMNAME, LOCALNAME and USERID; groups pass
				// the group id held in userid. Any other usertype, such as USERTYPE_OTHER, shows a
				// toast and opens nothing.
				if(HXUserInfo.USERTYPE_FRIEND==user.usertype){
					intent.putExtra(ChatActivity.IMNAME, imname)
					.putExtra(ChatActivity.LOCALNAME, user.localname)
					.putExtra(ChatActivity.USERID, user.userid);
				}else if(HXUserInfo.USERTYPE_GROUP==user.usertype){
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", user.userid);
				}else{
					Toast.makeText(getActivity(), "不合法的用户名,请检查", Toast.LENGTH_SHORT).show();
					return;
				}
				
				startActivity(intent);
			}
		});

	}


	@Override
	protected void getData() {
		newThread();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(broadCastReceivers);
		super.onDestroyView();
	}
	
	
	


	@Override
	protected int loadView() {
		return R.layout.activity_doctorpatientinteract;
	}


	@Override
	public void onKeyEv(View v) {

	}


	/**
	 * Created on the thread that builds the fragment, so messages sent from worker threads and SDK
	 * callbacks are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_DIALOG:
				disMiss();
				break;
			case HXFAILED:
				disMiss();
				Toast.makeText(getActivity(), "换新登录失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void newThread(){
		getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (!ifshowDialogView) {
					show();
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Logged in: load the SDK caches and build the list now. Otherwise wait, then log
				// in first.
				if (HXSDKHelper.getInstance().isLogined()) {
					long start = System.currentTimeMillis();
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					try {
						processContactsAndGroups();
					} catch (Exception e) {
						loadLocalContactsAndGroup();
						e.printStackTrace();
					}
					long costTime = System.currentTimeMillis() - start;
					// Example: if loading took 500 ms, the thread sleeps 1500 ms more so the
					// dialog stays up 2000 ms; at 2000 ms or more there is no sleep.
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(CANCEL_DIALOG);
				} else {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
					String currentUsername = MyApplication.getInstance().getUserName();
					String currentPassword = MyApplication.getInstance().getPassword();
					Log.d("maokuaile", "currentUsername=" + currentUsername);
					// Without credentials the dialog is dismissed and the list is left as it was.
					if (currentUsername == null || currentPassword == null
							|| "".equals(currentUsername) || "".equals(currentPassword)) {
						handler.sendEmptyMessage(CANCEL_DIALOG);
						return;
					}
					EMChatManager.getInstance().login(currentUsername,
							currentPassword, new EMCallBack() {
						@Override
						public void onSuccess() {
							LogUtil.d("huanxin", "环信登陆成功");
							try {
								// The dismiss is sent before loading, so the list can appear after
								// the dialog has closed.
								handler.sendEmptyMessage(CANCEL_DIALOG);
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								EMGroupManager.getInstance().getGroupsFromServer();
								processContactsAndGroups();
							} catch (EaseMobException e) {
								loadLocalContactsAndGroup();
								handler.sendEmptyMessage(CANCEL_DIALOG);
								e.printStackTrace();
							}
						}

						@Override
						public void onProgress(int progress, String status) {
							LogUtil.d("huanxin", "环信登陆中");
						}

						@Override
						public void onError(final int code, final String message) {
							LogUtil.d("huanxin", "环信登陆失败");
								handler.sendEmptyMessage(CANCEL_DIALOG);							
						}
					});
				}
			}
		}).start();
	}
	/**
	 * Friends with no record in HXUserUtils' cache or database are dropped. Groups are keyed by
	 * group id and overwrite any friend entry with the same key.
	 */
	private void processContactsAndGroups() throws EaseMobException  {
			List<String> usernames = EMContactManager.getInstance()
					.getContactUserNames();
			Log.i("maokuaile", "im=="+usernames.size());
			Map<String,HXUserInfo> userMap=new HashMap<String, HXUserInfo>();
			if(usernames!=null&&usernames.size()>0){
				for(String username:usernames){
					HXUserInfo info=HXUserUtils.getInstance(getActivity()).getUserInfo(username);
					if(info!=null){
						info.usertype=HXUserInfo.USERTYPE_FRIEND;
						userMap.put(username, info);
					}
				}
			}
			List<EMGroup> allGroup=EMGroupManager.getInstance().getAllGroups();
			if(allGroup!=null&&allGroup.size()>0){
				for(EMGroup group:allGroup){
					HXUserInfo user=new HXUserInfo();
					user.imname=group.getGroupId();
					user.localname=group.getGroupName();
					user.userid=group.getGroupId();
					user.usertype=HXUserInfo.USERTYPE_GROUP;
					user.attchto=uid;
					userMap.put(user.imname, user);
				}
			}
			loadConversationsWithRecentChat(userMap);
	}

	/**
	 * True only when an active network exists and reports isAvailable; any exception gives false.
	 */
	private boolean netEnabled(){
		boolean netBool=false;
		try {
			ConnectivityManager conManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo=conManager.getActiveNetworkInfo();
			if(networkInfo!=null){
				netBool=conManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netBool;
	}

	/**
	 * loadNames starts background profile fetches without waiting for them. With no network the
	 * list is rebuilt from the local database instead.
	 */
	public void refresh(){
		HXUserUtils.getInstance(getActivity()).loadNames();
		if(netEnabled()){
			retriveMessage();
		}else{
			refreshLocal();
		}
	}

	private void retriveMessage(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When not logged in, nothing is refreshed.
				if (HXSDKHelper.getInstance().isLogined()) {
					try {
						processContactsAndGroups();
					} catch (Exception e) {
						loadLocalContactsAndGroup();
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void refreshLocal(){

		loadLocalContactsAndGroup();
	}

	/**
	 * Conversations with no messages are skipped. Matched users come first, newest conversation
	 * first, each with its conversation attached. Unmatched users follow in HashMap order, and
	 * conversations with no user record are left out. Example: map {a, b, c} with conversations
	 * a@100 and c@300 gives c, a, then b.
	 */
	private void loadConversationsWithRecentChat(Map<String,HXUserInfo> usermap) {
		final List<HXUserInfo> list=new ArrayList<HXUserInfo>();
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Holding the Hashtable's lock stops its synchronized methods from changing it during the
		// key iteration.
		synchronized (conversations) {
			for (String name:conversations.keySet()) {
				 EMConversation conversation=conversations.get(name);
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation
							.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the list keeps its unsorted order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for(Pair<Long, EMConversation> sortItem:sortList){
			EMConversation conn=sortItem.second;
			String name=conn.getUserName();
			HXUserInfo user=usermap.get(name);
			if(user!=null){
				user.conversation=conn;
				list.add(user);
				usermap.remove(name);
			}
		}
		for(String key:usermap.keySet()){
			list.add(usermap.get(key));
		}
		// getActivity() is null once the fragment is detached; the built list is then discarded.
		final Activity ac=getActivity();
		if(ac!=null){
			ac.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					userlist = list;
					adapter = new ChatAllHistoryAdapter(getActivity(), list);
					contactslv.setAdapter(adapter);
				}
			});
		}
	}

	private void loadLocalContactsAndGroup() {
		HXUserInfoDao dao=new HXUserInfoDao(MyApplication.getInstance());
		Map<String,HXUserInfo> userMap=new HashMap<String, HXUserInfo>();
		List<HXUserInfo> users=dao.getContacts(uid);
		if(users!=null&&users.size()>0){
			for(HXUserInfo user:users){
				userMap.put(user.imname, user);
			}
		}
		loadConversationsWithRecentChat(userMap);

	}



	/**
	 * Sorts newest first: returning 1 when con2 is later puts the larger time earlier, e.g. 300
	 * before 100. longValue() avoids comparing Long references with ==.
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}


}
