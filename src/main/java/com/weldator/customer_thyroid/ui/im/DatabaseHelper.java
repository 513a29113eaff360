/*
 * SQLiteOpenHelper for the app's "health.db" file at schema version 3. onCreate runs the nine
 * create statements on a fresh database. onUpgrade brings version-1 and version-2 files forward by
 * adding columns and tables. Table and column names come from AccountTable, DescTable,
 * ChannelTable and NewsTable, with some tables written as literal SQL. getInstance lazily builds
 * one shared helper on the application Context.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.util.debug.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite gives any varchar(n) column TEXT affinity and ignores the length, so the sizes here
     * are not enforced. DEPARTMENTID and VERSIONCODE are varchar(200) here but varchar(100) when
     * added by onUpgrade, which behaves the same.
     */
    static final String CREATE_ACCOUNT_TABLE_SQL = "create table "
            + AccountTable.TABLE_NAME + "(" + AccountTable._ID
            + " integer primary key autoincrement," + AccountTable.AGE
            + " integer," + AccountTable.ALARMBLOODGLUCOSECOUNT
            + " integer," + AccountTable.ALARMBLOODPRESSURECOUNT
            + " integer," + AccountTable.ALARMWEIGHTCOUNT
            + " integer," + AccountTable.BIRTHDATESTR
            + " varchar(100)," + AccountTable.CONTACTPHONE
            + " varchar(100)," + AccountTable.DEPARTMENTNAME
            + " varchar(100)," + AccountTable.DOCTORDES
            + " varchar(100)," + AccountTable.DOCTORSPECIALTY
            + " varchar(100)," + AccountTable.EMAIL
            + " varchar(100)," + AccountTable.HEIGHT
            + " varchar(100)," + AccountTable.IMGPATH
            + " varchar(100)," + AccountTable.JIUAN_CLIENTID
            + " varchar(100)," + AccountTable.JIUAN_CLIENTSECRET
            + " varchar(100)," + AccountTable.JIUAN_USEROPENID
            + " varchar(100)," + AccountTable.NOAFFIRMOUTPATIENTCOUNT
            + " varchar(100)," + AccountTable.NOREPLYCOUNT
            + " integer," + AccountTable.ORGANIZATIONNAME
            + " varchar(100)," + AccountTable.OUTPATIENTCOUNTBYDAY
            + " varchar(100)," + AccountTable.POSITION
            + " varchar(100)," + AccountTable.SEX
            + " integer," + AccountTable.TELEPHONENUMBER
            + " varchar(100)," + AccountTable.THISMONTHCONSULTCOUNT
            + " varchar(100)," + AccountTable.TODAYOUTPATIENTCOUNT
            + " varchar(100)," + AccountTable.USERID
            + " varchar(100)," + AccountTable.USERISATHLETE
            + " varchar(100)," + AccountTable.USERNAME
            + " varchar(100)," + AccountTable.USERSTATE
            + " integer," + AccountTable.WAITANSWER
            + " varchar(100)," + AccountTable.WEIGHT
            + " varchar(100)," + AccountTable.DEPARTMENTID
            + " varchar(200)," + AccountTable.VERSIONCODE
            + " varchar(200)" + ");";

    /**
     * Created by onCreate and again by the version-1 upgrade branch. It has no IF NOT EXISTS, so
     * running it on a database that already has desc_table throws SQLiteException.
     */
    static final String CREATE_DESC_TABLE_SQL = "create table "
            + DescTable.TABLE_NAME + "(" + DescTable._ID
            + " integer primary key autoincrement,"
            + DescTable.USERID + " varchar(200),"
            + DescTable.HOSPITALINTRODUCED + " varchar(2000),"
            + DescTable.LOGOIMGPATH + " varchar(200),"
            + DescTable.SERVICEINTRODUCTION + " varchar(2000),"
            + DescTable.VERSIONCODE + " varchar(200),"
            + DescTable.VERSIONUPLOGOIMGPATH + " varchar(200),"
            + DescTable.WELCOMEIMGPATH + " varchar(200)" + ");";


    /**
     * Written as a literal rather than through constants. It runs in onCreate and in both upgrade
     * branches, so all three paths end with step_table.
     */
    static final String CREATE_STEPINFO_SQL = "create table step_table(_id integer primary key autoincrement,uid text,stepcount integer,date date,exercise_aim integer);";


    /**
     * _id here is an ordinary integer column, so it carries no uniqueness or autoincrement.
     * SQLite's hidden rowid still identifies each row.
     */
    static final String CREATE_NEWSLINFO_SQL = "create table " + NewsTable.TABLE_NAME + "("
            + NewsTable._ID + " integer, " + NewsTable.USERID + " text,"
            + NewsTable.ORGID + " text," + NewsTable.REQDATE + " text,"
            + NewsTable.TITLE + " text," + NewsTable.CHANNEL_NAME + " text,"
            + NewsTable.CHANNEL_ID + " integer," + NewsTable.LOGO + " text,"
            + NewsTable.DATE + " date," + NewsTable.FLAG + " integer" + ");";

    static final String CREATE_CHANNELINFO_SQL = "create table " + ChannelTable.TABLE_NAME + "("
            + ChannelTable._ID + " integer, " + ChannelTable.NAME + " text,"
            + ChannelTable.FLAG + " integer," + ChannelTable.LOGO + " text,"
            + ChannelTable.NOT_READING + " integer," + ChannelTable.ORGID + " integer,"
            + ChannelTable.TYPE + " integer," + ChannelTable.USERID + " text" + ")";

    /**
     * Detail table with no constants class, so any code reading it must repeat these literal
     * column names.
     */
    static final String CREATE_NEWSDETAIL_SQL = "create table newsdetailtable(_id integer, author text,channel_name text,collects integer,comments text,content text,date date,goods integer,shares integer,subtitle text,title text)";
    // 当前数据库版本
    private static final int DATABASE_VERSION = 3;
    // 数据库名称
    private static final String DATABASE_NAME = "health.db";

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseHelper singleton = null;

    /**
     * The table name "uers" must be matched exactly by any query against it.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);";

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";

    private static final String CREATE_PREF_TABLE = "CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);";

    /**
     * The null CursorFactory selects SQLite's default cursors. DATABASE_VERSION decides whether
     * opening the file calls onCreate or onUpgrade.
     */
    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when health.db does not exist yet, so it must build the full current schema
     * itself. It does not replay the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ACCOUNT_TABLE_SQL);
        db.execSQL(CREATE_DESC_TABLE_SQL);
        db.execSQL(CREATE_STEPINFO_SQL);
        //新闻
        db.execSQL(CREATE_CHANNELINFO_SQL);
        db.execSQL(CREATE_NEWSLINFO_SQL);
        db.execSQL(CREATE_NEWSDETAIL_SQL);
        //信息管理
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);

        db.execSQL(CREATE_PREF_TABLE);
    }

    /**
     * The branches are exclusive and only oldVersion is checked. A version-1 file takes only the
     * first branch, which therefore also creates step_table. For example, 1→3 adds two columns
     * plus desc_table and step_table, while 2→3 adds only step_table. Any other oldVersion changes
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本1更新时
        if(1==oldVersion){
            String sql="ALTER TABLE "+ AccountTable.TABLE_NAME +" ADD "+AccountTable.DEPARTMENTID+" varchar(100);";
            // Logs only the first ALTER statement, before it executes.
            LogUtil.e("DatabaseHelper", "sql:" + sql);
            db.execSQL(sql);
            sql="ALTER TABLE "+ AccountTable.TABLE_NAME +" ADD "+AccountTable.VERSIONCODE+" varchar(100);";
            db.execSQL(sql);

            // Creating the table again here assumes version-1 files lacked it. If they already had
            // it, this CREATE would throw and abort the upgrade.
            db.execSQL(CREATE_DESC_TABLE_SQL);
            db.execSQL(CREATE_STEPINFO_SQL);
        }else if(2==oldVersion){
            db.execSQL(CREATE_STEPINFO_SQL);
        }
    }


    /**
     * Synchronized so two threads calling first at the same time still get a single helper.
     * MyApplication.getInstance() supplies the Context, so no caller Context is held.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (singleton == null) {

            singleton = new DatabaseHelper(MyApplication.getInstance());

        }
        return singleton;
    }
}
