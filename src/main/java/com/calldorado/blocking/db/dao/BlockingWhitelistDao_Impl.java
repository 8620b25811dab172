/*
 * Stores and reads phone-number whitelist rows in the blocking_whitelist table through Room. The
 * constructor builds five reusable statement holders over one RoomDatabase. Three adapters work on
 * a whole model: insert, delete and update. Two shared DELETE statements work on column values.
 * Every write checks there is no suspending transaction, opens a transaction, runs one statement
 * and marks success, so an exception rolls the write back in endTransaction. The lookup builds a
 * one-row query, maps the cursor into a model, and frees the cursor and query before returning.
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

import com.calldorado.blocking.db.models.BlockingWhitelistModel;

import java.util.Collections;
import java.util.List;

public final class BlockingWhitelistDao_Impl implements BlockingWhitelistDao {
  /**
   * Database that every adapter and statement in this class runs against, and whose transactions
   * wrap each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockingWhitelistModel> __insertionAdapterOfBlockingWhitelistModel;

  private final EntityDeletionOrUpdateAdapter<BlockingWhitelistModel> __deletionAdapterOfBlockingWhitelistModel;

  private final EntityDeletionOrUpdateAdapter<BlockingWhitelistModel> __updateAdapterOfBlockingWhitelistModel;

  /**
   * Shared compiled statement for the three-column delete; each acquire must be paired with a
   * release, because the same statement is reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProfile;

  public BlockingWhitelistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockingWhitelistModel = new EntityInsertionAdapter<BlockingWhitelistModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a constraint instead of throwing; nullif turns
        // an id of 0 into NULL so SQLite assigns a fresh rowid, e.g. id 0 becomes a new row while
        // id 7 is stored as 7, or ignored if 7 already exists.
        return "INSERT OR IGNORE INTO `blocking_whitelist` (`block_prefix`,`block_phoneno`,`block_profile`,`contact_name`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingWhitelistModel value) {
        // Parameters 1 to 4 follow the column order in the INSERT text, so reordering either one
        // breaks the mapping; a null property is bound as SQL NULL, and block_profile is bound as
        // a long from its Integer.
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
        if (value.getBlockProfile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBlockProfile());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
        // The id is bound as a number with no null branch, so a model left at 0 reaches nullif and
        // gets a new rowid.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfBlockingWhitelistModel = new EntityDeletionOrUpdateAdapter<BlockingWhitelistModel>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the other fields of the passed model play no part, and nothing is
        // deleted when no row has that id.
        return "DELETE FROM `blocking_whitelist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingWhitelistModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBlockingWhitelistModel = new EntityDeletionOrUpdateAdapter<BlockingWhitelistModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so the transaction around update ends
        // without success and the change is rolled back.
        return "UPDATE OR ABORT `blocking_whitelist` SET `block_prefix` = ?,`block_phoneno` = ?,`block_profile` = ?,`contact_name` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockingWhitelistModel value) {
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
        if (value.getBlockProfile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBlockProfile());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
        // The id is bound twice: parameter 5 sets id to its own value and parameter 6 selects the
        // row, so the key stays the same through this path.
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses =, so a NULL bound for any argument makes that comparison unknown and deletes
        // nothing, e.g. delete(null, "123", 1) removes no rows.
        String _query = "DELETE FROM blocking_whitelist WHERE block_prefix = ? AND block_phoneno = ? AND block_profile = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM blocking_whitelist WHERE block_profile = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockingWhitelistModel obj) {
    // Room check that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful ran; an
    // exception from the adapter skips that line and the insert is rolled back.
    __db.beginTransaction();
    try {
      // Under OR IGNORE a row whose id already exists is skipped without error, and this method
      // returns nothing that tells the caller whether the row was stored.
      __insertionAdapterOfBlockingWhitelistModel.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlockingWhitelistModel... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so an exception on any element also rolls back the
      // elements before it; ignored duplicates do not throw and so do not cause a rollback.
      __insertionAdapterOfBlockingWhitelistModel.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingWhitelistModel obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows that handle returns is discarded, so deleting a model that has
      // no matching row passes silently.
      __deletionAdapterOfBlockingWhitelistModel.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlockingWhitelistModel obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of changed rows is dropped, so an update whose id matches no row
      // changes nothing and reports nothing.
      __updateAdapterOfBlockingWhitelistModel.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String prefix, final String number, final Integer blockProfile) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the release in the finally block hands it back so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (prefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, prefix);
    }
    _argIndex = 2;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    _argIndex = 3;
    // blockProfile is a nullable Integer; null is bound as NULL, which under = matches no row.
    if (blockProfile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, blockProfile);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is handed back even when the delete
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteProfile(final int profile) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfile.acquire();
    int _argIndex = 1;
    // profile is a primitive int, so a value is always bound; e.g. deleteProfile(2) removes every
    // row whose block_profile is 2, whatever its number or prefix.
    _stmt.bindLong(_argIndex, profile);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProfile.release(_stmt);
    }
  }

  @Override
  public BlockingWhitelistModel getWhiteListEntry(final String prefix, final String number,
      final Integer blockProfile) {
    // LIMIT 1 keeps a single matching row; without an ORDER BY, which duplicate comes back is not
    // fixed.
    final String _sql = "SELECT * FROM blocking_whitelist WHERE block_prefix = ? AND block_phoneno = ? AND block_profile = ? LIMIT 1";
    // Pooled query object sized for three arguments; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (prefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix);
    }
    _argIndex = 2;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 3;
    if (blockProfile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, blockProfile);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per call; getColumnIndexOrThrow throws if the
      // result set lacks a column.
      final int _cursorIndexOfBlockPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfBlockPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "block_phoneno");
      final int _cursorIndexOfBlockProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "block_profile");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final BlockingWhitelistModel _result;
      // An empty cursor yields null. The result is also null whenever any argument is null,
      // because = never matches NULL.
      if(_cursor.moveToFirst()) {
        final String _tmpBlockPrefix;
        if (_cursor.isNull(_cursorIndexOfBlockPrefix)) {
          _tmpBlockPrefix = null;
        } else {
          _tmpBlockPrefix = _cursor.getString(_cursorIndexOfBlockPrefix);
        }
        final String _tmpBlockPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfBlockPhoneNumber)) {
          _tmpBlockPhoneNumber = null;
        } else {
          _tmpBlockPhoneNumber = _cursor.getString(_cursorIndexOfBlockPhoneNumber);
        }
        final Integer _tmpBlockProfile;
        if (_cursor.isNull(_cursorIndexOfBlockProfile)) {
          _tmpBlockProfile = null;
        } else {
          // The isNull check comes first so that a stored NULL profile stays null instead of being
          // read as a number.
          _tmpBlockProfile = _cursor.getInt(_cursorIndexOfBlockProfile);
        }
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _result = new BlockingWhitelistModel(_tmpBlockPrefix,_tmpBlockPhoneNumber,_tmpBlockProfile,_tmpContactName);
        // The id is not a constructor argument, so it is set afterwards; it is read with no null
        // check.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty: every column maps through the built-in string and integer bindings, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
