/*
 * Eagerly created singleton holding one SQLiteOpenHelper. initDB creates the helper once, and
 * later calls return unchanged, even with another name or version.
 */
package com.ralratra.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * EIM 的本地库（EIMConfig.isUseDb）；库在第一次使用时才打开。
 */
public class DBManager {
    private static final DBManager instance = new DBManager();
    private SQLiteOpenHelper helper;

    public static DBManager getInstance() {
        return instance;
    }

    public synchronized void initDB(Context context, String dbName, int version) {
        if (helper != null) {
            return;
        }
        // Creating the helper opens no database; SQLiteOpenHelper opens it on the first read or
        // write request, and the empty onCreate and onUpgrade create no tables.
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
