/*
 * Shared setup and helpers for the newsstand and reader tests. serve resets the replica server and
 * fills it with the publication groups, the page list of the back issue and its articles; it runs
 * at the start of each test and also drops any ReaderManager left by an earlier test. Screens
 * start in one of three ways: a bare host activity, the newsstand container, or the full app start
 * into the Edition tab. The other helpers open the back issue in the reader and read what is on
 * screen. await drives the paused main looper in 50 ms steps between checks, so each wait also
 * runs posted and delayed work.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.readerui.activity.PSContainerActivity;
import com.sollario.readerui.fragment.TodaysPaperFragment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ReplicaRoutes;
import standin.StandInServer;

/** What the newsstand tests store in the replica stand-in, and small helpers to drive the screens. */
final class Replica {
    /**
     * Publication groups holding one main edition, one back issue and one liftout, each with a
     * guid, publication, full edition name and release time; the back issue ed-1 is the one
     * EDITION describes.
     */
    static final String GROUPS = "{"
            + "\"main\":{\"editionGUID\":\"ed-0\",\"publicationGUID\":\"CP\",\"editionName\":\"Thursday 17 December 2026\","
            + "\"publicationName\":\"Cairns Post\",\"editionReleaseDateTime\":\"2026-12-17T00:00:00\"},"
            + "\"backIssues\":[{\"editionGUID\":\"ed-1\",\"publicationGUID\":\"CP\",\"editionName\":\"Wednesday 16 December 2026\","
            + "\"publicationName\":\"Cairns Post\",\"editionReleaseDateTime\":\"2026-12-16T00:00:00\"}],"
            + "\"liftouts\":[{\"editionGUID\":\"mag-1\",\"publicationGUID\":\"WEEKEND\",\"editionName\":\"Weekend\","
            + "\"publicationName\":\"Weekend Magazine\",\"editionReleaseDateTime\":\"2026-12-12T00:00:00\"}]}";

    private Replica() {}

    /** The back issue's page list, as the replica serves it. */
    static final String EDITION = "{\"editionGuid\":\"ed-1\",\"publicationGuid\":\"CP\",\"publicationName\":\"Cairns Post\","
            + "\"editionName\":\"Wednesday 16 December 2026\",\"date\":\"2026-12-16\",\"andZipUrl\":\"https://pages.sollario.com/SDKZipsV2/CP/ed-1_and.zip\","
            + "\"sections\":[{\"sectionName\":\"News\",\"target\":\"1\"}],"
            + "\"pages\":[{\"andpid\":\"p-1\",\"pid\":\"a1\",\"type\":\"PDF\",\"displayName\":\"1\",\"pageNumber\":1},"
            + "{\"andpid\":\"p-2\",\"pid\":\"b2\",\"type\":\"PDF\",\"displayName\":\"2\",\"pageNumber\":2}]}";

