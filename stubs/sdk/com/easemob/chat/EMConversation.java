// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMConversation, which can't be had here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.get(messages.size() - 1);
	}

	public void addMessage(EMMessage message) {
		messages.add(message);
	}
}
