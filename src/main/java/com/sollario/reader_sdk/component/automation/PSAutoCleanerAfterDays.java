/*
 * Reads the purge age from shared preferences and collects the guids of downloads stamped before
 * now minus that many days. It then asks the edition manager to remove each one. The listener gets
 * true at once when nothing is out of date, true once every removal has called back, or false when
 * an exception is thrown while collecting or starting the removals.
 */
package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Deletes the downloaded editions whose download is older than the chosen number of days. The
 * choice is kept in the "system_preferences" file; -1 (the default) means never.
 */
public class PSAutoCleanerAfterDays implements IAutoCleaner {
    private static final String TAG = "PS_" + PSAutoCleanerAfterDays.class.getSimpleName();
    private static final String PREFERENCES = "system_preferences";
    private static final String KEY_DAYS = "autocleaner_purge_days";
    /**
     * 86,400,000 ms; being long, it makes days * DAY_MS long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final ReaderManager mReaderManager;

    public PSAutoCleanerAfterDays(ReaderManager readerManager) {
        mReaderManager = readerManager;
    }

    private SharedPreferences prefs() {
        return mReaderManager.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public int getSelectedInterval() {
        return prefs().getInt(KEY_DAYS, -1);
    }

    @Override
    public void setPurgeTimeInDays(boolean enabled, int days, boolean cleanNow, ReaderManager.StartupListener listener) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the cleanUp below already sees the new value. With enabled false, -1 is stored whatever
        // days is.
        prefs().edit().putInt(KEY_DAYS, enabled ? days : -1).apply();
        if (cleanNow) {
            cleanUp(listener);
        }
    }

    @Override
    public void cleanUp(final ReaderManager.StartupListener listener) {
        try {
            int days = getSelectedInterval();
            IEditionManager editionManager = mReaderManager.getEditionManager();
            List<String> outOfDate = new ArrayList<>();
            // Zero and negative day counts, -1 included, leave the list empty, so nothing is
            // deleted.
            if (days > 0 && editionManager != null && editionManager.getDownloads() != null) {
                // Example: days = 7 gives cutoff = now - 604,800,000 ms; an entry stamped 8 days
                // ago is older and goes, one from 6 days ago stays.
                long cutoff = System.currentTimeMillis() - days * DAY_MS;
                for (DownloadEntry entry : editionManager.getDownloads().values()) {
                    // A timestamp of 0 or less is never treated as out of date.
                    if (entry.getTimestamp() > 0 && entry.getTimestamp() < cutoff) {
                        outOfDate.add(entry.getEditionGuid());
                    }
                }
            }
            if (outOfDate.isEmpty()) {
                verdict(listener, true);
                return;
            }
            // Counts the removals still outstanding; whichever callback brings it to zero sends
            // the verdict. A failed removal counts the same as a finished one, so the verdict is
            // still true.
            final AtomicInteger left = new AtomicInteger(outOfDate.size());
            for (String editionGuid : outOfDate) {
                editionManager.remove(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        if (left.decrementAndGet() == 0) {
                            verdict(listener, true);
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        if (left.decrementAndGet() == 0) {
                            verdict(listener, true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The error is reported through the ReaderManager singleton and the listener gets
            // false.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
            verdict(listener, false);
        }
    }

    /**
     * Accepts a null listener, so callers may pass none.
     */
    private static void verdict(ReaderManager.StartupListener listener, boolean success) {
        if (listener != null) {
            listener.startupVerdict(success);
        }
    }
}
