/*
 * A generic ORMLite DAO base for the tables in one im.db database. A subclass fixes T, and init
 * reads T from the subclass's generic superclass and gets its Dao from a shared helper. Each
 * operation prints and swallows SQLException; the queries then return null, so callers must handle
 * null as well as empty lists. init has to run before any other method, because dao stays null
 * until it does.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户和环信用户信息dao的基类（ORMLite），表类型取自子类的泛型参数
 */
public class CommonDaoImpl<T> {

	protected Dao<T, Serializable> dao;

	@SuppressWarnings("unchecked")
	protected void init(Context context) {
		// Works only when getClass's direct superclass is CommonDaoImpl with a concrete type
		// argument, e.g. a class declared as extending CommonDaoImpl<Account>.
		Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		try {
			dao = OrmDatabaseHelper.getHelper(context).getDao(clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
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

	public void deleteAll() {
		try {
			// Deletes every row in the table, because no where clause is set.
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按一列相等查找
	 */
	public List<T> query(String columnName, Object value) {
		// Turns the single column into the multi-column form of the query.
		return queryObject(new String[]{columnName}, new Object[]{value});
	}

	/**
	 * 按一列相等查找，返回第一条，没有时返回null
	 */
	public T queryObject(String columnName, Object value) {
		// The list is null on a database error, and both that and an empty list give null.
		List<T> list = query(columnName, value);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 按多列相等查找，出错时返回null
	 */
	public List<T> queryObject(String[] columnNames, Object[] values) {
		// Pairs names and values by index, so values must be at least as long as columnNames; a
		// repeated name keeps its last value. For example {"name","type"} with {"a",1} matches
		// rows where name is 'a' and type is 1.
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < columnNames.length; i++) {
			map.put(columnNames[i], values[i]);
		}
		try {
			return dao.queryForFieldValuesArgs(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 账户表和环信用户信息表所在的数据库
	 */
	private static class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

		private static final String DATABASE_NAME = "im.db";
		/**
		 * Schema version given to SQLiteOpenHelper; onCreate builds both tables for this version.
		 */
		private static final int DATABASE_VERSION = 1;
		private static OrmDatabaseHelper instance;
		private Context mContext;

		private OrmDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		// One helper per application, so every dao shares the same connection.
		static synchronized OrmDatabaseHelper getHelper(Context context) {
			// Keeps the application context rather than the caller's, and the comparison below is
			// by identity.
			Context app = context.getApplicationContext();
			if (instance == null || instance.mContext != app) {
				instance = new OrmDatabaseHelper(app);
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
			try {
				// Creates the Account and HXUserInfo tables the first time the database is opened;
				// a failure is rethrown unchecked so creation does not go on half done.
				TableUtils.createTable(connectionSource, Account.class);
				TableUtils.createTable(connectionSource, HXUserInfo.class);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		}
	}
}
