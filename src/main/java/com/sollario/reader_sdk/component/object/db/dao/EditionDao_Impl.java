/*
 * Implements the download-entry data access on a Room database, storing each DownloadEntry as a
 * row of the DownloadEntry table matched by editionGuid. The constructor builds three statement
 * adapters: insert-or-ignore, delete by guid, and update-or-replace by guid. The single-entry and
 * list write methods run these adapters inside their own transactions. The synchronous reads bind
 * the guid, run a SELECT and map each cursor row back into a DownloadEntry, using Converters for
 * the state and options columns. They close the cursor and release the pooled query in a finally
 * block. getAllEntries instead wraps the query in a LiveData that runs it again whenever the table
 * is invalidated.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EditionDao_Impl extends EditionDao {
  // Database handle shared by the adapters and the queries; each write method begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  // Runs INSERT OR IGNORE, so on a constraint conflict the existing row is left as it is and no
  // exception is thrown.
  private final EntityInsertionAdapter<DownloadEntry> __insertionAdapterOfDownloadEntry;

  // Deletes by editionGuid only; the other fields of the passed entry are not bound and play no
  // part in matching.
  private final EntityDeletionOrUpdateAdapter<DownloadEntry> __deletionAdapterOfDownloadEntry;

  // Rewrites all five columns of the row matched by editionGuid; OR REPLACE resolves a constraint
  // conflict by removing the clashing row.
  private final EntityDeletionOrUpdateAdapter<DownloadEntry> __updateAdapterOfDownloadEntry;

  public EditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEntry = new EntityInsertionAdapter<DownloadEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DownloadEntry` (`editionGuid`,`state`,`timestamp`,`options`,`zipLocation`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntry value) {
        // SupportSQLiteStatement takes nulls only through bindNull, so each nullable string is
        // checked first; the parameter order 1 to 5 must match the column list in createQuery.
        if (value.getEditionGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEditionGuid());
        }
        // State and options are stored as text through Converters; a null result from the
        // converter is written as SQL NULL.
        final String _tmp = Converters.fromPSDownloadStateToString(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The timestamp has no null branch and is always bound as a long.
        stmt.bindLong(3, value.getTimestamp());
        final String _tmp_1 = Converters.fromContentOptionsToString(value.getContentOptions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getZipLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZipLocation());
        }
      }
    };
    this.__deletionAdapterOfDownloadEntry = new EntityDeletionOrUpdateAdapter<DownloadEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadEntry` WHERE `editionGuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntry value) {
        if (value.getEditionGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEditionGuid());
        }
      }
    };
    this.__updateAdapterOfDownloadEntry = new EntityDeletionOrUpdateAdapter<DownloadEntry>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `DownloadEntry` SET `editionGuid` = ?,`state` = ?,`timestamp` = ?,`options` = ?,`zipLocation` = ? WHERE `editionGuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadEntry value) {
        if (value.getEditionGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEditionGuid());
        }
        final String _tmp = Converters.fromPSDownloadStateToString(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getTimestamp());
        final String _tmp_1 = Converters.fromContentOptionsToString(value.getContentOptions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getZipLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZipLocation());
        }
        // Parameter 6 is the WHERE key and takes the same guid as parameter 1, so an update never
        // changes a row's key; for example, an entry with guid "a" binds "a" at both 1 and 6 and
        // touches only row "a".
        if (value.getEditionGuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEditionGuid());
        }
      }
    };
  }

  @Override
  public DownloadEntry getDownloadEntry(String editionGuid) {
    // Returns only the first matching row, or null when no row matches.
    final String _sql = "SELECT * FROM DownloadEntry WHERE editionGuid=?";
    // The query is taken from Room's shared pool with one bind slot and must be handed back, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    // This is a blocking query; Room asserts that it is not called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name and throw if a column is missing, so a column renamed
      // in the entity or the table breaks this mapping at run time.
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfZipLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "zipLocation");
      final DownloadEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadEntry();
        _result.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
        final String _tmp;
        // The stored text goes to Converters unchanged, even when it is null; the enum and options
        // values are rebuilt there.
        _tmp = _cursor.getString(_cursorIndexOfState);
        _result.setState(Converters.fromStringToPSDownloadState(_tmp));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContentOptions);
        _result.setContentOptions(Converters.fromStringToContentOptions(_tmp_1));
        _result.setZipLocation(_cursor.getString(_cursorIndexOfZipLocation));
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
  public DownloadEntry deleteDownloadEntry(String editionGuid) {
    final String _sql = "SELECT * FROM DownloadEntry WHERE editionGuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfZipLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "zipLocation");
      final DownloadEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadEntry();
        _result.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfState);
        _result.setState(Converters.fromStringToPSDownloadState(_tmp));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContentOptions);
        _result.setContentOptions(Converters.fromStringToContentOptions(_tmp_1));
        _result.setZipLocation(_cursor.getString(_cursorIndexOfZipLocation));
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
  public List<DownloadEntry> getDownloadEntries() {
    // Returns an empty list, never null, when the table has no rows; the query has no ORDER BY, so
    // the row order is whatever SQLite returns.
    final String _sql = "SELECT * from DownloadEntry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfZipLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "zipLocation");
      // The capacity is taken from the row count so the list does not have to grow while rows are
      // added.
      final List<DownloadEntry> _result = new ArrayList<DownloadEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadEntry _item;
        _item = new DownloadEntry();
        _item.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfState);
        _item.setState(Converters.fromStringToPSDownloadState(_tmp));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContentOptions);
        _item.setContentOptions(Converters.fromStringToContentOptions(_tmp_1));
        _item.setZipLocation(_cursor.getString(_cursorIndexOfZipLocation));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DownloadEntry>> getAllEntries() {
    final String _sql = "SELECT * from DownloadEntry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs call() again each time a write invalidates the DownloadEntry table while
    // it has active observers; false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadEntry"}, false, new Callable<List<DownloadEntry>>() {
      @Override
      public List<DownloadEntry> call() throws Exception {
        // The same acquired statement is reused on every run, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfZipLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "zipLocation");
          final List<DownloadEntry> _result = new ArrayList<DownloadEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadEntry _item;
            _item = new DownloadEntry();
            _item.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _item.setState(Converters.fromStringToPSDownloadState(_tmp));
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContentOptions);
            _item.setContentOptions(Converters.fromStringToContentOptions(_tmp_1));
            _item.setZipLocation(_cursor.getString(_cursorIndexOfZipLocation));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(DownloadEntry downloadEntry) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // delete back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadEntry.handle(downloadEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(DownloadEntry downloadEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row id, or -1 when INSERT OR IGNORE skipped the row; committing with that -1
      // still leaves the table unchanged.
      long _result = __insertionAdapterOfDownloadEntry.insertAndReturnId(downloadEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DownloadEntry downloadEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDownloadEntry.handle(downloadEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<DownloadEntry> downloadEntries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries are deleted in one transaction, so a failure on any one of them rolls back the
      // whole list.
      __deletionAdapterOfDownloadEntry.handleMultiple(downloadEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<DownloadEntry> downloadEntryList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned array follows the order of the input list, with -1 at each position whose row
      // was ignored; for example, inserting a new entry then an existing one yields a row id
      // followed by -1.
      long[] _result = __insertionAdapterOfDownloadEntry.insertAndReturnIdsArray(downloadEntryList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<DownloadEntry> downloadEntries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is updated in one transaction; an entry whose guid matches no row changes
      // nothing and raises no error.
      __updateAdapterOfDownloadEntry.handleMultiple(downloadEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
