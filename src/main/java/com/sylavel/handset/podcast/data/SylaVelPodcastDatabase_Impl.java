/*
 * Room database for a podcast store with two tables, Channel and Episode, where each episode row
 * belongs to a channel by channelId and is deleted along with it. The DAOs are built lazily and
 * cached. createOpenHelper supplies the callbacks Room runs when the file is created, opened,
 * migrated or checked, and createInvalidationTracker names the tables whose changes observers are
 * told about. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.sylavel.handset.podcast.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SylaVelPodcastDatabase_Impl extends SylaVelPodcastDatabase {
  /**
   * volatile, so that the double-checked setup in channelDao hands other threads a fully built
   * DAO.
   */
  private volatile ChannelDao _channelDao;

  private volatile EpisodeDao _episodeDao;

  @Override
  public ChannelDao channelDao() {
    // Fast path without a lock; the second null check inside the lock stops two threads that both
    // saw null from building two DAOs.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDaoImpl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public EpisodeDao episodeDao() {
    // Same locked lazy setup as channelDao.
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      synchronized(this) {
        if(_episodeDao == null) {
          _episodeDao = new EpisodeDaoImpl(this);
        }
        return _episodeDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects calls from the main thread here, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and up, defer_foreign_keys postpones checks to commit inside the transaction. On
    // older versions, foreign keys are switched off before the transaction starts, because SQLite
    // ignores changes to foreign_keys made inside one.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting Channel rows cascades to their Episode rows; the Episode delete then removes any
      // rows left.
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `Episode`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction ends and foreign keys come back on even when a delete
      // throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the log into the main file first. VACUUM cannot run inside a
      // transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the two tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Channel","Episode");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash string given after the delegate must equal the one stored in
    // room_master_table by createAllTables; Room compares them on open to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // channelId is the key, and showUrl, noEpisodes, isFollowed and lastUpdated may not be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`channelId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `language` TEXT, `imageUrl` TEXT, `copyright` TEXT, `showUrl` TEXT NOT NULL, `noEpisodes` INTEGER NOT NULL, `isFollowed` INTEGER NOT NULL, `category` TEXT, `status` TEXT, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // The key is the pair (channelId, episodeId), and deleting a channel cascades to its
        // episodes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Episode` (`channelId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `streamUrl` TEXT, `imageUrl` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `publishDate` INTEGER, `isExplicit` INTEGER, `duration` INTEGER, `downloadStatus` INTEGER, `downloadedTime` INTEGER, `lastPlayedPosition` INTEGER, `episodeType` TEXT, PRIMARY KEY(`channelId`, `episodeId`), FOREIGN KEY(`channelId`) REFERENCES `Channel`(`channelId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique on episodeId alone, so an episodeId cannot repeat even under a different channel,
        // although the key is the pair.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Episode_episodeId` ON `Episode` (`episodeId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab7d4bed00af73b0e09dad990842ea69')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; registered callbacks are told after both tables are
        // dropped.
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `Episode`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // SQLite leaves foreign keys off on each new connection, so they are enabled on every
        // open, or the cascade would not fire.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room helper that removes FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag, then its place in the primary key, with 0
        // meaning not in the key. Example: Episode lists channelId as 1 and episodeId as 2, the
        // same order as its PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(12);
        _columnsChannel.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, 1));
        _columnsChannel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsChannel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsChannel.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsChannel.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsChannel.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0, null, 1));
        _columnsChannel.put("showUrl", new TableInfo.Column("showUrl", "TEXT", true, 0, null, 1));
        _columnsChannel.put("noEpisodes", new TableInfo.Column("noEpisodes", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("isFollowed", new TableInfo.Column("isFollowed", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsChannel.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsChannel.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        // On a mismatch, the result carries the expected and found layouts, and Room reports that
        // text.
        if (! _infoChannel.equals(_existingChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "Channel(com.sylavel.handset.podcast.data.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsEpisode = new HashMap<String, TableInfo.Column>(14);
        _columnsEpisode.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, 1));
        _columnsEpisode.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 2, null, 1));
        _columnsEpisode.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", false, 0, null, 1));
        _columnsEpisode.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsEpisode.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsEpisode.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsEpisode.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsEpisode.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("isExplicit", new TableInfo.Column("isExplicit", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("downloadedTime", new TableInfo.Column("downloadedTime", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("lastPlayedPosition", new TableInfo.Column("lastPlayedPosition", "INTEGER", false, 0, null, 1));
        _columnsEpisode.put("episodeType", new TableInfo.Column("episodeType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisode = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the delete action, the update action, then the local
        // and referenced columns. They must match the CREATE statement for validation to pass.
        _foreignKeysEpisode.add(new TableInfo.ForeignKey("Channel", "CASCADE", "NO ACTION",Arrays.asList("channelId"),Arrays.asList("channelId")));
        final HashSet<TableInfo.Index> _indicesEpisode = new HashSet<TableInfo.Index>(1);
        _indicesEpisode.add(new TableInfo.Index("index_Episode_episodeId", true, Arrays.asList("episodeId")));
        final TableInfo _infoEpisode = new TableInfo("Episode", _columnsEpisode, _foreignKeysEpisode, _indicesEpisode);
        final TableInfo _existingEpisode = TableInfo.read(_db, "Episode");
        if (! _infoEpisode.equals(_existingEpisode)) {
          return new RoomOpenHelper.ValidationResult(false, "Episode(com.sylavel.handset.podcast.data.Episode).\n"
                  + " Expected:\n" + _infoEpisode + "\n"
                  + " Found:\n" + _existingEpisode);
        }
        // Reached only when both tables match the expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {}
    }, "ab7d4bed00af73b0e09dad990842ea69", "9a24df9702c951ad4670df1cd2be6b38");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, using the configured name and the callback
    // built above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
