/*
 * Defines how download entries are read and written, and adds two helpers on top of the abstract
 * queries and the BaseDao writes: a change-filtered LiveData view and an insert-then-update
 * upsert. Implementations supply the queries. upsert reports any failure through ReaderManager
 * instead of throwing it.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;

import java.util.List;

public abstract class EditionDao implements BaseDao<DownloadEntry> {
    private static final String TAG = "EditionDao";

    /**
     * Looks up one entry by its edition guid; the implementation returns null when no row matches.
     */
    public abstract DownloadEntry getDownloadEntry(String editionGuid);

    public abstract List<DownloadEntry> getDownloadEntries();

    public abstract LiveData<List<DownloadEntry>> getAllEntries();

    /**
     * Wraps getAllEntries so that observers are notified only when the emitted list is not equal
     * to the previous one.
     */
    public LiveData<List<DownloadEntry>> getDistinctEntries(){
        return Transformations.distinctUntilChanged(getAllEntries());
    }

    public void upsert(DownloadEntry downloadEntry) {
        try {
            long id = insert(downloadEntry);
            // insert is ignored on conflict and returns -1, so fall back to an update
            if (id == -1) {
                update(downloadEntry);
            }
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    public abstract DownloadEntry deleteDownloadEntry(String editionGuid);
}
