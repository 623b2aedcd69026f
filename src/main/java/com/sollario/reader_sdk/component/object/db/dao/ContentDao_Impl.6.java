package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-generated implementation of the page data access object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDao_Impl extends ContentDao {
  // The owning database. Its invalidation tracker drives the LiveData queries and its transactions
  // wrap the delete.
  private final RoomDatabase __db;

  // Shared by all deletePages calls. A statement taken with acquire must always be given back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeletePages_1;

  // Returns observable pages of one edition and page type in ascending pageNum order. The query
  // does not run until the LiveData has an active observer, and it runs again after each change to
  // ReaderPage.
  @Override
  public LiveData<List<ReaderPage>> getLivePages(final String editionGuid, final String type) {
    // A null editionGuid or type binds NULL, and "=?" against NULL is never true in SQL, so a null
    // argument yields an empty list rather than every row. Rows that share a pageNum come back in
    // no defined order.
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageType=? ORDER BY pageNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind positions are 1-based and follow the order of "?" in the SQL. Here 1 is editionGuid and
    // 2 is type. Reordering the WHERE clause means reordering these binds.
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query re-runs whenever Room marks the ReaderPage table as changed. Any write to that
    // table refreshes observers, even when no matching row changed. The false flag means the read
    // is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderPage"}, false, new Callable<List<ReaderPage>>() {
      @Override
      public List<ReaderPage> call() throws Exception {
        // Runs on every invalidation while the LiveData is active. The cursor is used as returned,
        // without copying, and no cancellation signal is passed, so a running query is not cut
        // short.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once per run, before any row is read, so the
          // column order of the table does not matter. A column missing from the result makes
          // getColumnIndexOrThrow throw, and the whole run fails. These lookups and the mapping
          // below are repeated in every query method, and all of them must change together when
          // ReaderPage gains or loses a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
          final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
          final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
          final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
          final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
          final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
          final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
          final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
          final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
          // The column is named uniqueId but feeds setPubGuid. Renaming either side must keep this
          // pairing, because lookups are by name and a missing column throws here.
          final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          // The list is presized to the row count. No matching rows gives an empty list, never
          // null.
          final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReaderPage _item;
            _item = new ReaderPage();
            // String columns pass SQL NULL through as a null Java string, so every string setter
            // may receive null.
            _item.setId(_cursor.getString(_cursorIndexOfId));
            final boolean _tmpLoadedSafely;
            // Booleans are stored as integers. 0 reads as false and any other value, such as 1 or
            // 2, reads as true.
            _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
            _item.setLoadedSafely(_tmpLoadedSafely);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
            // The media object list is kept in one text column and rebuilt through Converters on
            // every read, so the converter and the stored text must stay in step.
            _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
            _item.setMediaObjectsFileName(_cursor.getString(_cursorIndexOfMediaObjectsFileName));
            _item.setMediaObjectsUrl(_cursor.getString(_cursorIndexOfMediaObjectsUrl));
            _item.setPageFileName(_cursor.getString(_cursorIndexOfPageFileName));
            final boolean _tmpPreview;
            _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
            _item.setPreview(_tmpPreview);
            final boolean _tmpSuggestDoublePageMode;
            _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
            _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
            _item.setThumbnailFileName(_cursor.getString(_cursorIndexOfThumbnailFileName));
            _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _item.setThumbsPageId(_cursor.getString(_cursorIndexOfThumbsPageId));
            _item.setViewId(_cursor.getString(_cursorIndexOfViewId));
            _item.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
            _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
            _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
            _item.setPubGuid(_cursor.getString(_cursorIndexOfPubGuid));
            _item.setIosPid(_cursor.getString(_cursorIndexOfIosPid));
            _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _item.setContentDir(_cursor.getString(_cursorIndexOfContentDir));
            _item.setContentType(_cursor.getString(_cursorIndexOfContentType));
            _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
            final boolean _tmpIsBookmarked;
            _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
            _item.setIsBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _item.setIsDownloaded(_tmpIsDownloaded);
            _item.setPageType(_cursor.getString(_cursorIndexOfPageType));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setKey(_cursor.getString(_cursorIndexOfKey));
            final boolean _tmpIsFromZip;
            _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
            _item.setIsFromZip(_tmpIsFromZip);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setIsEncrypted(_tmpIsEncrypted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup, a setter or the
          // converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement must outlive each run because every invalidation calls call() again
        // with the same arguments. It goes back to Room's shared query pool only when this
        // callable is garbage-collected, not after each query.
        _statement.release();
      }
    });
  }

  // Returns one observable page found by edition and page number. The value is null whenever no
  // row matches.
  @Override
  public LiveData<ReaderPage> getLivePage(final String editionGuid, final int pageNum) {
    // A null editionGuid never matches, as in getLivePages. pageNum is widened to long for
    // binding, so every int value is accepted.
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageNum=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageNum);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderPage"}, false, new Callable<ReaderPage>() {
      @Override
      public ReaderPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
          final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
          final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
          final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
          final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
          final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
          final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
          final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
          final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
          final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final ReaderPage _result;
          // Only the first matching row is mapped and any further matches are ignored. There is no
          // ORDER BY, so if several rows share editionGuid and pageNum, which one is returned is
          // undefined.
          if(_cursor.moveToFirst()) {
            _result = new ReaderPage();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            final boolean _tmpLoadedSafely;
            _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
            _result.setLoadedSafely(_tmpLoadedSafely);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
            _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
            _result.setMediaObjectsFileName(_cursor.getString(_cursorIndexOfMediaObjectsFileName));
            _result.setMediaObjectsUrl(_cursor.getString(_cursorIndexOfMediaObjectsUrl));
            _result.setPageFileName(_cursor.getString(_cursorIndexOfPageFileName));
            final boolean _tmpPreview;
            _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
            _result.setPreview(_tmpPreview);
            final boolean _tmpSuggestDoublePageMode;
            _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
            _result.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
            _result.setThumbnailFileName(_cursor.getString(_cursorIndexOfThumbnailFileName));
            _result.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _result.setThumbsPageId(_cursor.getString(_cursorIndexOfThumbsPageId));
            _result.setViewId(_cursor.getString(_cursorIndexOfViewId));
            _result.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
            _result.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
            _result.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
            _result.setPubGuid(_cursor.getString(_cursorIndexOfPubGuid));
            _result.setIosPid(_cursor.getString(_cursorIndexOfIosPid));
            _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _result.setContentDir(_cursor.getString(_cursorIndexOfContentDir));
            _result.setContentType(_cursor.getString(_cursorIndexOfContentType));
            _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
            final boolean _tmpIsBookmarked;
            _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
            _result.setIsBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _result.setIsDownloaded(_tmpIsDownloaded);
            _result.setPageType(_cursor.getString(_cursorIndexOfPageType));
            _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _result.setKey(_cursor.getString(_cursorIndexOfKey));
            final boolean _tmpIsFromZip;
            _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
            _result.setIsFromZip(_tmpIsFromZip);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _result.setIsEncrypted(_tmpIsEncrypted);
          } else {
            // No match posts null to observers, so callers must handle a missing page.
            _result = null;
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

  // Returns every page of an edition with the given page number as an observable list. This lets
  // callers see several matches or none without special-casing null.
  @Override
  public LiveData<List<ReaderPage>> getLivePageInList(final String editionGuid, final int pageNum) {
    // This is the same query as getLivePage(String, int), but every matching row is returned.
    // Duplicate page numbers are visible here, and no match gives an empty list instead of null.
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageNum=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageNum);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderPage"}, false, new Callable<List<ReaderPage>>() {
      @Override
      public List<ReaderPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
          final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
          final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
          final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
          final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
          final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
          final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
          final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
          final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
          final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReaderPage _item;
            _item = new ReaderPage();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            final boolean _tmpLoadedSafely;
            _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
            _item.setLoadedSafely(_tmpLoadedSafely);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
            _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
            _item.setMediaObjectsFileName(_cursor.getString(_cursorIndexOfMediaObjectsFileName));
            _item.setMediaObjectsUrl(_cursor.getString(_cursorIndexOfMediaObjectsUrl));
            _item.setPageFileName(_cursor.getString(_cursorIndexOfPageFileName));
            final boolean _tmpPreview;
            _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
            _item.setPreview(_tmpPreview);
            final boolean _tmpSuggestDoublePageMode;
            _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
            _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
            _item.setThumbnailFileName(_cursor.getString(_cursorIndexOfThumbnailFileName));
            _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _item.setThumbsPageId(_cursor.getString(_cursorIndexOfThumbsPageId));
            _item.setViewId(_cursor.getString(_cursorIndexOfViewId));
            _item.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
            _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
            _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
            _item.setPubGuid(_cursor.getString(_cursorIndexOfPubGuid));
            _item.setIosPid(_cursor.getString(_cursorIndexOfIosPid));
            _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _item.setContentDir(_cursor.getString(_cursorIndexOfContentDir));
            _item.setContentType(_cursor.getString(_cursorIndexOfContentType));
            _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
            final boolean _tmpIsBookmarked;
            _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
            _item.setIsBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _item.setIsDownloaded(_tmpIsDownloaded);
            _item.setPageType(_cursor.getString(_cursorIndexOfPageType));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setKey(_cursor.getString(_cursorIndexOfKey));
            final boolean _tmpIsFromZip;
            _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
            _item.setIsFromZip(_tmpIsFromZip);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setIsEncrypted(_tmpIsEncrypted);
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

  // Runs the shared delete statement in its own transaction, with editionGuid bound at position 1
  // and the downloaded flag at position 2.
  @Override
  public void deletePages(final String editionGuid, final boolean isDownloaded) {
    // Room's check that this blocking call is not made from inside a suspending transaction. The
    // check runs before a statement is acquired, so a rejected call leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    // The prepared delete statement is shared by every call. Each acquire is paired with the
    // release in the finally block so the statement returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePages_1.acquire();
    int _argIndex = 1;
    if (editionGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    // SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false. This matches
    // how the read paths decode isDownloaded, where any non-zero value counts as true.
    final int _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // setTransactionSuccessful is reached only if the delete does not throw. endTransaction then
    // commits; otherwise it rolls back and the exception propagates to the caller.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, so the statement is returned on both success and
      // failure and is never handed out while still executing.
      __preparedStmtOfDeletePages_1.release(_stmt);
    }
  }

  // Returns one observable page found by edition, page type and id. The value is null when no row
  // matches.
  @Override
  public LiveData<ReaderPage> getLivePage(final String editionGuid, final String type,
      final String id) {
    // All three arguments must be non-null to match anything, because "=?" against NULL is never
    // true.
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageType=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderPage"}, false, new Callable<ReaderPage>() {
      @Override
      public ReaderPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
          final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
          final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
          final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
          final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
          final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
          final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
          final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
          final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
          final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final ReaderPage _result;
          // Only the first row is mapped. No match posts null, and if several rows match, which
          // one wins is undefined.
          if(_cursor.moveToFirst()) {
            _result = new ReaderPage();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            final boolean _tmpLoadedSafely;
            _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
            _result.setLoadedSafely(_tmpLoadedSafely);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
            _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
            _result.setMediaObjectsFileName(_cursor.getString(_cursorIndexOfMediaObjectsFileName));
            _result.setMediaObjectsUrl(_cursor.getString(_cursorIndexOfMediaObjectsUrl));
            _result.setPageFileName(_cursor.getString(_cursorIndexOfPageFileName));
            final boolean _tmpPreview;
            _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
            _result.setPreview(_tmpPreview);
            final boolean _tmpSuggestDoublePageMode;
            _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
            _result.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
            _result.setThumbnailFileName(_cursor.getString(_cursorIndexOfThumbnailFileName));
            _result.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _result.setThumbsPageId(_cursor.getString(_cursorIndexOfThumbsPageId));
            _result.setViewId(_cursor.getString(_cursorIndexOfViewId));
            _result.setEditionGuid(_cursor.getString(_cursorIndexOfEditionGuid));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
            _result.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
            _result.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
            _result.setPubGuid(_cursor.getString(_cursorIndexOfPubGuid));
            _result.setIosPid(_cursor.getString(_cursorIndexOfIosPid));
            _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _result.setContentDir(_cursor.getString(_cursorIndexOfContentDir));
            _result.setContentType(_cursor.getString(_cursorIndexOfContentType));
            _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
            final boolean _tmpIsBookmarked;
            _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
            _result.setIsBookmarked(_tmpIsBookmarked);
            final boolean _tmpIsDownloaded;
            _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
            _result.setIsDownloaded(_tmpIsDownloaded);
            _result.setPageType(_cursor.getString(_cursorIndexOfPageType));
            _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _result.setKey(_cursor.getString(_cursorIndexOfKey));
            final boolean _tmpIsFromZip;
            _tmpIsFromZip = _cursor.getInt(_cursorIndexOfIsFromZip) != 0;
            _result.setIsFromZip(_tmpIsFromZip);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _result.setIsEncrypted(_tmpIsEncrypted);
          } else {
            _result = null;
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
}
