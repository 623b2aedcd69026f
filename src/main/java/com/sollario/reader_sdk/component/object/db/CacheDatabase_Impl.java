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
  private volatile CacheDao _cacheDao;

  @Override
  protected p0.c_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The version 3 here must equal the last migration target. The two hashes are checked against
    // room_master_table when the database opens, so any change to the CachedObject DDL needs new
    // hashes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(p0.b_2 _db) {
        // The column name `isFromZip;` includes the semicolon. The migrations and onValidateSchema
        // use exactly this name, and any difference fails validation.
        _db.D("CREATE TABLE IF NOT EXISTS `CachedObject` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which must equal the first hash passed to
        // RoomOpenHelper below.
        _db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a599b54f4386a2039761e4c9b4953899')");
      }

      @Override
      public void dropAllTables(p0.b_2 _db) {
        _db.D("DROP TABLE IF EXISTS `CachedObject`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(p0.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(p0.b_2 _db) {
        // The database is stored before the invalidation tracker and callbacks run, so both act on
        // this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(p0.b_2 _db) {
        o0.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(p0.b_2 _db) {
        // Expected schema: 16 columns, with key as primary key position 1 and androidDownloadId
        // defaulting to "-1" as in the DDL. The empty sets below mean no foreign keys or indices
        // are expected.
        final HashMap<String, o0.g_2.a> _columnsCachedObject = new HashMap<String, o0.g_2.a>(16);
        _columnsCachedObject.put("etag", new o0.g_2.a("etag", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("serverDate", new o0.g_2.a("serverDate", "INTEGER", true, 0, null, 1));
        _columnsCachedObject.put("lastModified", new o0.g_2.a("lastModified", "INTEGER", true, 0, null, 1));
        _columnsCachedObject.put("ttl", new o0.g_2.a("ttl", "INTEGER", true, 0, null, 1));
        _columnsCachedObject.put("softTtl", new o0.g_2.a("softTtl", "INTEGER", true, 0, null, 1));
        _columnsCachedObject.put("responseHeaders", new o0.g_2.a("responseHeaders", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("allResponseHeaders", new o0.g_2.a("allResponseHeaders", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("dirPath", new o0.g_2.a("dirPath", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("filename", new o0.g_2.a("filename", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("androidDownloadId", new o0.g_2.a("androidDownloadId", "INTEGER", true, 0, "-1", 1));
        _columnsCachedObject.put("key", new o0.g_2.a("key", "TEXT", true, 1, null, 1));
        _columnsCachedObject.put("type", new o0.g_2.a("type", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("url", new o0.g_2.a("url", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("hashedUrl", new o0.g_2.a("hashedUrl", "TEXT", false, 0, null, 1));
        _columnsCachedObject.put("isFromCache", new o0.g_2.a("isFromCache", "INTEGER", true, 0, null, 1));
        _columnsCachedObject.put("isFromZip;", new o0.g_2.a("isFromZip;", "INTEGER", true, 0, null, 1));
        final HashSet<o0.g_2.b_2> _foreignKeysCachedObject = new HashSet<o0.g_2.b_2>(0);
        final HashSet<o0.g_2.d_2> _indicesCachedObject = new HashSet<o0.g_2.d_2>(0);
        final o0.g_2 _infoCachedObject = new o0.g_2("CachedObject", _columnsCachedObject, _foreignKeysCachedObject, _indicesCachedObject);
        final o0.g_2 _existingCachedObject = o0.g_2.a(_db, "CachedObject");
        // On any mismatch, the result is a failure that carries both the expected and the found
        // schema.
        if (! _infoCachedObject.equals(_existingCachedObject)) {
          return new RoomOpenHelper.ValidationResult(false, "CachedObject(com.sollario.reader_sdk.component.downloads2.cache.CachedObject).\n"
                  + " Expected:\n" + _infoCachedObject + "\n"
                  + " Found:\n" + _existingCachedObject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(p0.b_2 _db) {
      }
    }, "a599b54f4386a2039761e4c9b4953899", "bdb3eaac891b5ad05005186d896c49eb");
    final p0.c_2.b_2 _sqliteConfig = p0.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final p0.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CachedObject is tracked, with no views or shadow tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CachedObject");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread.
    super.assertNotMainThread();
    final p0.b_2 _db = super.getOpenHelper().c();
    try {
      super.beginTransaction();
      _db.D("DELETE FROM `CachedObject`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction ends and the cleanup below still happens if the delete
      // throws. In that case the delete rolls back, because it was never marked successful.
      super.endTransaction();
      _db.P0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e1()) {
        // VACUUM shrinks the file after the delete. SQLite refuses VACUUM inside an open
        // transaction.
        _db.D("VACUUM");
      }
    }
  }

  @Override
  public CacheDao cacheDao() {
    // Double-checked locking on the volatile field. Exactly one CacheDao is created per database
    // instance, on first use.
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
