/*
 * Reads and writes channel rows through raw SQL on the Room database, and maps each row to a
 * ChannelEntity by column position. The observe methods wrap a query in LiveData from the
 * invalidation tracker, so the query runs again whenever the Channel table changes; getChannel
 * runs once on the caller's thread. insertIndex seeds placeholder rows from a directory page, and
 * insertChannel later overwrites them with feed data. setFavourite is the only method here that
 * changes the followed flag of an existing row.
 */
package com.sylavel.handset.podcast.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.sylavel.handset.podcast.api.model.Category;
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import database.ChannelEntity;

/**
 * ChannelDao over the Channel table, in the manner of Room's generated DAOs. A placeholder row is stored
 * with status "placeholder" and lastUpdated 0.
 */
public final class ChannelDaoImpl implements ChannelDao {
  /**
   * Stored in the status column to mark a row seeded from the directory; queryList turns it back
   * into a null rating and a placeholder flag.
   */
  private static final String PLACEHOLDER = "placeholder";
  /**
   * Every SELECT and INSERT here uses this column order, and queryList reads cursor fields by
   * position in it, so all of them must change together.
   */
  private static final String COLUMNS = "`channelId`, `title`, `description`, `language`, `imageUrl`, `copyright`, "
      + "`showUrl`, `noEpisodes`, `isFollowed`, `category`, `status`, `lastUpdated`";

  private final RoomDatabase __db;

  public ChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<ChannelEntity>> observeChannelsById(List<String> channelIds) {
    // One placeholder per id, bound from index 1: three ids give IN (?,?,?).
    StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM `Channel` WHERE `channelId` IN (");
    for (int i = 0; i < channelIds.size(); i++) {
      sql.append(i == 0 ? "?" : ",?");
    }
    sql.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql.toString(), channelIds.size());
    int _argIndex = 1;
    for (String id : channelIds) {
      _statement.bindString(_argIndex++, id);
    }
    // The statement is not released because the LiveData runs it again each time the Channel table
    // is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Channel"}, false, () -> queryList(_statement, false));
  }

  @Override
  public LiveData<ChannelEntity> observeChannel(String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM `Channel` WHERE `channelId` = ?", 1);
    _statement.bindString(1, channelId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Channel"}, false, () -> {
      List<ChannelEntity> rows = queryList(_statement, false);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public LiveData<List<ChannelEntity>> observeFavourites() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM `Channel` WHERE `isFollowed` = 1 ORDER BY `title`", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Channel"}, false, () -> queryList(_statement, false));
  }

  @Override
  public ChannelEntity getChannel(String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM `Channel` WHERE `channelId` = ?", 1);
    _statement.bindString(1, channelId);
    // A one-off query, so the statement is released once the cursor has been read.
    List<ChannelEntity> rows = queryList(_statement, true);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void setFavourite(String channelId, boolean isFavourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The flag is stored as 1 or 0; an id with no row updates nothing.
      __db.getOpenHelper().getWritableDatabase().execSQL(
          "UPDATE `Channel` SET `isFollowed` = ? WHERE `channelId` = ?", new Object[] {isFavourite ? 1 : 0, channelId});
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIndex(PodcastIndexResponse indexResponse) {
    // Parallel lists: the category at index i belongs to the channel at index i. They are filled
    // with the featured channel first, then the channels listed under categories, then the loose
    // channels.
    List<ChannelInfo> channels = new ArrayList<>();
    List<String> categories = new ArrayList<>();
    if (indexResponse.getFeatured() != null) {
      channels.add(indexResponse.getFeatured());
      categories.add(indexResponse.getFeatured().getCategory());
    }
    if (indexResponse.getCategories() != null) {
      for (Category category : indexResponse.getCategories()) {
        if (category.getChannels() == null) {
          continue;
        }
        for (ChannelInfo channel : category.getChannels()) {
          channels.add(channel);
          // A channel's own category wins; otherwise the title of the directory category it is
          // listed under is used.
          categories.add(channel.getCategory() != null ? channel.getCategory() : category.getTitle());
        }
      }
    }
    if (indexResponse.getChannels() != null) {
      for (ChannelInfo channel : indexResponse.getChannels()) {
        channels.add(channel);
        categories.add(channel.getCategory());
      }
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      for (int i = 0; i < channels.size(); i++) {
        ChannelInfo channel = channels.get(i);
        // isFollowed and lastUpdated are fixed at 0, status is set to the placeholder, and a null
        // episode count is stored as 0. With INSERT OR IGNORE, a channel listed twice on a page
        // keeps the values of its first appearance.
        __db.getOpenHelper().getWritableDatabase().execSQL(
            "INSERT OR IGNORE INTO `Channel` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,0,?,?,0)",
            new Object[] {channel.getShowId(), channel.getTitle(), channel.getDescription(), channel.getLanguage(),
                channel.getImageUrl(), channel.getCopyright(), channel.getShowUrl(),
                channel.getEpisodeCount() != null ? channel.getEpisodeCount() : 0, categories.get(i), PLACEHOLDER});
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChannel(ChannelEntity channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // values[0] to values[9] feed both statements, and values[10], the show id, is only the
      // WHERE argument of the update. A placeholder entity stores the marker in status and any
      // other entity stores its rating; a null rss url becomes an empty string.
      Object[] values = {channel.getTitle(), channel.getDescription(), channel.getLanguage(), channel.getImageUrl(),
          channel.getCopyright(), channel.getRssUrl() != null ? channel.getRssUrl() : "", channel.getEpisodeCount(),
          channel.getCategoryName(), channel.isPlaceholder() ? PLACEHOLDER : channel.getRating(),
          channel.getLastFetched(), channel.getShowId()};
      // An update keeps the row (and so its episodes and whether it is followed); a new row is inserted.
      __db.getOpenHelper().getWritableDatabase().execSQL("UPDATE `Channel` SET `title` = ?, `description` = ?, "
          + "`language` = ?, `imageUrl` = ?, `copyright` = ?, `showUrl` = ?, `noEpisodes` = ?, `category` = ?, "
          + "`status` = ?, `lastUpdated` = ? WHERE `channelId` = ?", values);
      // This inserts only when the update found no row. isFollowed is taken from the entity only
      // here, so an existing row keeps its flag.
      __db.getOpenHelper().getWritableDatabase().execSQL(
          "INSERT OR IGNORE INTO `Channel` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
          new Object[] {channel.getShowId(), values[0], values[1], values[2], values[3], values[4], values[5], values[6],
              channel.isFavourite() ? 1 : 0, values[7], values[8], values[9]});
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<ChannelEntity> queryList(RoomSQLiteQuery statement, boolean release) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<ChannelEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Indices follow COLUMNS: 8 is isFollowed, read as non-zero, 10 is status and 11 is
        // lastUpdated.
        String status = _cursor.isNull(10) ? null : _cursor.getString(10);
        boolean placeholder = PLACEHOLDER.equals(status);
        _result.add(new ChannelEntity(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2),
            _cursor.getString(3), _cursor.getString(4), _cursor.getString(5), _cursor.getString(6), _cursor.getInt(7),
            _cursor.getInt(8) != 0, _cursor.getString(9), placeholder ? null : status, _cursor.getLong(11), placeholder));
      }
      return _result;
    } finally {
      // The cursor is closed even when mapping a row throws.
      _cursor.close();
      if (release) {
        statement.release();
      }
    }
  }
}
