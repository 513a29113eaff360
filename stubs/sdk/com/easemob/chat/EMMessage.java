// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMMessage, which can't be had here.
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		/**
		 * Only TXT here; the SDK's Type also has image, voice, video, location and file kinds.
		 */
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private Type type;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private long msgTime;
	private MessageBody body;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
