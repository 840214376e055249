/*
 * Concrete Room database at schema version 1. createOpenHelper gives Room a delegate that creates
 * the three tables and room_master_table on first open. On every open, the delegate stores the
 * database handle and starts invalidation tracking. The DAO accessors then lazily build one
 * implementation each against this instance. TABLES drives dropping, clearing and tracking, so a
 * new table belongs there as well as in createAllTables.
 */
package com.ralsanex.imlib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.ConversationDao_Impl;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.MessageDao_Impl;
import com.ralsanex.imlib.db.dao.UserDao;
import com.ralsanex.imlib.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room 的实现类：建表语句与 dao/*_Impl 中读写的列一致。
 */
public final class ImLibDataBase_Impl extends ImLibDataBase {
    /**
     * Written into room_master_table by createAllTables and passed to RoomOpenHelper as both
     * identity hashes, which Room compares with the value stored in an existing file when it opens
     * it.
     */
    private static final String IDENTITY_HASH = "im_lib_1";
    private static final String[] TABLES = {"im_message", "im_conversation", "im_user"};

    private volatile MessageDao messageDao;
    private volatile ConversationDao conversationDao;
    private volatile UserDao userDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Flags such as is_recalled, is_real and is_local are NOT NULL integers. id uses
                // AUTOINCREMENT, so SQLite does not reuse ids after deletes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `im_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `version` INTEGER NOT NULL, `targetId` TEXT, `senderId` TEXT, `time` INTEGER NOT NULL, `content` TEXT, `body` TEXT, `tag` TEXT, `uuid` TEXT, `conversation_type` TEXT, `is_recalled` INTEGER NOT NULL, `is_real` INTEGER NOT NULL, `received_status` INTEGER NOT NULL, `sent_status` INTEGER NOT NULL, `extra` TEXT, `local_extra` TEXT, `is_local` INTEGER NOT NULL)");
                // target_id alone is the primary key, so there is one conversation row per target
                // whatever its conversation_type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `im_conversation` (`target_id` TEXT NOT NULL, `conversation_type` INTEGER NOT NULL, `conversation_title` TEXT, `unreadMessage_count` INTEGER NOT NULL, `received_status` INTEGER NOT NULL, `sent_status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `summary` TEXT, `user_name` TEXT, `portrait_url` TEXT, `version` INTEGER NOT NULL, `read_version` INTEGER NOT NULL, `draft` TEXT, `def_content` TEXT, `is_top` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, `group_id` TEXT, PRIMARY KEY(`target_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`id` TEXT NOT NULL, `portrait_uri` TEXT, `name` TEXT, `extra` TEXT, `update_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row, however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Room needs the open handle and a started invalidation tracker before the DAOs
                // can query or notify observers, so this runs on every open and not only on
                // creation.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps mean each table is tracked only under its own name.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure partway leaves every table as
            // it was; endTransaction commits only if setTransactionSuccessful was reached.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public MessageDao messageDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each creating a DAO. The other two
        // accessors follow the same pattern.
        if (messageDao == null) {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDao_Impl(this);
                }
            }
        }
        return messageDao;
    }

    @Override
    public ConversationDao conversationDao() {
        if (conversationDao == null) {
            synchronized (this) {
                if (conversationDao == null) {
                    conversationDao = new ConversationDao_Impl(this);
                }
            }
        }
        return conversationDao;
    }

    @Override
    public UserDao userDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDao_Impl(this);
                }
            }
        }
        return userDao;
    }
}
