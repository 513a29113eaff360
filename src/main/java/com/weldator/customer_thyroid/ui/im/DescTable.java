/*
 * Column-name constants for desc_table, which DatabaseHelper uses in CREATE_DESC_TABLE_SQL. There
 * _ID becomes the autoincrement key, HOSPITALINTRODUCED and SERVICEINTRODUCTION get varchar(2000),
 * and every other column gets varchar(200).
 */
package com.weldator.customer_thyroid.ui.im;

public class DescTable {
    public final static String TABLE_NAME = "desc_table";

    public static final String _ID = "_id";
    public static final String HOSPITALINTRODUCED = "hospitalIntroduced";
    public static final String LOGOIMGPATH = "logoImgPath";
    public static final String SERVICEINTRODUCTION = "serviceIntroduction";
    public static final String USERID = "userId";
    public static final String VERSIONCODE = "versionCode";
    public static final String VERSIONUPLOGOIMGPATH="versionUpLogoImgPath";
    public static final String WELCOMEIMGPATH="welcomeImgPath";
}
