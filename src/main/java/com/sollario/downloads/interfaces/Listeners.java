/*
 * Groups the callback interfaces of the downloads library. ManagedDownloadListener reports
 * percentage progress, completion with the download id and local file uri, and failure with a
 * DownloaderException.
 */
package com.sollario.downloads.interfaces;

import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;

/**
 * Callbacks of the downloads library.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface ManagedDownloadListener {
        /**
         * SollarioDownloadManager calls this only when the integer percentage changes, with values
         * from 0 to 100.
         */
        void progressUpdate(int percentComplete, ZipDownloadStub stub);

        void downloadComplete(long downloadId, String fileName, ZipDownloadStub stub);

        void downloadFailed(ZipDownloadStub stub, DownloaderException exception);
    }
}
