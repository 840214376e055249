package com.ralsanex.im.db.dao;

import androidx.room.Dao;

/**
 * im_user 表的访问接口。
 */
@Dao
public interface ImUserDao {
}
