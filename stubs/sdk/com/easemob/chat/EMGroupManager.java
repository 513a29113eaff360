// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMGroupManager, which can't be had here.
// There is no IM server behind it, so the account belongs to no group.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>();
	}

	public EMGroup getGroup(String groupId) {
		return null;
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		return new ArrayList<EMGroup>();
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return null;
	}
}
