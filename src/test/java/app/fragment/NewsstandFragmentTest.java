package app.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.smedia_sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import app.base.PrefsStore;
import model.Issue;
import service.EpaperFeed;
import service.DownloadService;
import service.NewsMagService;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsstandFragmentTest {

    /**
     * The same steps serve as an app restart in the auto-delete test, so they reset the stored
     * feed before storing it again.
     */
    @Before
    public void feed() throws Exception {
        EpaperFeed.reset();
        EpaperFeed.storeIssue("p3", "2026-12-17", false, true, 4);
        EpaperFeed.storeIssue("p2", "2026-12-16", false, true, 4);
        EpaperFeed.storeIssue("p1", "2026-12-15", false, true, 4);
        EpaperFeed.storeIssue("m1", "2026-12-10", true, true, 2);
    }

    /**
     * commitNow attaches the fragment synchronously. Under the paused looper, work the fragment
     * posts only runs once the main looper is idled.
     */
    private static NewsstandFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsstandFragment fragment = NewsstandFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void showsTheLatestIssueMagazinesAndBackIssues() throws Exception {
        EpaperFeed.startService();
        NewsstandFragment fragment = show();

        RecyclerView magazines = fragment.getView().findViewById(R.id.magazine_list);
        RecyclerView backIssues = fragment.getView().findViewById(R.id.backissue_list);
        // Four issues are stored: p3 is the newest paper and fills the main card, m1 goes to the
        // magazine list, and p2 and p1 remain as two back issues.
        EpaperFeed.await(() -> backIssues.getAdapter().getItemCount() == 2);

        TextView latest = fragment.getView().findViewById(R.id.mainissue).findViewById(R.id.issue_date);
        assertEquals("Thursday, 17 December 2026", latest.getText().toString());
        assertEquals(1, magazines.getAdapter().getItemCount());
    }

    @Test
    public void searchesTheLibraryAndOpensTheHitInTheReader() throws Exception {
        // Only p2 is downloaded, so the library search can only find hits in p2.
        downloadP2();

        NewsstandFragment fragment = show();
        searchTheLibrary(fragment.getView());

        ListView results = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, results.getAdapter().getCount());
        // Clicking the first row of the results popup stands in for the reader choosing the single
        // hit.
        results.performItemClick(null, 0, 0);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("fkp2", reader.getStringExtra("file_key"));
        // The hit is on page 1 of p2, and is_for_search_library tells the reader that the launch
        // came from a library search.
        assertEquals(1, reader.getIntExtra("page_num", 0));
        assertEquals(true, reader.getBooleanExtra("is_for_search_library", false));
    }

    @Test
    public void aSearchHitShownAgainAfterRotationOpensInTheReader() throws Exception {
        downloadP2();

        // The controller is kept so the activity can be recreated with the fragment and the search
        // state in place.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsstandFragment.newInstance()).commitNow();
        searchTheLibrary(host.get().getWindow().getDecorView());

        host.recreate(); // the device turns
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the popup opens again
        ListView results = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        results.performItemClick(null, 0, 0);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("fkp2", reader.getStringExtra("file_key"));
    }

    @Test
    public void autoDownloadsTheLatestIssueWhenTheSettingIsOnAndOpensIt() throws Exception {
        NewsMagService service = EpaperFeed.startService();
        // The setting is stored before the fragment is shown, so it is already on when the
        // newsstand first checks for downloads.
        new PrefsStore(RuntimeEnvironment.getApplication()).putBoolean("Enable Auto Download", true);
        // a device has been up for a while: the newsstand skips checks within 1.5 s of the last
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        NewsstandFragment fragment = show();
        EpaperFeed.await(() -> Issue.find(service.getAvailableItems(), "p3") != null
                && Issue.find(service.getAvailableItems(), "p3").getState() == Issue.IssueState.goodToRead);
        // Only the latest issue is downloaded automatically; p2 stays available.
        assertEquals(Issue.IssueState.available, Issue.find(service.getAvailableItems(), "p2").getState());

        // the downloaded issue opens in the reader from its card
        fragment.getView().findViewById(R.id.mainissue).findViewById(R.id.read).performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.SmediaReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("fkp3", reader.getStringExtra("file_key"));
    }

    @Test
    public void deletesADownloadedIssueFromTheLibrary() throws Exception {
        NewsMagService service = EpaperFeed.startService();
        // Lookups wait until all four issues have loaded, because Issue.find on a partial list
        // could miss p2.
        EpaperFeed.await(() -> service.getAvailableItems().size() == 4);
        Issue issue = Issue.find(service.getAvailableItems(), "p2");
        issue.setFileKey(EpaperFeed.installIssue("p2", 4));
        issue.setState(Issue.IssueState.goodToRead);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60)); // past the double-tap guard

        NewsstandFragment fragment = show();
        fragment.getView().findViewById(R.id.library_btn).performClick();
        android.widget.GridView library = fragment.getView().findViewById(R.id.libraryissuelist);
        // p2 is the only downloaded issue, so the library grid holds exactly one card.
        EpaperFeed.await(() -> library.getAdapter() != null && library.getAdapter().getCount() == 1);
        fragment.getView().findViewById(R.id.edit).performClick();
        // Edit mode shows the delete control. A fresh row view built for position 0 is bound to
        // p2, so clicking its delete acts on that issue.
        library.getAdapter().getView(0, null, library).findViewById(R.id.delete).performClick();

        // Deleting returns the issue to available and removes its archive file "fkp2".
        assertEquals(Issue.IssueState.available, issue.getState());
        assertEquals(false, new java.io.File(app.herald.CacheDirs.getArchiveDir(fragment.getContext()), "fkp2").exists());
    }

    @Test
    public void showsTheCoversThatTheFeedServes() throws Exception {
        EpaperFeed.startService();
        NewsstandFragment fragment = show();
        RecyclerView backIssues = fragment.getView().findViewById(R.id.backissue_list);
        // The test polls until the first back-issue row has its cover drawable, which proves the
        // covers served by the feed are loaded and shown.
        EpaperFeed.await(() -> backIssues.getChildCount() > 0
                && ((android.widget.ImageView) backIssues.getChildAt(0).findViewById(R.id.issue_image)).getDrawable() != null);
    }

    @Test
    public void aDownloadHeldForASlotStartsWhenAnotherDownloadFinishes() throws Exception {
        // Wi-Fi is needed because the direct handleAction click below follows the path a card uses
        // on Wi-Fi.
        onWifi();
        NewsMagService service = EpaperFeed.startService();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60)); // past the double-tap guard
        NewsstandFragment fragment = show();
        EpaperFeed.await(() -> service.getAvailableItems().size() == 4);
        Issue held = Issue.find(service.getAvailableItems(), "p3");
        Issue other = Issue.find(service.getAvailableItems(), "p2");

        DownloadService.activeCount.set(10); // every slot busy: the latest issue's download is held
        fragment.getView().findViewById(R.id.mainissue).findViewById(R.id.download).performClick();
        // With the counter forced up, the download click leaves p3 queued instead of downloading
        // it.
        EpaperFeed.await(() -> held.getState() == Issue.IssueState.queuedDownload);
        assertEquals(1, held.getDownloader().getState());

        DownloadService.activeCount.set(9); // one of them ends; the next issue takes its slot and finishes
        service.handleAction("p2", DownloadService.Action2.click); // as its card does on Wi-Fi
        // p2 finishes first, and only after that does the held p3 reach goodToRead, which shows
        // that a finished download frees a slot for the queue.
        EpaperFeed.await(() -> other.getState() == Issue.IssueState.goodToRead);
        EpaperFeed.await(() -> held.getState() == Issue.IssueState.goodToRead);
    }

    @Test
    public void removesDownloadsKeptLongerThanTheAutoDeleteSetting() throws Exception {
        NewsMagService service = EpaperFeed.startService();
        EpaperFeed.await(() -> service.getAvailableItems().size() == 4);
        for (String id : new String[]{"p2", "p1"}) {
            Issue issue = Issue.find(service.getAvailableItems(), id);
            issue.setFileKey(EpaperFeed.installIssue(id, 4));
            issue.setState(Issue.IssueState.goodToRead);
        }
        // saveFeeds persists both downloads so the restarted service below sees them.
        service.saveFeeds();
        java.io.File archive = new java.io.File(app.herald.CacheDirs.getArchiveDir(RuntimeEnvironment.getApplication()), "fkp2");
        // The file is back-dated by 8 × 24 × 3600 × 1000 = 691,200,000 ms, or eight days, which is
        // past the 7-day setting. p1's file keeps its current time.
        archive.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        new pdf.render.SettingInfo(RuntimeEnvironment.getApplication()).setAutoDeleteDays(7);

        feed(); // the app starts again
        NewsMagService restarted = EpaperFeed.startService();
        NewsstandFragment fragment = show();
        EpaperFeed.await(() -> restarted.getAvailableItems().size() == 4);
        fragment.getView().findViewById(R.id.library_btn).performClick();
        android.widget.GridView library = fragment.getView().findViewById(R.id.libraryissuelist);
        EpaperFeed.await(() -> library.getAdapter() != null && library.getAdapter().getCount() == 1);
        // Only p1 survives, because p2's file was older than the auto-delete limit.
        assertEquals("p1", ((adapter.LibraryIssueAdapter) library.getAdapter()).getIssues().get(0).getId());
        assertEquals(false, archive.exists());
    }

    @Test
    public void leavingTheLibraryRightAfterItOpensDoesNotCrash() throws Exception {
        onlyADownloadedMagazine();
        NewsstandFragment fragment = show();
        fragment.getView().findViewById(R.id.library_btn).performClick();
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The test passes if nothing throws when the refresh falls due after the fragment has been
        // removed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // past the refresh due 2 s after resume
    }

    @Test
    public void theLibraryListsADownloadedMagazineWhenTheFeedHasNoPapers() throws Exception {
        onlyADownloadedMagazine();
        NewsstandFragment fragment = show();
        fragment.getView().findViewById(R.id.library_btn).performClick();
        android.widget.GridView library = fragment.getView().findViewById(R.id.libraryissuelist);
        EpaperFeed.await(() -> library.getAdapter() != null && library.getAdapter().getCount() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the refresh after resume
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.library_layout).getVisibility());
    }

    /** A feed of magazines only, one of them downloaded. */
    private void onlyADownloadedMagazine() throws Exception {
        NewsstandFragment.selectionLocked = false; // a new process: no edit mode left by an earlier test holds the tabs
        EpaperFeed.reset();
        EpaperFeed.storeIssue("m1", "2026-12-10", true, true, 2);
        NewsMagService service = EpaperFeed.startService();
        EpaperFeed.await(() -> service.getAvailableItems().size() == 1);
        Issue issue = Issue.find(service.getAvailableItems(), "m1");
        issue.setFileKey(EpaperFeed.installIssue("m1", 2));
        issue.setState(Issue.IssueState.goodToRead);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // titles wrap as drawn
    public void everyLibraryCardShowsItsTitleAndDateAboveTheNextRow() throws Exception {
        // titles of one, two and three lines at each width; each row ends with the one-line title
        String[] titles = {"North Star", "North Star Wednesday", "Christmas Countdown Supplement"};
        // Nine issues, q0 to q8, cycle through the three titles with i % 3 and take the dates
        // "2026-11-10" to "2026-11-18".
        for (int i = 0; i < 9; i++) {
            EpaperFeed.storeIssue("q" + i, titles[i % 3], "2026-11-1" + i, false, true, 1);
        }
        NewsMagService service = EpaperFeed.startService();
        // The expected total is the four issues from feed() plus the nine added here.
        EpaperFeed.await(() -> service.getAvailableItems().size() == 4 + 9);
        for (int i = 0; i < 9; i++) {
            Issue issue = Issue.find(service.getAvailableItems(), "q" + i);
            issue.setFileKey(EpaperFeed.installIssue("q" + i, 1));
            issue.setState(Issue.IssueState.goodToRead);
        }
        service.saveFeeds();
        // Each width gets a fresh activity and fragment under new qualifiers, so the grid lays out
        // at 320, 360 and 411 dp.
        for (int width : new int[]{320, 360, 411}) {
            RuntimeEnvironment.setQualifiers("w" + width + "dp-h640dp");
            NewsstandFragment fragment = show();
            fragment.getView().findViewById(R.id.library_btn).performClick();
            android.widget.GridView library = fragment.getView().findViewById(R.id.libraryissuelist);
            EpaperFeed.await(() -> library.getAdapter() != null && library.getAdapter().getCount() == 9);
            assertCardsShowWhole(library);
            // Scrolling by 1000 px is meant to reach the end of the grid. Idling applies the new
            // layout before the cards are checked again.
            library.scrollListBy(1000); // to the grid's end
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertCardsShowWhole(library);
        }
    }

    /** Each card's title is not cut short, and its date ends above the card below it, or within the grid in the last row. */
    private static void assertCardsShowWhole(android.widget.GridView library) {
        // end is true once the grid cannot scroll further down. Only then does the grid's inner
        // bottom limit a last-row date.
        boolean end = !library.canScrollList(1);
        for (int i = 0; i < library.getChildCount(); i++) {
            TextView title = library.getChildAt(i).findViewById(R.id.title);
            // A non-zero ellipsis count on the title's last line means the title was cut short.
            assertEquals(title.getText() + " cut short", 0, title.getLayout().getEllipsisCount(title.getLineCount() - 1));
            TextView date = library.getChildAt(i).findViewById(R.id.issue_date);
            android.graphics.Rect shown = new android.graphics.Rect(0, 0, date.getWidth(), date.getHeight());
            // The date's bounds are moved into the grid's coordinates so they can be compared with
            // other cells' tops.
            library.offsetDescendantRectToMyCoords(date, shown);
            // The cell below sits one row further on. With three columns, for example, child 1's
            // neighbour below is child 4.
            View below = library.getChildAt(i + library.getNumColumns());
            // With no child below and not at the end, the row below is off screen, so the date is
            // left unbounded.
            int limit = below != null ? below.getTop() : end ? library.getHeight() - library.getPaddingBottom() : Integer.MAX_VALUE;
            assertEquals(date.getText() + " covered at " + shown, true, shown.bottom <= limit);
        }
    }

    /** The feed's p2, downloaded and kept, so the library lists it. */
    private static void downloadP2() throws Exception {
        NewsMagService service = EpaperFeed.startService();
        EpaperFeed.await(() -> service.getAvailableItems().size() == 4);
        Issue issue = Issue.find(service.getAvailableItems(), "p2");
        issue.setFileKey(EpaperFeed.installIssue("p2", 4));
        issue.setState(Issue.IssueState.goodToRead);
        service.saveFeeds();
    }

    /** Opens the library under root and searches it for "harbour". */
    private static void searchTheLibrary(View root) {
        root.findViewById(R.id.library_btn).performClick();
        EditText search = root.findViewById(R.id.et_search_field);
        search.setText("harbour");
        // This calls the editor action the keyboard's search key would send, which runs the
        // search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Makes a connected Wi-Fi network the active network in the shadow ConnectivityManager.
     */
    private static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }
}
