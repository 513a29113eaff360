// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMGroup, which can't be had here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private String groupId;
	private String groupName;
	private List<String> members = new ArrayList<String>();

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		return members;
	}
}
