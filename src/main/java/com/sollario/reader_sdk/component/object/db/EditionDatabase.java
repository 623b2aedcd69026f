/*
 * Keeps one process-wide EditionDatabase. create builds it from a Context and stores it,
 * getInstance returns what create stored, and editionDao gives access to its table.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sollario.reader_sdk.component.object.db.dao.EditionDao;

/**
 * The download state of each edition (table DownloadEntry), kept across app starts.
 */
public abstract class EditionDatabase extends RoomDatabase {

    private final static String DB_NAME = "editionDatabase.db";

    private static volatile EditionDatabase instance;

    public static synchronized EditionDatabase getInstance() {
        return instance;
    }

    /**
     * Each call builds a new database and replaces the stored one. getInstance returns null until
     * the first call.
     */
    public static EditionDatabase create(final Context context) {
        RoomDatabase.Builder<EditionDatabase> builder = Room.databaseBuilder(context, EditionDatabase.class, DB_NAME);
        // TRUNCATE keeps a rollback journal, truncated after each commit, instead of write-ahead
        // logging.
        builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE);
        instance = builder.build();
        return instance;
    }

    public abstract EditionDao editionDao();
}
