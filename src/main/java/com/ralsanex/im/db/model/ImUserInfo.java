/*
 * Room entity for the im_user table, keyed by the user id string.
 */
package com.ralsanex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * im_user 表的一行：用户 id、头像、名称和扩展信息。
 */
@Entity(tableName = "im_user")
public class ImUserInfo {
    /**
     * The id starts as an empty string so the NonNull primary key has a value before it is set.
     */
    @PrimaryKey
    @NonNull
    public String id = "";

    /**
     * Stored under the portrait_uri column, while the other fields keep their own names as
     * columns.
     */
    @ColumnInfo(name = "portrait_uri")
    public String portraitUri;

    public String name;

    public String extra;
}
