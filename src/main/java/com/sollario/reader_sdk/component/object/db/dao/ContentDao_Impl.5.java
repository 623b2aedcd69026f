package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed queries and writes for reader pages: live single-page and page-list lookups,
 * and bulk delete, insert and update operations.
 */
public final class ContentDao_Impl extends ContentDao {
    /**
     * Used for every query, for invalidation tracking and for every transaction in this class.
     */
    private final RoomDatabase __db;

    /**
     * Used only by insert. It performs the writes for the whole list under the transaction opened
     * there.
     */
    private final EntityInsertionAdapter<ReaderPage> __insertionAdapterOfReaderPage;

    /**
     * Used only by delete. It shares a type with the update adapter, so the two fields must not be
     * swapped.
     */
    private final EntityDeletionOrUpdateAdapter<ReaderPage> __deletionAdapterOfReaderPage;

    /**
     * Used only by update. Rows are matched by primary key, the same way as for deletion.
     */
    private final EntityDeletionOrUpdateAdapter<ReaderPage> __updateAdapterOfReaderPage;

    /**
     * Live lookup of one page by edition and page id. It yields null while no row matches, and a
     * new value after each change to ReaderPage.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final String id) {
        final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND id=?";
        // The 2 is the number of ? placeholders. Adding a condition to the SQL means raising it
        // and binding the new position.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // SQLite bind positions start at 1, not 0.
        int _argIndex = 1;
        // A null editionGuid is bound as SQL NULL. In SQLite "editionGuid=NULL" is never true, so
        // a null argument matches no row and the LiveData emits null instead of throwing.
        if (editionGuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, editionGuid);
        }
        _argIndex = 2;
        // A null id likewise matches nothing, because "id=NULL" is never true in SQLite.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Room re-runs call() off the main thread whenever the ReaderPage table is invalidated
        // while observers are active. false means the read is not wrapped in a transaction. Any
        // other table this query comes to read must be listed in this array, or writes to it will
        // not refresh observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderPage"}, false, new Callable<ReaderPage>() {
            @Override
            public ReaderPage call() throws Exception {
                // The cursor is closed in finally, so an exception from a column lookup or the
                // converter does not leak it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by column name on each run instead of assumed by
                    // position, so SELECT * still maps correctly if the table's column order
                    // changes. A column absent from the table makes this throw
                    // IllegalArgumentException.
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
                    // The pubGuid property is filled from the column named "uniqueId", not from a
                    // column named after the property. Renaming the column or the setter means
                    // changing this pairing in step. The same pairing is repeated in the other two
                    // queries.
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
                    // Only the first matching row is mapped. If several rows share editionGuid and
                    // id, the rest are ignored, and with no row the result is null. Each emission
                    // is a new ReaderPage, not an update of the previous object.
                    if(_cursor.moveToFirst()) {
                        _result = new ReaderPage();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final boolean _tmpLoadedSafely;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLoadedSafely);
                        // SQLite has no boolean type; flags are stored as integers. Any non-zero
                        // value reads as true, e.g. 1 → true, 2 → true, 0 → false. A NULL reads as
                        // 0 with Android's SQLite cursor, so it becomes false.
                        _tmpLoadedSafely = _tmp != 0;
                        _result.setLoadedSafely(_tmpLoadedSafely);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfMediaObjects);
                        // mediaObjects is kept in one text column and expanded into a list by the
                        // shared converter. Writes must use the matching converter for the value
                        // to round-trip.
                        _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_1));
                        final String _tmpMediaObjectsFileName;
                        _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
                        _result.setMediaObjectsFileName(_tmpMediaObjectsFileName);
                        final String _tmpMediaObjectsUrl;
                        _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
                        _result.setMediaObjectsUrl(_tmpMediaObjectsUrl);
                        final String _tmpPageFileName;
                        _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
                        _result.setPageFileName(_tmpPageFileName);
                        final boolean _tmpPreview;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPreview);
                        _tmpPreview = _tmp_2 != 0;
                        _result.setPreview(_tmpPreview);
                        final boolean _tmpSuggestDoublePageMode;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
                        _tmpSuggestDoublePageMode = _tmp_3 != 0;
                        _result.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
                        final String _tmpThumbnailFileName;
                        _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
                        _result.setThumbnailFileName(_tmpThumbnailFileName);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        _result.setThumbnailUrl(_tmpThumbnailUrl);
                        final String _tmpThumbsPageId;
                        _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
                        _result.setThumbsPageId(_tmpThumbsPageId);
                        final String _tmpViewId;
                        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
                        _result.setViewId(_tmpViewId);
                        final String _tmpEditionGuid;
                        _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
                        _result.setEditionGuid(_tmpEditionGuid);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final int _tmpPageCount;
                        // With Android's SQLite cursor a NULL integer column reads as 0. A stored
                        // NULL page count therefore comes back the same as a stored 0.
                        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                        _result.setPageCount(_tmpPageCount);
                        final int _tmpPageNum;
                        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
                        _result.setPageNum(_tmpPageNum);
                        final int _tmpParentPage;
                        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
                        _result.setParentPage(_tmpParentPage);
                        final String _tmpPubGuid;
                        _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
                        _result.setPubGuid(_tmpPubGuid);
                        final String _tmpIosPid;
                        _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
                        _result.setIosPid(_tmpIosPid);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        _result.setDisplayName(_tmpDisplayName);
                        final String _tmpContentDir;
                        _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
                        _result.setContentDir(_tmpContentDir);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        _result.setContentType(_tmpContentType);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _result.setFileName(_tmpFileName);
                        final boolean _tmpIsBookmarked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
                        _tmpIsBookmarked = _tmp_4 != 0;
                        _result.setIsBookmarked(_tmpIsBookmarked);
                        final boolean _tmpIsDownloaded;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDownloaded);
                        _tmpIsDownloaded = _tmp_5 != 0;
                        _result.setIsDownloaded(_tmpIsDownloaded);
                        final String _tmpPageType;
                        _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
                        _result.setPageType(_tmpPageType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result.setUrl(_tmpUrl);
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _result.setKey(_tmpKey);
                        final boolean _tmpIsFromZip;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFromZip);
                        _tmpIsFromZip = _tmp_6 != 0;
                        _result.setIsFromZip(_tmpIsFromZip);
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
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
            	// The bound statement is reused by every re-run of call(). It goes back to Room's
            	// shared pool only when this callable is garbage-collected. Releasing it sooner,
            	// such as after the first run, would let a later run query with a recycled
            	// statement that may hold other arguments.
            	_statement.release();
            }
        });
    }

    /**
     * Same query as getLivePage, but it emits a list. No match gives an empty list, and every
     * duplicate row is returned. The SQL has no ORDER BY, so the list order is whatever SQLite
     * yields.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageInList(final String editionGuid, final String id) {
        final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Null arguments bind as SQL NULL and match no row, so here they produce an empty list
        // rather than null.
        if (editionGuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, editionGuid);
        }
        _argIndex = 2;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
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
                    // As in getLivePage, the "uniqueId" column fills pubGuid.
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
                    // Presized to the row count, so the list does not grow while rows are added.
                    final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ReaderPage _item;
                        _item = new ReaderPage();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final boolean _tmpLoadedSafely;
                        // Flags decode as in getLivePage: any non-zero integer is true.
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLoadedSafely);
                        _tmpLoadedSafely = _tmp != 0;
                        _item.setLoadedSafely(_tmpLoadedSafely);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfMediaObjects);
                        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_1));
                        final String _tmpMediaObjectsFileName;
                        _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
                        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
                        final String _tmpMediaObjectsUrl;
                        _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
                        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
                        final String _tmpPageFileName;
                        _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
                        _item.setPageFileName(_tmpPageFileName);
                        final boolean _tmpPreview;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPreview);
                        _tmpPreview = _tmp_2 != 0;
                        _item.setPreview(_tmpPreview);
                        final boolean _tmpSuggestDoublePageMode;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
                        _tmpSuggestDoublePageMode = _tmp_3 != 0;
                        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
                        final String _tmpThumbnailFileName;
                        _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
                        _item.setThumbnailFileName(_tmpThumbnailFileName);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        _item.setThumbnailUrl(_tmpThumbnailUrl);
                        final String _tmpThumbsPageId;
                        _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
                        _item.setThumbsPageId(_tmpThumbsPageId);
                        final String _tmpViewId;
                        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
                        _item.setViewId(_tmpViewId);
                        final String _tmpEditionGuid;
                        _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
                        _item.setEditionGuid(_tmpEditionGuid);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpPageCount;
                        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                        _item.setPageCount(_tmpPageCount);
                        final int _tmpPageNum;
                        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
                        _item.setPageNum(_tmpPageNum);
                        final int _tmpParentPage;
                        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
                        _item.setParentPage(_tmpParentPage);
                        final String _tmpPubGuid;
                        _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
                        _item.setPubGuid(_tmpPubGuid);
                        final String _tmpIosPid;
                        _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
                        _item.setIosPid(_tmpIosPid);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpContentDir;
                        _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
                        _item.setContentDir(_tmpContentDir);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        _item.setContentType(_tmpContentType);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.setFileName(_tmpFileName);
                        final boolean _tmpIsBookmarked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsBookmarked);
                        _tmpIsBookmarked = _tmp_4 != 0;
                        _item.setIsBookmarked(_tmpIsBookmarked);
                        final boolean _tmpIsDownloaded;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDownloaded);
                        _tmpIsDownloaded = _tmp_5 != 0;
                        _item.setIsDownloaded(_tmpIsDownloaded);
                        final String _tmpPageType;
                        _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
                        _item.setPageType(_tmpPageType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _item.setKey(_tmpKey);
                        final boolean _tmpIsFromZip;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFromZip);
                        _tmpIsFromZip = _tmp_6 != 0;
                        _item.setIsFromZip(_tmpIsFromZip);
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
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

    /**
     * Live list of an edition's pages with the given bookmark flag, ascending by pageNum. Rows
     * with a NULL pageNum sort first. Rows sharing a pageNum have no fixed order between them.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePages(final String editionGuid,
            final boolean isBookmarked) {
        final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND isBookmarked=? ORDER BY pageNum";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null editionGuid matches no row, because "editionGuid=NULL" is never true, so
        // observers get an empty list.
        if (editionGuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, editionGuid);
        }
        _argIndex = 2;
        // The flag is bound as exactly 1 or 0. Reading back treats any non-zero value as true, so
        // a row storing 2 would read as bookmarked. That same row would still not be matched by
        // isBookmarked=1.
        final int _tmp = isBookmarked ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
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
                    // As in the other queries, the "uniqueId" column fills pubGuid.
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
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final boolean _tmpLoadedSafely;
                        // The temporaries are numbered from _1 here because _tmp already holds the
                        // bound bookmark flag in the enclosing method.
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLoadedSafely);
                        _tmpLoadedSafely = _tmp_1 != 0;
                        _item.setLoadedSafely(_tmpLoadedSafely);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfMediaObjects);
                        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_2));
                        final String _tmpMediaObjectsFileName;
                        _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
                        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
                        final String _tmpMediaObjectsUrl;
                        _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
                        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
                        final String _tmpPageFileName;
                        _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
                        _item.setPageFileName(_tmpPageFileName);
                        final boolean _tmpPreview;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfPreview);
                        _tmpPreview = _tmp_3 != 0;
                        _item.setPreview(_tmpPreview);
                        final boolean _tmpSuggestDoublePageMode;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
                        _tmpSuggestDoublePageMode = _tmp_4 != 0;
                        _item.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
                        final String _tmpThumbnailFileName;
                        _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
                        _item.setThumbnailFileName(_tmpThumbnailFileName);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        _item.setThumbnailUrl(_tmpThumbnailUrl);
                        final String _tmpThumbsPageId;
                        _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
                        _item.setThumbsPageId(_tmpThumbsPageId);
                        final String _tmpViewId;
                        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
                        _item.setViewId(_tmpViewId);
                        final String _tmpEditionGuid;
                        _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
                        _item.setEditionGuid(_tmpEditionGuid);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpPageCount;
                        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                        _item.setPageCount(_tmpPageCount);
                        final int _tmpPageNum;
                        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
                        _item.setPageNum(_tmpPageNum);
                        final int _tmpParentPage;
                        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
                        _item.setParentPage(_tmpParentPage);
                        final String _tmpPubGuid;
                        _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
                        _item.setPubGuid(_tmpPubGuid);
                        final String _tmpIosPid;
                        _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
                        _item.setIosPid(_tmpIosPid);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpContentDir;
                        _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
                        _item.setContentDir(_tmpContentDir);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        _item.setContentType(_tmpContentType);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.setFileName(_tmpFileName);
                        final boolean _tmpIsBookmarked;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
                        _tmpIsBookmarked = _tmp_5 != 0;
                        _item.setIsBookmarked(_tmpIsBookmarked);
                        final boolean _tmpIsDownloaded;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDownloaded);
                        _tmpIsDownloaded = _tmp_6 != 0;
                        _item.setIsDownloaded(_tmpIsDownloaded);
                        final String _tmpPageType;
                        _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
                        _item.setPageType(_tmpPageType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _item.setKey(_tmpKey);
                        final boolean _tmpIsFromZip;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsFromZip);
                        _tmpIsFromZip = _tmp_7 != 0;
                        _item.setIsFromZip(_tmpIsFromZip);
                        final boolean _tmpIsEncrypted;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_8 != 0;
                        _item.setIsEncrypted(_tmpIsEncrypted);
                        _result.add(_item);
                    }
                    // Returned in pageNum order as read from the cursor. The list is rebuilt on
                    // every invalidation, not updated in place.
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

    /**
     * Deletes each page's row by its primary key inside one transaction. Either all listed rows
     * go, or, if any step throws, none do. A page with no stored row changes nothing. An empty
     * list still opens and commits an empty transaction.
     */
    @Override
    public void delete(final List<ReaderPage> pages) {
        // Room throws here if the calling thread is inside a suspending (coroutine) transaction,
        // since this blocking transaction would not join it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfReaderPage.handleMultiple(pages);
            // Marking success must stay the last statement in the try. If handleMultiple throws,
            // this is skipped, and endTransaction rolls every deletion back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path. It commits only if the transaction was marked successful. When
            // this call is nested inside an outer transaction, the commit waits for the outer one.
            __db.endTransaction();
        }
    }

    /**
     * Inserts all pages in one transaction and returns one row id per page, in list order. An
     * empty list returns an empty array. If any insert throws, none of them are kept.
     */
    @Override
    public long[] insert(final List<ReaderPage> articles) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfReaderPage.insertAndReturnIdsArray(articles);
            __db.setTransactionSuccessful();
            // Although the ids are returned from inside the try, finally still runs endTransaction
            // before the caller receives them. The rows are therefore committed, unless an
            // enclosing transaction later rolls back.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites each page's row, matched by primary key, in one transaction. Pages without a stored
     * row are left unchanged. A failure partway leaves every row as it was before the call.
     */
    @Override
    public void update(final List<ReaderPage> pages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfReaderPage.handleMultiple(pages);
            // Reached only if every update succeeded. Without this call, endTransaction rolls all
            // of them back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
