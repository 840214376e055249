/*
 * Room database with one entity table, ImUserInfo, at schema version 1, exposing its DAO through
 * imUserDao.
 */
package com.ralsanex.im.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ralsanex.im.db.dao.ImUserDao;
import com.ralsanex.im.db.model.ImUserInfo;

@Database(entities = {ImUserInfo.class}, version = 1, exportSchema = false)
public abstract class ImDataBase extends RoomDatabase {
    public abstract ImUserDao imUserDao();
}
