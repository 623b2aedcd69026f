package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppPrefs;
import com.sollario.reader_sdk.component.action.Action;
import host.SampleContent;
import host.Start;
import standin.ContentRoutes;
import standin.StandInServer;

/** The app's start: BaseApplication, the splash and what it opens, and My News in MainActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        Start.newProcess();
        StandInServer.clear();
        StandInServer.start();
    }

    /**
     * Launches the splash and returns whichever activity it leads to, so tests can assert on that
     * activity's class.
     */
    private Activity startApp() throws Exception {
        return Start.follow(Start.launch(new Intent(app, SplashScreenActivity.class)));
    }

    @Test
    public void aFirstStartOpensOnboarding() throws Exception {
        SampleContent.store();
        // Onboarding has not been marked as shown, so the splash leads to OnboardingActivity.
        assertEquals(OnboardingActivity.class, startApp().getClass());
    }

    @Test
    public void aReturningReaderSeesMyNewsWithItsSectionsAndStoriesAndPullsToRefresh() throws Exception {
        SampleContent.store();
        AppPrefs.setOnboardingShown(app);
        Activity main = startApp();
        assertEquals(MainActivity.class, main.getClass());
        // The decor view's texts must hold the tab titles, both section names and a stored story
        // title.
        String screen = Start.texts(main.getWindow().getDecorView());
        for (String text : new String[] {"My News", "Edition", "Saved", "Podcasts", "News", "Local",
                "Reef reopens after storm season"}) {
            assertTrue(text + " in " + screen, screen.contains(text));
        }

        // The news section now answers with a newer story n3 ahead of n1, so after the refresh
        // n3's title must come before n1's on screen.
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n3\"},"
                + "\"title\":\"Cyclone watch lifted\",\"dateUpdated\":\"2026-12-17T06:00:00.000Z\","
                + "\"paidStatus\":\"NON_PREMIUM\"},{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n1\"},"
                + "\"title\":\"Reef reopens after storm season\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\","
                + "\"paidStatus\":\"NON_PREMIUM\"}]}");
        // The count before the gesture, so exactly one new news fetch can be checked afterwards.
        long fetches = newsFetches();
        // the reader's finger pulls My News down from its top and lets go; the spinner settles and the app reloads
        SwipeRefreshLayout refresh = shownRefreshLayout(main.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The gesture is a down at y 10, then ten moves of 40 pixels each 16 ms apart reaching y
        // 410, then an up at 410 after 200 ms: a 400-pixel pull from the top.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 410, 0));
        Start.settle();
        // Exactly one more request to the news section is expected, not zero and not two.
        assertEquals(fetches + 1, newsFetches());
        screen = Start.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Cyclone watch lifted")
                && screen.indexOf("Cyclone watch lifted") < screen.indexOf("Reef reopens after storm season"));
    }

    @Test
    public void aConfigThatCannotBeFetchedOffersATryAgainThatGoesOn() throws Exception {
        // Nothing has been stored on the server, so the config fetch fails, an alert shows the
        // unexpected-error message, and no activity is started.
        Activity splash = Start.launch(new Intent(app, SplashScreenActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.dialog_msg_unexpected),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        SampleContent.store();
        // The sample content is stored before the positive button is pressed, so the retry
        // succeeds; the splash then starts onboarding and finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSectionConfigWithoutMainSectionsStillOpensMyNews() throws Exception {
        SampleContent.store();
        // The section config here has only a My News list and no main list, yet MainActivity must
        // still open.
        ContentRoutes.sectionConfig("/config/sections/section-config.json",
                "{\"mynews\":[{\"slug\":\"news\",\"title\":\"News\"},{\"slug\":\"local\",\"title\":\"Local\"}]}");
        AppPrefs.setOnboardingShown(app);
        assertEquals(MainActivity.class, startApp().getClass());
    }

    @Test
    public void anEditionOpenedInTheReaderKeepsTheAppRunning() throws Exception {
        SampleContent.store(true);
        AppPrefs.setOnboardingShown(app);
        Activity main = startApp();
        // the reader reports an opened edition with its guid and name, but no publication name
        Action opened = new Action(Action.ActionName.EDITION_OPENED, "PSReader");
        opened.addParam(Action.ActionParam.EDITION_GUID, "e1");
        opened.addParam(Action.ActionParam.EDITION_NAME, "Saturday");
        // The action travels as the action extra of a local broadcast named
        // newsstandManagerNotification, and the main screen must not finish after handling it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("newsstandManagerNotification").putExtra("action", opened));
        Start.settle();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(!main.isFinishing());
    }

    /**
     * Counts logged requests whose text contains the news section path on the content host.
     */
    private static long newsFetches() {
        return StandInServer.requests().stream().filter(r -> r.contains(ContentRoutes.TCOG + "/section/news")).count();
    }

    /**
     * Depth-first search for the first SwipeRefreshLayout that is shown and already has a width,
     * so a refresh layout on a hidden page is skipped. A view that is not VISIBLE ends the search
     * along its branch, and null means none was found.
     */
    private static SwipeRefreshLayout shownRefreshLayout(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof SwipeRefreshLayout && view.isShown() && view.getWidth() > 0) return (SwipeRefreshLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeRefreshLayout found = shownRefreshLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
