package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import app.herald.CacheDirs;
import model.Issue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsMagServiceTest {
    private NewsMagService service;
    private Issue issue;

    @Before
    public void feed() throws Exception {
        EpaperFeed.reset();
        EpaperFeed.storeIssue("p1", "2026-12-17", false, true, 3);
        EpaperFeed.storeIssue("p0", "2026-12-16", false, false, 3);
        onWifi();
        service = EpaperFeed.startService();
        EpaperFeed.await(() -> NewsMagService.sLibraryItems.size() == 2);
        issue = Issue.find(service.getAvailableItems(), "p1");
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadsUnzipsAndDeletesAnIssue() throws Exception {
        service.handleAction("p1", DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.goodToRead);

        assertEquals(100, issue.getDownloadProgress());
        File archive = new File(CacheDirs.getArchiveDir(service), issue.getFileKey());
        assertTrue(new File(archive, "fkp1.pdf").isFile());
        assertEquals(0, DownloadService.activeCount.get());

        service.handleItemAction(issue, DownloadService.Action2.delete);
        assertEquals(Issue.IssueState.available, issue.getState());
    }

    @Test
    public void anIssueTheFeedRefusesStaysAvailable() throws Exception {
        Issue refused = Issue.find(service.getAvailableItems(), "p0");
        service.handleAction("p0", DownloadService.Action2.click);
        EpaperFeed.await(() -> standin.StandInServer.requests().stream()
                .anyMatch(r -> r.equals("POST " + EpaperFeed.HOST + EpaperFeed.BASE + "issue")));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Issue.IssueState.available, refused.getState());
        assertEquals(null, refused.getDownloader());
    }

    @Test
    public void queuesWhenTenDownloadsRunThenPausesAndResumes() throws Exception {
        DownloadService.activeCount.set(10);
        service.handleAction("p1", DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getDownloader() != null);
        // no slot free: the download waits and the issue stays available
        assertEquals(1, issue.getDownloader().getState());
        assertEquals(Issue.IssueState.available, issue.getState());

        // a running download is paused by a tap, which frees its slot
        issue.setState(Issue.IssueState.downloading);
        service.handleItemAction(issue, DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.pauseDownload);
        assertEquals(9, DownloadService.activeCount.get());

        // tapped again (on Wi-Fi, with slots free) it resumes and completes
        DownloadService.activeCount.set(0);
        service.handleItemAction(issue, DownloadService.Action2.click);
        EpaperFeed.await(() -> issue.getState() == Issue.IssueState.goodToRead);
        assertNotNull(issue.getFileKey());
        assertFalse(issue.getFileKey().isEmpty());
    }

    @Test
    public void aReadableIssueWhoseFilesAreGoneMustBeDownloadedAgain() {
        issue.setFileKey("fkp1");
        issue.setState(Issue.IssueState.goodToRead);
        service.handleAction("p1", DownloadService.Action2.click);
        assertEquals(Issue.IssueState.available, issue.getState());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.content.Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "Please Download again.".equals(i.getStringExtra(app.base.Constants.jsonFormat)))
                .findFirst().orElse(null);
        assertNotNull(told);
    }
}
