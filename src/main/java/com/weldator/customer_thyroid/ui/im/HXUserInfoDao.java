/*
 * Database access for HXUserInfo rows, keyed by imname, attchto and usertype. addOrUpdate inserts
 * a row or updates type, localname and userid on an existing match. getContacts returns an owner's
 * friend rows followed by its group rows. getHXUserInfo returns the first row with a given imname,
 * or null.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;

import java.util.List;

public class HXUserInfoDao extends CommonDaoImpl<HXUserInfo> {

	public HXUserInfoDao(Context context){
		// The base class must be initialised with a context before any query or write.
		super.init(context);
	}
	
	public void addOrUpdate(List<HXUserInfo> infos){
		for(HXUserInfo info:infos){
			addOrUpdate(info);
		}
	}
	
	public void addOrUpdate(HXUserInfo info){
		// If several rows match the key triple, only the first returned one is updated.
		List<HXUserInfo> tmpInfo = this.queryObject(new String[]{"imname","attchto","usertype"}, new Object[]{info.imname,info.attchto,info.usertype});
		if(tmpInfo == null || tmpInfo.size() <= 0){
			insert(info);
		}else{
			HXUserInfo user = tmpInfo.get(0);
			if(user.type != info.type || user.localname != info.localname ||
				user.userid != info.userid){
				user.type = info.type;
				user.localname = info.localname;
				user.userid = info.userid;
				update(user);
			}
		}
	}
	
	/**
	 * 返回联系人列表,包括好友和群
	 * @param uid
	 * @return
	 */
	public List<HXUserInfo> getContacts(String uid){
		// Friends come first in the result, then groups.
		List<HXUserInfo> tmpInfo = this.queryObject(new String[]{"attchto","usertype"}, new Object[]{uid,HXUserInfo.USERTYPE_FRIEND});
		List<HXUserInfo> tmpInfo2 = this.queryObject(new String[]{"attchto","usertype"}, new Object[]{uid,HXUserInfo.USERTYPE_GROUP});
		if(tmpInfo != null){
			tmpInfo.addAll(tmpInfo2);
		}else{
			tmpInfo = tmpInfo2;
		}
		return tmpInfo;
	}
	
	public HXUserInfo getHXUserInfo(String imname){
		List<HXUserInfo> lists = this.query("imname", imname);
		if(lists != null && lists.size() > 0){
			return lists.get(0);
		}
		return null;
	}

}
