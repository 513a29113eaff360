package com.weldator.customer_thyroid.bean;

/**
 * One message of a consultation thread, read by Gson from themeDetail, so the field names
 * are the JSON keys.
 */
public class ChatMsgEntity {
	private int sender;// 1:患者 2:医生
	private int contentType;// 1:文字 2:图片 4:用药提示
	private String text;// 文字内容或图片地址
	private String detailDateStr;
	private String userAvatar;
	private String doctorAvatar;

	public int getSender() {
		return sender;
	}

	public int getContentType() {
		return contentType;
	}

	public String getText() {
		return text;
	}

	public String getDetailDateStr() {
		return detailDateStr;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}
}
