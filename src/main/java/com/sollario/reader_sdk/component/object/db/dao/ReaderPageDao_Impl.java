/*
 * Stores and loads ReaderPage rows in the `ReaderPage` table through Room, as the concrete
 * subclass of ReaderPageDao. The constructor builds three statement adapters: insert-or-ignore,
 * delete by id, and update-or-replace by id. Each adapter binds all thirty entity fields, or only
 * the id, to positional parameters. Every read path turns cursor rows into entities through one
 * shared converter. That converter tolerates missing columns, so callers can pass raw
 * SupportSQLiteQuery objects with any projection. Write methods and the parent's composite methods
 * are each wrapped in a single database transaction, while the LiveData readers re-run their query
 * whenever Room invalidates one of the watched tables.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReaderPageDao_Impl extends ReaderPageDao {
  /**
   * Shared by all three adapters and every query method, so each statement and transaction here
   * runs on the same database instance.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call, so the compiled INSERT
   * statement is shared rather than rebuilt per call.
   */
  private final EntityInsertionAdapter<ReaderPage> __insertionAdapterOfReaderPage;

  /**
   * Deletes match on the `id` column only, so the other fields of the page passed in play no part
   * in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ReaderPage> __deletionAdapterOfReaderPage;

  /**
   * Rewrites every column of the row whose `id` matches the entity's id, rather than only the
   * changed fields.
   */
  private final EntityDeletionOrUpdateAdapter<ReaderPage> __updateAdapterOfReaderPage;

  public ReaderPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderPage = new EntityInsertionAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // The thirty column names here must stay in the same order as the parameter indexes used
        // in bind below. Adding or renaming a field means changing this string, both bind methods
        // and the cursor converter together. OR IGNORE makes a conflicting insert, such as a
        // duplicate id, leave the stored row untouched instead of failing.
        return "INSERT OR IGNORE INTO `ReaderPage` (`id`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        // Nullable strings are bound as SQL NULL rather than passed to bindString, which does not
        // accept null; the same pattern repeats for every String field below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Booleans are stored as integers 1 or 0; the converter reads any non-zero value back as
        // true.
        stmt.bindLong(2, value.isLoadedSafely() ? 1L : 0L);
        // The media object list is stored as a single text column, produced by Converters; when
        // the converter returns null the column is written as NULL.
        final String _tmp = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPageFileName());
        }
        stmt.bindLong(7, value.isPreview() ? 1L : 0L);
        stmt.bindLong(8, value.isSuggestDoublePageMode() ? 1L : 0L);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getName());
        }
        // Int fields are widened to long for binding; they are read back with getInt, so values
        // fit in an int on both sides.
        stmt.bindLong(15, value.getPageCount());
        stmt.bindLong(16, value.getPageNum());
        stmt.bindLong(17, value.getParentPage());
        // The pubGuid property is written to the column named `uniqueId`; the converter reads that
        // same column back into setPubGuid, so the two sides must be kept in step.
        if (value.getPubGuid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIosPid());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileName());
        }
        stmt.bindLong(24, value.isBookmarked() ? 1L : 0L);
        stmt.bindLong(25, value.isDownloaded() ? 1L : 0L);
        if (value.getPageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getKey());
        }
        // The last two flags fill parameters 29 and 30, matching the final two columns in the
        // INSERT column list.
        stmt.bindLong(29, value.isFromZip() ? 1L : 0L);
        stmt.bindLong(30, value.isEncrypted() ? 1L : 0L);
      }
    };
    this.__deletionAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // When the entity's id is null, NULL is bound, and `id = NULL` matches no row in SQL, so
        // nothing is deleted.
        return "DELETE FROM `ReaderPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfReaderPage = new EntityDeletionOrUpdateAdapter<ReaderPage>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 30 follow the same order as the insert statement, and parameter 31
        // selects the row. OR REPLACE means that if the new values collide with a uniqueness
        // constraint on another row, SQLite removes that other row and the update goes ahead. A
        // page whose id is not stored changes no rows.
        return "UPDATE OR REPLACE `ReaderPage` SET `id` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The binding order from parameter 1 through 30 repeats the insertion adapter exactly, so
        // a change to one must be copied to the other.
        stmt.bindLong(2, value.isLoadedSafely() ? 1L : 0L);
        final String _tmp = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMediaObjectsFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaObjectsFileName());
        }
        if (value.getMediaObjectsUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaObjectsUrl());
        }
        if (value.getPageFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPageFileName());
        }
        stmt.bindLong(7, value.isPreview() ? 1L : 0L);
        stmt.bindLong(8, value.isSuggestDoublePageMode() ? 1L : 0L);
        if (value.getThumbnailFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailFileName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
        if (value.getThumbsPageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbsPageId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getViewId());
        }
        if (value.getEditionGuid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEditionGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getName());
        }
        stmt.bindLong(15, value.getPageCount());
        stmt.bindLong(16, value.getPageNum());
        stmt.bindLong(17, value.getParentPage());
        if (value.getPubGuid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPubGuid());
        }
        if (value.getIosPid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIosPid());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayName());
        }
        if (value.getContentDir() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContentDir());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileName());
        }
        stmt.bindLong(24, value.isBookmarked() ? 1L : 0L);
        stmt.bindLong(25, value.isDownloaded() ? 1L : 0L);
        if (value.getPageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUrl());
        }
        if (value.getKey() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getKey());
        }
        stmt.bindLong(29, value.isFromZip() ? 1L : 0L);
        stmt.bindLong(30, value.isEncrypted() ? 1L : 0L);
        // id again for the WHERE clause
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getId());
        }
      }
    };
  }

  /**
   * Builds one ReaderPage from the cursor's current row; the caller positions the cursor and
   * closes it. Column positions are looked up by name on each call, so the result does not depend
   * on the query's column order. For example, for SELECT id, pageNum FROM ReaderPage, only id and
   * pageNum are set, and every other field keeps whatever the no-argument constructor gives it.
   */
  private ReaderPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the projection; each field below is set
    // only when its index is not -1.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfLoadedSafely = cursor.getColumnIndex("loadedSafely");
    final int _cursorIndexOfMediaObjects = cursor.getColumnIndex("mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = cursor.getColumnIndex("mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = cursor.getColumnIndex("mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = cursor.getColumnIndex("pageFileName");
    final int _cursorIndexOfPreview = cursor.getColumnIndex("preview");
    final int _cursorIndexOfSuggestDoublePageMode = cursor.getColumnIndex("suggestDoublePageMode");
    final int _cursorIndexOfThumbnailFileName = cursor.getColumnIndex("thumbnailFileName");
    final int _cursorIndexOfThumbnailUrl = cursor.getColumnIndex("thumbnailUrl");
    final int _cursorIndexOfThumbsPageId = cursor.getColumnIndex("thumbsPageId");
    final int _cursorIndexOfViewId = cursor.getColumnIndex("viewId");
    final int _cursorIndexOfEditionGuid = cursor.getColumnIndex("editionGuid");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPageCount = cursor.getColumnIndex("pageCount");
    final int _cursorIndexOfPageNum = cursor.getColumnIndex("pageNum");
    final int _cursorIndexOfParentPage = cursor.getColumnIndex("parentPage");
    // The `uniqueId` column is mapped to the pubGuid property here, mirroring parameter 18 in the
    // bind methods.
    final int _cursorIndexOfPubGuid = cursor.getColumnIndex("uniqueId");
    final int _cursorIndexOfIosPid = cursor.getColumnIndex("iosPid");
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
    final ReaderPage _entity = new ReaderPage();
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    // Reading a NULL with getInt yields 0, so a NULL flag column becomes false.
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfLoadedSafely);
      _tmpLoadedSafely = _tmp != 0;
      _entity.setLoadedSafely(_tmpLoadedSafely);
    }
    // A NULL text column reaches Converters as null; the list stored on the entity is whatever
    // Converters returns for that input.
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfMediaObjects);
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_1));
    }
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _tmpMediaObjectsFileName;
      _tmpMediaObjectsFileName = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      _entity.setMediaObjectsFileName(_tmpMediaObjectsFileName);
    }
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _tmpMediaObjectsUrl;
      _tmpMediaObjectsUrl = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      _entity.setMediaObjectsUrl(_tmpMediaObjectsUrl);
    }
    if (_cursorIndexOfPageFileName != -1) {
      final String _tmpPageFileName;
      _tmpPageFileName = cursor.getString(_cursorIndexOfPageFileName);
      _entity.setPageFileName(_tmpPageFileName);
    }
    if (_cursorIndexOfPreview != -1) {
      final boolean _tmpPreview;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfPreview);
      _tmpPreview = _tmp_2 != 0;
      _entity.setPreview(_tmpPreview);
    }
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _tmpSuggestDoublePageMode;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _tmpSuggestDoublePageMode = _tmp_3 != 0;
      _entity.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
    }
    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _tmpThumbnailFileName;
      _tmpThumbnailFileName = cursor.getString(_cursorIndexOfThumbnailFileName);
      _entity.setThumbnailFileName(_tmpThumbnailFileName);
    }
    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _tmpThumbnailUrl;
      _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
      _entity.setThumbnailUrl(_tmpThumbnailUrl);
    }
    if (_cursorIndexOfThumbsPageId != -1) {
      final String _tmpThumbsPageId;
      _tmpThumbsPageId = cursor.getString(_cursorIndexOfThumbsPageId);
      _entity.setThumbsPageId(_tmpThumbsPageId);
    }
    if (_cursorIndexOfViewId != -1) {
      final String _tmpViewId;
      _tmpViewId = cursor.getString(_cursorIndexOfViewId);
      _entity.setViewId(_tmpViewId);
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmpEditionGuid;
      _tmpEditionGuid = cursor.getString(_cursorIndexOfEditionGuid);
      _entity.setEditionGuid(_tmpEditionGuid);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    // Int columns read as NULL come back as 0 from getInt, so a missing count, page number or
    // parent page cannot be told apart from a stored zero.
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _tmpPageNum;
      _tmpPageNum = cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_tmpPageNum);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _tmpParentPage;
      _tmpParentPage = cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_tmpParentPage);
    }
    if (_cursorIndexOfPubGuid != -1) {
      final String _tmpUniqueId;
      _tmpUniqueId = cursor.getString(_cursorIndexOfPubGuid);
      _entity.setPubGuid(_tmpUniqueId);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _tmpIosPid;
      _tmpIosPid = cursor.getString(_cursorIndexOfIosPid);
      _entity.setIosPid(_tmpIosPid);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      _entity.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _tmpContentDir;
      _tmpContentDir = cursor.getString(_cursorIndexOfContentDir);
      _entity.setContentDir(_tmpContentDir);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _tmpContentType;
      _tmpContentType = cursor.getString(_cursorIndexOfContentType);
      _entity.setContentType(_tmpContentType);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      _entity.setFileName(_tmpFileName);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsBookmarked);
      _tmpIsBookmarked = _tmp_4 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp_5 != 0;
      _entity.setIsDownloaded(_tmpIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _tmpPageType;
      _tmpPageType = cursor.getString(_cursorIndexOfPageType);
      _entity.setPageType(_tmpPageType);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      _entity.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      _tmpKey = cursor.getString(_cursorIndexOfKey);
      _entity.setKey(_tmpKey);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmpIsFromZip;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmpIsFromZip = _tmp_6 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmpIsEncrypted = _tmp_7 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }
    return _entity;
  }

  @Override
  public List<LiveData<ReaderPage>> getDistinctPages(String guid, String filter) {
    // Runs the parent class's implementation inside one transaction, so all its reads see a single
    // consistent state of the database.
    __db.beginTransaction();
    try {
      List<LiveData<ReaderPage>> _result = super.getDistinctPages(guid, filter);
      // Marking success only after the parent call returns means an exception skips this line, and
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<ReaderPage> getList(SupportSQLiteQuery query) {
    // Room's guard that fails fast when a blocking query is made from inside a suspending
    // transaction, where it could deadlock.
    __db.assertNotSuspendingTransaction();
    // Runs the caller-supplied query as is; false skips copying the cursor into memory, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized to the row count, and each row goes through the shared converter, so
      // columns missing from the query's projection are simply left unset.
      final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReaderPage _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<ReaderPage> getLive(final SupportSQLiteQuery _internalQuery) {
    // Returns LiveData that re-runs the query off the main thread whenever any of the three named
    // tables is invalidated while the LiveData has an observer. A change to ReaderEdition or
    // PopupPage therefore also refreshes the page, even if this page's row did not change. False
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage"}, false, new Callable<ReaderPage>() {
      @Override
      public ReaderPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final ReaderPage _result;
          // Only the first row is used, and any further rows are ignored; an empty result emits
          // null to observers.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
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
  LiveData<List<ReaderPage>> getLiveList(final SupportSQLiteQuery _internalQuery) {
    // Same invalidation set as getLive. Each invalidation builds a fresh list from every row, and
    // an empty result emits an empty list, never null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage"}, false, new Callable<List<ReaderPage>>() {
      @Override
      public List<ReaderPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReaderPage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void insertPages(List<? extends ReaderPage> pages) {
    // Wraps the parent's bulk insert in one transaction, so the pages are committed together, or
    // none of them are if it throws.
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ReaderPage page) {
    __db.assertNotSuspendingTransaction();
    // The delete runs in its own transaction. If a transaction is already open on this thread,
    // Room nests it within that outer one, so the delete commits only when the outer transaction
    // does.
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is discarded, so callers cannot tell whether a
      // row matched.
      __deletionAdapterOfReaderPage.handle(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  ReaderPage get(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final ReaderPage _result;
      // Only the first matching row becomes the result, and no match returns null, so callers must
      // check for null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentReaderPage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public long insert(ReaderPage page) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row. Because the statement is INSERT OR IGNORE, an
      // ignored insert, such as one with an id already stored, returns -1 instead of throwing.
      long _result = __insertionAdapterOfReaderPage.insertAndReturnId(page);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ReaderPage page) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the UPDATE OR REPLACE statement once for this page; the row count is
      // discarded, so an unknown id passes silently.
      __updateAdapterOfReaderPage.handle(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertPage(ReaderPage page) {
    // Wraps the parent's upsert logic in one transaction, so any read-then-write steps it performs
    // cannot interleave with other writers on this database.
    __db.beginTransaction();
    try {
      super.upsertPage(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ReaderPage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-based delete once per list element, in list order, inside a single
      // transaction. Pages with duplicate ids delete the row once, and later attempts match
      // nothing.
      __deletionAdapterOfReaderPage.handleMultiple(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<ReaderPage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned array follows list order, one entry per page. For example, inserting pages
      // with ids a, a, b into an empty table yields a rowid, -1, and a rowid, since the second
      // insert is ignored.
      long[] _result = __insertionAdapterOfReaderPage.insertAndReturnIdsArray(pages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<ReaderPage> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated in turn inside one transaction, so if any update throws, all
      // earlier updates in the list are rolled back.
      __updateAdapterOfReaderPage.handleMultiple(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query is executed as a read through a cursor, and only its first column is
    // examined.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // true when the first column of the first row is non-zero
      final boolean _result;
      // An empty result set returns false, and the cursor is closed in either case.
      if (_cursor.moveToFirst()) {
        final int _tmp;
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
}
