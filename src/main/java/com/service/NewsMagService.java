/*
 * Keeps a static list of editions and moves each one through the states available, pauseDownload,
 * queuedDownload, downloading, unzipping and goodToRead, driven by user actions and by
 * DownloadTask observer callbacks arriving in update. Downloads share the inherited
 * activeDownloads counter, which caps concurrent transfers at 10; extra editions wait as
 * queuedDownload until finishDownload or downloadAndUnzip frees a slot and startNextQueued picks
 * the first waiting one. Every edition seen is also kept in downloadInfo, which saveFeeds writes
 * to disk and onCreate reads back, so downloaded issues survive restarts. A timer and a wake-up
 * alarm trigger fetchFeeds, whose result updateFeeds merges into the list.
 */
package com.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.activity.SmediaReaderActivity;
import com.dorvinor.smedia_sdk.R;
import com.util.AlarmReceiver;
import com.util.DownloadTask;
import com.util.DownloadWorker;
import com.view.IssueEditionView;

import model.Article;
import model.Edition;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DownloadCallback;
import callbacks.FeedFetchTask;
import callbacks.RetryCallback;

import config.AppConfig2;
import config.DownloadStatus;
import config.ViewMode;

import smedia.sdk.EventLogger;
import smedia.sdk.ObjectFileStore;
import smedia.sdk.SdkConstants;

import data.BaseDownloadService;
import data.PreferenceStore;

import events.AppEvent;
import events.RefreshFeedsEvent;

import settings.PublicationSettings;

import app.herald.CacheDirs;
import app.herald.DownloadPermissionTask;
import app.herald.PageDatabase;

import tj.e0_2;
import tj.z_2;

public class NewsMagService extends DownloadService {

    /**
     * Static, so every instance and the callbacks see the same list; getFeeds hands out this very
     * list, not a copy.
     */
    protected static List<Edition> feeds2 = new ArrayList<>();
    public static final z_2 jsonMediaType = z_2.f("application/json; charset=utf-8");
    /**
     * Maps edition id to edition and is replaced in onCreate by the map saved in
     * download_info.ser; saveFeeds adds entries but nothing here removes them.
     */
    public Map<String, Edition> downloadInfo = new HashMap();
    private PreferenceStore feedStore;
    /**
     * Serializes saveFeeds calls so two threads never write the file from half-updated copies of
     * the map.
     */
    private Object feedLock = new Object();
    private EventLogger analytics;
    /**
     * Null until scheduleRefresh creates it, and set back to null in onDestroy, so only one timer
     * runs per service.
     */
    private Timer refreshTimer = null;

    /**
     * Runs only for editions in the downloading state and reads the task status to choose between
     * stopping the download and unpacking it.
     */
    private void handleNotifyAction(Edition feedItem, FeedAction notify, Context context) {
        DownloadTask task = feedItem.getTask();
        if (task != null) {
            // By Java precedence this is (notify with status 5 or 2) or any click, so clicking a
            // downloading edition always pauses it, whatever the status.
            if (notify == NewsMagService.FeedAction.notify &&
                    (task.getStatus() == 5 || task.getStatus() == 2)
                    || notify == NewsMagService.FeedAction.click) {
                feedItem.setState(Edition.State.pauseDownload);
                // Releases the task and frees its slot, which may start the next queued edition.
                finishDownload(context, feedItem.getId());
            } else if (task.getStatus() == 3) {
                feedItem.setState(Edition.State.unzipping);
                // Status 3 with a notify action means the transfer finished; downloadAndUnzip also
                // frees the slot before unpacking.
                downloadAndUnzip(context, feedItem);
            }
        }
    }

