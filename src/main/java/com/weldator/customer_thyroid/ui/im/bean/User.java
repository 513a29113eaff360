/*
 * Plain holder for one friend's username, nickname and grouping header, with a getter and setter
 * for each.
 */
package com.weldator.customer_thyroid.ui.im.bean;

/**
 * 环信好友
 */
public class User {

	private String username;
	private String nick;
	// 按昵称首字母分组的头
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
