/*
 * Keeps daily per-network traffic counters in a traffic_statistics table and a queue of connection
 * strings in a connections table, both in the database handed out by DataBaseHelper.
 * updateTrafficData first compares the cached table day (dbDate) with today's yyyyMMdd date in
 * GMT+8. If the table's day is older, it passes each row's counters to Countly's recordEvent and
 * then zeroes every row and stamps it with today's date. It then adds the given amount to the
 * chosen column and to total, on the row that matches the current network type. peek, offer,
 * delete and isEmpty treat the connections table as a queue keyed by ID. Each method opens its own
 * database handle and closes it before returning.
 */
package com.zalvilix.wchat.countly;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilix.wchat.message.NetworkType;
import com.zalvilix.wchat.util.ManagerCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 本地数据库操作类
 */
public class DataBaseManager {
    
    /**
     * The holder class is first initialised on this call, and JVM class initialisation guarantees
     * that exactly one instance is built.
     */
    public static DataBaseManager getInstance() {
        return SingletonClassInstance.instance;
    }

    private static class SingletonClassInstance {
        private static final DataBaseManager instance = new DataBaseManager();
    }

    /**
     * The lock only covers fetching the handle from the helper; the queries that follow run
     * outside it.
     */
    Object databaseLock = new Object();
    
    private SQLiteDatabase getReadableDatabase() {
        synchronized (databaseLock) {
            return DataBaseHelper.getInstance().getReadableDatabase();
        }
    }

    private SQLiteDatabase getWritableDatabase() {
        synchronized (databaseLock) {
            return DataBaseHelper.getInstance().getWritableDatabase();
        }
    }
    
