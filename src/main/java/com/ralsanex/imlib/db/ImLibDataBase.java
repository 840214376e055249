/*
 * Abstract Room database whose three abstract accessors hand out the message, conversation and
 * user DAOs; ImLibDataBase_Impl supplies their bodies.
 */
package com.ralsanex.imlib.db;

import androidx.room.RoomDatabase;

import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.UserDao;

/**
 * 一个登录用户的聊天库：消息、会话和用户信息（DbManager 按用户打开）。
 */
public abstract class ImLibDataBase extends RoomDatabase {
    public abstract MessageDao messageDao();

    public abstract ConversationDao conversationDao();

    public abstract UserDao userDao();
}
