/*
 * Column-name constants for channeltable, used by DatabaseHelper.CREATE_CHANNELINFO_SQL.
 */
package com.weldator.customer_thyroid.ui.im;

public class ChannelTable {

    public final static String TABLE_NAME = "channeltable";

    public static final String NAME = "name";
    /**
     * Declared as a plain integer there, not a primary key, so repeated values are allowed.
     */
    public static final String _ID = "_id";
    public static final String FLAG = "flag";
    public static final String TYPE = "type";
    public static final String ORGID = "orgid";
    public static final String USERID = "userid";
    public static final String LOGO = "logo";
    public static final String NOT_READING = "not_reading";
}
