/*
 * Implements ConversationDao on a RoomDatabase, writing DbConversation fields into positional SQL
 * parameters and reading cursor columns back into new DbConversation objects. Each write runs
 * inside a transaction that is begun and ended on __db. The two delete statements are borrowed
 * from SharedSQLiteStatement holders and handed back in finally blocks. Each read acquires a
 * pooled RoomSQLiteQuery, runs it through DBUtil.query, then closes the cursor and releases the
 * query. The insert's column list and the bind indexes 1 to 17 must stay in step, while reads look
 * columns up by name.
 */
package com.ralsanex.imlib.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralsanex.imlib.db.model.DbConversation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Database every method runs its transactions and queries against; all statement holders below
   * are created on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one DbConversation per insert. Under SQLite
   * REPLACE, a row that clashes with an existing unique key is removed before the new row goes in,
   * so no conflict error is thrown.
   */
  private final EntityInsertionAdapter<DbConversation> __insertionAdapterOfDbConversation;

  /**
   * Reusable delete-all statement with no parameters, acquired and released around each clear()
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable delete-by-target statement; its single parameter is rebound on every
   * deleteConversation call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  /**
   * All statement holders are built once here and reused for the life of this DAO.
   */
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbConversation = new EntityInsertionAdapter<DbConversation>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders map to the listed columns in this exact order. bind() fills them
        // by the same 1-based positions, so adding or moving a column means changing both
        // together.
        return "INSERT OR REPLACE INTO `im_conversation` (`target_id`,`conversation_type`,`conversation_title`,`unreadMessage_count`,`received_status`,`sent_status`,`time`,`summary`,`user_name`,`portrait_url`,`version`,`read_version`,`draft`,`def_content`,`is_top`,`is_local`,`group_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbConversation value) {
        // Each String field goes through a null check, with null stored as SQL NULL via bindNull.
        // Primitive fields go straight to bindLong.
        if (value.getTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetId());
        }
        // Int-valued fields such as type, counts and statuses are widened to long, because
        // bindLong is the statement's only integer binder.
        stmt.bindLong(2, value.getConversationType());
        if (value.getConversationTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConversationTitle());
        }
        stmt.bindLong(4, value.getUnreadMessageCount());
        stmt.bindLong(5, value.getReceivedStatus());
        stmt.bindLong(6, value.getSentStatus());
        // time is read back with getLong, so it keeps its full 64-bit value through a write and
        // read.
        stmt.bindLong(7, value.getTime());
        if (value.getSummary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSummary());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserName());
        }
        if (value.getPortraitUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPortraitUrl());
        }
        stmt.bindLong(11, value.getVersion());
        stmt.bindLong(12, value.getReadVersion());
        if (value.getDraft() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDraft());
        }
        if (value.getDefContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDefContent());
        }
        // is_top is written here and later drives the list ordering in getConversationList.
        stmt.bindLong(15, value.getIsTop());
        stmt.bindLong(16, value.getIsLocal());
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_conversation";
        return _query;
      }
    };
    // The ? is the target_id bound in deleteConversation before each run.
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_conversation WHERE target_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction. If bind or insert throws,
   * setTransactionSuccessful is never reached and endTransaction rolls back.
   */
  @Override
  public void createOrReplaceConversation(final DbConversation message) {
    // Throws if a suspending transaction is in progress, since this blocking call cannot take part
    // in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbConversation.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran first; otherwise the write
      // is discarded.
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after the
    // transaction ends, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is ignored; deleting from an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteConversation(final String targetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    // SQLite parameter positions start at 1.
    int _argIndex = 1;
    // A null targetId binds SQL NULL, and target_id=NULL is never true in SQL, so nothing is
    // deleted.
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  /**
   * Returns the first row whose target_id equals targetId, or null when none matches. As with
   * delete, a null targetId matches no row and yields null.
   */
  @Override
  public DbConversation getConversation(final String targetId) {
    final String _sql = "SELECT * FROM im_conversation WHERE target_id=?";
    // The query is taken from a pool sized for one argument and must be released once, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying and without a cancellation signal. Every exit path goes
    // through the finally below, which closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and getColumnIndexOrThrow throws if one is missing. A table
      // lacking, say, group_id fails here rather than yielding a half-filled object.
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfConversationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessage_count");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_url");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfReadVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "read_version");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfDefContent = CursorUtil.getColumnIndexOrThrow(_cursor, "def_content");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final DbConversation _result;
      // Only the first row is mapped; if several rows matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DbConversation();
        _result.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
        _result.setConversationType(_cursor.getInt(_cursorIndexOfConversationType));
        _result.setConversationTitle(_cursor.getString(_cursorIndexOfConversationTitle));
        _result.setUnreadMessageCount(_cursor.getInt(_cursorIndexOfUnreadMessageCount));
        _result.setReceivedStatus(_cursor.getInt(_cursorIndexOfReceivedStatus));
        _result.setSentStatus(_cursor.getInt(_cursorIndexOfSentStatus));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUrl));
        _result.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _result.setReadVersion(_cursor.getLong(_cursorIndexOfReadVersion));
        _result.setDraft(_cursor.getString(_cursorIndexOfDraft));
        _result.setDefContent(_cursor.getString(_cursorIndexOfDefContent));
        _result.setIsTop(_cursor.getInt(_cursorIndexOfIsTop));
        _result.setIsLocal(_cursor.getInt(_cursorIndexOfIsLocal));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every conversation row, never null; an empty table gives an empty list.
   */
  @Override
  public List<DbConversation> getConversationList() {
    // is_top is compared first and time only breaks ties. For example, rows (is_top 1, time 5),
    // (0, 9) and (1, 7) come back as (1,7), (1,5), (0,9).
    final String _sql = "SELECT * FROM im_conversation order by is_top desc, time desc";
    // Zero arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfConversationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessage_count");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_url");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfReadVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "read_version");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfDefContent = CursorUtil.getColumnIndexOrThrow(_cursor, "def_content");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      // The list is pre-sized to the cursor's row count, so it doesn't have to grow while filling.
      final List<DbConversation> _result = new ArrayList<DbConversation>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, in the SQL
      // order.
      while(_cursor.moveToNext()) {
        final DbConversation _item;
        _item = new DbConversation();
        _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
        _item.setConversationType(_cursor.getInt(_cursorIndexOfConversationType));
        _item.setConversationTitle(_cursor.getString(_cursorIndexOfConversationTitle));
        _item.setUnreadMessageCount(_cursor.getInt(_cursorIndexOfUnreadMessageCount));
        _item.setReceivedStatus(_cursor.getInt(_cursorIndexOfReceivedStatus));
        _item.setSentStatus(_cursor.getInt(_cursorIndexOfSentStatus));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUrl));
        _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _item.setReadVersion(_cursor.getLong(_cursorIndexOfReadVersion));
        _item.setDraft(_cursor.getString(_cursorIndexOfDraft));
        _item.setDefContent(_cursor.getString(_cursorIndexOfDefContent));
        _item.setIsTop(_cursor.getInt(_cursorIndexOfIsTop));
        _item.setIsLocal(_cursor.getInt(_cursorIndexOfIsLocal));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        // Appending keeps the SQL order, so callers get pinned-then-newest without sorting again.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
