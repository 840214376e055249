/*
 * Declares the Room data-access contract for the im_conversation table. It replaces a row on
 * insert conflict, deletes all rows or those with one target_id, fetches one row by target_id, and
 * lists rows ordered by is_top then time, both descending.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralsanex.imlib.db.model.DbConversation;

import java.util.List;

@Dao
public interface ConversationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void createOrReplaceConversation(DbConversation message);

    @Query("DELETE FROM im_conversation")
    void clear();

    @Query("DELETE FROM im_conversation WHERE target_id=:targetId")
    void deleteConversation(String targetId);

    @Query("SELECT * FROM im_conversation WHERE target_id=:targetId")
    DbConversation getConversation(String targetId);

    @Query("SELECT * FROM im_conversation order by is_top desc, time desc")
    List<DbConversation> getConversationList();

}
