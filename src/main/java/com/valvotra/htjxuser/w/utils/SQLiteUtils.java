/*
 * Keeps a local search-history table through greenDAO. It is a lazily created singleton that
 * fetches the DAO from the application's DaoSession. Its methods are thin wrappers that list,
 * insert, update, delete or look up HistoryData rows by their history string.
 */
package com.valvotra.htjxuser.w.utils;

import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.dao.DaoSession;
import com.valvotra.htjxuser.w.dao.HistoryDataDao;
import com.valvotra.htjxuser.w.dao.data.HistoryData;

import java.util.List;

/**
 * 历史记录
 */
public class SQLiteUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile SQLiteUtils instance;
    HistoryDataDao historyDataDao;//greendao对象
    DaoSession daoSession;

    /**
     * The application's DaoSession must already exist before the first getInstance call, because
     * the constructor reads it straight away.
     */
    private SQLiteUtils() {
        historyDataDao = MyApplication.getDaoSession().getHistoryDataDao();
        daoSession = MyApplication.getDaoSession();
    }

    public static SQLiteUtils getInstance() {
        if (instance == null) {
            synchronized (SQLiteUtils.class) {
                if (instance == null) {
                    instance = new SQLiteUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 查询历史记录
     */
    public List<HistoryData> queryHistoryList() {
        // Newest entries come first, since rows are ordered by descending Id.
        return historyDataDao.queryBuilder().orderDesc(HistoryDataDao.Properties.Id).list();
    }

    /**
     * 存入本地数据库
     */
    public void addContacts(HistoryData contactsInfo) {
        historyDataDao.insert(contactsInfo);
    }

    /**
     * 删除记录
     */
    public void deleteContacts(HistoryData id) {
        historyDataDao.delete(id);
    }


    /**
     * 更新对象
     */
    public void updateContacts(HistoryData info) {
        historyDataDao.update(info);
    }


    /**
     * history是否有数据
     */
    public boolean thereAre(String history) {
        // greenDAO's unique returns null when nothing matches and throws when more than one row
        // matches, so a duplicated history string fails here instead of returning true.
        if (historyDataDao.queryBuilder().where(HistoryDataDao.Properties.HistoryString.eq(history)).unique() == null)
            return false;
        return true;
    }


    /**
     * 查询history对应的数据
     */
    public HistoryData thereAreData(String history) {
        // Returns null when no row has this history string.
        return historyDataDao.queryBuilder().where(HistoryDataDao.Properties.HistoryString.eq(history)).unique();
    }

    public void deleteAllContact() {
        historyDataDao.deleteAll();
    }


}
