/*
 * Declares Room access to the im_message table. Most lookups treat one id as matching either
 * target_id or group_id, and history is paged by descending version, skipping rows with status 3.
 * An insert replaces a row on conflict and returns the row id as a Long.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralsanex.imlib.db.model.DbMessage;

import java.util.List;

@Dao
public interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertMessage(DbMessage messageInfo);

    @Query("DELETE FROM im_message")
    void clear();

    /**
     * The one targetId is tested against both columns, so any message carrying it as target_id or
     * as group_id is removed.
     */
    @Query("DELETE FROM im_message WHERE target_id=:targetId OR group_id=:targetId")
    void delete(String targetId);

    @Query("DELETE FROM im_message WHERE id = :messageId")
    void deleteMessage(long messageId);

    @Query("SELECT * FROM im_message WHERE id=:messageId")
    DbMessage getMessage(long messageId);

    @Query("SELECT * FROM im_message WHERE (target_id=:targetId OR group_id=:targetId) AND time=:time AND message_type = 1 AND direction=1 limit 1")
    DbMessage getRecallMessage(String targetId, long time);

    @Query("SELECT * FROM im_message WHERE time=:time AND message_type = 1 AND direction=2 limit 1")
    DbMessage getMessageByTime(long time);

    @Query("SELECT * FROM im_message WHERE version=:version")
    DbMessage getMessageByVersion(long version);

    /**
     * messageId is a String compared against id, and the page size is fixed at 15, taking the
     * highest versions below that id.
     */
    @Query("SELECT * FROM im_message WHERE id < :messageId AND (target_id=:targetId OR group_id=:targetId) AND status!=3 ORDER BY version DESC LIMIT 15")
    List<DbMessage> getHistoryMessage(String targetId, String messageId);

    /**
     * For the next older page, pass the smallest version already shown. For example, version 100
     * and count 20 return up to 20 rows with versions below 100, highest first.
     */
    @Query("SELECT * FROM im_message WHERE version < :version AND (target_id=:targetId OR group_id=:targetId) AND status!=3 ORDER BY version DESC LIMIT :count")
    List<DbMessage> getHistoryMessage(String targetId, long version, int count);

    @Query("SELECT * FROM im_message WHERE (target_id=:targetId OR group_id=:targetId) AND direction = 1 ORDER BY version DESC LIMIT 1")
    DbMessage getTargetSendMaxMessage(String targetId);

    @Query("SELECT * FROM im_message WHERE (target_id=:targetId OR group_id=:targetId) AND status!=3 ORDER BY version DESC LIMIT 1")
    DbMessage getMaxVersionMessage(String targetId);

    /**
     * Picks by time, not version, and excludes message types 1 and 2 as well as status 3.
     */
    @Query("SELECT * FROM im_message WHERE (target_id=:targetId OR group_id=:targetId) AND message_type!=1 AND message_type!=2 AND status!=3 ORDER BY time DESC LIMIT 1")
    DbMessage getLastRealMessage(String targetId);

    /**
     * MAX over no rows is SQL NULL, so this boxed Long is null on an empty table and must not be
     * unboxed unchecked.
     */
    @Query("SELECT MAX(version) FROM im_message")
    Long getMaxVersion();

    @Query("SELECT MAX(version) FROM im_message WHERE target_id=:targetId OR group_id=:targetId")
    Long getMaxVersion(String targetId);

    /**
     * Also null when no row matches the id in either column.
     */
    @Query("SELECT MIN(version) FROM im_message WHERE target_id=:targetId OR group_id=:targetId")
    Long getMinVersion(String targetId);


}
