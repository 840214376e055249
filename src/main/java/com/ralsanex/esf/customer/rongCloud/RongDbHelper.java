/*
 * Manages each IM account's local SQLite store through ORMLite, with each file at basePath +
 * account id + "/storage". It also merges older accounts' stores into the current one or empties a
 * store. The three nested record classes map the message, conversation and user tables, and
 * UserDatabase opens one account's file and obtains a DAO per table. hasLegacyData decides whether
 * a merge is pending. mergeLegacyData and deleteData each do their work on a new thread inside one
 * transaction and post ImReLoginEvent on success. The shared busy flag makes a second merge or
 * delete started while one is running back out. Results reach OperationCallback on the UI thread,
 * but only when the helper's context is an Activity.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.utils.FileUtil;
import com.ralsanex.esf.utils.HeaderStore;
import com.ralsanex.esf.utils.PreferenceReader;
import com.ralsanex.esf.utils.event.ImReLoginEvent;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RongDbHelper {

    /**
     * Shared instance; it keeps the context passed on first creation, and contexts passed in later
     * calls are ignored.
     */
    private static RongDbHelper instance;
    /**
     * True while a merge or delete thread is running; it is reset in each thread's finally block.
     */
    private boolean busy;
    private Context context;

    /**
     * Root folder under which each account's database sits in a subfolder named by its IM id.
     */
    private String basePath = "/data/data/com.ralsanex.esf/files/RONG_APP_KEY/";

    /**
     * 消息表
     */
    @DatabaseTable(tableName = "RCT_MESSAGE")
    public static class RCT_MESSAGE implements Serializable {

        /**
         * Database-generated key for each message row.
         */
        @DatabaseField(generatedId = true)
        public int id;

        @DatabaseField(columnName = "sender_id")
        public String sender_id;

        @DatabaseField(columnName = "target_id")
        public String target_id;

        @DatabaseField(columnName = "category_id")
        public int category_id;

        @DatabaseField(columnName = "content")
        public String content;

        @DatabaseField(columnName = "send_time")
        public long send_time;

        @DatabaseField(columnName = "receive_time")
        public long receive_time;

        @DatabaseField(columnName = "send_status")
        public int send_status;

        @DatabaseField(columnName = "read_status")
        public int read_status;

        @DatabaseField(columnName = "message_direction")
        public boolean message_direction;

        @DatabaseField(columnName = "clazz_name")
        public String clazz_name;

        @DatabaseField(columnName = "extra_column1")
        public int extra_column1;

        @DatabaseField(columnName = "extra_column2")
        public int extra_column2;

        @DatabaseField(columnName = "extra_column3")
        public int extra_column3;

        @DatabaseField(columnName = "extra_column4")
        public String extra_column4;

        @DatabaseField(columnName = "extra_column5")
        public int extra_column5;

        @DatabaseField(columnName = "extra_column6")
        public int extra_column6;

    }

    /**
     * 会话表
     */
    @DatabaseTable(tableName = "RCT_CONVERSATION")
    public static class RCT_CONVERSATION implements Serializable {

        /**
         * target_id is the primary key, so createOrUpdate during a merge matches on it alone, and
         * a later account's conversation with the same target replaces an earlier one.
         */
        @DatabaseField(id = true, columnName = "target_id", uniqueCombo = true)
        public String target_id;

        @DatabaseField(columnName = "category_id", uniqueCombo = true)
        public int category_id;

        @DatabaseField(columnName = "conversation_title")
        public String conversation_title;

        @DatabaseField(columnName = "draft_message")
        public String draft_message;

        @DatabaseField(columnName = "is_top")
        public boolean is_top;

        @DatabaseField(columnName = "top_time")
        public long top_time;

        @DatabaseField(columnName = "last_time")
        public long last_time;
    }

    /**
     * 用户表
     */
    @DatabaseTable(tableName = "RCT_USER")
    public static class RCT_USER implements Serializable {

        /**
         * user_id is the primary key, so merged users with the same id overwrite each other.
         */
        @DatabaseField(id = true, columnName = "user_id")
        public String user_id;

        @DatabaseField(columnName = "user_name")
        public String user_name;

        @DatabaseField(columnName = "portrait_url")
        public String portrait_url;

        @DatabaseField(columnName = "remark_name")
        public String remark_name;

        @DatabaseField(columnName = "category_id")
        public int category_id;

        @DatabaseField(columnName = "update_time")
        public long update_time;

        @DatabaseField(columnName = "block_push")
        public long block_push;

        @DatabaseField(columnName = "user_settings")
        public String user_settings;

    }

    /**
     * 数据操作类
     */
    public class UserDatabase extends OrmLiteSqliteOpenHelper {

        private Dao<RCT_CONVERSATION, String> conversationDao = null;
        private Dao<RCT_MESSAGE, Integer> messageDao = null;
        private Dao<RCT_USER, String> userDao = null;
        public String userId;

        /**
         * Opens or creates the file for userId with schema version 2, then fetches the three DAOs
         * up front; a SQLException is only printed and leaves the failed DAOs null.
         */
        public UserDatabase(Context context, String userId) {
            super(context, basePath + userId + "/storage", null, 2);
            this.userId = userId;
            try {
                this.conversationDao = getDao(RCT_CONVERSATION.class);
                this.messageDao = getDao(RCT_MESSAGE.class);
                this.userDao = getDao(RCT_USER.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs only when the file is new and creates all three tables.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource source) {
            try {
                TableUtils.createTable(connectionSource, RCT_CONVERSATION.class);
                TableUtils.createTable(connectionSource, RCT_MESSAGE.class);
                TableUtils.createTable(connectionSource, RCT_USER.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Any version change drops all three tables and recreates them empty, so existing rows are
         * lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource source, int i, int i1) {
            try {
                TableUtils.dropTable(source, RCT_CONVERSATION.class, true);
                TableUtils.dropTable(source, RCT_MESSAGE.class, true);
                TableUtils.dropTable(source, RCT_USER.class, true);
                onCreate(sqLiteDatabase, source);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * The DAOs are nulled after closing so this helper's DAO fields no longer point at a
         * closed connection.
         */
        @Override
        public void close() {
            super.close();
            this.conversationDao = null;
            this.messageDao = null;
            this.userDao = null;
        }
    }


    public interface OperationCallback {

        /**
         * Receives the elapsed time of the operation in milliseconds.
         */
        void onProgress(long time);

        /**
         * Receives the SQLException message, or an empty string when a merge is refused before it
         * starts.
         */
        void onError(String errorMessage);

    }


    public RongDbHelper(Context context) {
        this.context = context;
    }

    public static RongDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RongDbHelper.class) {
                instance = new RongDbHelper(context);
            }
        }
        return instance;
    }


    /**
     * 是否存在尚未合并的其他im账号消息库
     */
    public boolean hasLegacyData() {
        // Requires AppContext.userInfo to be set; the id list names every IM account the user has
        // had.
        List<String> databases = AppContext.userInfo.getIm_ids();
        String currentId = AppContext.userInfo.getIm_uid();
        if (TextUtils.isEmpty(currentId)) {
            return false;
        }
        if (databases == null || databases.size() == 0) {
            return false;
        }
        // The "mergeRong" + id preference is written after a successful merge, so a merged account
        // never reports legacy data again.
        if (PreferenceReader.getBoolean(context, "mergeRong" + currentId)) {
            return false;
        }
        // Returns true as soon as any listed id other than currentId has a storage file.
        for (String imId : databases) {
            if (imId.equals(currentId)) {
                continue;
            }
            File file = new File(basePath + imId + "/storage");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 合并历史数据
     */
    public void mergeLegacyData(final List<String> imIds, final String currentUserId, final OperationCallback callback) {
        // A merge is refused when the current account already has a storage file; the target store
        // must be created fresh by the merge.
        if (FileUtil.fileExists(basePath + currentUserId + "/storage")) {
            reportError("", callback);
            return;
        }

        if (busy) {
            reportError("", callback);
            return;
        }

        busy = true;

        // This mutates the caller's list so the current account is never merged into itself.
        imIds.remove(currentUserId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                UserDatabase db;
                // Because the file was just checked to be absent, this creates it along with its
                // three tables.
                db = new UserDatabase(context, currentUserId);
                final Dao<RCT_CONVERSATION, String> conversationDao = db.conversationDao;
                final Dao<RCT_MESSAGE, Integer> messageDao = db.messageDao;
                final Dao<RCT_USER, String> userDao = db.userDao;
                try {
                    Callable<Boolean> callable = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Only accounts whose storage file exists are opened, so ids without
                            // data are skipped.
                            ArrayList<UserDatabase> olds = new ArrayList<>();
                            for (String im_id : imIds) {
                                if (new File(basePath + im_id + "/storage").exists()) {
                                    olds.add(new UserDatabase(context, im_id));
                                }
                            }
                            try {
                                for (UserDatabase oldDb : olds) {
                                    //会话
                                    List<RCT_CONVERSATION> conversations = oldDb.conversationDao.queryForAll();
                                    for (RCT_CONVERSATION conversation : conversations) {
                                        // Conversations and messages with
                                        // ImManager.excludedTargetId are left out of the merge.
                                        if (!conversation.target_id.equals(ImManager.excludedTargetId)) {
                                            conversationDao.createOrUpdate(conversation);
                                        }
                                    }
                                    //消息
                                    List<RCT_MESSAGE> messageList = oldDb.messageDao.queryForAll();
                                    for (RCT_MESSAGE message : messageList) {
                                        if (!message.target_id.equals(ImManager.excludedTargetId)) {
                                            // Messages the old account sent are re-attributed to
                                            // the current account, so they appear as the user's
                                            // own.
                                            if (message.sender_id.equals(oldDb.userId)) {
                                                message.sender_id = currentUserId;
                                            }
                                            // Every message is inserted as a new row rather than
                                            // matched against existing ones.
                                            messageDao.create(message);
                                        }
                                    }
                                    //用户
                                    List<RCT_USER> rct_users = oldDb.userDao.queryForAll();
                                    for (RCT_USER rct_user : rct_users) {
                                        userDao.createOrUpdate(rct_user);
                                    }
                                }
                            } finally {
                                //关闭
                                for (UserDatabase oldDb : olds) {
                                    oldDb.close();
                                }
                            }
                            return true;
                        }
                    };
                    // All copies commit together; a SQLException thrown inside the callable rolls
                    // back every insert and lands in the catch below.
                    if (TransactionManager.callInTransaction(db.getConnectionSource(), callable)) {
                        // Marks the merge done so hasLegacyData returns false for this account
                        // from now on.
                        PreferenceReader.putBoolean(context, "mergeRong" + currentUserId, true);
                        reportProgress(System.currentTimeMillis() - start, callback);
                        // This event is posted from the worker thread, unlike deleteData, which
                        // posts it through the main looper.
                        EventBus.getDefault().post(new ImReLoginEvent());
                    }
                } catch (SQLException e) {
                    // Only SQLException is caught; its message goes to the callback and is also
                    // stored through HeaderStore under an operation label.
                    reportError(e.getMessage(), callback);
                    HeaderStore.put("im消息合并", e.getMessage());
                } finally {
                    // The busy flag is cleared and the current database closed whatever the
                    // outcome.
                    busy = false;
                    db.close();
                }
            }
        }).start();

    }

    public void deleteData(final String userId, final OperationCallback callback) {
        // A busy helper or an empty id returns at once without calling the callback.
        if (busy || TextUtils.isEmpty(userId)) return;
        busy = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Opening an account with no file creates an empty one with fresh tables.
                final UserDatabase db = new UserDatabase(context, userId);
                try {
                    final long start = System.currentTimeMillis();
                    Callable<Boolean> callable = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Deletes every row from messages, then conversations, then users, and
                            // keeps the tables themselves.
                            db.messageDao.deleteBuilder().delete();
                            db.conversationDao.deleteBuilder().delete();
                            db.userDao.deleteBuilder().delete();
                            return true;
                        }
                    };
                    if (TransactionManager.callInTransaction(db.getConnectionSource(), callable)) {
                        reportProgress(System.currentTimeMillis() - start, callback);
                        // Posting with zero delay through a main-looper Handler delivers the event
                        // on the main thread.
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new ImReLoginEvent());
                            }
                        }, 0);

                    }
                } catch (SQLException e) {
                    reportError(e.getMessage(), callback);
                    HeaderStore.put("im消息删除", e.getMessage());
                } finally {
                    busy = false;
                    db.close();
                }
            }
        }).start();
    }


    /**
     * Stays silent when the context is not an Activity or the callback is null; otherwise
     * onProgress runs on the UI thread.
     */
    public void reportProgress(final long time, final OperationCallback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (callback == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(time);
            }
        });
    }

    /**
     * Follows the same rules as reportProgress: nothing happens without an Activity context and a
     * callback, and onError runs on the UI thread.
     */
    public void reportError(final String error, final OperationCallback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (callback == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
