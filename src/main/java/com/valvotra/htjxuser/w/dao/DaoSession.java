/*
 * Opens the app's local SQLite database and provides the search-history DAO built on it. The
 * nested helper creates the history table on first open. On a version change it re-runs the same
 * create statement with IF NOT EXISTS.
 */
package com.valvotra.htjxuser.w.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库会话：持有各表的 Dao（目前只有搜索历史）。
 */
public class DaoSession {

    /** 数据库文件名 */
    public static final String DB_NAME = "htjx.db";
    private static final int DB_VERSION = 1;

    private final HistoryDataDao historyDataDao;

    public DaoSession(Context context) {
        // getWritableDatabase opens or creates the file on the calling thread, so building a
        // session does disk work. Passing the application context keeps the helper from holding an
        // activity.
        SQLiteDatabase db = new OpenHelper(context.getApplicationContext()).getWritableDatabase();
        historyDataDao = new HistoryDataDao(db);
    }

    public HistoryDataDao getHistoryDataDao() {
        return historyDataDao;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            HistoryDataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This only adds the table when it is missing, so existing rows and columns are left
            // as they were.
            HistoryDataDao.createTable(db, true);
        }
    }
}
