/*
 * Drives the app as a subscriber through the navigation drawer under Robolectric with a paused
 * main looper. Each drawer tap only records an activity start, which the test launches itself
 * before checking which fragment fills the new screen. It then walks that fragment's views to its
 * WebView to find the address loaded last. The test covers the puzzles entry, whose first card
 * opens the crossword page, and the web-page entry, whose toolbar must show its title in a light
 * colour.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.fragment.NavigationDrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.credentials.CredentialPrefs;
import app.prefs.AppPrefs;
import app.ui2.PuzzlesFragment;
import app.ui2.WebViewFragment2;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PuzzlesAndWebPageTest {

    @Test
    public void aSubscriberOpensAPuzzleAndTheDrawersWebPage() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        // Marked as a subscriber so the puzzles screen shows its cards rather than the roadblock a
        // non-subscriber meets.
        new CredentialPrefs(RuntimeEnvironment.getApplication()).setSubscriber(true);
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);

        // Group position 1 is the puzzles entry, second in the drawer that ShellStart configures;
        // the tap records an intent that next() hands to Start.launch.
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 1, 1);
        GamesActivity games = (GamesActivity) Start.launch(ShellStart.next());
        Fragment puzzles = games.getSupportFragmentManager().findFragmentById(R.id.games_fragment_container);
        assertEquals(PuzzlesFragment.class, puzzles.getClass());
        ViewGroup cards = puzzles.getView().findViewById(R.id.layout_games_container);
        cards.getChildAt(0).performClick();
        // With the looper paused, the fragment transaction posted by the card click does not run
        // until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment crossword = games.getSupportFragmentManager().findFragmentByTag("games_fragment");
        assertEquals(ShellStart.PAGES + "crossword.html", loaded(crossword));

        // Position 2 is the tides web-page entry, whose address ShellStart sets to tides.html
        // under PAGES.
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 2, 2);
        WebViewActivity page = (WebViewActivity) Start.launch(ShellStart.next());
        Fragment tides = page.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        assertEquals(WebViewFragment2.class, tides.getClass());
        assertEquals(ShellStart.PAGES + "tides.html", loaded(tides));
        Toolbar toolbar = page.findViewById(R.id.toolbar_webview);
        // The title text is expected to be the toolbar's second child, and its text must match the
        // toolbar's own title.
        TextView title = (TextView) toolbar.getChildAt(1);
        assertEquals(toolbar.getTitle(), title.getText());
        // A luminance above one half means the title is drawn in a light colour.
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f);
    }

    private static String loaded(Fragment page) {
        return shadowOf(findWebView(page.getView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order that checks the view itself first; returns the first
     * WebView found, or null when the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
