/*
 * Base for a sticky, bindable Android service that manages issue downloads. onCreate stores the
 * running service in a static field, which getInstance and LocalBinder hand out; onDestroy clears
 * that field and cancels unfinished requests. Subclasses supply the download, storage, broadcast
 * and reader logic. This class sets each issue's starting state from a flag in a JSON feed,
 * launches fetch tasks and sends broadcasts. A fetch runs from startFetch through ContentFetchTask
 * to ContentSaveRunnable, which calls back into saveFeeds and sendDownloadBroadcast.
 */
package service;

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

import app.base.Constants;
import app.herald.CacheDirs;
import requests.JsonRequest;
import model.Issue;
import config.AppConfig2;

import java.net.URL;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DownloadService extends Service implements Observer {
        private IBinder binder = new LocalBinder();
        JsonRequest cacheTask,refreshTask;
        public List<Issue> items = null;
    JsonRequest fetchTask;
    static public enum Action2 {click, notify,delete, error};
        public int status;
        /**
         * Static, so it is shared by all instances; startFetch decrements it once for each fetch
         * it launches.
         */
        public static AtomicInteger activeCount = new AtomicInteger(0);
        public static String fileNameFromUrl(String url) {
            System.out.println("url is "+url);
            String retVal=null;

            if(url!=null && url.length()>5) {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);

                }
                retVal=url.substring(url.lastIndexOf('/') + 1);
                System.out.println("retVal--->>>> is "+retVal);
            }
            return retVal;
        }
    public abstract void startDownload(Issue item);

    /**
     * Set in onCreate; onDestroy clears it only if it still points to the instance being
     * destroyed.
     */
    static protected DownloadService instance = null;

    public DownloadService() {
        super();
    }

        public static DownloadService getInstance() {
            return instance;
        }

        public abstract void saveFeeds();

        /**
         * The base version always returns false, so updatePauseState keeps items paused unless a
         * subclass overrides this.
         */
        protected boolean resumeDownload(String itemId) {
            return false;
        }

        protected abstract boolean downloadFile(String itemId, URL url, String directory);

        public abstract void sendRefreshBroadcast(boolean refresh);

        public abstract List<Issue> getDownloadedItems();

        public abstract List<Issue> getAvailableItems();

        public abstract List<Issue> getPausedItems();

        /**
         * Opens the reader at the issue's number, with no article id and not as a search.
         */
        public void openIssue(Issue issue) {
            this.openReader(issue, issue.getNumber()  , "", false);
        }

        public abstract void openReader(Issue issue, int number, String articleId, boolean searchEdition);

        protected void startNextQueued() {
        }

        /**
         * Paused is set first, so it holds when feedObj is null, the key is missing, or the flag
         * is not 1. A flag of 1 gives downloading only if resumeDownload succeeds.
         */
        public void updatePauseState(Issue newItem, JSONObject feedObj, String issueKey) {
            newItem.setState(Issue.IssueState.pauseDownload);
            if(feedObj == null) return;
            try {
                if(feedObj.getInt(issueKey)==1) {
                    newItem.setState(this.resumeDownload(newItem.getId())?Issue.IssueState.downloading:Issue.IssueState.pauseDownload);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts as available. A download is started only when the flag is 1 and the URL parses.
         * A download held for a free slot leaves the item queued; any other failure, available.
         */
        public void updateAvailability(Issue newItem, JSONObject feedObj, String issueKey) {
            newItem.setState(Issue.IssueState.available);
            if(feedObj == null) return;
            try {
                // getInt throws for a missing or non-numeric key; the catch below then leaves the
                // item available.
                if(feedObj.getInt(issueKey)==1) {
                    URL uri = parseUrl(newItem.getUrl());
                    if(uri == null) return;
                    // On a false result the item stays available, as set above.
                    if (downloadFile(newItem.getId(), uri, CacheDirs.getCacheDir(getApplicationContext()))) {
                        newItem.setState(Issue.IssueState.downloading);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public class LocalBinder extends Binder {
            /**
             * Returns the static instance, not the enclosing service, so it is null after
             * onDestroy.
             */
            public DownloadService getService() {
                return instance;
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }

        protected static URL parseUrl(String url) {
            if(url == null) return null;
            if(!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) return null;
            URL rval;
            try {
                rval = new URL(url);
            } catch (Exception e) {
                return null;
            }
            if(rval.getFile().length() < 2) return null;
            return rval;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // START_STICKY asks the system to recreate the service after killing it, with a null
            // intent.
            return START_STICKY;
        }

        @Override
        public void onCreate() {
            // Set before the superclass call, so getInstance already returns this service during
            // the rest of onCreate.
            instance = this;
            Handler handler = new Handler(Looper.getMainLooper());
            super.onCreate();
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            AppConfig2.init(this);
            String email_id = prefs.getString("email", AppConfig2.defaultEmail);
            status = 1;
            int len = prefs.getInt("num_home_feed", 0);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Guarded so that a newer instance registered in the meantime is not cleared.
            if(instance == this) {
                instance = null;
            }
            // Only unfinished requests are cancelled; true allows the running thread to be
            // interrupted.
            if(fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
                fetchTask.cancel(true);
            }
            if(refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
                refreshTask.cancel(true);
            }
            if(cacheTask != null && cacheTask.getStatus() != AsyncTask.Status.FINISHED) {
                cacheTask.cancel(true);
            }
        }

        @Override
        public void onRebind(Intent intent) {
            super.onRebind(intent);
        }

        @Override
        public boolean onUnbind(Intent intent) {
            return super.onUnbind(intent);
        }

        public abstract void handleAction(String itemId, Action2 action);
        public abstract void handleItemAction(Issue item, DownloadService.Action2 action);
        public void fetchFeeds() {
        }
        /**
         * Synchronized so that startNextQueued and the task launch for one item are not interleaved with
         * another fetch. The archive name becomes the task's input.
         */
        protected synchronized void startFetch(Issue item) {
            // The counter drops before startNextQueued runs, so an override of that method reads
            // the lowered count.
            activeCount.decrementAndGet();
            this.startNextQueued();
            String archive = item.getArchiveName();
            // ContentFetchTask adds the cache directory path in front of this name.
            new ContentFetchTask(this, item).execute(archive);
        }

        /**
         * Synchronized on the service like startFetch, so request launches and fetch launches do
         * not interleave.
         */
        protected synchronized void executeTask(Object arg, JsonRequest task) {
                task.execute(arg);

        }

        /**
         * The action comes from a string resource. The status goes under refreshAction and the
         * message under jsonFormat; ContentSaveRunnable passes the issue id as the message.
         */
        public void sendDownloadBroadcast(boolean status, String message) {
            Intent intent = new Intent(getResources().getString(R.string.smedia_broadcast_download));
            intent.putExtra(Constants.refreshAction, status);
            intent.putExtra(Constants.jsonFormat, message);
            sendBroadcast(intent);
        }
        /**
         * Uses the same extras as sendDownloadBroadcast, under the notification action.
         */
        public void sendNotificationBroadcast(boolean status, String message) {
            Intent intent = new Intent(getResources().getString(R.string.smedia_broadcast_notification));
            intent.putExtra(Constants.refreshAction, status);
            intent.putExtra(Constants.jsonFormat, message);
            sendBroadcast(intent);
        }
}
