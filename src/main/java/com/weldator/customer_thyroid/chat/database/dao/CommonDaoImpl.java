/*
 * Generic ORMLite data-access base for the chat database. A subclass fixes T in its extends clause
 * and must call init before any other method, since dao and helper stay null until then. Every dao
 * gets the same ChatDatabaseHelper, which creates the friends and message tables in chat.db the
 * first time it opens. SQL errors are printed and swallowed: writes do nothing, queryObject
 * returns null and query returns an empty list. transactional and commit work on the helper's
 * writable database.
 */
package com.weldator.customer_thyroid.chat.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.weldator.customer_thyroid.chat.bean.FriendsBean;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @tt_description 聊天数据库dao的基类（ORMLite），表类型取自子类的泛型参数
 */
public class CommonDaoImpl<T> {

	protected Dao<T, Serializable> dao;
	private ChatDatabaseHelper helper;

	@SuppressWarnings("unchecked")
	protected void init(Context context) {
		// T is read from the direct subclass's extends clause; for example, extends
		// CommonDaoImpl<FriendsBean> yields FriendsBean. If the generic superclass is not
		// parameterized, as with a raw CommonDaoImpl or a deeper subclass, the cast throws
		// ClassCastException.
		Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		helper = ChatDatabaseHelper.getHelper(context);
		try {
			// If this throws, dao stays null.
			dao = helper.getDao(clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Dao<T, Serializable> getDao() {
		return dao;
	}

	public void insert(T bean) {
		try {
			dao.create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(T bean) {
		try {
			dao.update(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(List<T> beans) {
		try {
			dao.delete(beans);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按多列相等查找，返回第一条，没有时返回null
	 */
	public T queryObject(String[] columnNames, String[] columnValues) {
		Map<String, Object> values = new HashMap<String, Object>();
		// columnValues must be at least as long as columnNames; extra values are ignored. With a
		// repeated name the later value wins: names {"a","a"} with values {"1","2"} query a = "2".
		for (int i = 0; i < columnNames.length; i++) {
			values.put(columnNames[i], columnValues[i]);
		}
		try {
			// ORMLite matches every map entry by equality, all joined with AND.
			List<T> list = dao.queryForFieldValuesArgs(values);
			if (list != null && list.size() > 0) {
				// When several rows match, only the first one the database returns is kept.
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 执行原生sql查询，每行为一个字符串数组
	 */
	public List<String[]> query(String sql) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			// The sql string runs as given, and each result row becomes an array of column
			// strings; after an exception the empty list from above is returned.
			list = dao.queryRaw(sql).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 开始事务，与commit成对使用（同一线程）
	 */
	public void transactional() {
		// Must be paired with commit on the same thread, since the database's transaction is held
		// by the thread that began it.
		helper.getWritableDatabase().beginTransaction();
	}

	public void commit() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Marking the transaction successful before ending it makes the changes persist; without
		// that call, endTransaction would roll them back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 聊天数据库：好友表和消息表
	 */
	private static class ChatDatabaseHelper extends OrmLiteSqliteOpenHelper {

		private static final String DATABASE_NAME = "chat.db";
		private static final int DATABASE_VERSION = 1;
		/**
		 * A shared instance, guarded by the synchronized getHelper.
		 */
		private static ChatDatabaseHelper instance;
		private Context mContext;

		private ChatDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		/**
		 * One helper per application, so every dao shares the same connection.
		 */
		static synchronized ChatDatabaseHelper getHelper(Context context) {
			Context app = context.getApplicationContext();
			// Keyed on the application context, so calls from different activities return the same
			// helper; a new one is built only when none exists or the context differs.
			if (instance == null || instance.mContext != app) {
				instance = new ChatDatabaseHelper(app);
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
			try {
				TableUtils.createTable(connectionSource, FriendsBean.class);
				TableUtils.createTable(connectionSource, ReceiveMsgBean.class);
			} catch (SQLException e) {
				// Rethrown unchecked, so failing to create a table makes opening the database
				// fail.
				throw new RuntimeException(e);
			}
		}

		/**
		 * Raising DATABASE_VERSION calls this empty method, which leaves the existing tables as
		 * they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		}
	}
}
