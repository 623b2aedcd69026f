/*
 * Keeps the shared list of newspaper issues and moves each issue through download, pause, queue,
 * unzip and reading. onCreate starts a feed fetch that repeats every 20 minutes and sets a wake-up
 * alarm; updateFeedList either merges version changes into the current list or replaces it.
 * handleItemAction dispatches on issue state, starting request threads or permission tasks, and
 * downloader progress comes back through update(). resumeDownload and downloadFile claim a slot
 * only while activeCount is below 10; otherwise downloadFile queues the issue for startNextQueued.
 * saveFeeds persists per-issue state to download_info.ser, which onCreate restores.
 */
package service;

import activity.SmediaReaderActivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import app.base.Constants;
import app.base.ObjectFiles;
import app.base.PrefsStore;
import app.fragment.EditionFragment;
import app.herald.CacheDirs;
import com.dorvinor.smedia_sdk.R;
import com.util.AlarmReceiver;

import config.AppConfig2;

import events.RefreshEvent;
import events.SearchEvent;

import requests.JsonRequest;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import model.Issue;
import model.Issue.IssueState;

import network.JsonRequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pdf.render.ArticleInfo;
import pdf.render.SettingInfo;

import tasks.DownloadRequestTask;
import tasks.FeedTask;
import tasks.RequestTask;

import util.DownloadTask;
import util.FileDownloader;
import util.PageDatabase;

public class NewsMagService extends DownloadService {

    /**
     * Static, so every service instance shares one feed list; updateFeedList merges into it or
     * replaces it, and most id lookups go through Issue.find on it.
     */
    protected static List<Issue> sLibraryItems = new ArrayList<Issue>();
    /**
     * Issues by id, persisted to download_info.ser; entries remain after their issues leave the
     * feed, and handleAction and searchLibrary still use them.
     */
    public Map<String, Issue> mDownloadInfo = new HashMap<>();
    /**
     * Serializes saveFeeds so that two threads never write the file at the same time.
     */
    private Object mSaveLock = new Object();
    private PrefsStore mPreferences;
    private Timer mRefreshTimer = null;

    @Override
    public void onCreate() {
        // Restores the per-issue state saved by saveFeeds. A missing or unreadable file
        // yields null and falls back to an empty map.
        mDownloadInfo = (Map<String, Issue>) ObjectFiles.loadObject(this, "download_info.ser");
        if (mDownloadInfo == null) {
            mDownloadInfo = new HashMap<>();
        }
        mPreferences = new PrefsStore(this);
        super.onCreate();
        // Downloads kept longer than the paper's auto-delete setting are removed
        long oldest = System.currentTimeMillis() - new SettingInfo(this).getAutoDeleteDays() * DateUtils.DAY_IN_MILLIS;
        // Iterates over a copy because handleItemAction(delete) calls saveFeeds, which puts
        // entries into mDownloadInfo and would break an iteration over the live map.
        for (Issue item : new ArrayList<>(mDownloadInfo.values())) {
            if (item.getState() == IssueState.goodToRead
                    && new File(CacheDirs.getArchiveDir(this) + item.getFileKey()).lastModified() < oldest) {
                handleItemAction(item, Action2.delete);
                CacheDirs.deleteArchive(this, item.getFileKey());
            }
        }
        EventBus.getDefault().register(this);
        scheduleRefresh();
    }

