/*
 * Drives NavigationDrawerFragment's group and child click handlers directly against its
 * ExpandableListView and checks where each entry leads. An entry either shows a SectionFragment in
 * MainActivity's container or records an intent, read back with ShellStart.next, for the games,
 * web view or settings screen. The second test replaces the app config with one that adds weather
 * and scorecard widgets to the local section. It then checks that the section still shows its
 * stories and that the scorecard shows its error panel. texts flattens a view tree's text so
 * assertions can use a plain substring check.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.fragment.NavigationDrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import app.ui2.SectionFragment;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerTest {

    @Test
    public void theDrawerOpensTheConfigsSectionsAndItsLinks() throws Exception {
        // Content is stored and onboarding is marked shown before start; without the flag the
        // first start lands on OnboardingActivity (as OnboardingTest shows) and the MainActivity
        // cast fails.
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer's root view is the ExpandableListView itself; the cast depends on that.
        ExpandableListView list = (ExpandableListView) drawer.getView();

        // the News group opens on a tap, and its Local section opens in MainActivity
        drawer.onGroupClick(list, null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // Taps child 0 of group 0, the Local section under News.
        drawer.onChildClick(list, null, 0, 0, 0);
        // In PAUSED looper mode, posted main-thread work waits, so the app is settled before the
        // container is read.
        Start.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        assertEquals(SectionFragment.class, shown.getClass());
        assertTrue(texts(shown.getView()).contains("Markets return to the foreshore"));

        // Groups 1 to 3 are tapped as groups, each with its position as id; each starts an
        // activity, captured as the next intent instead of being launched.
        drawer.onGroupClick(list, null, 1, 1);
        Intent puzzles = ShellStart.next();
        assertEquals(GamesActivity.class.getName(), puzzles.getComponent().getClassName());
        // The page title travels in the extra "com.sylavel.GAMES_PAGE_TITLE".
        assertEquals("Puzzles", puzzles.getStringExtra("com.sylavel.GAMES_PAGE_TITLE"));

        drawer.onGroupClick(list, null, 2, 2);
        Intent page = ShellStart.next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page URL is ShellStart.PAGES with "tides.html" appended.
        assertEquals(ShellStart.PAGES + "tides.html", page.getStringExtra("extra_url"));

        drawer.onGroupClick(list, null, 3, 3);
        assertEquals(SettingsActivity.class.getName(), ShellStart.next().getComponent().getClassName());
    }

    @Test
    public void aSectionWithWeatherAndScorecardWidgetsOpensWithItsStories() throws Exception {
        ShellStart.store();
        // Defines one News group holding a Local section and a locked default News entry. Both a
        // weather widget and a scorecard widget are attached to the "local" slug, each at position
        // 0.
        standin.ContentRoutes.appConfig("4.1.0", "app_config", "{\"news_sdk\":{\"sections\":["
                + "{\"id\":\"nav_item_section\",\"slug\":\"news-group\",\"title\":\"News\",\"items\":["
                + "{\"id\":\"nav_item_section\",\"slug\":\"local\",\"title\":\"Local\"}]}],"
                + "\"mynews_default\":[{\"slug\":\"news\",\"title\":\"News\",\"locked\":true}],"
                + "\"widgets\":[{\"slugs\":[\"local\"],\"items\":[{\"type\":\"widget_weather\",\"title\":\"Weather\",\"position\":0},"
                + "{\"type\":\"widget_scorecard_soo\",\"title\":\"Origin\",\"position\":0}]}]},"
                + "\"settings\":{\"read_article_delay\":1500},\"comments_provider\":\"CORAL\"}");
        // The flag is set after the config is stored and before start, as in the first test.
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        ExpandableListView list = (ExpandableListView) drawer.getView();

        // Same path as the first test: open group 0, tap its first child, settle, then read the
        // container.
        drawer.onGroupClick(list, null, 0, 0);
        drawer.onChildClick(list, null, 0, 0, 0);
        Start.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        assertEquals(SectionFragment.class, shown.getClass());
        assertTrue(texts(shown.getView()).contains("Markets return to the foreshore"));
        // The scorecard with no fixture shows its error panel in place of the scores.
        assertTrue(texts(shown.getView()).contains("Could not load the scores"));
    }

    /**
     * Walks the tree depth first in child order, appending each TextView's text and a newline;
     * views that are neither TextView nor ViewGroup add nothing. For a layout holding TextViews
     * "A" and "B", the result is "A\nB\n"; an empty group gives "".
     */
    static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }
}
