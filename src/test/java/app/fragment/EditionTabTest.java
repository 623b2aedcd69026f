package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.smedia_sdk.R;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.SplashScreenActivity;
import com.sylavel.handset.view.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.credentials.CredentialPrefs;
import app.prefs.AppPrefs;
import app.ui2.RoadblockFragment;
import host.SampleContent;
import host.Start;
import model.Issue;
import service.EpaperFeed;
import service.NewsMagService;

/** MainActivity's Edition tab with the e-paper newsstand (the app config leaves newsSdk.useSollaRio unset). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditionTabTest {

    @Test
    public void theEditionTabShowsTheNewsstandToASubscriberAndAnIssueOpensInTheReader() throws Exception {
        EpaperFeed.reset();
        // The file key the reader receives later is "fk" followed by the issue id, so p3 ends up
        // as "fkp3".
        EpaperFeed.storeIssue("p3", "2026-12-17", false, true, 4);
        EpaperFeed.storeIssue("p2", "2026-12-16", false, true, 4);
        host.Start.newProcess();
        SampleContent.store();
        Application app = RuntimeEnvironment.getApplication();
        // This is set before the launch, and the cast on the launch result expects the flow to
        // reach MainActivity.
        AppPrefs.setOnboardingShown(app);
        NewsMagService service = EpaperFeed.startService();
        // the device is on Wi-Fi, where issues may download
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        MainActivity main = (MainActivity) Start.follow(Start.launch(new Intent(app, SplashScreenActivity.class)));
        BottomNavigationBar bar = main.findViewById(com.dorvinor.newspaper.cairnspost.R.id.bottom_navbar);

        // signed out: the roadblock; the reader signs in from it as a subscriber
        bar.getTabAt(1).view.performClick();
        // The tab click only queues the fragment change; settling runs it before the top fragment
        // is read.
        Start.settle();
        Fragment roadblock = shown(main);
        assertTrue(roadblock instanceof RoadblockFragment);
        // The roadblock's button2 starts LoginActivity. Robolectric records the intent instead of
        // running the activity, so the login result is delivered by hand below.
        roadblock.getView().findViewById(com.dorvinor.newspaper.cairnspost.R.id.button2).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(com.sylavel.handset.LoginActivity.class.getName(), login.getComponent().getClassName());
        // The subscriber flag must be set before RESULT_OK is delivered, because that result is
        // what brings up the newsstand in place of the roadblock.
        new CredentialPrefs(app).setSubscriber(true);
        shadowOf(main).receiveResult(login, android.app.Activity.RESULT_OK, null);
        Start.settle();
        NewsstandFragment newsstand = (NewsstandFragment) shown(main);
        RecyclerView backIssues = newsstand.getView().findViewById(R.id.backissue_list);
        // Of the two stored issues, p3 is the newest and fills the main card, so only p2 remains
        // for the back-issue list, giving a count of 1.
        EpaperFeed.await(() -> backIssues.getAdapter() != null && backIssues.getAdapter().getItemCount() == 1);
        TextView latest = newsstand.getView().findViewById(R.id.mainissue).findViewById(R.id.issue_date);
        // The stored date "2026-12-17" is shown as weekday, day, month name and year.
        assertEquals("Thursday, 17 December 2026", latest.getText().toString());

        // the latest issue downloads and opens in the reader
        newsstand.getView().findViewById(R.id.mainissue).findViewById(R.id.download).performClick();
        // The test polls until the download the card started has left p3 ready to read.
        EpaperFeed.await(() -> Issue.find(service.getAvailableItems(), "p3").getState() == Issue.IssueState.goodToRead);
        // its cover, cached from the feed, shows from the cached file
        android.widget.ImageView cover = newsstand.getView().findViewById(R.id.mainissue).findViewById(R.id.issue_image);
        EpaperFeed.await(() -> cover.getDrawable() != null);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        newsstand.getView().findViewById(R.id.mainissue).findViewById(R.id.read).performClick();
        // The reader receives p3's file key, "fkp3", as its file_key extra.
        android.app.Activity reader = Start.follow(main);
        assertEquals(activity.SmediaReaderActivity.class, reader.getClass());
        assertEquals("fkp3", reader.getIntent().getStringExtra("file_key"));
    }

    /**
     * Takes the last fragment in the manager's list as the one on screen. If the list is empty,
     * get(-1) throws.
     */
    private static Fragment shown(MainActivity main) {
        java.util.List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
