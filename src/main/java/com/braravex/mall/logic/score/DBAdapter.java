/*
 * Stores records waiting for upload in SQLite, in one table with an autoincrement _id. Callers
 * call open before insert, getAll or delete, and close afterwards. close drops the database
 * reference, so any further use needs a new open.
 */
package com.braravex.mall.logic.score;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 待上传到服务端的本地记录（充值、订单）：每条记录为 key_id、content（JSON）、cls_name（记录类名）。
 */
public class DBAdapter {
	private static final String DB_NAME = "robotime_mall.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "pending_records";

	private final DBHelper helper;
	private SQLiteDatabase db = null;

	public DBAdapter(Context context) {
		this.helper = new DBHelper(context);
	}

	public DBAdapter open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
		db = null;
	}

	/**
	 * 保存一条待上传的记录。
	 *
	 * @return 新记录的行号，失败时为-1
	 */
	public long insert(String keyId, String content, String clsName) {
		ContentValues cv = new ContentValues();
		cv.put("key_id", keyId);
		cv.put("content", content);
		cv.put("cls_name", clsName);
		return db.insert(TABLE_NAME, null, cv);
	}

	/**
	 * 全部待上传的记录。
	 */
	public Cursor getAll() {
		// Rows come back in insertion order by _id, and the caller owns the returned Cursor.
		return db.query(TABLE_NAME, new String[]{"key_id", "content", "cls_name"}, null, null, null, null, "_id asc");
	}

	/**
	 * 删除已上传的记录。
	 *
	 * @return 删除的行数
	 */
	public int delete(String keyId) {
		// This removes every row with that key_id, so several inserts under one id are all deleted
		// together.
		return db.delete(TABLE_NAME, "key_id=?", new String[]{keyId});
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// key_id has no unique constraint, so inserting the same id twice keeps two rows.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_id TEXT, content TEXT, cls_name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
