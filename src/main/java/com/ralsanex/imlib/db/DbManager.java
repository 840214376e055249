package com.ralsanex.imlib.db;

import android.content.Context;

import androidx.room.Room;

import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.UserDao;

/**
 * 按登录用户打开聊天库（文件 im_&lt;uid&gt;.db）；读写可在任何线程进行。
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
        if (dataBase != null && uid.equals(this.uid)) {
            return true;
        }
        closeDb();
        dataBase = Room.databaseBuilder(context, ImLibDataBase.class, "im_" + uid + ".db")
                .allowMainThreadQueries()
                .build();
        this.uid = uid;
        return true;
    }

    public synchronized void closeDb() {
        if (dataBase != null) {
            dataBase.close();
        }
        dataBase = null;
        uid = null;
    }

    public MessageDao getMessageDao() {
        return dataBase.messageDao();
    }

    public ConversationDao getConversationDao() {
        return dataBase.conversationDao();
    }

    public UserDao getUserDao() {
        return dataBase.userDao();
    }
}
