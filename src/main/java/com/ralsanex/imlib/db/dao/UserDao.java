/*
 * Declares Room access to the im_user table: single and bulk inserts that replace rows on
 * conflict, a delete-all, and a blocking id lookup returning one DbUserInfo or null.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralsanex.imlib.db.model.DbUserInfo;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(DbUserInfo userInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserList(List<DbUserInfo> userInfos);

    @Query("DELETE FROM im_user")
    void clear();

    @Query("SELECT * FROM im_user WHERE id=:id")
    DbUserInfo getUserByIdSync(String id);
}
