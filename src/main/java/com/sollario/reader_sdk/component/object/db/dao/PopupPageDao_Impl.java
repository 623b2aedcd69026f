/*
 * Stores PopupPage objects in the PopupPage table of a shared RoomDatabase and reads them back, on
 * top of the abstract PopupPageDao it extends. The constructor builds three statement adapters
 * that bind a PopupPage's fields into SQL: insert-or-ignore, delete by id, and update-or-replace
 * by id. A single cursor converter turns a result row back into a PopupPage, and get, getList,
 * getLive and getLiveList all build their entities through it. Write methods run inside a
 * transaction on the database. getDistinctPages, insertPages and upsertPage wrap the superclass's
 * own logic in one transaction, so it commits or rolls back as a whole. Live queries re-run when
 * ReaderEdition, ReaderPage or PopupPage change.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Concrete DAO whose abstract query methods take a prebuilt SupportSQLiteQuery, so the SQL text
 * comes from the caller or the superclass and this class only runs it and maps the rows.
 */
public final class PopupPageDao_Impl extends PopupPageDao {
  /**
   * Database shared by every adapter and query here, and the owner of all transactions begun in
   * this class.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 30 entity columns for single and bulk inserts; used by both insert overloads.
   */
  private final EntityInsertionAdapter<PopupPage> __insertionAdapterOfPopupPage;