    /**
     * Starts the stand-in afresh with the SDK's key check, the newsstand's publication groups and the back issue's
     * page list, and drops a ReaderManager that an earlier test left behind.
     */
    static void serve(String groups) throws Exception {
        // clear runs after start, so routes stored by an earlier test do not carry into this one.
        StandInServer.start();
        StandInServer.clear();
        ReplicaRoutes.register();
        ReplicaRoutes.storeInit("{\"status\":\"ok\"}");
        ReplicaRoutes.storeEdition("CP", "ed-1", EDITION);
        ReplicaRoutes.storeArticles("ed-1", "{\"popovers\":[]}");
        StandInServer.storeJson("api.replica.sollario.com", "/v1/publicationgroups/cairnspost", groups);
        // cancelInitialization is private, so it is reached by reflection and invoked statically
        // with the application, the init-problem message and no listener.
        Method cancel = ReaderManager.class.getDeclaredMethod("cancelInitialization", Context.class, int.class, ReaderManager.StartupListener.class);
        cancel.setAccessible(true);
        cancel.invoke(null, RuntimeEnvironment.getApplication(), R.string.error_initproblem, null);
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes connected Wi-Fi the active network, with subtype 0 and marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** PSContainerActivity holding TodaysPaperFragment, as a new user meets the newsstand. */
    static PSContainerActivity newsstand() {
        // setup takes the activity through create, start and resume; commitNow adds the fragment
        // at once, so its view exists when this returns.
        PSContainerActivity activity = Robolectric.buildActivity(PSContainerActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.ps_container_fragmentTarget, new TodaysPaperFragment()).commitNow();
        return activity;
    }

    /** The errors the SDK reports (THROWN_ERROR actions) from now on. */
    static List<Exception> errors() {
        // The list is returned live and fills as the observer sees THROWN_ERROR actions; a list
        // still empty at the end of a test means none arrived.
        List<Exception> out = new ArrayList<>();
        ReaderManager.getInstance().getActionManager().addObserver(action -> {
            if (action.getName() == Action.ActionName.THROWN_ERROR) {
                ContentException e = (ContentException) action.getParam(Action.ActionParam.EXCEPTION);
                // The wrapped cause is stored when there is one, so a failed assertion prints the
                // underlying exception.
                out.add(e.getInternalException() != null ? e.getInternalException() : e);
            }
            return false;
        });
        return out;
    }

    /** Taps the newsstand's first back issue and starts the reader activity it asks for. */
    static PSReaderContainerActivity openBackIssue(View root) throws InterruptedException {
        assertTrue(await(() -> texts(root).contains("Wed 16 Dec")));
        RecyclerView backIssues = root.findViewById(R.id.ps_newsstand_archiveContainer).findViewById(R.id.ps_widget_contentRecyclerView_recyclerView);
        backIssues.getChildAt(0).performClick();
        // A one-slot array lets the lambda keep the intent it polls for; getNextStartedActivity
        // removes the intent from the queue, so each one is read only once.
        Intent[] started = {null};
        assertTrue(await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // Built by hand from the intent, because Robolectric records a started activity without
        // launching it.
        PSReaderContainerActivity reader = Robolectric.buildActivity(PSReaderContainerActivity.class, started[0]).setup().get();
        assertTrue(await(() -> reader.getReader() != null && reader.getReader().getPageCount() == 2));
        return reader;
    }

    /**
     * A returning subscriber's start: the splash, MainActivity, then its Edition tab, which shows
     * TodaysPaperFragment (the sample app config sets newsSdk.useSollaRio).
     */
    static Fragment editionTab() throws Exception {
        host.Start.newProcess();
        host.SampleContent.store(true);
        Context context = RuntimeEnvironment.getApplication();
        // The onboarding-shown and subscriber flags are set before the splash launches, as for a
        // returning subscriber.
        app.prefs.AppPrefs.setOnboardingShown(context);
        new app.credentials.CredentialPrefs(context).setSubscriber(true);
        android.app.Activity main = host.Start.follow(host.Start.launch(new Intent(context, com.sylavel.handset.SplashScreenActivity.class)));
        com.sylavel.handset.view.BottomNavigationBar bar = main.findViewById(com.dorvinor.newspaper.cairnspost.R.id.bottom_navbar);
        // Clicks the tab's own view, and settle lets the switch finish before the fragments are
        // read.
        bar.getTabAt(bar.findPositionById(com.dorvinor.newspaper.cairnspost.R.id.bottom_nav_item_edition)).view.performClick();
        host.Start.settle();
        // Returns the first TodaysPaperFragment among the activity's top-level fragments; nested
        // fragments are not searched.
        for (Fragment shown : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (shown instanceof TodaysPaperFragment) return shown;
        }
        throw new AssertionError("the Edition tab shows no TodaysPaperFragment");
    }

    static AppCompatActivity host(Fragment fragment) {
        // A plain AppCompatActivity whose content view receives the fragment, for tests that need
        // the fragment on its own.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Lets the main looper and the SDK's threads run until the condition holds (30 s at most). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, because the SDK's threads run in real time while the
        // looper's clock is advanced separately.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // the screens post delayed work (debounced reloads), so the main looper's clock moves on too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            // The sleep gives the SDK's threads real time between checks, so with 50 ms of idle
            // and 50 ms of sleep the condition is checked roughly ten times a second.
            Thread.sleep(50);
        }
        // One last idle and check after the deadline, so work posted just before it still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Taps the view x px from its left, at mid-height, as a finger does: the window takes the touch there, so a view on top gets it. */
    static void tap(View view, float x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Mid-height in window coordinates; x is added to the view's left edge in the same
        // coordinates.
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up fall at the same point, 50 ms apart, and go to the root view so the window's
        // own hit testing picks the target.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, y, 0));
    }

    /**
     * Collects the visible, non-empty texts depth-first, each view before its children.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
