/*
 * Reads every row of the local friends table through the shared DatabaseHelper and returns the
 * rows as User objects keyed by username. Only username and nick are filled, and header stays
 * null.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldator.customer_thyroid.ui.im.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的环信好友（health.db 的 uers 表）
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private DatabaseHelper dbHelper;

	public UserDao(Context context) {
		// The Context argument is not used, since the helper comes from its own shared instance.
		dbHelper = DatabaseHelper.getInstance();
	}

	/**
	 * 获取好友列表，以用户名为键
	 */
	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
			user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
			// Rows with the same username overwrite each other, so the last one read wins.
			users.put(user.getUsername(), user);
		}
		// Closes the cursor before returning the map.
		cursor.close();
		return users;
	}
}
