/*
 * Opens an SQLite database holding one logs table, where each row is an autoincrement id and a
 * non-null text payload. The table is created when the database file is first created. The schema
 * is at version 1 and has no upgrade steps.
 */
package com.zalvilix.wchat.countly;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvilix.wchat.util.ManagerCenter;

/**
 * Owns zalvilix_sdk_db. One instance is built from the ManagerCenter context on first use.
 * volatile makes the double-checked creation publish a fully constructed object.
 */
public class LogDbHelper extends SQLiteOpenHelper {
    private static volatile LogDbHelper instance;

    public static LogDbHelper getInstance() {
        if (instance == null) {
            synchronized (LogDbHelper.class) {
                if (instance == null) {
                    instance = new LogDbHelper(ManagerCenter.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public static final String DATABASE_NAME = "zalvilix_sdk_db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_LOGS = "logs";
    public static final String FIELD_ID = "id";
    public static final String FIELD_DATA = "data";

    /**
     * AUTOINCREMENT means SQLite never reuses an id after rows are deleted, so ids keep growing
     * across upload cycles.
     */
    public static final String LOGS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_LOGS + " (" +
            FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            FIELD_DATA + " TEXT NOT NULL);";


    private LogDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // An SQLException is printed and not rethrown, so opening finishes without the table.
        try {
            sqLiteDatabase.execSQL(LOGS_TABLE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so raising DATABASE_VERSION by itself leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
