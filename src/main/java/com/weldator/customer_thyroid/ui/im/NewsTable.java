/*
 * Table and column names for a news list table. The fields are static but not final, so any code
 * can reassign them at runtime.
 */
package com.weldator.customer_thyroid.ui.im;

public class NewsTable {
	public static String _ID = "_id";
	public static String TABLE_NAME = "newstable";
	public static String USERID = "userid";
	public static String ORGID = "orgid";
	public static String REQDATE = "reqdate";
	
	public static String TITLE = "title";
	public static String LOGO = "logo";
	public static String CHANNEL_NAME = "channel_name";
	
	public static String CHANNEL_ID = "channel_id";
	public static String DATE = "date";	
	public static String FLAG = "flag";	
}
