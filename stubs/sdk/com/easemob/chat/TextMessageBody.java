// Plain stand-in for the Easemob (环信) instant-messaging SDK's TextMessageBody, which can't be had here.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
