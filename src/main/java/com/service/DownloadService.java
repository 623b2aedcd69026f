package com.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorvinor.smedia_sdk.R;

import model.Edition;

import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig2;

import smedia.sdk.EventLogger;
import smedia.sdk.SdkConstants;

import data.BaseDownloadService;
import data.SettingsStore;

import app.herald.CacheDirs;
import app.herald.DateFormatter;
import app.herald.ZipExtractor;

/**
 * Download service helps to download the issue
 */
public abstract class DownloadService extends Service implements Observer{
    // Binder given to clients
    private final IBinder binder = new LocalBinder();

    /**
     * Number of active downloads
     */
    public static AtomicInteger activeDownloads = new AtomicInteger(0);

    /**
     * The running service instance
     */
    protected static DownloadService instance = null;

    /**
     * Set to 1 once the service is created
     */
    public int started;

    /**
     * download feeds
     * It is a list of items to download
     */
    public List<Edition> feeds = null;

    protected BaseDownloadService saveTask, loadTask, fetchTask;

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the static instance set in onCreate, which is null until a service has been
         * created.
         */
        public DownloadService getService() {
            return DownloadService.instance;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public void onCreate() {
        DownloadService.instance = this;

        /**
         * Creating a new handler. Still not used here
         */
        Handler handler = new Handler(Looper.getMainLooper());

        super.onCreate();

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        AppConfig2.getDeviceId(this);
        prefs.getString("email", AppConfig2.defaultEmail);

        this.started = 1;

        prefs.getInt("num_home_feed", 0);
    }

    @Override
    public void onDestroy() {
        // Unfinished background tasks are cancelled so they do not keep running after the service
        // is gone.
        super.onDestroy();
        if (DownloadService.instance == this) {
            DownloadService.instance = null;
        }
        // dont let it run on background, or else it completes way too long..
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            fetchTask.cancel(true);
        }

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancel(true);
        }
    }

    /**
     * @param apiCall
     * @param callback
     */
    protected synchronized void executeTask(Object apiCall, BaseDownloadService callback) {
        callback.execute(apiCall);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return this.START_STICKY;
    }

    /**
     * The argument is not used. This returns null before any onCreate.
     */
    public static DownloadService getInstance(EventLogger analytics) {
        return instance;
    }

    /**
     * To be implemented by implementing classes.
     */
    public abstract List<Edition> getFeeds();

    /**
     * Public interface for a download status update
     *
     * @param context
     * @param feedId
     * @param action
     */
    public abstract void handleFeedActionById(Context context, String feedId, FeedAction action);

    /**
     * Public interface for feed download action. Each class has to implement its version
     *
     * @param context
     * @param feedItem
     */
    public abstract void handleFeedAction(final Context context, final Edition feedItem, final FeedAction action);

    /**
     * @param context
     * @param feedId
     */
    protected boolean queueDownload(Context context, String feedId) {
        throw null;
    }


    /**
     * @param feedId
     * @param url
     * @param cacheDir
     */
    protected abstract boolean startDownload(String feedId, URL url, String cacheDir);

    /**
     * This is to be implemented
     */
    public void fetchFeeds() {
        throw null;
    }

    public abstract void saveFeeds();

    /**
     * broadcast a message to any interested receiver that home feeds are loaded or failed.
     *
     * @param result
     */

    public abstract void sendRefreshBroadcast(boolean result);

    /**
     * @param context
     * @param feedItem
     */
    public void openFeed(Context context, Edition feedItem) {
        openReader(context, feedItem, feedItem.getStartPage(), "", false);
    }

    /**
     * @param context
     * @param readItem
     */
    public abstract void openReader(Context context, Edition readItem, int startPage, String articleID, boolean fromSearch);

    /**
     * Called to let the service check if there is any subsequent download waiting to be run.
     *
     * @param context
     */
    protected void startNextQueued(Context context) {
        throw null;
    }

    /**
     * Unzip a finished download and mark the edition readable.
     *
     * @param context
     * @param item
     */
    protected synchronized void downloadAndUnzip(Context context, Edition item) {
        // The download slot is released and the next queued edition is started before unzipping
        // begins, so the unzip never holds one of the 10 slots.
        activeDownloads.decrementAndGet();
        startNextQueued(context);

        final String archiveName = item.getArchivePath();

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... fns) {
                return ZipExtractor.unzipPdf(CacheDirs.getCacheDir(context) + fns[0], CacheDirs.getArchiveDir(context));
            }

            /**
             * unzipping is done
             * @param archiveDir the unzipped directory, or null on failure
             * @param item
             */
            private void handleResult(String archiveDir, Edition item) {
                DateFormatter df = new DateFormatter();
                if (archiveDir != null) {
                    String archive = lastPathSegment(archiveDir);

                    if (archive != null) {
                        {
                            item.setFileKey(archive);

                            item.setState(Edition.State.goodToRead);
                            // remember the download date of the phone
                            SettingsStore.getStore(getApplicationContext()).put(item.getId(), df.format(new Date(), df.defaultFormat));


                            // notify issue is downloaded
                            sendDownloadBroadcast(true, item.getId());
                        }
                    }
                } else {
                    item.setState(Edition.State.available);
                }

                /**
                 * Save the feeds to finalize download
                 */
                saveFeeds();
            }

            @Override
            protected void onPostExecute(final String archiveDir) {
                // Handled off the main thread because saveFeeds writes a file.
                new Thread(() -> handleResult(archiveDir, item)).start();
            }
        }.execute(archiveName);
    }

    /**
     * Defaults to paused. Only a key value of 1 tries to queue the download; a missing or
     * non-integer key throws JSONException, which is caught and leaves the edition paused.
     */
    public void applyDownloadFlag(Context context, Edition item, JSONObject feedObj, String key) {
        item.setState(Edition.State.pauseDownload);
        if (feedObj == null) {
            return;
        }
        try {
            int requestDownload = feedObj.getInt(key);
            if (requestDownload == 1) {
                // start queued download
                if (queueDownload(context, item.getId())) {
                    item.setState(Edition.State.downloading);
                } else {
                    item.setState(Edition.State.pauseDownload);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public enum FeedAction {
        /**
         * Open/view the feed content
         */
        click,
        /**
         * Notify a download state change
         */
        notify,
        /**
         * delete
         */
        delete,
        /**
         * error
         */
        error
    }

    protected static URL toUrl(String url) {
        URL srcUrl = null;
        try {
            srcUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // reject urls without a file part
        if (srcUrl.getFile().length() < 2) {
            return null;
        }
        return srcUrl;
    }

    public void sendDownloadBroadcast(boolean result, String message) {
        Intent i = new Intent(this.getResources().getString(R.string.smedia_broadcast_download));
        i.putExtra(SdkConstants.ACTION_REFRESH, result);
        i.putExtra(SdkConstants.FORMAT_JSON, message);
        this.sendBroadcast(i);
    }

    public static String lastPathSegment(String s) {
        String segName = null;
        if (s != null && s.length() > 5) {
            if (s.endsWith("/")) {
                s= s.substring(0, s.length() - 1);
            }
            int index = s.lastIndexOf('/');
            segName = s.substring(index + 1);
        }
        return segName;
    }

    public void sendNotificationBroadcast(boolean result, String message) {
        Intent i = new Intent(this.getResources().getString(R.string.smedia_broadcast_notification));
        i.putExtra(SdkConstants.ACTION_REFRESH, result);
        i.putExtra(SdkConstants.FORMAT_JSON, message);
        this.sendBroadcast(i);
    }

    /**
     * Defaults to available. A flag of 1 starts the download only if the URL parses; otherwise the
     * edition stays available. A download held for a free slot leaves the edition queued.
     */
    public void applyAvailableFlag(Context context, Edition item, JSONObject feedObj, String key) {
        item.setState(Edition.State.available);
        if (feedObj == null) {
            return;
        }
        try {
            int requestDownload = feedObj.getInt(key);
            if (requestDownload == 1) {
                URL url = toUrl(item.getUrl());
                if (url != null) {
                    if (startDownload(item.getId(), url, CacheDirs.getCacheDir(context))) {
                        item.setState(Edition.State.downloading);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