    /**
     * Any exception stops the loop and returns the rows read so far; the finally block closes the
     * cursor and the database either way.
     */
    public List<TrafficData> rawQueryTrafficData() {
        SQLiteDatabase database = getReadableDatabase();
        List<TrafficData> list = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM traffic_statistics", null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TrafficData data = new TrafficData();
                data.type = cursor.getString(cursor.getColumnIndex("type"));
                data.date = cursor.getLong(cursor.getColumnIndex("date"));
                data.total = cursor.getLong(cursor.getColumnIndex("total"));
                data.api_request = cursor.getLong(cursor.getColumnIndex("api_request"));
                data.api_response = cursor.getLong(cursor.getColumnIndex("api_response"));
                data.chat_request = cursor.getLong(cursor.getColumnIndex("chat_request"));
                data.chat_response = cursor.getLong(cursor.getColumnIndex("chat_response"));
                data.stat = cursor.getLong(cursor.getColumnIndex("stat"));
                data.others = cursor.getLong(cursor.getColumnIndex("others"));
                data.img = cursor.getLong(cursor.getColumnIndex("img"));
                data.thirdparty = cursor.getLong(cursor.getColumnIndex("thirdparty"));

                list.add(data);
                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
            database.close();
        }
        return list;
    }
    
    /**
     * 更新或插入流量分析数据
     *
     * @param column 流量来源类型
     * @param value  流量
     */
    public synchronized void updateTrafficData(String column, long value) {
        try {
            // Both sides are eight-digit yyyyMMdd integers, so a later day is always a larger
            // number. An empty table gives dbDate 0, which also triggers this branch;
            // deleteTrafficData then updates no rows and only sets the cache to today.
            if (getDBDate() < Integer.parseInt(getCurrentDate())) {
                List<TrafficData> trafficDataList = rawQueryTrafficData();

                for (TrafficData data : trafficDataList) {
                    Map<String, String> m = new HashMap<>();
                    m.put("date", String.valueOf(data.date));
                    m.put("total", String.valueOf(data.total));
                    m.put("api_request", String.valueOf(data.api_request));
                    m.put("api_response", String.valueOf(data.api_response));
                    m.put("chat_request", String.valueOf(data.chat_request));
                    m.put("chat_response", String.valueOf(data.chat_response));
                    m.put("stat", String.valueOf(data.stat));
                    m.put("others", String.valueOf(data.others));
                    m.put("img", String.valueOf(data.img));
                    m.put("thirdparty", String.valueOf(data.thirdparty));
                    Countly.sharedInstance().recordEvent(data.type, m, 1);
                }
                // Zeroing right after reporting keeps the previous day's counts from being
                // reported a second time.
                deleteTrafficData();
            }
            String type = "";
            // NONE and NETLESS return without counting anything, and every type other than WIFI is
            // counted on the mobile row.
            switch (ManagerCenter.getInstance().getNetworkType()) {
                case WIFI:
                    type = TrafficData.TYPE_WIFI;
                    break;
                case NONE:
                case NETLESS:
                    return;
                default:
                    type = TrafficData.TYPE_MOBILE;
                    break;
            }

            SQLiteDatabase database = getWritableDatabase();
            // column must be one of the counter column names, because it is inserted into the SQL
            // as text; only type is bound. For example, column img with value 512 runs
            // img=img+512,total=total+512 on the row of the current type.
            String sql = "UPDATE traffic_statistics SET " + column + "=" + column + "+" + value + ",total=total+" + value + " WHERE type=?";
            try {
                database.execSQL(sql, new Object[]{type});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
        }catch (Exception e){

        }

    }

    private int rawQueryDBDate() {
        int date = 0;
        SQLiteDatabase database = getReadableDatabase();

        // Ordering by date ascending with limit 1 returns the smallest date across the rows, or 0
        // when the table is empty or the read fails.
        Cursor cursor = database.query("traffic_statistics", new String[]{"date"}, null, null, null, null, "date", "1");
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                date = cursor.getInt(cursor.getColumnIndex("date"));
            } else {
                date = 0;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
            database.close();
        }
        return date;
    }

    public void deleteTrafficData() {
        SQLiteDatabase database = getWritableDatabase();
        String currentDate = getCurrentDate();
        // No WHERE clause, so every type's row is zeroed and given the same date.
        String sql = "UPDATE traffic_statistics SET date= " + currentDate + ", total= 0, api_request= 0, api_response= 0, chat_request= 0, chat_response= 0, stat= 0, others= 0, img= 0, thirdparty= 0";

        try {
            database.execSQL(sql);
            // The cache is updated only after execSQL succeeds. If the update throws, the old day
            // stays cached and the next call retries the rollover.
            setDBDate(currentDate);
        } catch (Exception e) {

        } finally {
            database.close();
        }

    }

    /**
     * Returns the row with the highest ID: res[0] is column 0 (ID) and res[1] is column 1 (the
     * connection). Both are null when the table is empty.
     */
    public synchronized String[] peek() {
        synchronized (this) {
            String[] res = new String[2];
            SQLiteDatabase myDB = getReadableDatabase();

            Cursor cursor = myDB.query("connections", null, null, null, null, null, "ID DESC", "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                res[0] = cursor.getString(0);//id
                res[1] = cursor.getString(1);//con
            }

            cursor.close();
            myDB.close();
            return res;
        }
    }

    public synchronized void delete(String id) {
        SQLiteDatabase myDB = getWritableDatabase();
        // id is concatenated into the statement, so callers pass the ID string obtained from peek.
        myDB.execSQL("DELETE FROM connections WHERE ID = " + id + ";");
        myDB.close();
    }

    public synchronized void offer(String params) {
        SQLiteDatabase myDB = getWritableDatabase();
        myDB.execSQL("INSERT INTO connections(CONNECTION) VALUES(?);", new Object[]{params});
        myDB.close();
    }

    public synchronized boolean isEmpty() {
        SQLiteDatabase myDB = getReadableDatabase();

        // Runs the same single-row query as peek, so isEmpty is false exactly when peek would
        // return a row.
        Cursor cursor = myDB.query("connections", null, null, null, null, null, "ID DESC", "1");
        boolean empty = cursor == null || cursor.getCount() <= 0;

        cursor.close();
        myDB.close();
        return empty;
    }

    /**
     * The formatter is created on first use and then reused by later calls.
     */
    private SimpleDateFormat format;

    public String getCurrentDate() {
        if (format == null) {
            format = new SimpleDateFormat("yyyyMMdd");
            // A fixed GMT+8 zone makes the day boundary independent of the device's time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return format.format(new Date());
    }

    /**
     * 0 means not yet loaded; while the table is empty, getDBDate queries it again on each call.
     */
    private int dbDate = 0;

    public int getDBDate() {
        if (dbDate == 0) {
            dbDate = rawQueryDBDate();
        }
        return dbDate;
    }

    public void setDBDate(int dbDate) {
        this.dbDate = dbDate;
    }

    /**
     * Parses the yyyyMMdd string and throws NumberFormatException if it is not numeric.
     */
    public void setDBDate(String date) {
        this.dbDate = Integer.parseInt(date);
    }
}
