/*
 * Supplies the concrete Room wiring for CacheDatabase at schema version 3. createOpenHelper gives
 * SQLite an open callback that creates, drops, validates and opens the single CachedObject table.
 * createInvalidationTracker registers that table for change notification, clearAllTables empties
 * it, and cacheDao lazily builds one CacheDao_Impl bound to this database. When the file is
 * opened, Room first runs creation or migration, then checks the schema, then calls onOpen, which
 * keeps the live connection.
 */
package com.sollario.reader_sdk.component.object.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.sollario.reader_sdk.component.object.db.dao.CacheDao;
import com.sollario.reader_sdk.component.object.db.dao.CacheDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CacheDatabase_Impl extends CacheDatabase {
  /**
   * Volatile together with the synchronized block in cacheDao, so at most one DAO is built and
   * other threads see it fully constructed.
   */
  private volatile CacheDao _cacheDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version the file is opened at. It has to match the last migration target
    // in CacheDatabase, so that Room finds a migration path from older files.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Fresh installs get the table directly in its final layout. This statement, the CREATE
        // statements in the migrations and the columns expected in onValidateSchema must therefore
        // describe the same columns, including the column named isFromZip; with its trailing
        // semicolon.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CachedObject` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the single row with id 42. On later opens Room
        // compares the stored hash with the one passed to the helper below and refuses to open the
        // file if they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a599b54f4386a2039761e4c9b4953899')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Used when Room falls back to destructive migration: the table is dropped and each
        // registered callback is told, then createAllTables builds it again.
        _db.execSQL("DROP TABLE IF EXISTS `CachedObject`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Keeps the opened connection in the base class and sets up change tracking on it before
        // any user callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run; this schema declares no
        // such tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected shape of CachedObject: sixteen columns, each with a type, a NOT NULL
        // flag, a primary-key position (only key has 1) and a default (only androidDownloadId has
        // '-1').
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCachedObject = new HashMap<String, androidx.room.util.TableInfo.Column>(16);
        _columnsCachedObject.put("etag", new androidx.room.util.TableInfo.Column("etag", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("serverDate", new androidx.room.util.TableInfo.Column("serverDate", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("lastModified", new androidx.room.util.TableInfo.Column("lastModified", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("ttl", new androidx.room.util.TableInfo.Column("ttl", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("softTtl", new androidx.room.util.TableInfo.Column("softTtl", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("responseHeaders", new androidx.room.util.TableInfo.Column("responseHeaders", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("allResponseHeaders", new androidx.room.util.TableInfo.Column("allResponseHeaders", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("dirPath", new androidx.room.util.TableInfo.Column("dirPath", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("filename", new androidx.room.util.TableInfo.Column("filename", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("androidDownloadId", new androidx.room.util.TableInfo.Column("androidDownloadId", "INTEGER", true, 0, "-1", androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("key", new androidx.room.util.TableInfo.Column("key", "TEXT", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("hashedUrl", new androidx.room.util.TableInfo.Column("hashedUrl", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("isFromCache", new androidx.room.util.TableInfo.Column("isFromCache", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedObject.put("isFromZip;", new androidx.room.util.TableInfo.Column("isFromZip;", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCachedObject = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCachedObject = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCachedObject = new androidx.room.util.TableInfo("CachedObject", _columnsCachedObject, _foreignKeysCachedObject, _indicesCachedObject);
        // Reads the actual table from the file and compares it with the expected shape, including
        // columns, keys, foreign keys and indices (the last two expected empty). Any difference
        // left by a migration fails here.
        final androidx.room.util.TableInfo _existingCachedObject = androidx.room.util.TableInfo.read(_db, "CachedObject");
        if (! _infoCachedObject.equals(_existingCachedObject)) {
          // A false result stops Room from opening the database, with this message. The message
          // prints both shapes so the differing column can be found.
          return new RoomOpenHelper.ValidationResult(false, "CachedObject(com.sollario.reader_sdk.component.downloads2.cache.CachedObject).\n"
                  + " Expected:\n" + _infoCachedObject + "\n"
                  + " Found:\n" + _existingCachedObject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }
    }, "a599b54f4386a2039761e4c9b4953899", "bdb3eaac891b5ad05005186d896c49eb");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the SQLite implementation. The returned helper opens the file
    // only when a connection is first requested, and runs _openCallback at that point.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CachedObject is observed. No shadow tables or views map onto it, so both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CachedObject");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the delete, checkpoint and VACUUM below can
    // block for a long time.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a Room transaction, so observers of CachedObject are notified once,
      // when it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CachedObject`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, so they happen even if the delete threw. VACUUM
      // is skipped while a caller's outer transaction is still open, because SQLite refuses to
      // vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CacheDao cacheDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from each building a DAO.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}
