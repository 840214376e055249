/*
 * Holds the RoomDatabase it is given and implements no queries, because ImUserDao declares none.
 */
package com.ralsanex.im.db.dao;

import androidx.room.RoomDatabase;

public final class ImUserDaoImpl implements ImUserDao {
    private final RoomDatabase __db;

    public ImUserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
