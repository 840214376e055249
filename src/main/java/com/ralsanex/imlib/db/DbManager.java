/*
 * Holds one Room database at a time, for the uid last passed to openDb, and the DAO getters build
 * it on demand from that uid. init must run first, because the builder uses the stored application
 * context.
 */
package com.ralsanex.imlib.db;

import android.content.Context;

import androidx.room.Room;

import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.UserDao;

/**
 * 按登录用户打开聊天库（文件 im_&lt;uid&gt;.db）；读写可在任何线程进行。
 * closeDb 之后再读写（如退出后才到的应答）时，重新打开的仍是这个用户的库。
 */
public class DbManager {
    private static final DbManager instance = new DbManager();
    private static Context context;
    private ImLibDataBase dataBase;
    private String uid;

    public static void init(Context context) {
        DbManager.context = context.getApplicationContext();
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * 打开 uid 的库；已打开的是别的用户时先关掉。
     */
    public synchronized boolean openDb(String uid) {
        // The same user with a live instance is a no-op. For example, openDb("a") then openDb("b")
        // closes im_a.db and builds im_b.db. Every path returns true.
        if (dataBase != null && uid.equals(this.uid)) {
            return true;
        }
        closeDb();
        this.uid = uid;
        dataBase();
        return true;
    }

    public synchronized void closeDb() {
        if (dataBase != null) {
            dataBase.close();
        }
        dataBase = null;
    }

    private synchronized ImLibDataBase dataBase() {
        if (dataBase == null) {
            // Reached only when openDb was never called, because closeDb leaves uid set.
            if (uid == null) {
                throw new IllegalStateException("no IM user has logged in");
            }
            dataBase = Room.databaseBuilder(context, ImLibDataBase.class, "im_" + uid + ".db")
                    .allowMainThreadQueries()
                    .build();
        }
        return dataBase;
    }

    public MessageDao getMessageDao() {
        return dataBase().messageDao();
    }

    public ConversationDao getConversationDao() {
        return dataBase().conversationDao();
    }

    public UserDao getUserDao() {
        return dataBase().userDao();
    }
}
