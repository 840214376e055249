/*
 * Implements UserDao on a RoomDatabase. One insertion adapter serves both the single insert and
 * the list insert, a shared statement handles delete-all, and the id lookup maps a single cursor
 * row into a DbUserInfo through its constructor. Every write runs in a transaction on __db that
 * commits only if setTransactionSuccessful was reached. The read takes a pooled query and gives it
 * back after closing the cursor.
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

import com.ralsanex.imlib.db.model.DbUserInfo;

import java.util.List;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  /**
   * Binds a DbUserInfo into the INSERT OR REPLACE statement; reused for every element of a list
   * insert.
   */
  private final EntityInsertionAdapter<DbUserInfo> __insertionAdapterOfDbUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbUserInfo = new EntityInsertionAdapter<DbUserInfo>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders are filled by bind() in column order: id, portrait_uri, name, extra,
        // update_date.
        return "INSERT OR REPLACE INTO `im_user` (`id`,`portrait_uri`,`name`,`extra`,`update_date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbUserInfo value) {
        // Null strings become SQL NULL through bindNull, and update_date goes straight to
        // bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPortraitUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtra());
        }
        stmt.bindLong(5, value.getUpdateDate());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_user";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final DbUserInfo userInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row in its own transaction; a failure before setTransactionSuccessful leaves
      // nothing written.
      __insertionAdapterOfDbUserInfo.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list shares one transaction, so if any element fails, rows already inserted in this
   * call are rolled back. An empty list commits with no change.
   */
  @Override
  public void insertUserList(final List<DbUserInfo> userInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbUserInfo.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared delete statement is released in finally after the transaction ends, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread and returns null when no row has this id.
   */
  @Override
  public DbUserInfo getUserByIdSync(final String id) {
    final String _sql = "SELECT * FROM im_user WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL; id=NULL matches no row, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name and the call throws if one is missing from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
      final DbUserInfo _result;
      // Only the first row is used; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpPortraitUri;
        _tmpPortraitUri = _cursor.getString(_cursorIndexOfPortraitUri);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        final long _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        // The constructor takes name before portrait URI, which differs from the column order, so
        // the two arguments must stay in this order or the fields would silently swap.
        _result = new DbUserInfo(_tmpId,_tmpName,_tmpPortraitUri,_tmpExtra,_tmpUpdateDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query is returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
