/*
 * Persists chat messages in the SQLite table im_message through Room and reads them back as
 * DbMessage objects. Writes go through one of two paths. Inserts use an INSERT OR REPLACE adapter
 * that binds all seventeen columns by position. Deletes reuse shared precompiled statements. Each
 * write runs inside its own transaction on the shared RoomDatabase. Reads acquire a pooled
 * RoomSQLiteQuery, bind arguments, open a cursor, and map each row's columns by name onto a new
 * DbMessage, or onto a nullable Long for the version lookups. Every read closes its cursor and
 * releases its query in a finally block, so pooled objects are returned even when mapping throws.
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

import com.ralsanex.imlib.db.model.DbMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageDao against the single table im_message. Every method blocks the calling
 * thread until SQLite finishes. All of them first check that they are not being called from inside
 * a coroutine-suspending Room transaction.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * The database every statement and query in this class runs against. It opens and ends
   * transactions for the write methods and executes cursors for the read methods.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE text once and fills its seventeen placeholders from a DbMessage
   * for each insert.
   */
  private final EntityInsertionAdapter<DbMessage> __insertionAdapterOfDbMessage;

  /**
   * Reusable statement that removes every row with a given targetId. It is acquired before use and
   * released after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable statement that removes a single row by its id column. It follows the same acquire and
   * release cycle as the other shared statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Reusable statement with no WHERE clause, so it empties the whole table. It is acquired and
   * released around each call like the others.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Wires up the insertion adapter and the three shared delete statements against the given
   * database. Only SQL text is supplied here, and nothing is executed until a DAO method runs.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbMessage = new EntityInsertionAdapter<DbMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a uniqueness constraint is deleted and the new
        // row is written instead of failing. The column order here fixes the meaning of each
        // 1-based placeholder index used in bind below.
        return "INSERT OR REPLACE INTO `im_message` (`id`,`version`,`targetId`,`senderId`,`time`,`content`,`body`,`tag`,`uuid`,`conversation_type`,`is_recalled`,`is_real`,`received_status`,`sent_status`,`extra`,`local_extra`,`is_local`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMessage value) {
        // The id is a boxed Long, so a message without an id is written as SQL NULL rather than
        // dereferenced.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Version and time come from primitive getters, so they are bound directly with no null
        // check.
        stmt.bindLong(2, value.getVersion());
        // Each nullable String property gets the same treatment: NULL when absent, otherwise the
        // text as is.
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSenderId());
        }
        stmt.bindLong(5, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBody());
        }
        if (value.getTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTag());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUuid());
        }
        if (value.getConversation_type() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConversation_type());
        }
        // SQLite has no boolean type, so flags are stored as integers. For a recalled message,
        // true becomes 1 at index 11, while a false isReal becomes 0 at index 12.
        final int _tmp;
        _tmp = value.isRecalled() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isReal() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // The received and sent statuses are primitive ints and are bound unchanged as integers.
        stmt.bindLong(13, value.getReceivedStatus());
        stmt.bindLong(14, value.getSentStatus());
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        // The local extra text lands in placeholder 16, directly before the final is_local flag.
        if (value.getLocalExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalExtra());
        }
        // The last flag completes the seventeen placeholders. It follows the same true-to-1,
        // false-to-0 rule as the other two flags.
        final int _tmp_2;
        _tmp_2 = value.isLocal() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
      }
    };
    // Deletes a whole conversation's rows by targetId, with the value supplied as placeholder 1 on
    // each call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message  WHERE targetId=?";
        return _query;
      }
    };
    // Deletes exactly the row whose id matches placeholder 1, if such a row exists.
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message  WHERE id=?";
        return _query;
      }
    };
    // Removes every message in the table, regardless of target.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message";
        return _query;
      }
    };
  }

  /**
   * Writes one message and returns the row id reported by SQLite for the inserted or replacing
   * row.
   */
  @Override
  public Long insertMessage(final DbMessage message) {
    // Blocking DAO calls must not run from inside a suspending Room transaction. This check throws
    // instead of risking a deadlock on the database connection.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert, so an exception during binding or execution leaves
    // the table unchanged.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the message through bind above, executes the insert and boxes the
      // resulting row id into a Long.
      final Long _result = __insertionAdapterOfDbMessage.insertAndReturnId(message);
      // The transaction is marked successful only after the insert returns. If any earlier step
      // throws, endTransaction rolls back instead of committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path, so the transaction opened above is
      // always closed.
      __db.endTransaction();
    }
  }

  /**
   * Removes all messages for one target. Because "targetId = NULL" is never true in SQL, passing
   * null deletes nothing.
   */
  @Override
  public void delete(final String targetId) {
    __db.assertNotSuspendingTransaction();
    // Takes the cached compiled statement if it is free. The statement must be handed back with
    // release after use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (targetId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, targetId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is returned by SQLite but not used, so a target with no rows
      // completes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is never reused while
      // this delete is still open.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Deletes the single row whose id equals dbId. An id with no row simply changes nothing.
   */
  @Override
  public void deleteMessage(final long dbId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    // dbId is a primitive long, so no null binding path is needed here, unlike the String-keyed
    // delete.
    _stmt.bindLong(1, dbId);
    __db.beginTransaction();
    try {
      // Runs inside the transaction begun just above. A failure skips setTransactionSuccessful and
      // rolls back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  /**
   * Empties im_message entirely in one transactional statement.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The clear statement has no placeholders, so it is executed straight after acquiring it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement to the shared slot lets the next clear call reuse the compiled
      // SQL.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Looks up one message by its id and returns null when no row has that id.
   */
  @Override
  public DbMessage getMessage(final long dbId) {
    final String _sql = "SELECT * FROM im_message WHERE id=?";
    // Takes a pooled query object sized for one argument. It is handed back by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dbId);
    __db.assertNotSuspendingTransaction();
    // The false argument runs the query without copying the result into an in-memory cursor, and
    // null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, not position, so the order produced by SELECT * does not
      // matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // moveToFirst fails only on an empty result, which is the null return further down.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        // The id column is read through an isNull check so that a NULL id stays null in the boxed
        // Long instead of turning into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        // For version and time, a NULL value would read back as 0, because the cursor returns 0
        // for NULL from getLong.
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        // getString yields null for a NULL column, so text fields round-trip their absence without
        // extra checks.
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        // Any non-zero integer reads as true: 1 gives true, 0 gives false, and a NULL column reads
        // as 0 and therefore false.
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        // Status integers are copied back unchanged, mirroring how bind stored them.
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if a column lookup throws
      // above.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a message whose time column equals the given value. The query has no ORDER BY, so when
   * several rows share that time, whichever row SQLite yields first is returned.
   */
  @Override
  public DbMessage getMessageByTime(final long time) {
    final String _sql = "SELECT * FROM im_message WHERE time=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The time argument is a primitive long bound to the single placeholder.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // Same cursor setup as getMessage: no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // Only the first matching row is mapped. Any further rows with the same time are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        // The row-mapping steps below are identical to getMessage, field for field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        // An unmatched time yields null rather than an empty DbMessage.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a message whose version equals the argument, or null. With no ORDER BY, duplicate
   * versions resolve to whichever row SQLite returns first.
   */
  @Override
  public DbMessage getMessageByVersion(final long version) {
    final String _sql = "SELECT * FROM im_message WHERE version=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // version is bound as an integer, so it compares against the stored integer values written by
    // bind.
    _statement.bindLong(_argIndex, version);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // Maps at most one row. An empty cursor leads to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        // is_recalled is decoded with the same non-zero rule used for the other two flags.
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      // The cursor is closed in the finally block below before the caller receives the mapped
      // message.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the highest version for a target, or null when the target has no rows or
   * targetId is null.
   */
  @Override
  public DbMessage getMaxVersionMessage(final String targetId) {
    // With DESC plus LIMIT 1, the result holds at most one row. For example, versions 3, 7 and 5
    // yield the row with version 7.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null targetId is bound as NULL, and "targetId = NULL" matches nothing, so the result is
    // null.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // The single row, if any, is the highest-version one because of the ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      // The caller gets either the fully populated latest-version message or null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the most recent message by time whose is_real flag is stored as 1 for the target, or
   * null.
   */
  @Override
  public DbMessage getLastRealMessage(final String targetId) {
    // Rows written with isReal true were bound as 1 by the insert adapter, which is the only value
    // this equality accepts.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and is_real = 1 ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // Blocking read: the same guard against suspending transactions applies as for the writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // Only the latest matching row is mapped, because the query already sorted by time
      // descending and kept one row.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        // is_real in the returned object is always true here, since the WHERE clause kept only
        // rows stored as 1.
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages backwards through a conversation: up to count messages with version at most maxVersion,
   * newest time first. For versions 3, 5 and 8 with times 100, 200 and 300, maxVersion 5 and count
   * 10 return the version 5 row, then the version 3 row.
   */
  @Override
  public List<DbMessage> getHistoryMessage(final String targetId, final long maxVersion, final int count) {
    // Three placeholders: targetId, the version ceiling and the row limit, bound in that order
    // below.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and version<=? ORDER BY time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // Positions are set explicitly before each bind, so the argument order must follow the
    // placeholder order in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxVersion);
    _argIndex = 3;
    // SQLite treats a negative LIMIT as no limit, and a limit of 0 returns no rows, giving an
    // empty list.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      // The list is presized to the cursor's row count, so filling it does not reallocate.
      final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row, and an empty
      // result leaves the list empty.
      while(_cursor.moveToNext()) {
        final DbMessage _item;
        _item = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // Each row gets its own DbMessage, so no mapped objects are shared between list entries.
        _item.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _item.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _item.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _item.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _item.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _item.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _item.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _item.setLocal(_tmpLocal);
        // Rows are appended in cursor order, which keeps the descending time order from the query.
        _result.add(_item);
      }
      // An empty list, never null, is returned when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message of a target whose tag equals messageClass, oldest time first, with no
   * row limit.
   */
  @Override
  public List<DbMessage> getHistoryMessage(final String targetId, final String messageClass) {
    // Plain ORDER BY time sorts ascending, which is the opposite of the paging overload above.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and tag=? ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    // A null messageClass is bound as NULL, and "tag = NULL" is never true, so the list comes back
    // empty.
    if (messageClass == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageClass);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      // The list is presized from the row count, as in the other list query.
      final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbMessage _item;
        _item = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _item.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _item.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _item.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _item.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _item.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _item.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _item.setLocal(_tmpLocal);
        // Items keep the ascending time order produced by SQLite.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the smallest version stored for a target. It gives null both when the target has no
   * rows and when the smallest row's version is NULL.
   */
  @Override
  public Long getMinVersion(final String targetId) {
    // Only the version column is selected, so the cursor has one column at index 0.
    final String _sql = "SELECT version FROM im_message WHERE targetId=? ORDER BY version ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The NULL check keeps a stored NULL from being reported as version 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        // No rows for the target gives null, so callers cannot tell an empty conversation from a
        // NULL version.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same shape as getMinVersion but sorted descending. For versions 2, 9 and 4, it returns 9.
   */
  @Override
  public Long getMaxVersion(final String targetId) {
    final String _sql = "SELECT version FROM im_message WHERE targetId=? ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // targetId goes into the only placeholder; a null value matches no rows and yields null.
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // Index 0 is the lone selected column, version.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the highest version across every target in the table, or null when the table is empty.
   */
  @Override
  public Long getMaxVersion() {
    final String _sql = "SELECT version FROM im_message ORDER BY version DESC LIMIT 1";
    // The pooled query is acquired with zero arguments because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Only the first row of the descending order is read, which is the overall maximum.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the newest message by time for a target whose tag is the literal LJ:RecallMsg, whose
   * version is greater than recallVersion, and whose local_extra equals recallVersion. Returns
   * null when no row qualifies.
   */
  @Override
  public DbMessage getRecallMessage(final String targetId, final long recallVersion) {
    // The tag value is written into the SQL text, while the other three conditions come from
    // placeholders.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and tag='LJ:RecallMsg' and version>? and local_extra =? ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    // recallVersion fills placeholder 2, the lower bound for version, which is exclusive. For
    // recallVersion 40, a row with version 40 is excluded and one with 41 can match.
    _statement.bindLong(_argIndex, recallVersion);
    _argIndex = 3;
    // The same recallVersion also fills placeholder 3, so local_extra is compared against that
    // number. With 40, only rows whose local_extra equals 40 qualify.
    _statement.bindLong(_argIndex, recallVersion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // Because of ORDER BY time DESC LIMIT 1, the mapped row is the latest qualifying one.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      // Either the mapped row or null is returned, and the finally block still closes the cursor
      // and releases the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest message by time whose targetId and senderId both equal the argument, or
   * null.
   */
  @Override
  public DbMessage getTargetSendMaxMessage(final String targetId) {
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and senderId=? ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 holds targetId for the targetId column.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    // Placeholder 2 also receives targetId, so only rows whose senderId equals that same value can
    // match.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final DbMessage _result;
      // At most one row is present after LIMIT 1, and it is mapped in the same field order as the
      // other single-row lookups.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversation_type;
        _tmpConversation_type = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversation_type(_tmpConversation_type);
        final boolean _tmpRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecalled);
        _tmpRecalled = _tmp != 0;
        _result.setRecalled(_tmpRecalled);
        final boolean _tmpReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReal);
        _tmpReal = _tmp_1 != 0;
        _result.setReal(_tmpReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_2 != 0;
        _result.setLocal(_tmpLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released on every path, including when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
