/*
 * Downloads files over HttpURLConnection, using one thread per download, and keeps a table of each
 * download's DownloadManager-style status. download registers a DownloadStub and starts the
 * thread. run streams the body to stub.mFileName and posts progress, completion or failure to the
 * handler. cancelDownload marks a download FAILED, and run checks that status at its checkpoints
 * and stops. All status changes that decide between success and cancellation happen under the lock
 * of the download's DownloadStub, so a cancel and a finish cannot both take effect.
 */
package com.sollario.downloads.manager;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads big files (edition zips) to a given file, one thread each, and tells a listener about
 * progress, completion (with the file's local uri, as DownloadManager gives it) and failure on the
 * handler's thread. It keeps a table of the downloads it
 * knows, with DownloadManager's status codes.
 */
public class SollarioDownloadManager {
    /**
     * Static, so ids stay unique across all instances in the process. They start at 1.
     */
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final Application mApplication;
    private final Handler mHandler;
    /**
     * Concurrent maps, because worker threads and callers on other threads use them at the same
     * time.
     */
    private final Map<Long, DownloadStub> mDownloads = new ConcurrentHashMap<>();
    /**
     * Holds only the most recent id for each URL. Starting a second download of the same URL
     * replaces the mapping, so cancelDownload then reaches only the newest one.
     */
    private final Map<String, Long> mIdsByUrl = new ConcurrentHashMap<>();

    public SollarioDownloadManager(Application application, Handler handler) {
        mApplication = application;
        mHandler = handler;
    }

    /** Starts downloading url into stub.mFileName; returns the download id. */
    public long download(final String url, String description, String title, final List<String> cookies,
                         final Listeners.ManagedDownloadListener listener, final ZipDownloadStub stub, boolean visible) {
        // Registration happens before the thread starts, so a cancel made right after this returns
        // is already visible to run.
        final long id = sNextId.getAndIncrement();
        final DownloadStub download = new DownloadStub();
        download.id = id;
        download.status = DownloadManager.STATUS_PENDING;
        download.uri = url;
        download.localUri = Uri.fromFile(new File(stub.mFileName)).toString();
        mDownloads.put(id, download);
        mIdsByUrl.put(url, id);
        stub.mDownloadId = id;
        // Each download runs on its own named thread; nothing here limits how many run at once.
        new Thread(() -> run(id, url, cookies, listener, stub, download), "SollarioDownload-" + id).start();
        return id;
    }

    private void run(long id, String url, List<String> cookies, Listeners.ManagedDownloadListener listener,
                     ZipDownloadStub stub, DownloadStub download) {
        HttpURLConnection connection = null;
        try {
            // A download cancelled before its thread got this far returns without any callback.
            synchronized (download) {
                if (download.status == DownloadManager.STATUS_FAILED) {
                    return;
                }
                download.status = DownloadManager.STATUS_RUNNING;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (cookies != null && !cookies.isEmpty()) {
                // Cookies are joined into a single header: ["a=1", "b=2"] becomes "a=1; b=2".
                connection.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success, so 206 and any unfollowed redirect are reported as
            // failures through errorFor.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(listener, stub, download, new DownloaderException(errorFor(code), null, code));
                return;
            }
            // The value is -1 when the server sends no length, and then no progress updates are
            // posted.
            long total = connection.getContentLengthLong();
            File target = new File(stub.mFileName);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A cancel stops the copy between buffers; the partly written file stays on
                    // disk.
                    if (download.status == DownloadManager.STATUS_FAILED) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Example: 8192 of 32768 bytes gives 25. A post is made only when the
                        // percentage changes, so there are at most 101 progress posts.
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            stub.mProgress = percent;
                            mHandler.post(() -> listener.progressUpdate(percent, stub));
                        }
                    }
                }
            }
            // Checked again under the lock so that a cancel arriving after the last buffer still
            // wins over completion.
            synchronized (download) {
                if (download.status == DownloadManager.STATUS_FAILED) {
                    return;
                }
                download.status = DownloadManager.STATUS_SUCCESSFUL;
            }
            mHandler.post(() -> listener.downloadComplete(id, download.localUri, stub));
        } catch (SocketTimeoutException e) {
            // Timeouts from the 30-second connect or read limits are reported as REQUEST_TIMEOUT
            // with response code 0.
            fail(listener, stub, download, new DownloaderException(DownloaderException.ERROR.REQUEST_TIMEOUT, e, 0));
        } catch (Exception e) {
            fail(listener, stub, download, new DownloaderException(DownloaderException.ERROR.EXCEPTION, e, 0));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sets FAILED without checking the current status, then posts the failure to the handler's
     * thread.
     */
    private void fail(Listeners.ManagedDownloadListener listener, ZipDownloadStub stub, DownloadStub download, DownloaderException exception) {
        download.status = DownloadManager.STATUS_FAILED;
        mHandler.post(() -> listener.downloadFailed(stub, exception));
    }

    /**
     * Example: 404 maps to REQUEST_404, while 302 or 502 fall through to REQUEST_OTHERHTTPCODE.
     */
    private static DownloaderException.ERROR errorFor(int code) {
        switch (code) {
            case 400: return DownloaderException.ERROR.REQUEST_BAD_REQUEST;
            case 401: return DownloaderException.ERROR.REQUEST_UNAUTHORIZED;
            case 403: return DownloaderException.ERROR.REQUEST_FORBIDDEN;
            case 404: return DownloaderException.ERROR.REQUEST_404;
            case 408: return DownloaderException.ERROR.REQUEST_TIMEOUT;
            case 500: return DownloaderException.ERROR.REQUEST_INTERNALSERVERERROR;
            case 503: return DownloaderException.ERROR.REQUEST_SERVICE_UNAVAILABLE;
            default: return DownloaderException.ERROR.REQUEST_OTHERHTTPCODE;
        }
    }

    /** Stops the running download of url (its listener hears nothing more). */
    public void cancelDownload(String url, DownloaderException reason) {
        // A null URL or one with no registered id does nothing. Removing the mapping makes a
        // second cancel for the same URL a no-op.
        Long id = url == null ? null : mIdsByUrl.remove(url);
        if (id != null) {
            DownloadStub download = mDownloads.get(id);
            if (download != null) {
                synchronized (download) {
                    // A download that has already succeeded keeps its SUCCESSFUL status.
                    if (download.status != DownloadManager.STATUS_SUCCESSFUL) {
                        download.status = DownloadManager.STATUS_FAILED;
                    }
                }
            }
        }
    }

    public HashMap<Long, DownloadStub> queryExistingDownloads() {
        // The copy is a new map, but its DownloadStub values are the same live objects that the
        // worker threads update.
        return new HashMap<>(mDownloads);
    }

    /** The downloads not yet finished; status STATUS_PENDING marks a waiting one. */
    public ArrayList<DownloadStub> queryForWaitingDownloads(String source) {
        ArrayList<DownloadStub> waiting = new ArrayList<>();
        for (DownloadStub download : mDownloads.values()) {
            if (download.status == DownloadManager.STATUS_PENDING || download.status == DownloadManager.STATUS_RUNNING
                    || download.status == DownloadManager.STATUS_PAUSED) {
                DownloadStub stub = new DownloadStub();
                stub.id = download.id;
                // Pending, running and paused downloads are all reported as PENDING, and each is
                // returned as a fresh copy.
                stub.status = DownloadManager.STATUS_PENDING;
                stub.uri = download.uri;
                stub.localUri = download.localUri;
                waiting.add(stub);
            }
        }
        return waiting;
    }

    public void removeDownload(long id) {
        // The worker thread holds its own reference, so removing an entry does not stop a running
        // download. Once the URL mapping is gone, cancelDownload can no longer reach it either.
        DownloadStub download = mDownloads.remove(id);
        if (download != null) {
            mIdsByUrl.remove(download.uri);
        }
    }
}
