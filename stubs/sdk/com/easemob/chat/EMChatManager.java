// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMChatManager, which can't be had here.
// There is no IM server behind it: a login succeeds locally and conversations are kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	private String currentUser;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
	}

	/** Forgets the user and, as there is nothing stored behind them, the user's conversations. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		conversations.clear();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversations already live in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		callback.onSuccess();
	}
}
