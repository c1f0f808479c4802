/*
 * Reads and writes the HISTORY_DATA search-history table through a SQLiteDatabase supplied by the
 * caller. Inserts, updates and deletes go straight to the database and find rows by the entity's
 * id. Reads go through a QueryBuilder that collects equality conditions and descending orders. Its
 * list() method turns them into one parameterized query and maps each cursor row into a
 * HistoryData. Property objects hold the column names and build the conditions, so the names are
 * written once.
 */
package com.valvotra.htjxuser.w.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvotra.htjxuser.w.dao.data.HistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史表 HISTORY_DATA 的读写（SQLite）。
 * Queries are built with {@link #queryBuilder()}: where(Properties.X.eq(value)), orderDesc(Properties.X),
 * then list() or unique().
 */
public class HistoryDataDao {

    public static final String TABLENAME = "HISTORY_DATA";

    /**
     * 表的列
     */
    public static class Properties {
        /**
         * These names must match the columns in createTable. list() reads them by index in the
         * order Id, then HistoryString.
         */
        public static final Property Id = new Property("_id");
        public static final Property HistoryString = new Property("HISTORY_STRING");
    }

    private final SQLiteDatabase db;

    public HistoryDataDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 建表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false the statement fails if the table already exists, so that form
        // only suits a first create. AUTOINCREMENT makes SQLite hand out ids that are not reused
        // after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"HISTORY_STRING\" TEXT);");
    }

    /**
     * 插入一条记录，插入后记录得到新的 id
     */
    public long insert(HistoryData entity) {
        ContentValues values = new ContentValues();
        // A null id leaves _id out so SQLite assigns one. A set id is written as given, and a
        // clash with an existing row makes insertOrThrow throw.
        if (entity.getId() != null) {
            values.put(Properties.Id.columnName, entity.getId());
        }
        values.put(Properties.HistoryString.columnName, entity.getHistoryString());
        // insertOrThrow throws SQLException on failure instead of returning -1, so a returned row
        // id always names a real row.
        long rowId = db.insertOrThrow(TABLENAME, null, values);
        // Writing the new id back lets later update or delete calls on the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * 按 id 删除一条记录
     */
    public void delete(HistoryData entity) {
        // keyOf throws before any SQL runs if the entity was never saved. An id with no matching
        // row deletes nothing.
        db.delete(TABLENAME, Properties.Id.columnName + "=?", new String[]{String.valueOf(keyOf(entity))});
    }

    /**
     * 按 id 修改一条记录
     */
    public void update(HistoryData entity) {
        ContentValues values = new ContentValues();
        values.put(Properties.HistoryString.columnName, entity.getHistoryString());
        // Only HISTORY_STRING is written. The id only selects the row and is never changed.
        db.update(TABLENAME, values, Properties.Id.columnName + "=?", new String[]{String.valueOf(keyOf(entity))});
    }

    /**
     * 删除全部记录
     */
    public void deleteAll() {
        // A null where clause removes every row. AUTOINCREMENT ids keep counting up from the
        // highest one handed out.
        db.delete(TABLENAME, null, null);
    }

    public QueryBuilder queryBuilder() {
        return new QueryBuilder();
    }

    /**
     * Turns the boxed id into a long. An unsaved entity (null id) is rejected with a clear message
     * instead of a NullPointerException from unboxing.
     */
    private static long keyOf(HistoryData entity) {
        if (entity.getId() == null) {
            throw new IllegalArgumentException("Entity has no key");
        }
        return entity.getId();
    }

    /**
     * 表的一列
     */
    public static final class Property {

        final String columnName;

        Property(String columnName) {
            this.columnName = columnName;
        }

        /** 列的值等于 value */
        public Condition eq(Object value) {
            // The value is bound as an argument, so it needs no quoting. String.valueOf turns null
            // into the four-letter text null, so eq(null) compares against that text, never
            // against SQL NULL.
            return new Condition(columnName + "=?", String.valueOf(value));
        }
    }

    /**
     * 查询条件
     */
    public static final class Condition {

        final String sql;
        final String arg;

        Condition(String sql, String arg) {
            this.sql = sql;
            this.arg = arg;
        }
    }

    /**
     * 查询构造器
     */
    public final class QueryBuilder {

        /**
         * Conditions and orders only accumulate. Calling list() again reruns the same query.
         */
        private final List<Condition> conditions = new ArrayList<>();
        private final List<String> orders = new ArrayList<>();

        private QueryBuilder() {
        }

        /**
         * The first condition is a required parameter, so every where() call adds at least one.
         * list() joins all of them with AND.
         */
        public QueryBuilder where(Condition condition, Condition... more) {
            conditions.add(condition);
            for (Condition c : more) {
                conditions.add(c);
            }
            return this;
        }

        /**
         * Each property adds its own DESC term, and terms from earlier calls sort first.
         */
        public QueryBuilder orderDesc(Property... properties) {
            for (Property property : properties) {
                orders.add(property.columnName + " DESC");
            }
            return this;
        }

        /**
         * 查询所有符合条件的记录
         */
        public List<HistoryData> list() {
            StringBuilder selection = new StringBuilder();
            String[] args = new String[conditions.size()];
            // For where(Id.eq(3), HistoryString.eq("a")) this builds the selection _id=? AND
            // HISTORY_STRING=? with args ["3", "a"].
            for (int i = 0; i < conditions.size(); i++) {
                if (i > 0) {
                    selection.append(" AND ");
                }
                selection.append(conditions.get(i).sql);
                args[i] = conditions.get(i).arg;
            }
            // With no orders, orderBy is null and SQLite chooses the order. Two properties give
            // _id DESC,HISTORY_STRING DESC.
            String orderBy = orders.isEmpty() ? null : String.join(",", orders);
            List<HistoryData> result = new ArrayList<>();
            // With no conditions, null selection and args match all rows. Try-with-resources
            // closes the cursor even if mapping a row throws.
            try (Cursor cursor = db.query(TABLENAME,
                    new String[]{Properties.Id.columnName, Properties.HistoryString.columnName},
                    conditions.isEmpty() ? null : selection.toString(), conditions.isEmpty() ? null : args,
                    null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, following the projection order above.
                    result.add(new HistoryData(cursor.getLong(0), cursor.getString(1)));
                }
            }
            return result;
        }

        /**
         * 查询唯一的记录：没有时返回 null，多于一条时抛出异常
         */
        public HistoryData unique() {
            // Every matching row is loaded before the count is checked.
            List<HistoryData> list = list();
            if (list.isEmpty()) {
                return null;
            }
            if (list.size() > 1) {
                throw new IllegalStateException("Expected unique result, but count was " + list.size());
            }
            return list.get(0);
        }
    }
}
