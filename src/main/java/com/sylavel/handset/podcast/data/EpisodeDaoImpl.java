/*
 * Reads and writes episode rows through raw SQL on the Room database, and maps each row to a
 * DownloadRecord by column position. The observe methods return LiveData that runs its query again
 * whenever the Episode table changes, while getEpisode queries once and releases its statement.
 * insertAll refreshes the feed fields of stored episodes and inserts new ones, so a feed refresh
 * leaves the download state of an episode already stored unchanged.
 */
package com.sylavel.handset.podcast.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import database.DownloadRecord;

/**
 * EpisodeDao over the Episode table, in the manner of Room's generated DAOs.
 */
public final class EpisodeDaoImpl implements EpisodeDao {
  /**
   * queryList reads fields by index in this order, and the INSERT in insertAll binds its values in
   * it too.
   */
  private static final String COLUMNS = "`channelId`, `episodeId`, `streamUrl`, `imageUrl`, `title`, `subtitle`, "
      + "`description`, `publishDate`, `isExplicit`, `duration`, `downloadStatus`, `downloadedTime`, `episodeType`";

  private final RoomDatabase __db;

  public EpisodeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<DownloadRecord>> observeDownloaded() {
    // Only rows with a status above 0, most recently settled first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT " + COLUMNS + " FROM `Episode` WHERE `downloadStatus` > 0 ORDER BY `downloadedTime` DESC", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Episode"}, false, () -> queryList(_statement, false));
  }

  @Override
  public LiveData<List<DownloadRecord>> observeEpisodes(String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT " + COLUMNS + " FROM `Episode` WHERE `channelId` = ? ORDER BY `publishDate` DESC", 1);
    _statement.bindString(1, channelId);
    // The statement stays unreleased because the LiveData runs it again on each change.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Episode"}, false, () -> queryList(_statement, false));
  }

  @Override
  public DownloadRecord getEpisode(String channelId, String episodeId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT " + COLUMNS + " FROM `Episode` WHERE `channelId` = ? AND `episodeId` = ?", 2);
    _statement.bindString(1, channelId);
    _statement.bindString(2, episodeId);
    List<DownloadRecord> rows = queryList(_statement, true);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void setDownloadStatus(String channelId, String episodeId, int status) {
    write("UPDATE `Episode` SET `downloadStatus` = ? WHERE `channelId` = ? AND `episodeId` = ?",
        new Object[] {status, channelId, episodeId});
  }

  @Override
  public void clearDownloadStatus(String channelId, String episodeId, int status) {
    // Only status 2 is stamped with the current time, and any other status writes 0; for example,
    // status 0 resets downloadedTime to 0.
    long settledAt = status == 2 ? System.currentTimeMillis() : 0;
    write("UPDATE `Episode` SET `downloadStatus` = ?, `downloadedTime` = ? WHERE `channelId` = ? AND `episodeId` = ?",
        new Object[] {status, settledAt, channelId, episodeId});
  }

  @Override
  public void insertAll(DownloadRecord... episodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      for (DownloadRecord e : episodes) {
        // Feed fields shared by the update and the insert. A null explicit flag stays null;
        // otherwise it is stored as 1 or 0.
        Object[] meta = {e.getDownloadUrl(), e.getImageUrl(), e.getTitle(), e.getSubTitle(), e.getDescription(),
            e.getReleaseDate(), e.isExplicit() == null ? null : (e.isExplicit() ? 1 : 0), e.getDuration(),
            e.getEpisodeType()};
        // Refreshes a stored episode's feed fields but leaves downloadStatus and downloadedTime as
        // they are.
        __db.getOpenHelper().getWritableDatabase().execSQL("UPDATE `Episode` SET `streamUrl` = ?, `imageUrl` = ?, "
            + "`title` = ?, `subtitle` = ?, `description` = ?, `publishDate` = ?, `isExplicit` = ?, `duration` = ?, "
            + "`episodeType` = ? WHERE `channelId` = ? AND `episodeId` = ?",
            new Object[] {meta[0], meta[1], meta[2], meta[3], meta[4], meta[5], meta[6], meta[7], meta[8],
                e.getChannelId(), e.getEpisodeId()});
        // Adds the episode only when the update found no row, taking its download state from the
        // record. The whole batch commits or rolls back together.
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR IGNORE INTO `Episode` (" + COLUMNS
            + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
            new Object[] {e.getChannelId(), e.getEpisodeId(), meta[0], meta[1], meta[2], meta[3], meta[4], meta[5],
                meta[6], meta[7], e.getDownloadStatus(), e.getDownloadedTime(), meta[8]});
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs one statement in its own transaction for setDownloadStatus and clearDownloadStatus.
   */
  private void write(String sql, Object[] args) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<DownloadRecord> queryList(RoomSQLiteQuery statement, boolean release) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<DownloadRecord> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A null publish date, explicit flag or duration stays null, while a null status or
        // downloaded time becomes 0. The value passed after the status is always 0L, because no
        // column is read for it.
        _result.add(new DownloadRecord(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2),
            _cursor.getString(3), _cursor.getString(4), _cursor.getString(5), _cursor.getString(6),
            _cursor.isNull(7) ? null : _cursor.getLong(7), _cursor.isNull(8) ? null : _cursor.getInt(8) != 0,
            _cursor.isNull(9) ? null : _cursor.getLong(9), _cursor.isNull(10) ? 0 : _cursor.getInt(10), 0L,
            _cursor.isNull(11) ? 0L : _cursor.getLong(11), _cursor.getString(12)));
      }
      return _result;
    } finally {
      _cursor.close();
      if (release) {
        statement.release();
      }
    }
  }
}
