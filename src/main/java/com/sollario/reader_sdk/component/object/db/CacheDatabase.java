/*
 * Keeps one process-wide Room database for cached download records in the file cacheDatabase.db,
 * which holds a single CachedObject table. initDb builds it through create on first use, and later
 * calls return the same object from the static instance field. getInstance only reads that field,
 * so it returns null until initDb or create has run. cacheDao hands out the data-access object for
 * the table.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sollario.reader_sdk.component.object.db.dao.CacheDao;

public abstract class CacheDatabase extends RoomDatabase {

    private final static String DB_NAME = "cacheDatabase.db";

    /**
     * Volatile, so a database stored by one thread is seen fully built by other threads that read
     * it through getInstance.
     */
    private static volatile CacheDatabase instance;

    static synchronized CacheDatabase getInstance() {
        return instance;
    }

    /**
     * Each call builds a fresh database object with both migrations registered and replaces
     * whatever instance held. initDb is the path that reuses an existing one.
     */
    public static CacheDatabase create(final Context context) {

        RoomDatabase.Builder builder = Room.databaseBuilder(context, CacheDatabase.class,
                DB_NAME).addMigrations(MIGRATION_1_2, MIGRATION_2_3);

        // Selects a rollback journal that is truncated after each transaction, instead of the mode
        // Room would otherwise choose.
        builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE);

        instance = (CacheDatabase) builder.build();

        return instance;
    }

    public static CacheDatabase initDb(Context context) {
        if (instance == null) {
            instance = CacheDatabase.create(context);
        }
        return instance;
    }

    public abstract CacheDao cacheDao();

    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");

            // Rebuilds CachedObject in its version-3 layout, which must match CacheDatabase_Impl's
            // expected columns exactly. The copy below uses SELECT *, so the old table must
            // already have these sixteen columns in this order: a different count fails the
            // insert, and a different order shifts values between columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `CachedObject_new` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            database.execSQL("INSERT INTO `CachedObject_new` SELECT * FROM `CachedObject`");
            // Moving the old table aside before the new one takes its name means the old data is
            // dropped only after the copy is in place.
            database.execSQL("ALTER TABLE `CachedObject` RENAME TO `CachedObject_old`");
            database.execSQL("ALTER TABLE `CachedObject_new` RENAME TO `CachedObject`");
            database.execSQL("DROP TABLE IF EXISTS `CachedObject_old`");

            database.execSQL("COMMIT;");
        }
    };
	
    /**
     * Repeats the rebuild from MIGRATION_1_2 with an identical schema, so a version-1 file runs
     * both copies in sequence and ends with the same table.
     */
    public static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");

            database.execSQL("CREATE TABLE IF NOT EXISTS `CachedObject_new` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            database.execSQL("INSERT INTO `CachedObject_new` SELECT * FROM `CachedObject`");
            database.execSQL("ALTER TABLE `CachedObject` RENAME TO `CachedObject_old`");
            database.execSQL("ALTER TABLE `CachedObject_new` RENAME TO `CachedObject`");
            database.execSQL("DROP TABLE IF EXISTS `CachedObject_old`");

            database.execSQL("COMMIT;");
        }
    };

}
