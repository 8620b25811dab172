/*
 * Manages the blocking_prefix table through the Room database given to the constructor; each row
 * holds one prefix string and a numeric id. The constructor prepares insert, delete and update
 * adapters plus a reusable delete-by-prefix statement. Every write method runs in its own
 * transaction on that database, and getBlockedPrefixEntry looks up a single row by prefix. The
 * entity write methods locate rows by id, while the String-argument methods locate them by prefix
 * text.
 */
package com.calldorado.blocking.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.blocking.db.models.BlockingPrefixModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BlockingPrefixDao_Impl implements BlockingPrefixDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockingPrefixModel> __insertionAdapterOfBlockingPrefixModel;

  private final EntityDeletionOrUpdateAdapter<BlockingPrefixModel> __deletionAdapterOfBlockingPrefixModel;

  private final EntityDeletionOrUpdateAdapter<BlockingPrefixModel> __updateAdapterOfBlockingPrefixModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BlockingPrefixDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockingPrefixModel = new EntityInsertionAdapter<BlockingPrefixModel>(__db) {
      @Override
      public String createQuery() {
        // A conflicting row is skipped without error, and nullif stores an id of 0 as NULL so that
        // an unsaved model does not write the key 0; an id of 3 is stored as 3.
        return "INSERT OR IGNORE INTO `blocking_prefix` (`block_prefix`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingPrefixModel value) {
        if (value.getBlockPrefix() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockPrefix());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.__deletionAdapterOfBlockingPrefixModel = new EntityDeletionOrUpdateAdapter<BlockingPrefixModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_prefix` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingPrefixModel value) {
        // The row is matched by id alone, whatever prefix the passed model carries.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBlockingPrefixModel = new EntityDeletionOrUpdateAdapter<BlockingPrefixModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception, which rolls back the transaction
        // in update().
        return "UPDATE OR ABORT `blocking_prefix` SET `block_prefix` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingPrefixModel value) {
        if (value.getBlockPrefix() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockPrefix());
        }
        // The same id is bound for the SET slot and the WHERE slot, so the row keeps its id and
        // only block_prefix is rewritten.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose prefix equals the argument exactly; a null prefix deletes
        // nothing, because NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM blocking_prefix WHERE block_prefix = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockingPrefixModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockingPrefixModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlockingPrefixModel... entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries go in one transaction, so an exception on any entry also undoes the earlier
      // inserts; rows skipped by OR IGNORE do not count as exceptions.
      __insertionAdapterOfBlockingPrefixModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingPrefixModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlockingPrefixModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlockingPrefixModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlockingPrefixModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String prefix) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement is released only after endTransaction in the finally block, so it
    // returns for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (prefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, prefix);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public BlockingPrefixModel getBlockedPrefixEntry(final String prefix) {
    // LIMIT 1 returns at most one row for an exact prefix match; a null prefix never matches, so
    // the method then returns null.
    final String _sql = "SELECT * FROM blocking_prefix WHERE block_prefix = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (prefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final BlockingPrefixModel _result;
      // When no row matches, the result is null rather than an exception, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        final String _tmpBlockPrefix;
        if (_cursor.isNull(_cursorIndexOfBlockPrefix)) {
          _tmpBlockPrefix = null;
        } else {
          _tmpBlockPrefix = _cursor.getString(_cursorIndexOfBlockPrefix);
        }
        // The constructor takes only the prefix, so the id is copied from the cursor afterwards.
        _result = new BlockingPrefixModel(_tmpBlockPrefix);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
   * No type converters are needed, because the only columns are a String and an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
