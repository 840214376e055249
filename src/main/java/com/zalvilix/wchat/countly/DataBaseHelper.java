/*
 * Owns the SQLite database that holds the analytics request queue and the per-network traffic
 * counters. A lazily created singleton opens it with ManagerCenter's context. On first creation,
 * onCreate makes the connections table and the traffic_statistics table in one transaction, then
 * inserts one Wi-Fi row and one mobile row dated with DataBaseManager's current date. Traffic
 * columns are VARCHAR defaulting to '0' and are named by the FIELD_ constants, which callers such
 * as updateTrafficData use to pick the column to add to.
 */
package com.zalvilix.wchat.countly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvilix.wchat.util.ManagerCenter;

public class DataBaseHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "weimi_sdk_db";

	public static final String TABLE_CONNECTIONS_ = "connections";

	public final static String TABLE_TRAFFIC_STATISTICS = "traffic_statistics";
	public final static String FIELD_TYPE = "type";
	public final static String FIELD_DATE = "date";
	public final static String FIELD_TOTAL = "total";
	public final static String FIELD_API_REQUEST = "api_request";
	public final static String FIELD_API_RESPONSE = "api_response";
	public final static String FIELD_CHAT_REQUEST = "chat_request";
	public final static String FIELD_CHAT_RESPONSE = "chat_response";
	public final static String FIELD_STAT = "stat";
	public final static String FIELD_OTHERS = "others";
	public final static String FIELD_IMG = "img";
	public final static String FIELD_3RDPARTY = "thirdparty";

	/**
	 * There is no IF NOT EXISTS here, unlike the traffic table; onCreate runs only when the
	 * database file is new.
	 */
	public final static String CONNECTIONS_TABLE_CREATE = "CREATE TABLE "
			+ TABLE_CONNECTIONS_ + " (ID INTEGER PRIMARY KEY AUTOINCREMENT"
			+ " NOT NULL, CONNECTION TEXT NOT NULL);";

	private final String sql_create_traffic_statistics_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_TRAFFIC_STATISTICS
			+ " ("
			+ "rowid INTEGER PRIMARY KEY, "
			+ // 数据表ID段
			FIELD_TYPE
			+ " VARCHAR, "
			+ // 流量类型
			FIELD_DATE
			+ " VARCHAR DEFAULT '0', "
			+ // 数据日期
			FIELD_TOTAL
			+ " VARCHAR DEFAULT '0', "
			+ // 发送总量
			FIELD_API_REQUEST
			+ " VARCHAR DEFAULT '0', "// request接口发送流量
			+ FIELD_API_RESPONSE
			+ " VARCHAR DEFAULT '0', "// response接口接收量
			+ FIELD_CHAT_REQUEST
			+ " VARCHAR DEFAULT '0', "// CS程控发送
			+ FIELD_CHAT_RESPONSE
			+ " VARCHAR DEFAULT '0', "// CS程控接收
			+ FIELD_STAT
			+ " VARCHAR DEFAULT '0', "// 统计流量
			+ FIELD_OTHERS
			+ " VARCHAR DEFAULT '0', "// 其它流量
			+ FIELD_IMG + " VARCHAR DEFAULT '0', " + // 图片流量
			FIELD_3RDPARTY + "  VARCHAR DEFAULT '0')";

	/**
	 * Only type and date are bound, so every other traffic column takes its '0' default.
	 */
	private final String sql_replace_traffic_type = "REPLACE INTO "
			+ TABLE_TRAFFIC_STATISTICS + "(" + FIELD_TYPE + "," + FIELD_DATE
			+ ")" + "VALUES(?,?)";

	public static DataBaseHelper getInstance() {
		return SingletonClassInstance.instance;
	}

	/**
	 * Holder-class idiom: the instance is built on the first getInstance call, so ManagerCenter
	 * must already have a context by then.
	 */
	private static class SingletonClassInstance {
		private static final DataBaseHelper instance = new DataBaseHelper(ManagerCenter
				.getInstance().getContext());
	}

	private DataBaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Object[] bindArgs;
		// The date is read once, so both inserted rows and setDBDate share the same value.
		String date = DataBaseManager.getInstance().getCurrentDate();
		try {
			db.beginTransaction();
			db.execSQL(CONNECTIONS_TABLE_CREATE);
			db.execSQL(sql_create_traffic_statistics_table);// 创建流量统计表
			bindArgs = new Object[] { TrafficData.TYPE_WIFI, date };
			db.execSQL(sql_replace_traffic_type, bindArgs);
			bindArgs = new Object[] { TrafficData.TYPE_MOBILE, date };
			db.execSQL(sql_replace_traffic_type, bindArgs);
			// setDBDate runs only if every statement succeeded; an exception skips it, and
			// endTransaction then rolls back.
			db.setTransactionSuccessful();
			DataBaseManager.getInstance().setDBDate(date);
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * With DATABASE_VERSION at 1 and an empty onUpgrade, raising the version leaves existing
	 * tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