    /**
     * Runs fetchFeeds every 20 minutes (1000 * 60 * 20 = 1,200,000 ms) with no initial delay, so
     * the first fetch starts as soon as the service is created.
     */
    private void scheduleRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // timer for refreshing issue data
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Inside the anonymous class toString() resolves to the TimerTask, not to the
                    // service.
                    Log.i("DownloadService", "run: " + toString() + " start refresh : " + new Date().toString());
                    fetchFeeds();
                }
            }, 0, 1000 * 60 * 20);
        }
        // create an alarm for periodically running service while device is in sleep mode.
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        int alarmId = 8888;
        Intent alarmReceiver = new Intent(this, AlarmReceiver.class);
        // The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent on each call,
        // so a new call replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, alarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 23 to 30 use setExactAndAllowWhileIdle, API 19 to 22 use setExact; older levels, and
        // API 31 and later (exact alarms need a permission the app does not hold), go through set.
        // Each call is one-shot, 2 * INTERVAL_HOUR from now.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 2,
                    pendingIntent);
        }
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 2, pendingIntent);

        }
        else{
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 2, pendingIntent);

        }



    }

    /**
     * Whole seconds elapsed, truncated by integer division; 90,500 ms ago gives 90.
     */
    private long secondsSince(Date last) {
        return (new Date().getTime() - last.getTime()) / 1000;
    }

    /**
     * Request a retry-able download url.
     *
     * @param feedItem
     */
    private void requestDownloadUrl(Edition feedItem) {
        // Used for editions that are still available, so the request goes through the retry
        // callback instead of the plain download callback.
        BaseDownloadService callback = createRetryCallback(feedItem);
        postFeedRequest(feedItem, callback);
    }

    /**
     * Register the download is finished.
     *
     * @param context
     * @param feedId
     */
    protected synchronized void finishDownload(Context context, String feedId) {
        // Looks in the current list first and falls back to the persisted map, so a download can
        // be finished even after its edition left feeds2.
        Edition reading = Edition.find(feeds2, feedId);
        if (reading == null) {
            reading = downloadInfo.get(feedId);
        }
        DownloadTask task = reading != null ? reading.getTask() : null;
        if (task != null) {
            task.release();
        }
        // downloading done.
        activeDownloads.decrementAndGet();
        // The counter is decremented even when no edition or task was found, so each call must
        // match exactly one slot taken earlier.
        startNextQueued(context);
    }

    /**
     * Update feeds.
     *
     * @param newFeeds
     */
    public synchronized void updateFeeds(List<Edition> newFeeds) {
        try {

            // Treats the new list as the same issue set when it has the same size and the same
            // first id; only then are editions merged in place, otherwise the list is replaced.
            if (feeds2.size() > 0 && newFeeds.size() == feeds2.size() && newFeeds.get(0).getId().equals(feeds2.get(0).getId())) {
                for (int i = 0; i < newFeeds.size(); i++) {
                    for (int m = 0; m < feeds2.size(); m++) {
                        if (newFeeds.get(i).getId().equals(feeds2.get(m).getId())) {
                            Edition newFeed = newFeeds.get(i);
                            Edition oldFeed = feeds2.get(m);
                            // A changed last-update value means the issue was republished, so
                            // cached files for the old version are dropped and only the timestamp
                            // is copied over.
                            if (newFeed.getLastUpdate() != oldFeed.getLastUpdate()) {
                                if (oldFeed.getState() == Edition.State.goodToRead) {
                                    // The delete action on a goodToRead edition sets it back to
                                    // available and saves, before its archive folder is removed.
                                    handleFeedAction(this, oldFeed, FeedAction.delete);
                                    CacheDirs.deleteArchive(this, oldFeed.getFileKey());
                                }
                                CacheDirs.deleteImage(this, oldFeed.getImageDir());
                                oldFeed.setLastUpdate(newFeed.getLastUpdate());
                                oldFeed.notifyChange();
                            }
                        }
                    }
                }

                Log.v("Version", "Meron");
                // The message carries both sizes, for example "12--12"; this branch only runs when
                // they are equal.
                sendNotificationBroadcast(true, newFeeds.size() + "--" + feeds2.size());
                EventBus.getDefault().post(new AppEvent(AppEvent.EventType.RRESH_DATA_NEW_STAND));

            } else {

                Log.v("Version", "None");

                // remove old data first
                feeds2.clear();
                // Always 0 here, because the list was just cleared.
                int count = feeds2.size();
                feeds2.addAll(newFeeds);
                // restore the state of issues that are already downloaded
                for (Edition feed : newFeeds) {
                    // Only goodToRead state and the file key are taken from the saved map;
                    // editions in any other saved state start with whatever state the new list
                    // holds.
                    Edition downloadContent = downloadInfo.get(feed.getId());
                    if (downloadContent != null) {
                        if (downloadContent.getState() == Edition.State.goodToRead) {
                            feed.setState(downloadContent.getState());
                            feed.setFileKey(downloadContent.getFileKey());
                        }
                    }
                }

                // now notify
                sendRefreshBroadcast(true);
                EventBus.getDefault().post(new AppEvent(AppEvent.EventType.RRESH_DATA_NEW_STAND));
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Search library.
     *
     * @param term
     * @return
     */
    public List<Article> searchLibrary(String term) {
        // Searches only editions that are fully downloaded, sorted with Edition.sort before the
        // page database is queried.
        List<Edition> archived = new ArrayList<>();
        for (Edition edition : downloadInfo.values()) {
            if (edition.getState() == Edition.State.goodToRead) {
                archived.add(edition);
            }
        }
        Edition.sort(archived);
        PageDatabase db = PageDatabase.getInstance();
        return db.searchEditions(archived, term);
    }

    /**
     * Builds the request body from the edition id, device id and AppConfig2.email; a JSONException
     * is only printed, so the callback still runs with whatever fields were added.
     */
    public void postFeedRequest(Edition feedItem, BaseDownloadService callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", feedItem.getId());
            obj.put("deviceid", AppConfig2.getDeviceId(this));
            obj.put("email", AppConfig2.email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("JSON_PARAM", obj.toString());
        callback.execute(obj);
    }

    /**
     * After current download finished, call me to let next feed start download.
     */
    @Override
    protected synchronized void startNextQueued(Context context) {
        // Hands only the first queued edition in list order to handleFeedAction, whose
        // queuedDownload case asks for permission and then requests the download.
        for (Edition feedItem : feeds2) {
            if (feedItem.getState() == Edition.State.queuedDownload) {
                handleFeedAction(context, feedItem, FeedAction.notify);
                break;
            }
        }
    }

    /**
     * Start the feed download.
     *
     * @param id
     * @param url
     * @param downloadDir
     * @return true if the download task really started; otherwise the task was put to pending queue.
     */
    @Override
    protected boolean startDownload(String id, URL url, String downloadDir) {
        // Returns true only when the task took one of the 10 slots, and in that case the counter
        // has already been incremented here. With 10 slots busy, the task is enqueued, the edition
        // marked queued for startNextQueued, and false is returned.
        boolean start = false;
        // Returns false without side effects when any argument is missing or the id is not in
        // feeds2.
        if (id != null && url != null && url.getPath() != null && downloadDir != null) {
            Edition feed = Edition.find(feeds2, id);
            if (feed != null) {
                try {
                    // The count check and the increment share this lock, so two calls here cannot
                    // both take the last of the 10 slots.
                    synchronized (activeDownloads) {
                        DownloadWorker task = new DownloadWorker(url, downloadDir, started, id);
                        feed.setArchiveName(lastPathSegment(url.toString()));
                        feed.setTask(task);
                        // if active downloads is less than 10, then start the download task. otherwise just put it into the
                        // queued download queue.
                        if (activeDownloads.intValue() < 10) {
                            activeDownloads.incrementAndGet();
                            start = true;
                        } else {
                            task.enqueue();
                            feed.setState(Edition.State.queuedDownload);
                        }

                        // Registers this service for status callbacks in both branches, which is
                        // how update learns about progress and completion.
                        task.addObserver(this);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return start;
    }

    /**
     * Implementation of getFeeds
     */
    @Override
    public List<Edition> getFeeds() {
        // Sorts the shared list in place; a sort failure is printed and the list is returned
        // unsorted.
        try {
            Edition.sort(feeds2);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return feeds2;
    }

    /**
     * Handle feed action according to feed status, see {@link NewsMagService.FeedAction}
     *
     * @param context
     * @param feedItem
     */
    @Override
    public void handleFeedAction(final Context context, final Edition feedItem, final FeedAction action) {
        // handleFeedActionById passes null when the id is unknown, so this early return covers
        // that case.
        if (feedItem == null) {
            return;
        }
        Edition.State readStatus = feedItem.getState();

        // The edition's current state, not the action, picks the branch; the action only matters
        // for goodToRead and downloading.
        switch (readStatus) {
            case goodToRead: {
                if (action == FeedAction.click) {
                    openFeed(context, feedItem);
                } else if (action == FeedAction.delete) {
                    // Marks the edition as needing a new download and persists that; removing
                    // files is left to the caller.
                    feedItem.setState(Edition.State.available);
                    saveFeeds();
                }
            }
            break;

            case available: {
                // The request runs on a new thread so the caller is not blocked by the network
                // call.
                new Thread(() -> requestDownloadUrl(feedItem)).start();
            }
            break;
            case pauseDownload: {
                // The permission check's result is handled on a new thread; on denial the edition
                // stays paused.
                new DownloadPermissionTask(this) {
                    private void handlePermission(Boolean result, Edition feedItem) {
                        if (result) {
                            BaseDownloadService callback = createDownloadCallback(feedItem);
                            postFeedRequest(feedItem, callback);
                        } else {
                            feedItem.setState(Edition.State.pauseDownload);
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        new Thread(() -> handlePermission(result, feedItem)).start();
                    }
                }.execute(true);
            }
            break;
            case queuedDownload: {
                // Same flow as pauseDownload, but on denial the edition keeps its queued state and
                // can be retried by startNextQueued.
                new DownloadPermissionTask(this) {
                    private void handlePermission(Boolean result, Edition feedItem) {
                        if (result) {
                            BaseDownloadService callback = createDownloadCallback(feedItem);
                            postFeedRequest(feedItem, callback);
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        new Thread(() -> handlePermission(result, feedItem)).start();
                    }
                }.execute(true);
            }
            break;
            case downloading: {
                // Handled on a new thread so the task status is read off the caller's thread.
                new Thread(() -> handleNotifyAction(feedItem, action, context)).start();
            }
            break;
            default:
                break;
        }
        // Change observers are told only when something set the changed flag; the threaded
        // branches may change the edition later and notify on their own.
        if (feedItem.hasChanged()) {
            feedItem.notifyChange();
        }
    }


    @Subscribe
    public void goingToSearchLibrary(AppEvent event) {
        // Answers a search event with a result event carrying the matching articles.
        if (event.type == AppEvent.EventType.SEARCH_LIBRARY) {
            List<Article> result = searchLibrary(event.data);
            EventBus.getDefault().post(new AppEvent(AppEvent.EventType.SEARCH_LIBRARY_RESULT, result));
        }
    }

    /**
     * @param context
     * @param feedId
     * @param action
     */
    @Override
    public void handleFeedActionById(Context context, String feedId, FeedAction action) {
        // Checks the live list first, then the saved map, matching finishDownload's lookup order.
        Edition feed = Edition.find(feeds2, feedId);
        if (feed == null) {
            feed = downloadInfo.get(feedId);
        }
        handleFeedAction(context, feed, action);
    }

    /**
     * @param context
     * @param feedId
     */
    @Override
    protected synchronized boolean queueDownload(Context context, String feedId) {
        // Only editions in the current list can be queued; anything else returns false.
        Edition feed = Edition.find(feeds2, feedId);
        if (feed == null) {
            return false;
        }

        DownloadTask task = feed.getTask();
        boolean started = false;
        // With 10 or more active downloads nothing happens and false is returned, leaving the
        // caller to mark the edition paused.
        if (activeDownloads.intValue() < 10) {
            if (task != null) {
                task.resume();
                activeDownloads.incrementAndGet();
                started = true;
            } else {
                // A new download needs the edition's URL, which is read from the base class list
                // feeds rather than feeds2.
                Edition queued = Edition.find(feeds, feedId);
                if (queued == null) {
                    return false;
                }
                // An unparsable URL becomes null and startDownload then returns false.
                started = startDownload(feedId, toUrl((queued.getUrl())), CacheDirs.getCacheDir(context));
            }
        }
        return started;
    }

    @Override
    public void saveFeeds() {
        synchronized (feedLock) {
            List<Edition> temp = new ArrayList<>();
            // Iterates over a snapshot so the writes below do not walk the shared list directly.
            temp.addAll(feeds2);
            this.feedStore.putInt("num_home_feed", temp.size());
            for (Edition feed : temp) {
                // Overwrites any saved copy with the live edition object, so states such as
                // goodToRead are what get persisted.
                downloadInfo.put(feed.getId(), feed);
            }
            ObjectFileStore.writeObjectToFile(this, downloadInfo, "download_info.ser");
        }
    }

    @Override
    public void sendRefreshBroadcast(boolean result) {
        // Tells receivers the feed list was reloaded, always with the message "SUCCESS".
        Intent i = new Intent(this.getResources().getString(R.string.smedia_broadcast_refresh));
        i.putExtra(SdkConstants.ACTION_REFRESH, result);
        i.putExtra(SdkConstants.FORMAT_JSON, "SUCCESS");
        this.sendBroadcast(i);
    }

    @Override
    public void onCreate() {
        // The saved map is loaded before scheduleRefresh starts the first fetch, because
        // updateFeeds reads it to restore downloaded editions.
        downloadInfo = (Map) ObjectFileStore.readObjectFromFile(this, "download_info.ser");
        if (downloadInfo == null) {
            downloadInfo = new HashMap();
        }
        this.feedStore = new PreferenceStore(this);
        super.onCreate();
        EventBus.getDefault().register(this);

        // Starts the 20-minute fetch timer and sets the wake-up alarm.
        scheduleRefresh();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery and the timer before super.onDestroy cancels the running tasks and
        // clears the static instance.
        EventBus.getDefault().unregister(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        super.onDestroy();
    }

    @Override
    public synchronized void fetchFeeds() {
        // Builds a body with app version, OS version, device id and default email, then runs
        // FeedFetchTask with it through executeTask.
        JSONObject jsonObject = new JSONObject();
        List<e0_2> json = new ArrayList<>();
        try {
            jsonObject.put("appver", getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
                    0).versionName);
            jsonObject.put("osver", android.os.Build.VERSION.RELEASE);
            jsonObject.put("deviceid", AppConfig2.getDeviceId(this.getBaseContext()));
            jsonObject.put("email", AppConfig2.defaultEmail);
            Log.v("Params", jsonObject.toString());
            // If building the JSON failed, the list stays empty and the task still runs.
            json.add(e0_2.create(jsonObject.toString(), NewsMagService.jsonMediaType));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownloadService", Objects.requireNonNull(e.getMessage()));
        }
        executeTask(json, new FeedFetchTask(getBaseContext(), DownloadService.getInstance(analytics)));
    }

    /**
     * Opens a feed.
     *
     * @param feedItem
     */
    @Override
    public void openReader(Context context, Edition feedItem, int startPage, String articleID, boolean fromSearch) {
        // The reader instance is used only to get its class for the Intent.
        SmediaReaderActivity smediaReaderActivity = SmediaReaderActivity.getInstance(this.analytics);
        Intent i = new Intent(this, smediaReaderActivity.getClass());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // let's pass some variables to the reading activity
        Bundle bundle = new Bundle();
        bundle.putString("file_key", feedItem.getFileKey());
        bundle.putString("newsfeed_id", feedItem.getId());
        bundle.putString("date_info", feedItem.getDateInfo());
        bundle.putInt("page_num", startPage);
        bundle.putString("publisher", AppConfig2.publisher);
        bundle.putString("publication", PublicationSettings.publication);
        bundle.putString("folder_name", AppConfig2.publisher);
        bundle.putString("copy_right_new", AppConfig2.copyright);
        bundle.putBoolean("article_box_enabled", AppConfig2.articleBoxEnabled);

        if (fromSearch) {
            bundle.putBoolean("is_for_search_library", true);

        }
        bundle.putString("article_id", articleID);
        i.putExtras(bundle);

        // Starts the reader only when the unpacked folder for the edition's file key exists.
        File archiveDirectory = new File(CacheDirs.getArchiveDir(context) + feedItem.getFileKey());

        if (archiveDirectory.isDirectory()) {
            if (this.analytics != null) {
                this.analytics.recordResult(ViewMode.READER, feedItem.getId());
            }
            startActivity(i);
        } else {
            // A missing folder means the files are gone, so the edition becomes downloadable again
            // and receivers get a failure broadcast.
            feedItem.setState(Edition.State.available);
            sendDownloadBroadcast(false, "Please Download again.");
        }

    }

    @Subscribe
    public void subscribeRefreshFeeds(RefreshFeedsEvent event) {
        throw null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by each DownloadTask registered in startDownload; updates for editions no longer
        // in feeds2 are ignored.
        DownloadTask task = (DownloadTask) observable;
        Edition feed = Edition.find(feeds2, task.getFeedId());
        if (feed == null) {
            return;
        }
        // status 0 reports progress, 3 a finished download
        int status = task.getStatus();
        if (status != 0) {
            if (status != 3) {
                // Status 5 is acted on only while the edition is downloading; the notify path
                // pauses it and releases its slot.
                if (status == 5 && feed.getState() == Edition.State.downloading) {
                    handleFeedActionById(this, task.getFeedId(), FeedAction.notify);
                    task.reset();
                }
            } else {
                // On completion the date is stamped, the timing is logged when analytics is set,
                // and the notify path starts unpacking.
                feed.setDownloadDate(new Date());
                feed.notifyChange();
                Date startDate = IssueEditionView.downloadStartDate;
                if (this.analytics != null) {
                    this.analytics.logDownloadStatus(feed.getId(), DownloadStatus.COMPLETE, startDate, secondsSince(startDate), "Nil");
                }
                handleFeedActionById(this, task.getFeedId(), FeedAction.notify);
            }
        } else {
            // Progress is cut to an int and observers are told only when that int changes; 42.7
            // against a stored 42 causes no update.
            int progress = (int) task.getProgress();
            if (progress != feed.getProgress()) {
                feed.setProgress(progress);
                feed.notifyChange();
            }
        }
    }

    /**
     * Callback for the pauseDownload and queuedDownload paths; getInstance returns the static
     * running instance and does not use its argument.
     */
    protected BaseDownloadService createDownloadCallback(Edition feedItem) {
        return new DownloadCallback(this, feedItem, DownloadService.getInstance(analytics));
    }

    /**
     * Callback for the available path, built the same way as the download callback.
     */
    protected BaseDownloadService createRetryCallback(Edition feedItem) {
        return new RetryCallback(this, feedItem, DownloadService.getInstance(analytics));
    }

}
