/*
 * Manages RongCloud chat storage kept as one SQLite database per IM user id under basePath, with
 * ORMLite mappings for its conversation, message and user tables. A single instance is created by
 * init and fetched through getInstance. needsMerge decides whether other accounts' databases
 * should be merged. startMerge, removeUser and startSync start background tasks, and all three
 * share the merging flag. Progress reaches the caller through Callback and is posted to the UI
 * thread only when the stored context is an Activity. StorageHelper opens one user's database file
 * and exposes a DAO for each of the three tables.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.utils.FileUtils;
import com.ralsanex.esf.utils.PreferenceUtils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class RongDataHelper {
	
	/**
	 * Receives text and count updates from the background tasks, which reportText and reportCount
	 * deliver on the UI thread.
	 */
	public interface Callback {
		public void onText(String text);
		public void onCount(long count);
	}

	@DatabaseTable(tableName = "RCT_CONVERSATION")
	public static class RCT_CONVERSATION implements Serializable {
		
		@DatabaseField(columnName = "category_id", uniqueCombo = true)
		public int category_id;
		
		/**
		 * target_id alone is the ORMLite id, so rows are looked up by target id, which matches the
		 * String key of conversationDao; uniqueCombo with category_id adds a combined uniqueness
		 * constraint when the table is created.
		 */
		@DatabaseField(columnName = "target_id", id = true, uniqueCombo = true)
		public String target_id;
		
		@DatabaseField(columnName = "conversation_title")		
		public String conversation_title;
		
		@DatabaseField(columnName = "is_top")		
		public boolean is_top;
		
		@DatabaseField(columnName = "last_time")
		public long last_time;
		
		@DatabaseField(columnName = "top_time")
		public long top_time;
		
		@DatabaseField(columnName = "draft_message")
		public String draft_message;
		
	}

	@DatabaseTable(tableName = "RCT_MESSAGE")
	public static class RCT_MESSAGE implements Serializable {
		
		@DatabaseField(generatedId = true)
		public int id;
		
		@DatabaseField(columnName = "category_id")
		public int category_id;
		
		@DatabaseField(columnName = "target_id")
		public String target_id;
		
		@DatabaseField(columnName = "sender_id")
		public String sender_id;
		
		@DatabaseField(columnName = "clazz_name")
		public String clazz_name;
		
		@DatabaseField(columnName = "content")
		public String content;
		
		@DatabaseField(columnName = "send_time")
		public long send_time;

		@DatabaseField(columnName = "receive_time")
		public long receive_time;
		
		@DatabaseField(columnName = "extra_column1")
		public int extra_column1;
		
		@DatabaseField(columnName = "extra_column4")
		public String extra_column4;
		
		@DatabaseField(columnName = "send_status")
		public int send_status;
		
		@DatabaseField(columnName = "message_direction")		
		public boolean message_direction;
		
		@DatabaseField(columnName = "read_status")
		public int read_status;
		
	}

	@DatabaseTable(tableName = "RCT_USER")
	public static class RCT_USER implements Serializable {
		
		/**
		 * The user id string is the primary key, matching the String key of userDao.
		 */
		@DatabaseField(columnName = "user_id", id = true)
		public String user_id;
		
		@DatabaseField(columnName = "user_name")
		public String user_name;
		
		@DatabaseField(columnName = "category_id")
		public int category_id;
		
		@DatabaseField(columnName = "remark_name")
		public String remark_name;
		
		@DatabaseField(columnName = "update_time")
		public long update_time;
		
		@DatabaseField(columnName = "portrait_url")
		public String portrait_url;
		
		@DatabaseField(columnName = "block_push")
		public long block_push;
		
		@DatabaseField(columnName = "user_settings")
		public String user_settings;
		
	}

	/**
	 * Stays null until init runs, so getInstance returns null before then.
	 */
	private static RongDataHelper instance;

	/**
	 * Double-checked locking so that concurrent first calls build only one helper; later calls
	 * ignore their context argument.
	 */
	public static void init(Context context) {
		if (instance == null) {
			synchronized (RongDataHelper.class) {
				if (instance == null) {
					instance = new RongDataHelper(context);
				}
			}
		}
	}

	public static RongDataHelper getInstance() {
		return instance;
	}

	/**
	 * Used for preferences and the storage databases, and, when it is an Activity, for posting
	 * callbacks to the UI thread.
	 */
	Context context;

	public RongDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * Guards the background tasks: while it is true, startMerge and startSync return at once and
	 * removeUser only reports text.
	 */
	boolean merging = false;
	
	// Directory holding the per-user RongCloud storage databases
	String basePath = "/data/data/" + "com.ralsanex.esf" + "/files/8brlm7ufr25q3/";

	// True when merging was not done yet for the current user and another account's storage exists
	public boolean needsMerge() {
		List<String> targets = AppContext.userInfo.getIm_ids();
		String userId = AppContext.userInfo.getIm_uid();
		// Example: uid "u1", targets ["a","b"], preference "mergeRong" + "u1" false and basePath +
		// "b/storage" present gives true; a true preference gives false without any file checks.
		if (TextUtils.isEmpty(userId)) return false;
		if (null == targets || 0 == targets.size()) return false;
		boolean merged = PreferenceUtils.getBoolean(context, "mergeRong" + userId);
		if (!merged) {
			for (String target: targets) {
				File design = new File(basePath + target + "/storage");
				if (design.exists()) return true;
			}
		}
		return false;
	}
	
	/**
	 * Mutates the caller's list by removing dstTarget. The text reports are sent, but the task
	 * still starts unless another task is already running.
	 */
	public void removeUser(List<String> targets, String dstTarget, Callback callback) {
		if (FileUtils.exists(basePath + dstTarget + "/storage")) reportText("", callback);
		if (merging) { reportText("", callback); return; } else merging = true;
		// The task receives the remaining targets, without dstTarget.
		targets.remove(dstTarget);
		new Thread(new MergeUserTask(this, dstTarget, targets, callback)).start();
	}

	/**
	 * The context parameter is handed to the task, while progress reports still go through the
	 * constructor's context.
	 */
	public void startMerge(Context context, List<String> targets, Callback callback) {
		// Returns silently, with no callback, when a task is already running or there are no
		// targets.
		if (merging || null == targets || 0 == targets.size()) return;
		merging = true;
		// Mutates the caller's list, so the excluded id is gone before the task sees it.
		targets.remove(Constants.EXCLUDED_IM_ID);
		new Thread(new MergeAllTask(this, context, targets, callback)).start();
	}

	public void reportCount(long count, Callback callback) {
		// Updates are dropped when the helper was built with a non-Activity context or when no
		// callback is given; otherwise the runnable is posted to the main thread so the callback
		// can touch views.
		if ((context instanceof Activity) && null != callback) {
			((Activity)context).runOnUiThread(new ReportCountRunnable(this, callback, count));
		}
	}

	public void reportText(String text, Callback callback) {
		if ((context instanceof Activity) && null != callback) {
			((Activity)context).runOnUiThread(new ReportTextRunnable(this, callback, text));
		}
	}
	
	public void startSync(String userId, Callback callback) {
		// Sharing the merging flag means a sync cannot start while a merge or remove task holds
		// it, and the reverse.
		if (merging) return; else merging = true;
		new Thread(new SyncConversationTask(this, userId, callback)).start();
	}
	
	/**
	 * Registers the visitor conversation type before asking RongIMClient for the conversation
	 * list; the list arrives asynchronously in ConversationListCallback.
	 */
	public void loadConversations() {

		VisitorMessageHelper.getInstance().register(VisitorMessageHelper.TYPE_VISITOR, "访客推荐", "http://res2.esf.ralsanex.com/mobile/images/visitor_green.png");
		RongIMClient.getInstance().getConversationList(new ConversationListCallback(this));
	}

	/**
	 * Non-static so it can read the outer basePath; each instance opens one user's database file.
	 */
	public class StorageHelper extends OrmLiteSqliteOpenHelper {

		public String userId;

		Dao<RCT_CONVERSATION, String> conversationDao = null;
		Dao<RCT_MESSAGE, Integer> messageDao = null;
		Dao<RCT_USER, String> userDao = null;
		
		public StorageHelper(Context context, String userId) {
			// Passing a full path as the name places the database at basePath + userId +
			// "/storage", the same file that needsMerge and removeUser check; schema version is 1.
			super(context, basePath + userId + "/storage", null, 1);
			this.userId = userId;
			// If creating a DAO fails, the error is only printed, and that DAO and the ones after
			// it stay null.
			try {
				conversationDao = getDao(RCT_CONVERSATION.class);
				messageDao = getDao(RCT_MESSAGE.class);
				userDao = getDao(RCT_USER.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
			try {
				TableUtils.createTable(connectionSource, RCT_CONVERSATION.class);
				TableUtils.createTable(connectionSource, RCT_MESSAGE.class);
				TableUtils.createTable(connectionSource, RCT_USER.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
			try {
				// Drops the tables with errors ignored and then recreates them empty, so an
				// upgrade discards all stored rows.
				TableUtils.dropTable(connectionSource, RCT_CONVERSATION.class, true);
				TableUtils.dropTable(connectionSource, RCT_MESSAGE.class, true);
				TableUtils.dropTable(connectionSource, RCT_USER.class, true);
				onCreate(sqLiteDatabase, connectionSource);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void close() {
			// Once the connection is closed, the DAOs are cleared, so later access through this
			// helper sees null DAOs.
			super.close();
			conversationDao = null;
			messageDao = null;
			userDao = null;
		}
	}

}
