/*
 * Stores rows of the blocking_number_starting_with table through the Room database passed to the
 * constructor; each row holds one text value and a numeric id. The constructor prepares insert,
 * delete and update adapters and a reusable delete-by-text statement. Every write method runs in
 * its own transaction on that database, and the list query rebuilds models from cursor rows.
 * Entity deletes and updates find rows by id, while delete(String) finds them by the stored text.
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

import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BlockingNumberStartingWithDao_Impl implements BlockingNumberStartingWithDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockingNumberStartingWithModel> __insertionAdapterOfBlockingNumberStartingWithModel;

  private final EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel> __deletionAdapterOfBlockingNumberStartingWithModel;

  private final EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel> __updateAdapterOfBlockingNumberStartingWithModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BlockingNumberStartingWithDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockingNumberStartingWithModel = new EntityInsertionAdapter<BlockingNumberStartingWithModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a conflicting row silently. nullif stores an id of 0 as NULL, so an
        // unsaved model never writes key 0, while an id of 12 is stored as 12.
        return "INSERT OR IGNORE INTO `blocking_number_starting_with` (`block_number_starting_with`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingNumberStartingWithModel value) {
        if (value.getBlockNumberStartingWith() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockNumberStartingWith());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    // Only the id is bound, so the text held by the passed model plays no part in which row is
    // deleted.
    this.__deletionAdapterOfBlockingNumberStartingWithModel = new EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_number_starting_with` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingNumberStartingWithModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBlockingNumberStartingWithModel = new EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which rolls back the transaction in
        // update().
        return "UPDATE OR ABORT `blocking_number_starting_with` SET `block_number_starting_with` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingNumberStartingWithModel value) {
        if (value.getBlockNumberStartingWith() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockNumberStartingWith());
        }
        // The id is bound to both the SET slot and the WHERE slot, so the row is found by id and
        // keeps it; only the text column changes.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    // Compiled DELETE that delete(String) borrows with acquire() and returns with release(), so it
    // is reused across calls.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose text equals the argument exactly; a null argument matches
        // nothing, because NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM blocking_number_starting_with WHERE block_number_starting_with = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockingNumberStartingWithModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockingNumberStartingWithModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlockingNumberStartingWithModel... entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is inserted in one transaction, so an exception on any entry also undoes
      // the earlier inserts.
      __insertionAdapterOfBlockingNumberStartingWithModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingNumberStartingWithModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns a count of deleted rows, which is discarded here.
      __deletionAdapterOfBlockingNumberStartingWithModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlockingNumberStartingWithModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlockingNumberStartingWithModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String phoneno) {
    __db.assertNotSuspendingTransaction();
    // Despite its name, phoneno is compared with the block_number_starting_with column. The
    // statement is released after endTransaction in the finally block, so it is returned even if
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (phoneno == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneno);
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
  public List<BlockingNumberStartingWithModel> getBlockedNumberStartingWithList() {
    final String _sql = "SELECT * FROM blocking_number_starting_with";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop, and getColumnIndexOrThrow throws if a
      // column is missing from the result.
      final int _cursorIndexOfBlockNumberStartingWith = CursorUtil.getColumnIndexOrThrow(_cursor, "block_number_starting_with");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count; with no rows, the method returns an empty list
      // rather than null.
      final List<BlockingNumberStartingWithModel> _result = new ArrayList<BlockingNumberStartingWithModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpBlockNumberStartingWith;
        if (_cursor.isNull(_cursorIndexOfBlockNumberStartingWith)) {
          _tmpBlockNumberStartingWith = null;
        } else {
          _tmpBlockNumberStartingWith = _cursor.getString(_cursorIndexOfBlockNumberStartingWith);
        }
        // The constructor accepts only the text, so the id from the cursor is set afterwards.
        final BlockingNumberStartingWithModel _item = new BlockingNumberStartingWithModel(_tmpBlockNumberStartingWith);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because the columns map directly to String and int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
