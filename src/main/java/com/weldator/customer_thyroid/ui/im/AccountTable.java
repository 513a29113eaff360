/*
 * Column-name constants for account_table, a plain SQLite table distinct from the ORMLite
 * "account" table that Account maps to. DatabaseHelper joins these names into its CREATE TABLE
 * statement and uses DEPARTMENTID and VERSIONCODE in its ALTER TABLE upgrade.
 */
package com.weldator.customer_thyroid.ui.im;

public class AccountTable {

    /**
     * Any constant added here only becomes a column once DatabaseHelper's create SQL and upgrade
     * path both include it.
     */
    public final static String TABLE_NAME = "account_table";

    /**
     * Declared "integer primary key autoincrement" in DatabaseHelper.CREATE_ACCOUNT_TABLE_SQL.
     */
    public static final String _ID = "_id";
    public static final String AGE = "age";
    public static final String ALARMBLOODGLUCOSECOUNT = "alarmBloodGlucoseCount";
    public static final String ALARMBLOODPRESSURECOUNT = "alarmBloodPressureCount";
    public static final String ALARMWEIGHTCOUNT = "alarmWeightCount";
    public static final String BIRTHDATESTR = "birthDateStr";
    public static final String CONTACTPHONE = "contactPhone";
    public static final String DEPARTMENTNAME = "departmentName";
    public static final String DOCTORDES = "doctorDes";
    public static final String DOCTORSPECIALTY = "doctorSpecialty";
    public static final String EMAIL = "email";
    public static final String HEIGHT = "height";
    public static final String IMGPATH = "imgPath";
    public static final String JIUAN_CLIENTID = "jiuan_clientId";
    public static final String JIUAN_CLIENTSECRET = "jiuan_clientSecret";
    public static final String JIUAN_USEROPENID = "jiuan_userOpenID";
    public static final String NOAFFIRMOUTPATIENTCOUNT = "noAffirmOutpatientCount";
    public static final String NOREPLYCOUNT = "noReplyCount";
    public static final String ORGANIZATIONNAME = "organizationName";
    public static final String OUTPATIENTCOUNTBYDAY = "outpatientCountByDay";
    public static final String POSITION = "position";
    public static final String SEX = "sex";
    public static final String TELEPHONENUMBER = "telephoneNumber";
    public static final String THISMONTHCONSULTCOUNT = "thisMonthConsultCount";
    public static final String TODAYOUTPATIENTCOUNT = "todayOutpatientCount";
    public static final String USERID = "userId";
    public static final String USERISATHLETE = "userIsAthlete";
    public static final String USERNAME = "userName";
    public static final String USERSTATE = "userState";
    public static final String WAITANSWER = "waitAnswer";
    public static final String WEIGHT = "weight";
    /**
     * This column and VERSIONCODE are added to old version-1 databases by
     * DatabaseHelper.onUpgrade. Renaming either would break that ALTER TABLE for existing
     * installs.
     */
    public static final String DEPARTMENTID = "departmentId";
    public static final String VERSIONCODE = "versionCode";
}