  /**
   * Binds only the id, because deletes match rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __deletionAdapterOfPopupPage;

  /**
   * Binds the 30 columns plus a 31st id placeholder for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<PopupPage> __updateAdapterOfPopupPage;

  /**
   * All adapters are created against the same database passed in, so their statements run on its
   * connection and inside its transactions.
   */
  public PopupPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopupPage = new EntityInsertionAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a uniqueness constraint, such as an existing id, be
        // skipped silently instead of throwing. The column order here fixes placeholder numbers 1
        // to 30, and bind must use exactly that order.
        return "INSERT OR IGNORE INTO `PopupPage` (`id`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // Each nullable String is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        // Booleans are stored as integers, 1 for true and 0 for false, and the cursor converter
        // reads any non-zero value back as true.
        _tmp = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        // The media object list is stored as one serialized string column. When the converter
        // yields null, the column is stored as NULL.
        _tmp_1 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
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
        final int _tmp_2;
        _tmp_2 = value.isPreview() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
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
        // Page count, page number and parent page are bound straight as integers, with no null
        // branch.
        stmt.bindLong(15, value.getPageCount());
        stmt.bindLong(16, value.getPageNum());
        stmt.bindLong(17, value.getParentPage());
        // The uniqueId column is filled from getPubGuid, and the cursor converter writes it back
        // through setPubGuid. Both sides must be changed together if this mapping moves.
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
        final int _tmp_4;
        _tmp_4 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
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
        final int _tmp_6;
        _tmp_6 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
      }
    };
    this.__deletionAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the passed object do not affect which row is
        // removed.
        return "DELETE FROM `PopupPage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // With a null id the statement becomes id = NULL, which is never true in SQL, so no row is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPopupPage = new EntityDeletionOrUpdateAdapter<PopupPage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with another row's unique constraint,
        // the conflicting row is removed so the update can go ahead. SET id reuses the same id as
        // the WHERE clause, so a row keeps its key.
        return "UPDATE OR REPLACE `PopupPage` SET `id` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPage value) {
        // Placeholders 1 to 30 are bound exactly as in the insert adapter and must stay in step
        // with its column list.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        _tmp = value.isLoadedSafely() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1;
        _tmp_1 = Converters.fromMediaObjectListToString(value.getMediaObjects());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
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
        final int _tmp_2;
        _tmp_2 = value.isPreview() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuggestDoublePageMode() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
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
        final int _tmp_4;
        _tmp_4 = value.isBookmarked() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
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
        final int _tmp_6;
        _tmp_6 = value.isFromZip() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        // Placeholder 31 feeds WHERE id = ?. An object with a null id matches no row, so the
        // update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getId());
        }
      }
    };
  }

  /**
   * Builds one PopupPage from the cursor's current row without moving the cursor. getColumnIndex
   * returns -1 for a column that is not in the query's result, and such a field is then left at
   * the PopupPage default. For example, a query selecting only id and name yields an item with
   * just those two set. This allows partial or joined projections.
   */
  private PopupPage __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(
      Cursor cursor) {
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
    final int _cursorIndexOfUniqueId = cursor.getColumnIndex("uniqueId");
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
    final PopupPage _item = new PopupPage();
    final String _tmp;
    // A NULL id column gives getString null, which is passed on to setId.
    if (_cursorIndexOfId != -1) {
      _tmp = cursor.getString(_cursorIndexOfId);
      _item.setId(_tmp);
    }
    final boolean _tmp_1;
    if (_cursorIndexOfLoadedSafely != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfLoadedSafely);
      // SQLite integer to boolean: 1 gives true, 0 gives false, and a NULL cell, which getInt
      // reads as 0, also gives false.
      _tmp_1 = _tmp_2 != 0;
      _item.setLoadedSafely(_tmp_1);
    }
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfMediaObjects);
      // The stored string, which may be null for a NULL cell, is handed to Converters to rebuild
      // the media object list. This is the reverse of the serialization used when binding.
      _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_4));
    }
    final String _tmp_5;
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      _tmp_5 = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      _item.setMediaObjectsFileName(_tmp_5);
    }
    final String _tmp_6;
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      _tmp_6 = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      _item.setMediaObjectsUrl(_tmp_6);
    }
    final String _tmp_7;
    if (_cursorIndexOfPageFileName != -1) {
      _tmp_7 = cursor.getString(_cursorIndexOfPageFileName);
      _item.setPageFileName(_tmp_7);
    }
    final boolean _tmp_8;
    if (_cursorIndexOfPreview != -1) {
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfPreview);
      _tmp_8 = _tmp_9 != 0;
      _item.setPreview(_tmp_8);
    }
    final boolean _tmp_10;
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final int _tmp_11;
      _tmp_11 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _tmp_10 = _tmp_11 != 0;
      _item.setSuggestDoublePageMode(_tmp_10);
    }
    final String _tmp_12;
    if (_cursorIndexOfThumbnailFileName != -1) {
      _tmp_12 = cursor.getString(_cursorIndexOfThumbnailFileName);
      _item.setThumbnailFileName(_tmp_12);
    }
    final String _tmp_13;
    if (_cursorIndexOfThumbnailUrl != -1) {
      _tmp_13 = cursor.getString(_cursorIndexOfThumbnailUrl);
      _item.setThumbnailUrl(_tmp_13);
    }
    final String _tmp_14;
    if (_cursorIndexOfThumbsPageId != -1) {
      _tmp_14 = cursor.getString(_cursorIndexOfThumbsPageId);
      _item.setThumbsPageId(_tmp_14);
    }
    final String _tmp_15;
    if (_cursorIndexOfViewId != -1) {
      _tmp_15 = cursor.getString(_cursorIndexOfViewId);
      _item.setViewId(_tmp_15);
    }
    final String _tmp_16;
    if (_cursorIndexOfEditionGuid != -1) {
      _tmp_16 = cursor.getString(_cursorIndexOfEditionGuid);
      _item.setEditionGuid(_tmp_16);
    }
    final String _tmp_17;
    if (_cursorIndexOfName != -1) {
      _tmp_17 = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmp_17);
    }
    final int _tmp_18;
    if (_cursorIndexOfPageCount != -1) {
      // Integer fields read through getInt, so a NULL cell becomes 0 rather than failing.
      _tmp_18 = cursor.getInt(_cursorIndexOfPageCount);
      _item.setPageCount(_tmp_18);
    }
    final int _tmp_19;
    if (_cursorIndexOfPageNum != -1) {
      _tmp_19 = cursor.getInt(_cursorIndexOfPageNum);
      _item.setPageNum(_tmp_19);
    }
    final int _tmp_20;
    if (_cursorIndexOfParentPage != -1) {
      _tmp_20 = cursor.getInt(_cursorIndexOfParentPage);
      _item.setParentPage(_tmp_20);
    }
    final String _tmp_21;
    // The uniqueId column fills the pub GUID field, mirroring how the adapters bind getPubGuid
    // into uniqueId.
    if (_cursorIndexOfUniqueId != -1) {
      _tmp_21 = cursor.getString(_cursorIndexOfUniqueId);
      _item.setPubGuid(_tmp_21);
    }
    final String _tmp_22;
    if (_cursorIndexOfIosPid != -1) {
      _tmp_22 = cursor.getString(_cursorIndexOfIosPid);
      _item.setIosPid(_tmp_22);
    }
    final String _tmp_23;
    if (_cursorIndexOfDisplayName != -1) {
      _tmp_23 = cursor.getString(_cursorIndexOfDisplayName);
      _item.setDisplayName(_tmp_23);
    }
    final String _tmp_24;
    if (_cursorIndexOfContentDir != -1) {
      _tmp_24 = cursor.getString(_cursorIndexOfContentDir);
      _item.setContentDir(_tmp_24);
    }
    final String _tmp_25;
    if (_cursorIndexOfContentType != -1) {
      _tmp_25 = cursor.getString(_cursorIndexOfContentType);
      _item.setContentType(_tmp_25);
    }
    final String _tmp_26;
    if (_cursorIndexOfFileName != -1) {
      _tmp_26 = cursor.getString(_cursorIndexOfFileName);
      _item.setFileName(_tmp_26);
    }
    final boolean _tmp_27;
    if (_cursorIndexOfIsBookmarked != -1) {
      final int _tmp_28;
      _tmp_28 = cursor.getInt(_cursorIndexOfIsBookmarked);
      _tmp_27 = _tmp_28 != 0;
      _item.setIsBookmarked(_tmp_27);
    }
    final boolean _tmp_29;
    if (_cursorIndexOfIsDownloaded != -1) {
      final int _tmp_30;
      _tmp_30 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmp_29 = _tmp_30 != 0;
      _item.setIsDownloaded(_tmp_29);
    }
    final String _tmp_31;
    if (_cursorIndexOfPageType != -1) {
      _tmp_31 = cursor.getString(_cursorIndexOfPageType);
      _item.setPageType(_tmp_31);
    }
    final String _tmp_32;
    if (_cursorIndexOfUrl != -1) {
      _tmp_32 = cursor.getString(_cursorIndexOfUrl);
      _item.setUrl(_tmp_32);
    }
    final String _tmp_33;
    if (_cursorIndexOfKey != -1) {
      _tmp_33 = cursor.getString(_cursorIndexOfKey);
      _item.setKey(_tmp_33);
    }
    final boolean _tmp_34;
    if (_cursorIndexOfIsFromZip != -1) {
      final int _tmp_35;
      _tmp_35 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmp_34 = _tmp_35 != 0;
      _item.setIsFromZip(_tmp_34);
    }
    final boolean _tmp_36;
    if (_cursorIndexOfIsEncrypted != -1) {
      final int _tmp_37;
      _tmp_37 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmp_36 = _tmp_37 != 0;
      _item.setIsEncrypted(_tmp_36);
    }
    return _item;
  }

  /**
   * Runs the superclass's implementation inside one transaction. If it throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back all of its work.
   */
  @Override
  public List<LiveData<PopupPage>> getDistinctPages(final String editionGuid, final String type) {
    this.__db.beginTransaction();
    try {
      List<LiveData<PopupPage>> _result = super.getDistinctPages(editionGuid, type);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  List<PopupPage> getList(SupportSQLiteQuery sql) {
    // Guards against running this blocking query while a suspending transaction is open, which
    // Room rejects.
    this.__db.assertNotSuspendingTransaction();
    // Runs the caller's query directly. The false flag asks for the live cursor rather than a
    // copied one, and the null argument means no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      // Presizes the list to the row count. An empty result gives an empty list, never null.
      final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopupPage _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is released even if the row conversion throws.
      _cursor.close();
    }
  }

  /**
   * Returns a LiveData that re-runs the query whenever any of the three listed tables is written.
   * A write to ReaderEdition or ReaderPage alone also refreshes it.
   */
  @Override
  LiveData<PopupPage> getLive(final SupportSQLiteQuery _internalQuery) {
    // The false flag marks the query as not running inside a transaction. The Callable runs off
    // the caller's thread, on Room's query executor, each time the tracker invalidates.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
        "ReaderPage",
        "PopupPage"}, false, new Callable<PopupPage>() {
      @Override
      public PopupPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final PopupPage _result;
          // Only the first row is used. No rows makes the LiveData emit null, so observers must
          // handle a missing page.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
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

  /**
   * Works like getLive but maps every row, so it emits an empty list rather than null when nothing
   * matches.
   */
  @Override
  LiveData<List<PopupPage>> getLiveList(final SupportSQLiteQuery _internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition",
        "ReaderPage",
        "PopupPage"}, false, new Callable<List<PopupPage>>() {
      @Override
      public List<PopupPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<PopupPage> _result = new ArrayList<PopupPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PopupPage _item;
            _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Groups the superclass's insert logic into one transaction, so a failure part way leaves none
   * of the pages written.
   */
  @Override
  public void insertPages(final List<? extends PopupPage> pages) {
    this.__db.beginTransaction();
    try {
      super.insertPages(pages);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches the object, inside a transaction. handle returns the number
   * of rows removed, but that count is dropped here.
   */
  @Override
  public void delete(final PopupPage obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfPopupPage.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Blocking single-row read. It returns the first row mapped through the cursor converter, or
   * null when the query matches nothing.
   */
  @Override
  PopupPage get(SupportSQLiteQuery sql) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final PopupPage _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentPopupPage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the new row id. Under INSERT OR IGNORE, a row skipped for a conflict inserts nothing,
   * and Android's SQLite reports -1 in that case.
   */
  @Override
  public long insert(final PopupPage obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfPopupPage.insertAndReturnId(obj);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row with the object's id. If no row has that id, nothing changes
   * and no error is raised.
   */
  @Override
  public void update(final PopupPage obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfPopupPage.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Whatever mix of reads and writes the superclass uses to insert or update a page runs
   * atomically here, so another writer cannot slip in between its steps on this database.
   */
  @Override
  public void upsertPage(final PopupPage page) {
    this.__db.beginTransaction();
    try {
      super.upsertPage(page);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final List<PopupPage> obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handleMultiple reuses one compiled statement for every element. Because the whole list
      // sits inside one transaction, a failure on any element rolls back the deletes already done.
      this.__deletionAdapterOfPopupPage.handleMultiple(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<PopupPage> page) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Ids come back in list order, one per element, so the array length equals page.size().
      // Elements skipped by OR IGNORE are reported as -1.
      long[] _result = this.__insertionAdapterOfPopupPage.insertAndReturnIdsArray(page);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final List<PopupPage> obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Every object is updated by its own id inside one transaction. An exception on any element
      // undoes the updates already applied.
      this.__updateAdapterOfPopupPage.handleMultiple(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Does not use the delete adapter. It runs the given query and reads the first column of the
   * first row as a flag.
   */
  @Override
  public boolean delete(SupportSQLiteQuery sql) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      boolean _result = false;
      // No rows gives false. Otherwise any non-zero value in column 0 gives true; for example, a
      // result of 3 returns true and 0 returns false.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
