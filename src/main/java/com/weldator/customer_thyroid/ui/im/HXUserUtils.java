/*
 * Keeps one helper per logged-in user that maps chat account names to HXUserInfo records. Lookups
 * try an in-memory Hashtable, then the local HXUserInfoDao, and HTTP lookups fill both. loginHX
 * finds credentials, logs in to the chat SDK if needed, and then calls loadNames. loadNames stores
 * the group records and starts one thread per group to fetch its members. Friend names go through
 * retriveUserData, which posts the names joined by commas and caches and persists the profiles it
 * gets back.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HXUserUtils {
	/**
	 * getInstance replaces this whenever the stored "userid" no longer matches the uid of the held
	 * helper.
	 */
	private static HXUserUtils instance;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	/**
	 * Read once in the constructor (empty string when no user is stored); it is stamped as attchto
	 * on every record and picks the matching Account in loginHX.
	 */
	private String uid;
	private Context mContext;
	/**
	 * Hashtable's methods are synchronized; this method is reached from HTTP callbacks and from
	 * the per-group threads started in loadNames.
	 */
	private void put2Usertables(String key,  HXUserInfo user){
		if(usertables==null){
			usertables=new Hashtable<String, HXUserInfo>();
		}
		usertables.put(key, user);
	}
	/**
	 * Returns null when neither the cache nor the DAO knows the name; a DAO hit is cached under
	 * info.imname so later calls skip the database.
	 */
	public HXUserInfo getUserInfo(String imname){
		HXUserInfo info=null;
		if(usertables!=null){
			info=usertables.get(imname);
		}
		if(info==null){
			HXUserInfoDao dao=new HXUserInfoDao(mContext);
			info=dao.getHXUserInfo(imname);
		}
		if(info!=null){
			put2Usertables(info.imname, info);
		}
		return info;
	}
	private Hashtable<String, HXUserInfo> usertables;
	public HXUserUtils(Context context) {
		mContext=context;
		uid = SettingUtils.getSharedPreferences(mContext,"userid", "");
	}

	/**
	 * The context from the first call is kept while the same user ("userid") is logged in; a user
	 * logged in since gets a new instance.
	 */
	public static HXUserUtils getInstance(Context context) {
		if (instance == null || !instance.uid.equals(SettingUtils.getSharedPreferences(context, "userid", ""))) {
			instance = new HXUserUtils(context);
		}
		return instance;
	}

	/**
	 * Names are joined with a leading comma and trimmed by substring(1), e.g. ["a","b"] gives
	 * ",a,b" and then "a,b"; a null or empty list returns before any request.
	 */
	public void retriveUserData(final List<String> usernames,final int TYPE) {
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(mContext);
		String imnames="";
		if(usernames!=null&&usernames.size()>0){
			for(String name:usernames){
				LogUtil.d("Username:"+name);
				imnames+=","+name;
			}
		}
		// imnames starts as "" and is never null, so only the empty check can return here.
		if(imnames==null||"".equals(imnames))return;
		Request req = new Request("http://imserver.example/p/easemob/access_username").addParam("im_usernames", imnames.substring(1));
		Log.i("maokuaile", "iconiconicon==="+req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// The body must be a JSON object whose "data" field is an array of HXUserInfo.
				List<HXUserInfo> infos = JSON.parseArray(JSON.parseObject(res.getString()).getString("data"),HXUserInfo.class);
				if(infos!=null&&infos.size()>0){
					for(HXUserInfo info:infos){
						info.usertype=TYPE;
						info.attchto=uid;
						put2Usertables(info.imname, info);
					}
				}
				// A non-null but empty list still reaches addOrUpdate; a failed request
				// (onFailure) leaves the cache and DB untouched.
				if(infos!=null){
					HXUserInfoDao dao=new HXUserInfoDao(mContext);
					dao.addOrUpdate(infos);
				}
			}

			@Override
			protected void onFailure(Response errorResponse, HttpException exception, int status) {
			}
		});

	}

	/**
	 * If the application has no credentials, stored accounts are scanned for user_id equal to uid;
	 * the last match wins. With none found it only logs.
	 */
	public void loginHX() {
		String username = MyApplication.getInstance().getUserName();
		String password = MyApplication.getInstance().getPassword();
		if(username==null||password==null||"".equals(username)||"".equals(password)){
			AccountDao dao=new AccountDao(mContext);
			List<Account> accounts=dao.queryAll();
			if(accounts!=null&&accounts.size()>0){
				for(Account acc:accounts){
					if(uid.equals(acc.user_id)){
						username=acc.im_username;
						password=acc.im_password;
					}
				}
			}
		}
		if(username==null||password==null||"".equals(username)||"".equals(password)){
			LogUtil.d("环信用户名密码为空");
		}else{
			if (HXSDKHelper.getInstance().isLogined()) {
				loadNames();
			} else {
				login(username, password, mContext);
			}
		}
	}

	/**
	 * If getContactUserNames throws, getAllGroups is skipped too, and retriveUserData(null, ...)
	 * returns at once. Group rows are written here on the calling thread, while member lookups run
	 * on their own threads with USERTYPE_OTHER.
	 */
	public void loadNames() {

		List<String> usernames=null;
		List<EMGroup> allGroup=null;
		try {
			usernames = EMContactManager.getInstance().getContactUserNames();
			allGroup=EMGroupManager.getInstance().getAllGroups();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(allGroup!=null&&allGroup.size()>0){
			List<HXUserInfo> groups=new ArrayList<HXUserInfo>();
			for(EMGroup group:allGroup){
				LogUtil.d("Groupname:"+group.getGroupName()+":groupId:"+group.getGroupId());
				HXUserInfo user=new HXUserInfo();
				user.imname=group.getGroupId();
				user.localname=group.getGroupName();
				user.userid=group.getGroupId();
				user.usertype=HXUserInfo.USERTYPE_GROUP;
				user.attchto=uid;
				groups.add(user);
				// Copied into a final local so the anonymous Runnable can read it.
				final String groupId=group.getGroupId();
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							EMGroup groupmember=EMGroupManager.getInstance().getGroupFromServer(groupId);
							if(groupmember!=null){
								List<String> members=groupmember.getMembers();
								retriveUserData(members, HXUserInfo.USERTYPE_OTHER);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}).start();
			}
			HXUserInfoDao dao=new HXUserInfoDao(mContext);
			dao.addOrUpdate(groups);
		}
		retriveUserData(usernames, HXUserInfo.USERTYPE_FRIEND);
	}

	/**
	 * onError does nothing, so after a failed login no names are loaded until loginHX or loadNames
	 * runs again.
	 */
	private void login(String username, String password, final Context context) {
		EMChatManager.getInstance().login(username, password,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							EMGroupManager.getInstance().getGroupsFromServer();
							loadNames();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
					}
				});
	}
	/**
	 * A path beginning with "/" gets the server host prefixed; other non-empty paths load as they
	 * are; an empty or null path shows the doctor or user drawable depending on type.
	 */
	public static void setUserAvatar(String path, int type, ImageView imgView){
		if(! TextUtils.isEmpty(path)){
			String realPath = path;
			if(path.startsWith("/")) {
				realPath = "http://imserver.example"+realPath;
			}
			MyApplication.loadImage(realPath, imgView, null);
		}else {
			if(HXUserInfo.TYPE_DOCTOR == type) {
				imgView.setImageResource(R.drawable.doctor_avart);
			}else {
				imgView.setImageResource(R.drawable.user_avart);
			}
		}
	}
}
