/*
 * Sets up the Room database that holds the lookup tables and hands out its DAOs. createOpenHelper
 * wires a RoomOpenHelper built with a ReminderDbCallback into the SQLite helper factory from the
 * configuration. createInvalidationTracker registers fifteen tables for change tracking, and
 * clearAllTables empties the same fifteen. The DAO fields start null, and typeDao fills its field
 * on first use. No type converters, auto-migrations or auto-migration specs are declared.
 */
package com.calldorado.lookup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.lookup.blocking.BlockingDao;
import com.calldorado.lookup.data.types.local.dao.TypeDao;
import com.calldorado.lookup.messaging.CommentDao;
import com.calldorado.lookup.messaging.MmsReportDao;
import com.calldorado.lookup.media.MultimediaDao;
import com.calldorado.lookup.media.content.origin.dao.OriginalSenderDao;
import com.calldorado.lookup.media.content.photo.PhotoMetaDao;
import com.calldorado.lookup.actions.RecentActionDao;
import com.calldorado.lookup.receipt.ReceiveStampDao;
import com.calldorado.lookup.receipt.internal.InternalDao;
import com.calldorado.lookup.poster.PosterDao;
import com.calldorado.lookup.poster.caller.CallerDao;
import com.calldorado.lookup.network.NetworkingDao;
import com.calldorado.lookup.network.FrameDao;
import com.calldorado.lookup.network.config.settings.SettingsDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReminderDb_Impl extends ReminderDb {
  /**
   * Filled lazily by typeDao; volatile so that a reference written under the lock is seen by
   * threads reading it without locking.
   */
  public volatile TypeDao _typeDao;

  public volatile CommentDao _commentDao;

  public volatile CallerDao _callerDao;

  public volatile SettingsDao _settingsDao;

  public volatile InternalDao _internalDao;

  public volatile FrameDao _frameDao;

  public volatile MultimediaDao _multimediaDao;

  public volatile NetworkingDao _networkingDao;

  public volatile RecentActionDao _recentActionDao;

  public volatile OriginalSenderDao _originalSenderDao;

  public volatile ReceiveStampDao _receiveStampDao;

  public volatile MmsReportDao _mmsReportDao;

  public volatile PhotoMetaDao _photoMetaDao;

  public volatile PosterDao _posterDao;

  public volatile BlockingDao _blockingDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The callback is built around this instance, and the two fixed strings go to RoomOpenHelper
    // unchanged.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new ReminderDbCallback(this), "f68b5ab19f0241345d18966da288f56f", "121880edefb5db84de9aa5255a2c47a9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite backend is chosen by whoever built
    // the database, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table is tracked through a shadow table and no views are registered.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names match the tables cleared in clearAllTables; a table left out of this list does
    // not notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "types","comment","caller","settings","internal","frame","multimedia","networking","recent_actions","original_sender","receive_stamp","emendate","mms_report","photo_meta","poster");
  }

  @Override
  public final void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fifteen deletes share one transaction, so either every table is emptied or, on
      // failure, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `types`");
      _db.execSQL("DELETE FROM `comment`");
      _db.execSQL("DELETE FROM `caller`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `internal`");
      _db.execSQL("DELETE FROM `frame`");
      _db.execSQL("DELETE FROM `multimedia`");
      _db.execSQL("DELETE FROM `networking`");
      _db.execSQL("DELETE FROM `recent_actions`");
      _db.execSQL("DELETE FROM `original_sender`");
      _db.execSQL("DELETE FROM `receive_stamp`");
      _db.execSQL("DELETE FROM `emendate`");
      _db.execSQL("DELETE FROM `mms_report`");
      _db.execSQL("DELETE FROM `photo_meta`");
      _db.execSQL("DELETE FROM `poster`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block after the transaction ends, even when a delete threw; the FULL
      // checkpoint writes logged pages back into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so Room supplies no converters to any of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TypeDao.class, Collections.emptyList());
    _typeConvertersMap.put(CallerDao.class, Collections.emptyList());
    _typeConvertersMap.put(CommentDao.class, Collections.emptyList());
    _typeConvertersMap.put(BlockingDao.class, Collections.emptyList());
    _typeConvertersMap.put(PhotoMetaDao.class, Collections.emptyList());
    _typeConvertersMap.put(SettingsDao.class, Collections.emptyList());
    _typeConvertersMap.put(InternalDao.class, Collections.emptyList());
    _typeConvertersMap.put(FrameDao.class, Collections.emptyList());
    _typeConvertersMap.put(MultimediaDao.class, Collections.emptyList());
    _typeConvertersMap.put(NetworkingDao.class, Collections.emptyList());
    _typeConvertersMap.put(RecentActionDao.class, Collections.emptyList());
    _typeConvertersMap.put(ReceiveStampDao.class, Collections.emptyList());
    _typeConvertersMap.put(OriginalSenderDao.class, Collections.emptyList());
    _typeConvertersMap.put(MmsReportDao.class, Collections.emptyList());
    _typeConvertersMap.put(PosterDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on each call, since no auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so this list is always empty.
    return Arrays.asList();
  }

  @Override
  public final TypeDao typeDao() {
    // Fast path: once the field is set, the DAO is returned without taking the lock.
    if (_typeDao != null) {
      return _typeDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both passed the first check still
        // create only one TypeDao.
        if(_typeDao == null) {
          _typeDao = new TypeDao(this);
        }
        return _typeDao;
      }
    }
  }
}
