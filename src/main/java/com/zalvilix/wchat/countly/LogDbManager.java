/*
 * Wraps the logs table with insert, count, batch read and delete-by-id operations. Each operation
 * is synchronized on the instance so they never interleave, and each opens and closes its own
 * handle. Failures are printed and a default is returned: 0 for the count, an empty map for the
 * read, false for the delete. getLogs returns a map whose keys are row ids, and those ids can be
 * passed straight back to deleteLogs once the batch is handled.
 */
package com.zalvilix.wchat.countly;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/*
 * 日志数据库相关操作
 */
public class LogDbManager {

    private static volatile LogDbManager instance;

    public static LogDbManager getInstance() {
        if (instance == null) {
            synchronized (LogDbManager.class) {
                if (instance == null) {
                    instance = new LogDbManager();
                }
            }
        }
        return instance;
    }

    private LogDbHelper dbHelper;

    private LogDbManager() {
        if (dbHelper == null) {
            dbHelper = LogDbHelper.getInstance();
        }
    }

    /**
     * Guards only the fetch of the handle; the synchronized methods already serialise the queries
     * themselves.
     */
    Object databaseLock = new Object();

    private SQLiteDatabase getReadableDatabase() {
        synchronized (databaseLock) {
            return dbHelper.getReadableDatabase();
        }
    }

    private SQLiteDatabase getWritableDatabase() {
        synchronized (databaseLock) {
            return dbHelper.getWritableDatabase();
        }
    }

    public synchronized void replaceLog(String log) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Only data is supplied and data has no unique constraint, so REPLACE always inserts a
            // new row with a fresh id; identical log strings are stored twice.
            database.execSQL("REPLACE INTO " + LogDbHelper.TABLE_LOGS + "(" + LogDbHelper.FIELD_DATA + ") VALUES (?)", new Object[]{log});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public synchronized int getLogCount() {

        Cursor cursor = null;
        SQLiteDatabase myDB = null;
        int count = 0;

        try {
            myDB = getReadableDatabase();

            // COUNT(1) always yields exactly one row, so moveToFirst succeeds whenever the query
            // runs.
            cursor = myDB.rawQuery("SELECT COUNT(1) FROM " + LogDbHelper.TABLE_LOGS, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (myDB != null) {
                myDB.close();
            }
        }

        return count;
    }

    public synchronized Map<String, String> getLogs(int count) {

        Cursor cursor = null;
        SQLiteDatabase myDB = null;
        Map<String, String> map = new HashMap<>();

        try {
            myDB = getReadableDatabase();

            // The limit is bound as a string and there is no ORDER BY, so SQLite chooses which
            // rows make up the batch. Ids are unique, so no map entry overwrites another.
            cursor = myDB.rawQuery("SELECT * FROM " + LogDbHelper.TABLE_LOGS + " LIMIT ?", new String[]{count + ""});
            cursor.getCount();

            while (cursor.moveToNext()) {
                map.put(cursor.getString(cursor.getColumnIndex(LogDbHelper.FIELD_ID)), cursor.getString(cursor.getColumnIndex(LogDbHelper.FIELD_DATA)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (myDB != null) {
                myDB.close();
            }
        }

        return map;
    }

    public synchronized boolean deleteLogs(String[] ids) {
        boolean result = false;
        SQLiteDatabase database = null;

        try {
            database = getWritableDatabase();
            // Returns true only when at least one row was removed, so it is false when none of the
            // ids exist.
            if (database.delete(LogDbHelper.TABLE_LOGS, "id in " + getDeleteSql(ids), null) != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return result;
    }

    /**
     * Builds a quoted IN list: ids {"3","7"} become ('3','7').
     */
    private String getDeleteSql(String[] array) {
        StringBuilder sb = new StringBuilder();

        sb.append("(");
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append("'").append(array[i]).append("'");
        }
        sb.append(")");
        return sb.toString();
    }
}