    @Override
    public void onDestroy() {
        // Stops searches and feed fetches from reaching a destroyed service; setting the timer to
        // null lets scheduleRefresh create a new one.
        EventBus.getDefault().unregister(this);
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public List<Issue> getAvailableItems() {
        try {
            // Sorts the shared list in place and returns that list, not a copy, so callers see
            // later updates; if sorting fails the error is logged and the unsorted list is
            // returned.
            Issue.sort(sLibraryItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sLibraryItems;
    }

    @Override
    public List<Issue> getDownloadedItems() {
        List<Issue> results = new ArrayList<>();
        for (Issue item : sLibraryItems) {
            if (item.isDownloaded()) {
                results.add(item);
            }
        }
        return results;
    }

    @Subscribe
    public void goingToSearchLibrary(SearchEvent event) {
        // Other search event types are ignored. With the default thread mode of @Subscribe, the
        // search runs on the thread that posted the event.
        if (event.type == SearchEvent.EventType.SEARCH_LIBRARY) {
            List<ArticleInfo> searchResults = searchLibrary(event.query);
            EventBus.getDefault().post(new SearchEvent(SearchEvent.EventType.SEARCH_LIBRARY_RESULT, searchResults));
        }
    }

    @Override
    public List<Issue> getPausedItems() {
        // Collects every issue whose isDownloaded() is false, whatever its state, so available
        // issues are included too.
        List<Issue> list = new ArrayList<Issue>();
        for (int i = 0; i < sLibraryItems.size(); i++) {
            if (!sLibraryItems.get(i).isDownloaded()) {
                list.add(sLibraryItems.get(i));
            }
        }
        return list;
    }

    public List<Issue> getItemsSkippingFirst() {
        List<Issue> list = new ArrayList<Issue>();
        // Example: paused items [A, B, C] give [B, C]. The paused list is rebuilt on every check
        // and every get.
        for (int i = 0; i < getPausedItems().size(); i++) {
            if (i != 0) {
                list.add(getPausedItems().get(i));
            }
        }
        return list;
    }

    @Override
    public void sendRefreshBroadcast(boolean state) {
        Intent intent = new Intent(getResources().getString(R.string.smedia_broadcast_refresh));
        intent.putExtra(Constants.refreshAction, state);
        intent.putExtra(Constants.jsonFormat, "SUCCESS");
        sendBroadcast(intent);
    }

    @Override
    public void handleAction(String itemId, Action2 action) {
        // Falls back to the persisted map for issues no longer in the feed; if neither holds the
        // id, item is null and handleItemAction does nothing.
        Issue item = Issue.find(sLibraryItems, itemId);
        if (item == null) {
            item = mDownloadInfo.get(itemId);
        }
        handleItemAction(item, action);
    }

    @Override
    public void handleItemAction(Issue issue, Action2 action) {
        if (issue != null) {
            IssueState state = issue.getState();
            // The action matters only for downloading and goodToRead issues; for available, paused
            // and queued issues every action leads to the same step.
            switch (state) {
                case available:
                    // The request runs on a new thread, so any state change it makes may come
                    // after the hasChanged check below.
                    new Thread(() -> sendDownloadRequest(issue)).start();
                    break;
                case downloading:
                    new Thread(() -> handleDownloadState(issue, action)).start();
                    break;
                case pauseDownload:
                    // The service is passed both as owner and as Context; once the permission
                    // result arrives, PauseCompleteRunnable either sends a download request or
                    // keeps the issue paused.
                    new PauseDownloadTask(this, this, issue).execute(true);
                    break;
                case queuedDownload:
                    new QueueDownloadTask(this, this, issue).execute(true);
                    break;
                case goodToRead:
                    if (action == Action2.click) {
                        openIssue(issue);
                    } else if (action == Action2.delete) {
                        // Delete only resets the state and persists it. Callers that also remove
                        // files call CacheDirs.deleteArchive themselves, as onCreate and
                        // updateFeedList do.
                        issue.setState(IssueState.available);
                        saveFeeds();
                    }
                    break;
                default:
                    break;
            }
            if (issue.hasChanged()) {
                issue.publishChanges();
            }
        }
    }

    /**
     * Pauses on a click, or on notify when the task state is FileDownloader.ERROR or 2. Otherwise
     * a task in FileDownloader.COMPLETE moves the issue to unzipping and startFetch. Without a
     * downloader nothing changes.
     */
    private void handleDownloadState(Issue item, Action2 action) {
        DownloadTask task = item.getDownloader();
        if (task != null) {
            if ((action == Action2.notify && ((task.getState() == FileDownloader.ERROR)
                    || (task.getState() == 2))) || (action == Action2.click)) {
                item.setState(IssueState.pauseDownload);
                // Pausing also frees the issue's download slot through onDownloadFinished.
                onDownloadFinished(item);
            } else if (task.getState() == FileDownloader.COMPLETE) {
                item.setState(IssueState.unzipping);
                startFetch(item);
            }
        }
    }

    @Override
    protected synchronized boolean resumeDownload(String itemId) {
        // Only issues in the current feed can resume; an unknown id returns false.
        Issue item = Issue.find(sLibraryItems, itemId);
        if (item == null) {
            return false;
        }
        boolean canStart = false;
        DownloadTask task = item.getDownloader();
        // At 10 or more active downloads nothing changes and the method returns false.
        if (activeCount.intValue() < 10) {
            if (task != null) {
                task.resume();
            } else {
                item = Issue.find(items, itemId);
                if (item == null) {
                    return false;
                }
                // downloadFile claims the slot itself, and returns false when it queued the issue.
                return downloadFile(itemId, parseUrl(item.getUrl()),
                        CacheDirs.getCacheDir(getApplicationContext()));
            }
            // A slot is claimed here only for a resumed downloader; the downloadFile branch
            // returns before this line.
            activeCount.incrementAndGet();
            canStart = true;
        }
        return canStart;
    }

    @Override
    protected synchronized void startNextQueued() {
        // Starts at most one issue per call, the first queued one in list order, through the
        // queued branch of handleItemAction.
        for (Issue item : sLibraryItems) {
            if (item.getState() == IssueState.queuedDownload) {
                handleItemAction(item, Action2.notify);
                break;
            }
        }
    }

    @Override
    public synchronized void startDownload(Issue issue) {
        if (issue.getState() == IssueState.available) {
            new Thread(() -> sendDownloadRequestAsync(issue)).start();
        }
    }

    private void sendDownloadRequest(Issue issue) {
        executeRequest(issue, createRequestTask(issue));
    }

    private void sendDownloadRequestAsync(Issue issue) {
        executeRequest(issue, createRequestTask(issue));
    }

    @Override
    public void openReader(Issue issue, int page, String articleId, boolean searchEdition) {
        Intent i = new Intent(this, SmediaReaderActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putString("file_key", issue.getFileKey());
        extras.putString("newsfeed_id", issue.getId());
        extras.putString("date_info", issue.getDateInfo());
        extras.putInt("page_num", page);
        extras.putString("publisher", getString(R.string.copy_right_text));
        extras.putString("publication", EditionFragment.publication);
        extras.putString("folder_name", AppConfig2.folderName);
        extras.putString("copy_right_new", AppConfig2.copyRightNew);
        extras.putBoolean("article_box_enabled", AppConfig2.articleBoxEnabled);
        // The search flag is put only when true and is absent otherwise.
        if (searchEdition) {
            extras.putBoolean("is_for_search_library", true);
        }
        extras.putString("article_id", articleId);
        i.putExtras(extras);
        // Opens the reader only if the issue's archive directory exists. Otherwise the issue is
        // reset to available so it can be downloaded again, and the change is not published.
        if (new File(CacheDirs.getArchiveDir(getApplicationContext()) + issue.getFileKey()).isDirectory()) {
            startActivity(i);
        } else {
            issue.setState(IssueState.available);
            sendDownloadBroadcast(false, "Please Download again.");
        }
    }

    /**
     * RequestTask serves the first request for an available issue; createDownloadTask serves the
     * requests sent after the pause and queue permission checks.
     */
    protected JsonRequest createRequestTask(Issue issue) {
        return new RequestTask(this, issue, getInstance());
    }

    protected JsonRequest createDownloadTask(Issue item) {
        return new DownloadRequestTask(this, item, getInstance());
    }

    public void executeRequest(Issue issue, JsonRequest request) {
        JSONObject jsonObject = new JSONObject();
        // If a JSONException occurs it is logged, and the request is still sent with whatever
        // fields were added before it.
        try {
            jsonObject.put("id", issue.getId());
            jsonObject.put("deviceid", AppConfig2.getDeviceId(this));
            jsonObject.put("email", AppConfig2.email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.execute(jsonObject);
    }

    protected synchronized void onDownloadFinished(Issue item) {
        DownloadTask task = item.getDownloader();
        if (task != null) {
            // The downloader is paused rather than dropped, so resumeDownload can later resume it.
            task.pause();
        }
        // Frees one of the 10 slots, then lets startNextQueued start the next queued issue.
        activeCount.decrementAndGet();
        startNextQueued();
    }

    public synchronized void updateFeedList(List<Issue> listFeed) {
        try {
            // Takes the merge path only when the library is non-empty, the sizes match and the
            // first ids match; otherwise the whole list is replaced. Example: [A v1, B v1] with [A
            // v2, B v1] merges, so A's archive is deleted if it was readable, its cover image is
            // deleted and it takes version 2; [C, A] replaces the list. An empty feed always takes
            // the replace path and empties the library.
            if (sLibraryItems.size() > 0 && listFeed.size() == sLibraryItems.size()
                    && listFeed.get(0).getId().equals(sLibraryItems.get(0).getId())) {
                for (int i = 0; i < listFeed.size(); i++) {
                    for (int j = 0; j < sLibraryItems.size(); j++) {
                        if (listFeed.get(i).getId().equals(sLibraryItems.get(j).getId())) {
                            Issue newItem = listFeed.get(i);
                            // Only the version is copied into the existing object; its other
                            // fields stay as they were.
                            Issue dupe = sLibraryItems.get(j);
                            if (newItem.getVersion() != dupe.getVersion()) {
                                if (dupe.getState() == IssueState.goodToRead) {
                                    handleItemAction(dupe, Action2.delete);
                                    CacheDirs.deleteArchive(getApplicationContext(), dupe.getFileKey());
                                }
                                // The cover image is removed on any version change, whatever the
                                // issue's state.
                                CacheDirs.deleteImage(getApplicationContext(), dupe.getImagePath());
                                dupe.setVersion(newItem.getVersion());
                                dupe.publishChanges();
                            }
                        }
                    }
                }
                Log.v("Version", "Meron");
                sendNotificationBroadcast(true, listFeed.size() + "--" + sLibraryItems.size());
                EventBus.getDefault().post(new SearchEvent(SearchEvent.EventType.RRESH_DATA_NEW_STAND));
            } else {
                Log.v("Version", "None");
                sLibraryItems.clear();
                if(sLibraryItems.size() == 0){
                sLibraryItems.addAll(listFeed);
                for (Issue feed : listFeed) {
                    // The feed's new Issue objects are kept. Only read-ready issues get their
                    // state and file key back from the persisted map, so paused or queued progress
                    // is not carried over.
                    Issue existingIssue = mDownloadInfo.get(feed.getId());
                    if (existingIssue != null) {
                        if (existingIssue.getState() == IssueState.goodToRead) {
                            feed.setState(existingIssue.getState());
                            feed.setFileKey(existingIssue.getFileKey());
                        }
                    }
                }}
                sendRefreshBroadcast(true);
                EventBus.getDefault().post(new SearchEvent(SearchEvent.EventType.RRESH_DATA_NEW_STAND));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveFeeds() {
        synchronized (mSaveLock) {
            // Each feed issue replaces any stored entry with the same id, and entries for issues
            // no longer in the feed are kept. num_home_feed records the feed size.
            List<Issue> saveList = new ArrayList<>();
            saveList.addAll(sLibraryItems);
            mPreferences.putInt("num_home_feed", saveList.size());
            for (Issue item : saveList) {
                mDownloadInfo.put(item.getId(), item);
            }
            ObjectFiles.saveObject(this, mDownloadInfo, "download_info.ser");
        }
    }

    public List<ArticleInfo> searchLibrary(String term) {
        List<Issue> downloadList = new ArrayList<>();
        // Searches only read-ready issues from the persisted map, including ones no longer in the
        // feed; they are sorted with Issue.sort before PageDatabase is queried.
        for (Issue fetchItem : mDownloadInfo.values()) {
            if (fetchItem.getState() == IssueState.goodToRead) {
                downloadList.add(fetchItem);
            }
        }
        Issue.sort(downloadList);
        return PageDatabase.getInstance().searchIssues(getApplicationContext(), downloadList, term);
    }

    @Override
    public void update(Observable object, Object data) {
        DownloadTask task = (DownloadTask) object;
        Issue item = Issue.find(sLibraryItems, task.getKey());
        if (item == null) {
            return;
        }
        switch (task.getState()) {
            case 0:
                // The percent is truncated, and a change is published only when the whole number
                // changes; for example, 41.2 and then 41.9 publish once.
                int progress = (int) task.getPercent();
                if (progress != item.getProgress()) {
                    item.setProgress(progress);
                    item.publishChanges();
                }
                break;
            case FileDownloader.ERROR:
                // An error is acted on only while the issue is still downloading. Notify makes
                // handleDownloadState pause the issue and free its slot, and the task is then
                // cancelled.
                if (item.getState() == IssueState.downloading) {
                    handleAction(task.getKey(), Action2.notify);
                    task.cancel();
                }
                break;
            case FileDownloader.COMPLETE:
                // Completion also goes through handleAction; the issue reaches unzipping only if
                // it is still downloading.
                handleAction(task.getKey(), Action2.notify);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void subscribeRefreshFeeds(RefreshEvent event) {
        throw null;
    }

    @Override
    public synchronized void fetchFeeds() {
        // If building the JSON fails, bodyList stays empty and FeedTask still runs with it.
        JSONObject jsonObject = new JSONObject();
        List<JsonRequestBody> bodyList = new ArrayList<>();
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            jsonObject.put("appver", osVersion);
            jsonObject.put("osver", osVersion);
            jsonObject.put("deviceid", AppConfig2.getDeviceId(getBaseContext()));
            jsonObject.put("email", AppConfig2.emailFallback);
            Log.e("Params", jsonObject.toString());
            bodyList.add(JsonRequestBody.create(jsonObject.toString(), JsonRequestBody.JSON));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("DownloadService", e.getMessage());
        }

        FeedTask task = new FeedTask(getBaseContext(), getInstance());
        executeTask(bodyList, task);
    }

    private void scheduleRefresh() {
        // The timer is created once per service, but the alarm below is set on every call.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            // The task runs on the Timer's own background thread; fetchFeeds is synchronized on
            // the service.
            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    Log.i("DownloadService", "run: " + toString() + " start refresh : " + new Date().toString());
                    fetchFeeds();
                }
            };
            // Runs fetchFeeds immediately, then every 1,200,000 ms, which is 20 minutes. At a fixed
            // rate, late runs are made up in a burst.
            mRefreshTimer.scheduleAtFixedRate(t, 0, 1200000L);

        }

        Context context = getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // The fixed request code 8888 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so each
        // call replaces the pending alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 8888, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // API 23 to 30 use setExactAndAllowWhileIdle, API 19 to 22 setExact; older levels, and API
        // 31 and later (exact alarms need a permission the app does not hold), use the inexact
        // set. Each alarm fires once, 7,200,000 ms, or 2 hours, from now.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 7200000L, alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 7200000L, alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                    7200000L, alarmIntent);
        }
    }

    @Override
    protected boolean downloadFile(String itemId, URL url, String directory) {
        // A null id, URL, path or directory returns false without claiming a slot.
        if (itemId == null || url == null || url.getPath() == null ||
                directory == null) {
            return false;
        }
        FileDownloader downloader = null;
        boolean canStart = false;
        // Only issues in the current feed can be downloaded.
        Issue item = Issue.find(sLibraryItems, itemId);
        if (item == null) {
            return canStart;
        }
        try {
            // Checking and claiming a slot happen under the activeCount lock, so two calls of this
            // method cannot both take the last slot.
            synchronized (activeCount) {
                downloader = new FileDownloader(url, directory, status, itemId);
                item.setFileName(fileNameFromUrl(url.toString()));
                item.setDownloader(downloader);
                if (activeCount.intValue() < 10) {
                    activeCount.incrementAndGet();
                    canStart = true;
                } else {
                    // Over the limit, the download is queued rather than started, and the method
                    // returns false; startNextQueued() starts it when a slot frees.
                    downloader.queue();
                    item.setState(IssueState.queuedDownload);
                }
                // The service observes the downloader whether it started or was queued, so
                // update() sees its progress, errors and completion.
                downloader.addObserver(this);
            }
        } catch (Throwable e) {
            // The failure is logged; canStart reports only whether a slot was claimed before the
            // failure.
            e.printStackTrace();
        }
        return canStart;
    }
}
