/*
 * Stores and reads blacklist entries in the blocking_blacklist table through the Room database
 * passed to the constructor; each row holds a prefix, a phone number, a contact name and a numeric
 * id. The constructor builds one insert adapter, one delete adapter and one update adapter, plus a
 * reusable delete statement. Each write method runs its adapter or statement inside its own
 * transaction on that database. The two read methods turn cursor rows back into models. Entity
 * deletes and updates find rows by id, while delete(String, String) and getBlackListEntry match
 * prefix and phone number together.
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

import com.calldorado.blocking.db.models.BlockingBlacklistModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BlockingBlacklistDao_Impl implements BlockingBlacklistDao {
  /**
   * Every adapter, statement and method below runs its transactions and queries on this one
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockingBlacklistModel> __insertionAdapterOfBlockingBlacklistModel;

  private final EntityDeletionOrUpdateAdapter<BlockingBlacklistModel> __deletionAdapterOfBlockingBlacklistModel;

  private final EntityDeletionOrUpdateAdapter<BlockingBlacklistModel> __updateAdapterOfBlockingBlacklistModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BlockingBlacklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE skips a row that would break a uniqueness or key constraint without raising an
    // error, so inserting a duplicate leaves the stored row unchanged.
    this.__insertionAdapterOfBlockingBlacklistModel = new EntityInsertionAdapter<BlockingBlacklistModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a model that was never saved does not write
        // the literal key 0; an id of 7 is stored as 7.
        return "INSERT OR IGNORE INTO `blocking_blacklist` (`block_prefix`,`block_phoneno`,`contact_name`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingBlacklistModel value) {
        // A null field is bound as SQL NULL rather than as a string; the same check repeats for
        // each nullable column below.
        if (value.getBlockPrefix() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockPrefix());
        }
        if (value.getBlockPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBlockPhoneNumber());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    // Only the id is bound, so the other fields of the passed model are ignored; an id that
    // matches no row deletes nothing.
    this.__deletionAdapterOfBlockingBlacklistModel = new EntityDeletionOrUpdateAdapter<BlockingBlacklistModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_blacklist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingBlacklistModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBlockingBlacklistModel = new EntityDeletionOrUpdateAdapter<BlockingBlacklistModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so update() never reaches
        // setTransactionSuccessful and its transaction rolls back.
        return "UPDATE OR ABORT `blocking_blacklist` SET `block_prefix` = ?,`block_phoneno` = ?,`contact_name` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingBlacklistModel value) {
        if (value.getBlockPrefix() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBlockPrefix());
        }
        if (value.getBlockPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBlockPhoneNumber());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        // The same id fills both the SET slot and the WHERE slot, so the row is found by id and
        // keeps it; only the three text columns really change.
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    // Compiled DELETE that is reused across calls: delete(String, String) borrows it with
    // acquire() and hands it back with release().
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values must equal the same row, and because the test uses =, a NULL argument
        // matches no row, since NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM blocking_blacklist WHERE block_prefix = ? AND block_phoneno = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockingBlacklistModel entry) {
    // Room checks that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockingBlacklistModel.insert(entry);
      // This line runs only if the insert did not throw. endTransaction in the finally block then
      // commits; if the insert threw, it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlockingBlacklistModel... entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries share one transaction, so an exception on any entry also undoes the earlier
      // ones; rows skipped by OR IGNORE do not count as failures.
      __insertionAdapterOfBlockingBlacklistModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingBlacklistModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of deleted rows, but that count is discarded here, so the
      // caller cannot tell whether a row was removed.
      __deletionAdapterOfBlockingBlacklistModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlockingBlacklistModel entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlockingBlacklistModel.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String prefix, final String phoneno) {
    __db.assertNotSuspendingTransaction();
    // The arguments are bound before the transaction begins. The statement is released after
    // endTransaction in the finally block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (prefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, prefix);
    }
    _argIndex = 2;
    if (phoneno == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneno);
    }
    __db.beginTransaction();
    try {
      // Deletes every row whose prefix and number both equal the arguments; if either argument is
      // null, no row is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<BlockingBlacklistModel> getAllBlackListEntries() {
    final String _sql = "SELECT * FROM blocking_blacklist";
    // The query has zero arguments; the pooled query object goes back to the pool through
    // release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks one of these columns.
      final int _cursorIndexOfBlockPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfBlockPhoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "block_phoneno");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count, and an empty table yields an empty list, never
      // null.
      final List<BlockingBlacklistModel> _result = new ArrayList<BlockingBlacklistModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpBlockPrefix;
        if (_cursor.isNull(_cursorIndexOfBlockPrefix)) {
          _tmpBlockPrefix = null;
        } else {
          _tmpBlockPrefix = _cursor.getString(_cursorIndexOfBlockPrefix);
        }
        final String _tmpBlockPhoneno;
        if (_cursor.isNull(_cursorIndexOfBlockPhoneno)) {
          _tmpBlockPhoneno = null;
        } else {
          _tmpBlockPhoneno = _cursor.getString(_cursorIndexOfBlockPhoneno);
        }
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        // The constructor takes only the three strings, so the id read from the cursor is set
        // afterwards.
        final BlockingBlacklistModel _item = new BlockingBlacklistModel(_tmpBlockPrefix,_tmpBlockPhoneno,_tmpContactName);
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

  @Override
  public BlockingBlacklistModel getBlackListEntry(final String prefix, final String phoneno) {
    // LIMIT 1 returns at most one row, and without ORDER BY the row picked among several matches
    // is not defined. A null prefix or null number matches nothing, so the method then returns
    // null.
    final String _sql = "SELECT * FROM blocking_blacklist WHERE block_prefix = ? AND block_phoneno = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (prefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix);
    }
    _argIndex = 2;
    if (phoneno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneno);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBlockPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfBlockPhoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "block_phoneno");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final BlockingBlacklistModel _result;
      // When no row is found, the method returns null rather than throwing, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        final String _tmpBlockPrefix;
        if (_cursor.isNull(_cursorIndexOfBlockPrefix)) {
          _tmpBlockPrefix = null;
        } else {
          _tmpBlockPrefix = _cursor.getString(_cursorIndexOfBlockPrefix);
        }
        final String _tmpBlockPhoneno;
        if (_cursor.isNull(_cursorIndexOfBlockPhoneno)) {
          _tmpBlockPhoneno = null;
        } else {
          _tmpBlockPhoneno = _cursor.getString(_cursorIndexOfBlockPhoneno);
        }
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _result = new BlockingBlacklistModel(_tmpBlockPrefix,_tmpBlockPhoneno,_tmpContactName);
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
   * Returns an empty list because every column maps directly to String or int, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
