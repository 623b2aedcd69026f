package com.sollario.reader_sdk.component.automation;

import com.sollario.reader_sdk.ReaderManager;

/**
 * Deletes downloaded editions once they are older than a chosen number of days.
 */
public interface IAutoCleaner {
    /** Deletes what is out of date, then tells the listener (true when it finished). */
    void cleanUp(ReaderManager.StartupListener listener);

    /**
     * Sets the age (days) after which downloaded editions go; enabled false turns the clean-up
     * off. cleanNow runs a clean-up at once and tells the listener.
     */
    void setPurgeTimeInDays(boolean enabled, int days, boolean cleanNow, ReaderManager.StartupListener listener);

    /** The chosen number of days, or -1 when the clean-up is off. */
    int getSelectedInterval();
}
