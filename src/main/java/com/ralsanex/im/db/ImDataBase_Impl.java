/*
 * Concrete Room database for ImDataBase. It builds the open helper, whose delegate creates, drops,
 * validates and opens the single im_user table. It also wires an invalidation tracker over that
 * table and lazily hands out one shared ImUserDao. Clearing deletes all rows inside a transaction,
 * then checkpoints the WAL and vacuums.
 */
package com.ralsanex.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralsanex.im.db.dao.ImUserDao;
import com.ralsanex.im.db.dao.ImUserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ImDataBase_Impl extends ImDataBase {

    /**
     * Null until the first imUserDao call. Being volatile, a DAO assigned inside the lock is fully
     * visible to the unlocked first check.
     */
    private volatile ImUserDao userDao;

    @Override
    public ImUserDao imUserDao() {
        if (userDao != null) {
            return userDao;
        } else {
            // This is double-checked locking: the second null check stops two threads that both
            // saw null from each building a DAO, so every caller gets the same instance.
            synchronized(this) {
                if(userDao == null) {
                    userDao = new ImUserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, so callers must clear tables from a background
        // thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped, endTransaction rolls
            // back, and every row remains.
            super.beginTransaction();
            db.execSQL("DELETE FROM `im_user`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally after the transaction has ended, so the FULL checkpoint happens
            // whether or not the delete committed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction, so it runs only when inTransaction() returns
            // false.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so both maps are empty and im_user is the only
        // table watched for changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "im_user");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, matching the @Database version. The first hash
        // string after the delegate is the same one createAllTables writes into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The columns here must match onValidateSchema: id is the non-null primary key,
                // and portrait_uri, name and extra are nullable TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`id` TEXT NOT NULL, `portrait_uri` TEXT, `name` TEXT, `extra` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating tables
                // overwrites the stored hash instead of adding another row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea37291785019323bef8a7764a5f7509')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After the table is dropped, each registered callback is told of the destructive
                // migration in list order. The null guard covers the case where no callbacks were
                // registered.
                db.execSQL("DROP TABLE IF EXISTS `im_user`");
                if (ImDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ImDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ImDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (ImDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ImDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ImDataBase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before the tracker is initialized and before the callbacks in mCallbacks run.
                ImDataBase_Impl.this.mDatabase = db;
                ImDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (ImDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ImDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ImDataBase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Any FTS sync triggers are dropped before migrating. onPostMigrate recreates
                // nothing, and this schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsImUserInfo = new HashMap<String, TableInfo.Column>(4);
                // The primary-key position 1 marks id as the only key column, and the 0 on the
                // other three marks them as non-key.
                _columnsImUserInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsImUserInfo.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", false, 0, null, 1));
                _columnsImUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsImUserInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysImUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesImUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoImUserInfo = new TableInfo("im_user", _columnsImUserInfo, _foreignKeysImUserInfo, _indicesImUserInfo);
                final TableInfo _existingImUserInfo = TableInfo.read(db, "im_user");
                // Any difference makes the result invalid, such as a missing extra column or an id
                // allowed to be null. The message carries both the expected and the found layouts,
                // and Room then refuses to open the database.
                if (!_infoImUserInfo.equals(_existingImUserInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "im_user(com.ralsanex.im.db.model.ImUserInfo).\n"
                            + " Expected:\n" + _infoImUserInfo + "\n"
                            + " Found:\n" + _existingImUserInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ea37291785019323bef8a7764a5f7509", "4de9f58380723390ba2b8ae14efc4253");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the real SQLite helper, named by config.name and driven by
        // the Room callback above.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
