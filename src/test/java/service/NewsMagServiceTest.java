package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import app.base.Constants;
import app.herald.CacheDirs;
import model.Issue;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsMagServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsMagService service;
    private Issue issue;

    @Before
    public void feed() throws Exception {
        EpaperFeed.reset();
        EpaperFeed.storeIssue("p1", "2026-12-17", false, true, 3);
        EpaperFeed.storeIssue("p0", "2026-12-16", false, false, 3);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = EpaperFeed.startService();
        // The feed is read off the main thread, so p1 may be absent from getAvailableItems until
        // both issues are listed.
        EpaperFeed.await(() -> NewsMagService.sLibraryItems.size() == 2);
        issue = Issue.find(service.getAvailableItems(), "p1");
    }

    @Test
    public void downloadsUnzipsAndDeletesAnIssue() throws Exception {
        service.handleAction("p1", DownloadService.Action2.click);
        // The download and unzip run on other threads; the state reaches goodToRead only once both
        // are done.
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.goodToRead);
        assertEquals(100, issue.getDownloadProgress());
        // The issue's files are expected under the archive dir plus its file key, where the zip's
        // fkp1/fkp1.pdf entry lands.
        assertTrue(new File(CacheDirs.getArchiveDir(app) + issue.getFileKey(), "fkp1.pdf").isFile());
        assertEquals(0, DownloadService.activeCount.get());

        service.handleItemAction(issue, DownloadService.Action2.delete);
        assertEquals(Issue.IssueState.available, issue.getState());
    }

    @Test
    public void anIssueTheFeedRefusesStaysAvailable() throws Exception {
        Issue refused = Issue.find(service.getAvailableItems(), "p0");
        service.handleAction("p0", DownloadService.Action2.click);
        EpaperFeed.await(() -> StandInServer.requests().contains("POST " + EpaperFeed.HOST + EpaperFeed.BASE + "issue"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Issue.IssueState.available, refused.getState());
        assertNull(refused.getDownloader());
    }

    @Test
    public void queuesWhenTenDownloadsRunThenPausesAndResumes() throws Exception {
        // With ten downloads counted as running, the click is expected to queue the issue rather
        // than start it.
        DownloadService.activeCount.set(10);
        service.handleAction("p1", DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getDownloader() != null);
        assertEquals(1, issue.getDownloader().getState()); // held: no slot free
        assertEquals(Issue.IssueState.queuedDownload, issue.getState());

        issue.setState(Issue.IssueState.downloading); // a tap pauses a running download and frees its slot
        service.handleItemAction(issue, DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.pauseDownload);
        // The count set to 10 loses the paused download's slot: 10 minus 1 gives 9.
        assertEquals(9, DownloadService.activeCount.get());

        DownloadService.activeCount.set(0); // tapped again on Wi-Fi it resumes and completes
        service.handleItemAction(issue, DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.goodToRead);
    }

    @Test
    public void pausesADownloadThatTheFeedNoLongerLists() throws Exception {
        DownloadService.activeCount.set(10);
        service.handleAction("p1", DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getDownloader() != null);
        NewsMagService.sLibraryItems.remove(issue); // a refreshed feed dropped the issue

        issue.setState(Issue.IssueState.downloading);
        service.handleItemAction(issue, DownloadService.Action2.click);
        // The slot is expected to be freed even though the issue is no longer in the library list:
        // 10 becomes 9.
        EpaperFeed.await(() -> DownloadService.activeCount.get() == 9);
        assertEquals(Issue.IssueState.pauseDownload, issue.getState());
    }

    @Test
    public void aReadableIssueWhoseFilesAreGoneMustBeDownloadedAgain() {
        // The key and readable state are set without installing any files. The click must find the
        // files missing, reset the issue to available, open no reader and broadcast the message
        // checked below.
        issue.setFileKey("fkp1");
        issue.setState(Issue.IssueState.goodToRead);
        service.handleAction("p1", DownloadService.Action2.click);
        assertEquals(Issue.IssueState.available, issue.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "Please Download again.".equals(i.getStringExtra(Constants.jsonFormat))));
    }
}
