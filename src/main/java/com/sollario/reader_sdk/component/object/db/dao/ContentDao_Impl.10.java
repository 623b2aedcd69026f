package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.List;

import dbutil.StringHelper;
import dbutil.ColumnHelper;
import dbutil.QueryHelper;

/**
 * Room DAO implementation that reads ReaderPage and ReaderEdition rows with SELECT *. Each row is
 * copied column by column, through setters, onto a freshly created object, so results share no
 * state with each other or with earlier calls.
 */
public final class ContentDao_Impl extends ContentDao {
  /**
   * Every query below runs against this database and hands its mapped result straight back to the
   * caller.
   */
  private final RoomDatabase __db;

  /**
   * Looks up one page by edition, page type and page number. Returns the first matching row or
   * null. All three values must match exactly; a null guid or type never matches.
   */
  @Override
  public ReaderPage getPage(String editionGuid, String pageType, int pageNum) {
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageType=? AND pageNum=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null guid binds SQL NULL. "editionGuid=?" is never true against NULL, so a null argument
    // finds no row and the method returns null instead of throwing.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    if (pageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageType);
    }
    _argIndex = 3;
    // The int widens to a long without loss. The column is compared as an integer, so page 3
    // matches a stored 3 and not the text "3".
    _statement.bindLong(_argIndex, pageNum);
    // Room refuses to run this blocking query while a coroutine-based transaction is open on the
    // same database. The check comes before the cursor is opened, so a refused call opens no
    // cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. The mapping therefore
      // does not depend on the order in which SELECT * returns columns, but every name listed here
      // must exist in the ReaderPage table.
      final int _cursorIndexOfId = ColumnHelper.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLoadedSafely = ColumnHelper.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = ColumnHelper.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = ColumnHelper.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = ColumnHelper.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = ColumnHelper.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = ColumnHelper.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = ColumnHelper.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfUniqueId = ColumnHelper.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = ColumnHelper.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfDisplayName = ColumnHelper.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = ColumnHelper.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = ColumnHelper.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = ColumnHelper.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = ColumnHelper.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = ColumnHelper.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final ReaderPage _result;
      // Only the first matching row is mapped. The query has no ORDER BY, so if several rows share
      // this edition, type and page number, which one is returned is not defined. No match gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ReaderPage();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpLoadedSafely;
        // Booleans are stored as integers here; any non-zero value reads as true and only 0 reads
        // as false.
        _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
        _result.setLoadedSafely(_tmpLoadedSafely);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
        // mediaObjects lives in a single text column and is rebuilt through Converters. A
        // converter failure aborts the whole lookup, and the finally block still closes the
        // cursor.
        _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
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
        _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
        _result.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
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
        // pageCount, pageNum and parentPage are read as plain ints and set unchanged, with no
        // range check.
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _result.setPageCount(_tmpPageCount);
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _result.setPageNum(_tmpPageNum);
        final int _tmpParentPage;
        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
        _result.setParentPage(_tmpParentPage);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        // The uniqueId column is stored through setPubGuid. The column name and the setter name
        // differ, so renaming one side means finding this line by hand.
        _result.setPubGuid(_tmpUniqueId);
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
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
        _result.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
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
      _statement.j();
    }
  }

  /**
   * Returns the editions whose id is in the given list and whose download flag equals
   * isDownloaded. The SQL is built per call because the number of placeholders depends on the list
   * size.
   */
  @Override
  public List<ReaderEdition> getEditions(List<String> ids, boolean isDownloaded) {
    final StringBuilder _stringBuilder = StringHelper.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ReaderEdition WHERE id in (");
    // A null list throws here, before any SQL is built. Each element adds one placeholder, so
    // three ids produce "id in (?,?,?) AND isDownloaded=?" with four arguments in all.
    final int _inputSize = ids.size();
    StringHelper.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDownloaded=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // This count must equal the placeholders appended above plus the single one for isDownloaded.
    // If the helper's output and this number drift apart, binding indices stop lining up with the
    // markers.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds SQL NULL, and "id in (...)" never matches NULL, so it adds no rows.
      // Duplicate ids still yield each edition only once, because IN tests membership rather than
      // pairing rows with arguments.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The flag always takes the slot after the last id, whatever the loop left in _argIndex. With
    // three ids it is bound at index 4, and with an empty list at index 1.
    _argIndex = 1 + _inputSize;
    // Booleans are stored as the integers 0 and 1, so this filter matches only rows holding
    // exactly that value. A row holding any other non-zero value would read back as true, yet
    // never match a true filter.
    _statement.bindLong(_argIndex, isDownloaded ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(__db, _statement, false, null);
    try {
      // Same by-name lookup as for pages. Every column listed here must exist in the ReaderEdition
      // table for the query to map at all.
      final int _cursorIndexOfId = ColumnHelper.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastModifiedString = ColumnHelper.getColumnIndexOrThrow(_cursor, "lastModifiedString");
      final int _cursorIndexOfPopupListFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "popupListFileName");
      final int _cursorIndexOfPopupListUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "popupListUrl");
      final int _cursorIndexOfPublicationName = ColumnHelper.getColumnIndexOrThrow(_cursor, "publicationName");
      final int _cursorIndexOfSections = ColumnHelper.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfDate = ColumnHelper.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLastModified = ColumnHelper.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfName = ColumnHelper.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPublicationId = ColumnHelper.getColumnIndexOrThrow(_cursor, "publicationId");
      final int _cursorIndexOfZipUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfDisplayName = ColumnHelper.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = ColumnHelper.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = ColumnHelper.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = ColumnHelper.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = ColumnHelper.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = ColumnHelper.getColumnIndexOrThrow(_cursor, "isEncrypted");
      // The list is sized to the row count before reading. With no matching rows the caller gets
      // an empty list, never null.
      final List<ReaderEdition> _result = new ArrayList<ReaderEdition>(_cursor.getCount());
      // No ORDER BY is given, so editions come back in whatever order SQLite produces. The order
      // of the input ids is not preserved.
      while (_cursor.moveToNext()) {
        final ReaderEdition _item_1;
        _item_1 = new ReaderEdition();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpLastModifiedString;
        _tmpLastModifiedString = _cursor.getString(_cursorIndexOfLastModifiedString);
        _item_1.setLastModifiedString(_tmpLastModifiedString);
        final String _tmpPopupListFileName;
        _tmpPopupListFileName = _cursor.getString(_cursorIndexOfPopupListFileName);
        _item_1.setPopupListFileName(_tmpPopupListFileName);
        final String _tmpPopupListUrl;
        _tmpPopupListUrl = _cursor.getString(_cursorIndexOfPopupListUrl);
        _item_1.setPopupListUrl(_tmpPopupListUrl);
        final String _tmpPublicationName;
        _tmpPublicationName = _cursor.getString(_cursorIndexOfPublicationName);
        _item_1.setPublicationName(_tmpPublicationName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSections);
        // sections lives in a single text column and is turned into the value setSections takes
        // through Converters. A converter failure ends the whole query, not just this row.
        _item_1.setSections(Converters.fromReaderSectionListToString(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item_1.setDate(_tmpDate);
        final long _tmpLastModified;
        // lastModified is read as a long, so values outside the int range survive.
        // lastModifiedString is a separate column and is not derived from this one.
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item_1.setLastModified(_tmpLastModified);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _item_1.setPageCount(_tmpPageCount);
        final String _tmpPublicationId;
        _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
        _item_1.setPublicationId(_tmpPublicationId);
        final String _tmpZipUrl;
        _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        _item_1.setZipUrl(_tmpZipUrl);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        _item_1.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        _item_1.setContentType(_tmpContentType);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item_1.setFileName(_tmpFileName);
        final boolean _tmpIsBookmarked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_1 != 0;
        _item_1.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_2 != 0;
        _item_1.setIsDownloaded(_tmpIsDownloaded);
        final String _tmpPageType;
        _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        _item_1.setPageType(_tmpPageType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item_1.setKey(_tmpKey);
        final boolean _tmpIsFromZip;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_3 != 0;
        _item_1.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsEncrypted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_4 != 0;
        _item_1.setIsEncrypted(_tmpIsEncrypted);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.j();
    }
  }

  /**
   * Returns every page of one edition as a new list ordered by page number. The list is empty,
   * never null, when nothing matches.
   */
  @Override
  public List<ReaderPage> getPages(String editionGuid) {
    // Sorting is ascending by pageNum only. Pages that share a number, for example entries of
    // different page types, come back in no defined order relative to each other.
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? ORDER BY pageNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, which never equals a stored value, so the result is an empty list.
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ColumnHelper.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLoadedSafely = ColumnHelper.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = ColumnHelper.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = ColumnHelper.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = ColumnHelper.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = ColumnHelper.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = ColumnHelper.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = ColumnHelper.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfUniqueId = ColumnHelper.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = ColumnHelper.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfDisplayName = ColumnHelper.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = ColumnHelper.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = ColumnHelper.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = ColumnHelper.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = ColumnHelper.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = ColumnHelper.getColumnIndexOrThrow(_cursor, "isEncrypted");
      // The list is sized to the row count up front, and rows are appended in the pageNum order
      // set by the query.
      final List<ReaderPage> _result = new ArrayList<ReaderPage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReaderPage _item;
        _item = new ReaderPage();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpLoadedSafely;
        _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
        _item.setLoadedSafely(_tmpLoadedSafely);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
        // Same conversion as in the single-page lookup. One bad stored value fails the whole list,
        // not just this page.
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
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
        _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
        _item.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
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
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        // As in the other lookups, uniqueId feeds setPubGuid.
        _item.setPubGuid(_tmpUniqueId);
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_1 != 0;
        _item.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_2 != 0;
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
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp_3 != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsEncrypted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_4 != 0;
        _item.setIsEncrypted(_tmpIsEncrypted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.j();
    }
  }

  /**
   * Looks up one page by edition, page type and page id rather than by page number. The mapping is
   * the same as in the page-number lookup.
   */
  @Override
  public ReaderPage getPage(String editionGuid, String pageType, String id) {
    final String _sql = "SELECT * FROM ReaderPage WHERE editionGuid=? AND pageType=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (editionGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, editionGuid);
    }
    _argIndex = 2;
    if (pageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageType);
    }
    _argIndex = 3;
    // A null id binds NULL and so never matches, even if a stored row has a NULL id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = ColumnHelper.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLoadedSafely = ColumnHelper.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = ColumnHelper.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = ColumnHelper.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = ColumnHelper.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = ColumnHelper.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = ColumnHelper.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = ColumnHelper.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = ColumnHelper.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfUniqueId = ColumnHelper.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = ColumnHelper.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfDisplayName = ColumnHelper.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = ColumnHelper.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = ColumnHelper.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfIsBookmarked = ColumnHelper.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfIsDownloaded = ColumnHelper.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = ColumnHelper.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = ColumnHelper.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = ColumnHelper.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsFromZip = ColumnHelper.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsEncrypted = ColumnHelper.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final ReaderPage _result;
      // As in the page-number lookup, only the first row is used. With no match the result is
      // null, so callers must handle a missing page.
      if(_cursor.moveToFirst()) {
        _result = new ReaderPage();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpLoadedSafely;
        _tmpLoadedSafely = _cursor.getInt(_cursorIndexOfLoadedSafely) != 0;
        _result.setLoadedSafely(_tmpLoadedSafely);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMediaObjects);
        _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp));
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
        _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
        _result.setPreview(_tmpPreview);
        final boolean _tmpSuggestDoublePageMode;
        _tmpSuggestDoublePageMode = _cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0;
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
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _result.setPageCount(_tmpPageCount);
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _result.setPageNum(_tmpPageNum);
        final int _tmpParentPage;
        _tmpParentPage = _cursor.getInt(_cursorIndexOfParentPage);
        _result.setParentPage(_tmpParentPage);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        // uniqueId feeds setPubGuid here too; keep all three mappings in step.
        _result.setPubGuid(_tmpUniqueId);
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
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked) != 0;
        _result.setIsBookmarked(_tmpIsBookmarked);
        final boolean _tmpIsDownloaded;
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded) != 0;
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
      _statement.j();
    }
  }
}
