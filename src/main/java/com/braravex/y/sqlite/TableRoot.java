/*
 * Base class for the local SQLite tables, all of which share one database file through a
 * process-wide DBHelper singleton. Subclasses supply the table name. query() builds a raw SELECT
 * from a column list and an optional condition, while insert, update and delete hand their
 * arguments straight to the writable connection. DBHelper creates the three history tables when
 * the database is first opened. On any version bump it drops and recreates them, which erases
 * their data. open() only forces the connection open and close() does nothing, so the shared
 * connection stays open for the life of the process.
 */
package com.braravex.y.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 本地SQLite表的父类：所有表都在同一个数据库中，每条记录以“_acount_uid”列区分所属的本地用户。
 * <p>
 * 数据库连接在进程内共享（第一次使用时打开，之后一直保持打开），因此{@link #open()}和{@link #close()}
 * 可在任意线程成对调用而不会相互影响。
 */
public abstract class TableRoot
{
	private static final String TAG = TableRoot.class.getSimpleName();

	/** 数据库文件名 */
	public static final String DB_NAME = "rainbowchat_pro.db";
	/** 数据库版本：表结构变化时加1（升级时将重建所有表） */
	public static final int DB_VERSION = 1;

	/** 数据库连接（进程内共享） */
	protected DBHelper db = null;

	public TableRoot(Context context)
	{
		// Every table instance gets the same helper, so all tables go through one SQLiteOpenHelper
		// and one connection.
		this.db = DBHelper.getInstance(context);
	}

	/**
	 * 本表的表名。
	 */
	public abstract String getTableName();

	/**
	 * 打开数据库（已打开时直接返回）。
	 */
	public TableRoot open()
	{
		db.getDb(true);
		return this;
	}

	/**
	 * 本表使用完毕。共享的数据库连接不在此关闭。
	 */
	public void close()
	{
	}

	/**
	 * 查询本表。
	 *
	 * @param columns 要查询的列
	 * @param condition 查询条件（不含“where”，可在末尾带order by子句）
	 */
	protected Cursor query(String[] columns, String condition)
	{
		// For example, columns {"a","b"} with condition "x=1 order by t" produce "SELECT a, b FROM
		// <table> WHERE x=1 order by t". The condition is pasted in verbatim and the selection
		// args are null, so callers must put any literal values into the text themselves.
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < columns.length; i++)
			sql.append(i == 0 ? "" : ", ").append(columns[i]);
		sql.append(" FROM ").append(getTableName());
		// A null or blank condition adds no WHERE, so every row of the table is returned.
		if (condition != null && condition.trim().length() > 0)
			sql.append(" WHERE ").append(condition);
		return db.getDb(false).rawQuery(sql.toString(), null);
	}

	/**
	 * 插入一条记录。
	 *
	 * @return 新记录的行id，出错时为-1
	 */
	protected long insert(String table, String nullColumnHack, ContentValues values)
	{
		return db.getDb(true).insert(table, nullColumnHack, values);
	}

	/**
	 * 更新记录。
	 *
	 * @return 受影响的行数
	 */
	protected long update(String table, ContentValues values, String whereClause)
	{
		return db.getDb(true).update(table, values, whereClause, null);
	}

	/**
	 * 删除记录。
	 *
	 * @return 被删除的行数
	 */
	protected long delete(String table, String whereClause)
	{
		return db.getDb(true).delete(table, whereClause, null);
	}

	/**
	 * 当前登录用户的uid（即数据所有者），未登录时为null。
	 */
	protected String getLocalUserUid()
	{
		// Returns null when the IM client manager has no local user info, so callers that filter
		// by owner uid must handle null.
		RosterElementEntity u = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		return u == null ? null : u.getUser_uid();
	}

	/**
	 * 数据库的创建、升级和连接。
	 */
	public static class DBHelper extends SQLiteOpenHelper
	{
		private static DBHelper instance = null;

		public static synchronized DBHelper getInstance(Context context)
		{
			// Lazy creation inside a synchronized method guarantees a single helper even when
			// several threads construct tables at once. The application context is used when there
			// is one, so the singleton does not keep hold of the caller's context.
			if (instance == null)
			{
				Context c = context.getApplicationContext();
				instance = new DBHelper(c != null ? c : context);
			}
			return instance;
		}

		private DBHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database)
		{
			// SQLiteOpenHelper runs this only when the database file does not exist yet, on the
			// first getWritableDatabase or getReadableDatabase call.
			database.execSQL(ChatHistoryTable.DB_CREATE);
			database.execSQL(GroupChatHistoryTable.DB_CREATE);
			database.execSQL(AlarmsHistoryTable.DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
		{
			Log.w(TAG, "数据库从版本" + oldVersion + "升级到" + newVersion + "，将重建所有表（原有数据会被清除）。");
			// Any change of DB_VERSION drops all three tables and recreates them through onCreate,
			// so every upgrade discards the stored history.
			database.execSQL("DROP TABLE IF EXISTS " + ChatHistoryTable.TABLE_NAME);
			database.execSQL("DROP TABLE IF EXISTS " + GroupChatHistoryTable.TABLE_NAME);
			database.execSQL("DROP TABLE IF EXISTS " + AlarmsHistoryTable.TABLE_NAME);
			onCreate(database);
		}

		/**
		 * 取得数据库连接。
		 *
		 * @param writable true表示需要可写的连接
		 */
		public SQLiteDatabase getDb(boolean writable)
		{
			// The first call on either branch opens or creates the file, which is where onCreate
			// or onUpgrade run.
			return writable ? getWritableDatabase() : getReadableDatabase();
		}
	}
}
