/*
 * Checks that a reader never marked a subscriber meets the roadblock on the bottom bar's second
 * tab and in the puzzles screen opened from the drawer. It also checks that the roadblock's FAQ
 * link hands an external view intent to the browser that ShellStart registers. Each test sets up
 * its own process with ShellStart.store and skips onboarding before starting the app.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.view.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import app.ui2.RoadblockFragment;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoadblockTest {

    @Test
    public void aReaderWhoIsNotSubscribedMeetsTheRoadblock() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        // No subscriber flag is set here, and the assertions below expect the roadblock for this
        // reader.
        MainActivity main = (MainActivity) ShellStart.start();

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navbar)).selectTabAt(1);
        // The tab switch posts its fragment transaction; idling the paused main looper commits it
        // before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RoadblockFragment.class,
                main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container).getClass());

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // Group position 1 is the puzzles entry; the roadblock is expected in the games container
        // in place of the puzzles fragment.
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 1, 1);
        GamesActivity games = (GamesActivity) Start.launch(ShellStart.next());
        assertEquals(RoadblockFragment.class,
                games.getSupportFragmentManager().findFragmentById(R.id.games_fragment_container).getClass());
    }

    @Test
    public void theRoadblocksFaqLinkOpensTheFaq() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navbar)).selectTabAt(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container).getView()
                .findViewById(R.id.faq).performClick();
        // The FAQ link starts an activity rather than a fragment, so its intent is read from the
        // recorded starts.
        Intent faq = ShellStart.next();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // ShellStart sets the roadblock's faq to "/faq" and its subscribe page to PAGES +
        // "subscribe"; the expected address joins the two.
        assertEquals(ShellStart.PAGES + "subscribe/faq", faq.getDataString());
    }
}
