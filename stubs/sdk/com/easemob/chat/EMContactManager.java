// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMContactManager, which can't be had here.
// There is no IM server behind it: the account's contacts are those it has exchanged messages with (the
// conversations EMChatManager keeps in memory), and there is no black list on the server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static EMContactManager instance = new EMContactManager();

	private List<String> blackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		List<String> names = new ArrayList<String>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (!conversation.getAllMessages().isEmpty()) {
				names.add(conversation.getUserName());
			}
		}
		return names;
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>();
	}

	public void saveBlackList(List<String> blackList) {
		this.blackList = blackList;
	}
}
