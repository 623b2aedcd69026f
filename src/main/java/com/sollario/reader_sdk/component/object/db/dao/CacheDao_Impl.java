/*
 * Stores and loads CachedObject records in the CachedObject SQLite table through the RoomDatabase
 * given to the constructor. The constructor builds three row adapters (insert, delete, update) and
 * two shared delete statements, each holding one SQL string whose ? positions must match its bind
 * calls one for one. Each write method runs its statement inside a transaction that commits only
 * if the statement finishes without throwing. Each read method binds its arguments into a pooled
 * query, reads the cursor, rebuilds every CachedObject column by column, and then closes the
 * cursor and returns the query to the pool. Header fields pass through Converters in both
 * directions, so a stored string must always be readable by the matching read converter.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

/**
 * Implements the abstract CacheDao. The write methods and the read methods share no state except
 * the database handle and the prepared statements built once in the constructor. Each public
 * method checks that no suspending transaction is active before it touches the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl extends CacheDao {
  // Database that runs every query. It also supplies the begin, mark-successful and end calls that
  // bracket each write.
  private final RoomDatabase __db;

  // Deletes rows one entity at a time, matched on the entity's key. Both delete overloads use it.
  private final EntityDeletionOrUpdateAdapter<CachedObject> __deletionAdapterOfCachedObject;

  // Builds and binds the sixteen-column insert. Both insert overloads use it, one for a single
  // object and one for a list.
  private final EntityInsertionAdapter<CachedObject> __insertionAdapterOfCachedObject;

  // Writes every field of an entity onto the row that has the same key. Both update overloads use
  // it.
  private final EntityDeletionOrUpdateAdapter<CachedObject> __updateAdapterOfCachedObject;

  // Compiled once and shared. Callers acquire it, bind it, run it and release it, so the statement
  // is not rebuilt on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  // Shared statement for deleting by the pair of directory path and file name. It uses the same
  // acquire and release pattern as the key delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPathAndFilename;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. It turns each CachedObject into bind calls in the column order of its SQL
    // string.
    this.__insertionAdapterOfCachedObject = new EntityInsertionAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        // The column list and the bind method below must stay in the same order, positions 1 to
        // 16, so a new column has to be added in both places. OR IGNORE makes SQLite skip a row
        // that breaks a uniqueness constraint instead of throwing. For that row insertAndReturnId
        // gives -1 rather than a row id.
        return "INSERT OR IGNORE INTO `CachedObject` (`etag`,`serverDate`,`lastModified`,`ttl`,`softTtl`,`responseHeaders`,`allResponseHeaders`,`dirPath`,`filename`,`androidDownloadId`,`key`,`type`,`url`,`hashedUrl`,`isFromCache`,`isFromZip;`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        // Each nullable text value is bound as SQL NULL when absent, and getString on the read
        // side turns that NULL back into null.
        if (value.etag == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.etag);
        }
        // The four time values are bound with bindLong and no null check, so the object must hold
        // a number in each of them.
        stmt.bindLong(2, value.serverDate);
        stmt.bindLong(3, value.lastModified);
        stmt.bindLong(4, value.ttl);
        stmt.bindLong(5, value.softTtl);
        final String _tmp;
        // Converters flatten the header map into one string. A null result is stored as NULL, and
        // the read methods pass the stored string back through fromStringToMapStringString.
        _tmp = Converters.fromMapStringStringToString(value.responseHeaders);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        // The full header list is flattened the same way. The read methods decode it with
        // fromStringToHeaderList.
        _tmp_1 = Converters.fromHeaderListToString(value.allResponseHeaders);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getDirPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDirPath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilename());
        }
        // getDownloadId is written to the column androidDownloadId. The read methods look the
        // value up under that column name and pass it to setDownloadId.
        stmt.bindLong(10, value.getDownloadId());
        if (value.getKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKey());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getHashedUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHashedUrl());
        }
        final int _tmp_2;
        // Booleans are stored as 1 for true and 0 for false. The readers treat any non-zero value
        // as true.
        _tmp_2 = value.isFromCache() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
      }
    };
    // Delete adapter. It binds only the key, so no other field of the object affects which row is
    // removed.
    this.__deletionAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        // If the object's key is null, the WHERE clause becomes key = NULL. SQL never counts that
        // as true, so nothing is deleted.
        return "DELETE FROM `CachedObject` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        // Binds to position 1, the only ? in the delete statement.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    // Update adapter. It rewrites every column of the row found by the object's key.
    this.__updateAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 16 set every column, key included, and position 17 picks the row. Both
        // positions get getKey, so this statement never changes a row's key. OR REPLACE means that
        // if the new values clash with a uniqueness constraint held by another row, SQLite deletes
        // that other row and applies the update instead of failing.
        return "UPDATE OR REPLACE `CachedObject` SET `etag` = ?,`serverDate` = ?,`lastModified` = ?,`ttl` = ?,`softTtl` = ?,`responseHeaders` = ?,`allResponseHeaders` = ?,`dirPath` = ?,`filename` = ?,`androidDownloadId` = ?,`key` = ?,`type` = ?,`url` = ?,`hashedUrl` = ?,`isFromCache` = ?,`isFromZip;` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedObject value) {
        // Positions 1 to 16 are bound in the same order as the insert adapter, so the two bind
        // methods must change together.
        if (value.etag == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.etag);
        }
        stmt.bindLong(2, value.serverDate);
        stmt.bindLong(3, value.lastModified);
        stmt.bindLong(4, value.ttl);
        stmt.bindLong(5, value.softTtl);
        final String _tmp;
        _tmp = Converters.fromMapStringStringToString(value.responseHeaders);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromHeaderListToString(value.allResponseHeaders);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getDirPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDirPath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilename());
        }
        stmt.bindLong(10, value.getDownloadId());
        if (value.getKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKey());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getHashedUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHashedUrl());
        }
        final int _tmp_2;
        _tmp_2 = value.isFromCache() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // The seventeenth ? is the WHERE key. It comes after the sixteen SET values because that
        // is the order of the ? marks in the SQL.
        if (value.getKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getKey());
        }
      }
    };
    // Deletes by a plain key string. Unlike the delete adapter, the caller does not need a
    // CachedObject.
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Backticks quote key because SQLite lists KEY as a keyword.
        final String _query = "DELETE FROM cachedobject WHERE `key`=?";
        return _query;
      }
    };
    // Deletes the row or rows whose directory and file name both match.
    this.__preparedStmtOfDeleteByPathAndFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so a row with the same file name in another directory is
        // kept. A null argument matches nothing, because = NULL is never true.
        final String _query = "DELETE FROM cachedobject WHERE dirPath=? AND filename=?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final CachedObject obj) {
    // Throws if a suspending transaction is active. This blocking call would not take part in it.
    __db.assertNotSuspendingTransaction();
    // The delete runs inside its own transaction. It nests into any blocking transaction the
    // caller already holds.
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the change back.
      __deletionAdapterOfCachedObject.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike. Without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final CachedObject obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row id, or -1 when OR IGNORE skipped the row, so callers can tell an insert
      // from a skipped duplicate.
      long _result = __insertionAdapterOfCachedObject.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CachedObject obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded. An object whose key matches no row changes nothing
      // and raises no error.
      __updateAdapterOfCachedObject.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The release call in finally hands it back, even if
    // execution throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    // A null key is bound as NULL. The statement then matches no row and the delete is a no-op.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // Arguments are bound before the transaction begins. Only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Removes every row with this key. Zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, so it stays bound to this call until
      // the commit or rollback is done.
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public void deleteByPathAndFilename(String dirPath, String filename) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding. It must be released exactly once, which the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPathAndFilename.acquire();
    int _argIndex = 1;
    if (dirPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dirPath);
    }
    // The second ? is the file name. Positions follow the order of the ? marks in the shared SQL
    // string.
    _argIndex = 2;
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    __db.beginTransaction();
    try {
      // Example: with rows (d1, a.txt) and (d2, a.txt), the arguments d1 and a.txt remove only the
      // first row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement to the pool. If this is skipped, each later call would have
      // to compile a new one.
      __preparedStmtOfDeleteByPathAndFilename.release(_stmt);
    }
  }

  @Override
  public CachedObject getCachedObjectByHashedUrl(String hashedUrl) {
    // Looks up one record by its hashed URL.
    final String _sql = "SELECT * FROM cachedobject WHERE hashedUrl=?";
    // Borrows a query object sized for one argument from a pool. The release call in finally
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument returns null, because hashedUrl = NULL never matches a row.
    if (hashedUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashedUrl);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor positioned before the first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading. getColumnIndexOrThrow throws
      // if any named column is missing from the result.
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      final CachedObject _result;
      // Reads only the first row. If several rows share this hashed URL, the query has no ORDER
      // BY, so SQLite decides which one is returned. An empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new CachedObject();
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        // Rebuilds the header map from the stored string. Converters decides what a stored NULL
        // becomes.
        _result.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        _result.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _result.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        // The value stored under androidDownloadId is passed to setDownloadId, mirroring the
        // insert binding.
        _result.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        // Any non-zero integer reads as true, matching the 1 or 0 written by the adapters.
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _result.setIsFromZip(_tmpIsFromZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block runs on a normal return and on an exception alike, so the cursor is
      // closed and the pooled query is returned in both cases.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByUrl(String url) {
    // Same lookup, keyed on the URL as stored. No normalising is done, so the string must match
    // exactly.
    final String _sql = "SELECT * FROM cachedobject WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing null gives null for the same reason as the other lookups.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      final CachedObject _result;
      // Only the first matching row is used. Duplicate URLs are possible unless a table constraint
      // prevents them.
      if(_cursor.moveToFirst()) {
        _result = new CachedObject();
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _result.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        // Decodes the header list written by fromHeaderListToString.
        _result.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _result.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _result.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _result.setIsFromZip(_tmpIsFromZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByEtag(String etag) {
    // Looks up a record by etag. A row whose etag is NULL can never be found here, even when null
    // is passed.
    final String _sql = "SELECT * FROM cachedobject WHERE etag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (etag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, etag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      final CachedObject _result;
      // Only the first matching row is read. With no match the result is null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new CachedObject();
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _result.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        _result.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _result.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _result.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _result.setIsFromZip(_tmpIsFromZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByFilename(String filename) {
    // Matches on file name alone, across all directories. If two directories hold the same file
    // name, the row returned is the one SQLite gives first.
    final String _sql = "SELECT * FROM cachedobject WHERE filename=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      final CachedObject _result;
      // An empty cursor gives null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new CachedObject();
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _result.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        _result.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _result.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _result.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _result.setIsFromZip(_tmpIsFromZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByKey(String key) {
    // Key lookup, with the same backtick quoting as the deletes.
    final String _sql = "SELECT * FROM cachedobject WHERE `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      final CachedObject _result;
      // At most one row is read, whether or not key is unique in the table.
      if(_cursor.moveToFirst()) {
        _result = new CachedObject();
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _result.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        _result.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _result.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _result.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _result.setIsFromZip(_tmpIsFromZip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CachedObject> getAllCachedObjects() {
    // Reads the whole table with no filter and no ordering.
    final String _sql = "SELECT * FROM cachedobject";
    // The query takes no arguments, so the pool is asked for a zero-argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "responseHeaders");
      final int _cursorIndexOfAllResponseHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "allResponseHeaders");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidDownloadId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip;");
      // The list is sized from getCount so it need not grow. moveToNext starts before the first
      // row, so the loop visits every row, and an empty table gives an empty list rather than
      // null.
      final List<CachedObject> _result = new ArrayList<CachedObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CachedObject _item;
        _item = new CachedObject();
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _item.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _item.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _item.responseHeaders = Converters.fromStringToMapStringString(_cursor.getString(_cursorIndexOfResponseHeaders));
        _item.allResponseHeaders = Converters.fromStringToHeaderList(_cursor.getString(_cursorIndexOfAllResponseHeaders));
        _item.setDirPath(_cursor.getString(_cursorIndexOfDirPath));
        _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _item.setDownloadId(_cursor.getLong(_cursorIndexOfDownloadId));
        _item.setKey(_cursor.getString(_cursorIndexOfKey));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setHashedUrl(_cursor.getString(_cursorIndexOfHashedUrl));
        final boolean _tmpIsFromCache;
        _tmpIsFromCache = _cursor.getInt(_cursorIndexOfIsFromCache) != 0;
        _item.setIsFromCache(_tmpIsFromCache);
        final boolean _tmpIsFromZip;
        _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        // Each row becomes a new object. Rows are not deduplicated, so the list holds every stored
        // row.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCachedObjectCount(List<String> keys) {
    // The SQL is built at run time because the number of ? marks depends on the list length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(`key`) FROM cachedobject WHERE `key` in (");
    final int _inputSize = keys.size();
    // Adds one ? per key, separated by commas. For example, three keys give (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query needs exactly as many argument slots as there are placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in list order starting at position 1. A null element is bound as NULL, which the
    // IN test never matches.
    for (String _item : keys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 fallback covers only an empty cursor. Example: for
      // keys [a, a, b] with only a stored, the result is 1, because IN tests membership and a
      // duplicate in the list does not count twice.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final List<CachedObject> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is deleted inside one transaction. If any item throws, every delete in the
      // batch is rolled back.
      __deletionAdapterOfCachedObject.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<CachedObject> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the input list. Rows skipped by OR IGNORE get -1 in
      // their slot.
      long[] _result = __insertionAdapterOfCachedObject.insertAndReturnIdsArray(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<CachedObject> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates commit together or not at all. Objects whose keys match no row are passed over
      // silently.
      __updateAdapterOfCachedObject.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
