// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMChat, which can't be had here.
package com.easemob.chat;

public class EMChat {

	private static EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** The stand-in has no event queue to release, so there is nothing to do. */
	public void setAppInited() {
	}
}
