/*
 * Saves, updates, deletes and reads ReaderEdition rows in a Room database table of the same name.
 * The constructor builds three statement adapters: insert-or-ignore, delete by id, and
 * update-or-replace keyed on id. The six entity-taking insert, update and delete methods each wrap
 * their adapter call in one transaction. The query-taking read methods run a caller-supplied
 * SupportSQLiteQuery and turn rows into entities through one shared cursor converter. Their
 * LiveData variants re-run whenever the ReaderEdition, ReaderPage or PopupPage tables change. Two
 * fixed SELECTs fetch a single column of the row whose id matches a given guid.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderEditionDao_Impl extends ReaderEditionDao {
  // Database that runs every statement and query here; its invalidation tracker also drives the
  // LiveData methods.
  private final RoomDatabase __db;

  // Insert uses INSERT OR IGNORE, so a row whose id clashes with an existing row is skipped
  // instead of overwriting it.
  private final EntityInsertionAdapter<ReaderEdition> __insertionAdapterOfReaderEdition;

  // Deletes match on id alone, so only the entity's id matters when deleting; its other fields are
  // never read.
  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __deletionAdapterOfReaderEdition;

  // Update uses UPDATE OR REPLACE keyed on id, so a row that does not yet exist is left untouched
  // rather than created.
  private final EntityDeletionOrUpdateAdapter<ReaderEdition> __updateAdapterOfReaderEdition;

  public ReaderEditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderEdition = new EntityInsertionAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers in bind below; adding or moving a
        // column means renumbering every bindX call to match.
        return "INSERT OR IGNORE INTO `ReaderEdition` (`id`,`lastModifiedString`,`popupListFileName`,`popupListUrl`,`publicationName`,`sections`,`date`,`lastModified`,`name`,`pageCount`,`publicationId`,`zipUrl`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable string fields go in as SQL NULL when null, numbers are bound as longs, and
      // booleans are stored as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublicationName());
        }
        final String _tmp;
        // The sections list is stored as one string made by Converters and read back through
        // Converters.fromStringToReaderSectionList. A null string is stored as SQL NULL.
        _tmp = Converters.fromReaderSectionListToString(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate());
        }
        // lastModified and pageCount are bound as integers with no null branch, unlike the string
        // columns.
        stmt.bindLong(8, value.getLastModified());
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        stmt.bindLong(10, value.getPageCount());
        if (value.getPublicationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZipUrl());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFileName());
        }
        final int _tmp_1;
        // Each boolean becomes an integer column: true is stored as 1 and false as 0, and the
        // cursor converter reads any non-zero value back as true.
        _tmp_1 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        if (value.getPageType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getKey());
        }
        final int _tmp_3;
        _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
      }
    };
    this.__deletionAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ReaderEdition` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfReaderEdition = new EntityDeletionOrUpdateAdapter<ReaderEdition>(__db) {
      @Override
      public String createQuery() {
        // The statement has 24 parameters: 1 to 23 set the columns in the same order as the
        // insert, and 24 is the id in the WHERE clause.
        return "UPDATE OR REPLACE `ReaderEdition` SET `id` = ?,`lastModifiedString` = ?,`popupListFileName` = ?,`popupListUrl` = ?,`publicationName` = ?,`sections` = ?,`date` = ?,`lastModified` = ?,`name` = ?,`pageCount` = ?,`publicationId` = ?,`zipUrl` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderEdition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLastModifiedString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastModifiedString());
        }
        if (value.getPopupListFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupListFileName());
        }
        if (value.getPopupListUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPopupListUrl());
        }
        if (value.getPublicationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublicationName());
        }
        final String _tmp;
        // Same list-to-string conversion as the insert adapter, so an updated row reads back the
        // same way as an inserted one.
        _tmp = Converters.fromReaderSectionListToString(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate());
        }
        stmt.bindLong(8, value.getLastModified());
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        stmt.bindLong(10, value.getPageCount());
        if (value.getPublicationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPublicationId());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZipUrl());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFileName());
        }
        final int _tmp_1;
        _tmp_1 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        if (value.getPageType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getKey());
        }
        final int _tmp_3;
        _tmp_3 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
        // Parameter 24 picks the row to update; because it is the same id as parameter 1, an
        // update rewrites the row in place and cannot move it to another id.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
      }
    };
  }

  // Maps the cursor's current row to a new entity, looking columns up by name rather than
  // position. A column that the caller's query did not select has index -1 and is skipped, leaving
  // that field at the entity's default value. For example, a query selecting only id and name
  // yields an entity with just those two fields set.
  private ReaderEdition __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfLastModifiedString = cursor.getColumnIndex("lastModifiedString");
    final int _cursorIndexOfPopupListFileName = cursor.getColumnIndex("popupListFileName");
    final int _cursorIndexOfPopupListUrl = cursor.getColumnIndex("popupListUrl");
    final int _cursorIndexOfPublicationName = cursor.getColumnIndex("publicationName");
    final int _cursorIndexOfSections = cursor.getColumnIndex("sections");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfLastModified = cursor.getColumnIndex("lastModified");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfPublicationId = cursor.getColumnIndex("publicationId");
    final int _cursorIndexOfZipUrl = cursor.getColumnIndex("zipUrl");
    final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
    final int _cursorIndexOfContentDir = cursor.getColumnIndex("contentDir");
    final int _cursorIndexOfContentType = cursor.getColumnIndex("contentType");
    final int _cursorIndexOfFileName = cursor.getColumnIndex("fileName");
    final int _cursorIndexOfIsBookmarked = cursor.getColumnIndex("isBookmarked");
    final int _cursorIndexOfIsDownloaded = cursor.getColumnIndex("isDownloaded");
    final int _cursorIndexOfPageType = cursor.getColumnIndex("pageType");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfKey = cursor.getColumnIndex("key");
    final int _cursorIndexOfIsFromZip = cursor.getColumnIndex("isFromZip");
    final int _cursorIndexOfIsEncrypted = cursor.getColumnIndex("isEncrypted");
    // Built first and filled field by field, so any field whose column is absent keeps whatever
    // the no-argument constructor gave it.
    final ReaderEdition _entity = new ReaderEdition();
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfLastModifiedString != -1) {
      _entity.setLastModifiedString(cursor.getString(_cursorIndexOfLastModifiedString));
    }
    if (_cursorIndexOfPopupListFileName != -1) {
      _entity.setPopupListFileName(cursor.getString(_cursorIndexOfPopupListFileName));
    }
    if (_cursorIndexOfPopupListUrl != -1) {
      _entity.setPopupListUrl(cursor.getString(_cursorIndexOfPopupListUrl));
    }
    if (_cursorIndexOfPublicationName != -1) {
      _entity.setPublicationName(cursor.getString(_cursorIndexOfPublicationName));
    }
    if (_cursorIndexOfSections != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfSections);
      // A SQL NULL column gives a null string, which is handed to the converter unchanged.
      _entity.setSections(Converters.fromStringToReaderSectionList(_tmp));
    }
    if (_cursorIndexOfDate != -1) {
      _entity.setDate(cursor.getString(_cursorIndexOfDate));
    }
    if (_cursorIndexOfLastModified != -1) {
      _entity.setLastModified(cursor.getLong(_cursorIndexOfLastModified));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfPageCount != -1) {
      // pageCount is read as an int and lastModified as a long, matching how they were bound.
      _entity.setPageCount(cursor.getInt(_cursorIndexOfPageCount));
    }
    if (_cursorIndexOfPublicationId != -1) {
      _entity.setPublicationId(cursor.getString(_cursorIndexOfPublicationId));
    }
    if (_cursorIndexOfZipUrl != -1) {
      _entity.setZipUrl(cursor.getString(_cursorIndexOfZipUrl));
    }
    if (_cursorIndexOfDisplayName != -1) {
      _entity.setDisplayName(cursor.getString(_cursorIndexOfDisplayName));
    }
    if (_cursorIndexOfContentDir != -1) {
      _entity.setContentDir(cursor.getString(_cursorIndexOfContentDir));
    }
    if (_cursorIndexOfContentType != -1) {
      _entity.setContentType(cursor.getString(_cursorIndexOfContentType));
    }
    if (_cursorIndexOfFileName != -1) {
      _entity.setFileName(cursor.getString(_cursorIndexOfFileName));
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsBookmarked);
      // Any non-zero stored value means true; for example, 1 gives true and 0 gives false.
      _tmpIsBookmarked = _tmp_1 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp_2 != 0;
      _entity.setIsDownloaded(_tmpIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      _entity.setPageType(cursor.getString(_cursorIndexOfPageType));
    }
    if (_cursorIndexOfUrl != -1) {
      _entity.setUrl(cursor.getString(_cursorIndexOfUrl));
    }
    if (_cursorIndexOfKey != -1) {
      _entity.setKey(cursor.getString(_cursorIndexOfKey));
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmpIsFromZip;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmpIsFromZip = _tmp_3 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmpIsEncrypted = _tmp_4 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }
    return _entity;
  }

  // Throws if called while a suspending transaction is active. setTransactionSuccessful must run
  // before endTransaction for the write to commit; if the adapter throws, the finally block ends
  // the transaction without it and the change is rolled back.
  @Override
  public long insert(ReaderEdition readerEdition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Android reports -1 as the row id when INSERT OR IGNORE skips the row, so -1 here means an
      // edition with that id was already stored.
      long _result = __insertionAdapterOfReaderEdition.insertAndReturnId(readerEdition);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ReaderEdition readerEdition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but this method discards it, so callers cannot
      // tell whether any row matched the id.
      __updateAdapterOfReaderEdition.handle(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ReaderEdition readerEdition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an entity whose id is not in the table changes nothing and raises no error.
      __deletionAdapterOfReaderEdition.handle(readerEdition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<ReaderEdition> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfReaderEdition.insertAndReturnIdsArray(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<ReaderEdition> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is updated inside the single surrounding transaction, so a batch either fully
      // commits or is fully rolled back.
      __updateAdapterOfReaderEdition.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ReaderEdition> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Batch delete by id inside one transaction; items whose id is absent are skipped silently.
      __deletionAdapterOfReaderEdition.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row of the caller's query as an entity, or null when the query yields no
  // rows; any further rows are ignored.
  @Override
  ReaderEdition get(SupportSQLiteQuery _internalQuery) {
    __db.assertNotSuspendingTransaction();
    final ReaderEdition _entity;
    // Runs without copying the cursor and without a cancellation signal; the finally block must
    // close the cursor on every path, including when conversion throws.
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      if(_cursor.moveToFirst()) {
        _entity = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
      } else {
        _entity = null;
      }
      return _entity;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<ReaderEdition> getLive(SupportSQLiteQuery _internalQuery) {
    // The LiveData re-runs the query whenever any of the three listed tables is invalidated, not
    // only ReaderEdition. The false argument means the query is not wrapped in a transaction. The
    // value is null when the query returns no rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage"}, false, new Callable<ReaderEdition>() {
      @Override
      public ReaderEdition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final ReaderEdition _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  LiveData<List<ReaderEdition>> getLiveList(SupportSQLiteQuery _internalQuery) {
    // Observes the same three tables as getLive, so a change to ReaderPage or PopupPage also
    // triggers a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage"}, false, new Callable<List<ReaderEdition>>() {
      @Override
      public List<ReaderEdition> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // The list is pre-sized to the row count and filled in cursor order; a query with no
          // rows gives an empty list, never null.
          final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReaderEdition _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Runs the caller's query without a transaction and reads column 0 of the first row as a
  // boolean, where non-zero is true. A query returning no rows gives false.
  @Override
  public boolean delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Only the first column of the first row is read; for example, a result of 3 gives true
        // and a result of 0 gives false.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  List<ReaderEdition> getList(SupportSQLiteQuery _internalQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      // Same conversion loop as getLiveList, but it runs at once on the calling thread.
      final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReaderEdition _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderEdition(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public String getPopupListUrlForEditionGuid(String editionGuid) {
    final String _sql = "SELECT popupListUrl FROM ReaderEdition WHERE id=?";
    // The statement comes from a shared pool sized for one argument and must be released after
    // use, which the finally block does once the cursor is closed.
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
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Release comes after the cursor is closed, so the pooled statement is not reused while its
      // cursor is still open.
      _statement.release();
    }
  }

  @Override
  public String getPubGuidForEditionGuid(String editionGuid) {
    // Same lookup pattern as getPopupListUrlForEditionGuid, returning publicationId; null means
    // either no matching row or a NULL column.
    final String _sql = "SELECT publicationId FROM ReaderEdition WHERE id=?";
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
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
