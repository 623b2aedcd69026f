/*
 * Tests the AFL Scores screen, reached through the drawer. It checks the tabs per round, the
 * current round opening, each match row's teams, scores, status, date and venue, and that a tap on
 * a row opens the match centre. It also checks a match with no opponent yet, the Upcoming matches
 * label, rows clearing the bottom banner, and that a late rounds error after leaving the screen
 * does not stop the app. Pages and positions are found by layout: page matches a pager child to a
 * round by its left edge, and bottom measures in window coordinates.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.PeltaVioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.Start;
import standin.SportsRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1200dp")
public class SportsScoresFragmentTest {

    @Test
    public void theScoresShowEachRoundsMatchesAndATapOpensTheMatchCentre() throws Exception {
        SportsScreens.feed();
        // The second match has id 8 and team A GEE in place of ADL, with scores of 60 to 65.
        SportsScreens.season("afl", SportsScreens.aflFixture("Post Match", 88, 71),
                SportsScreens.aflFixture("Post Match", 60, 65).replace("{\"id\":7,", "{\"id\":8,").replace("ADL", "GEE"));
        // Only match 7, the one tapped below, is served by id.
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Post Match", 88, 71));

        Activity main = SportsScreens.drawer(SportsScreens.start(), "AFL Scores");
        ViewPager rounds = main.findViewById(R.id.pager);
        assertEquals(List.of("Round 1", "Round 2", "Round 3"), SportsScreens.texts(main.findViewById(R.id.tabs)));
        // The season's current round opens; each match shows teams, scores, status, date and venue, both on one screen.
        assertEquals(1, rounds.getCurrentItem());
        List<String> round2 = SportsScreens.texts(page(rounds, 1));
        // Each match reads team A, its score, team B, its score, the status, then date and venue
        // joined by a bar.
        assertEquals(List.of("ADL", "88", "BRI", "71", "Post Match", "Wed 01 Apr 2026 | Oval",
                "GEE", "60", "BRI", "65", "Post Match", "Wed 01 Apr 2026 | Oval"), round2);
        RecyclerView list = page(rounds, 1).findViewById(R.id.list);
        // Both rows exist and the second ends within the list's height, so the round fits without
        // scrolling.
        assertTrue(list.getChildCount() == 2 && list.getChildAt(1).getBottom() <= list.getHeight());
        // A round without matches shows an empty list.
        assertTrue(SportsScreens.texts(page(rounds, 2)).isEmpty());

        // The tap goes to the clickable row holding the ADL team A text.
        Activity centre = SportsScreens.tap(main, SportsScreens.row(page(rounds, 1), R.id.teamA, "ADL"));
        assertEquals(PeltaVioActivity.class, centre.getClass());
        // A Post Match fixture shows as FINAL in the centre.
        assertTrue(SportsScreens.texts(centre.findViewById(R.id.scorecard)).containsAll(List.of("ADL", "88", "BRI", "71", "FINAL")));
    }

    @Test
    public void upcomingMatchesHaveTheirLabelAndARoundsLastMatchScrollsClearOfTheBanner() throws Exception {
        SportsScreens.feed();
        // There are twelve matches with ids 10 to 21, match ids M0 to M11 and team A codes T0 to
        // T11. The first two are Post Match and the rest Pre Match. Only originalMatchStartDate
        // holds "2026-04-01T", so that is the date that moves, to 1 + i April: i = 9 gives
        // "2026-04-10T".
        String[] matches = new String[12];
        for (int i = 0; i < matches.length; i++) {
            matches[i] = SportsScreens.aflFixture(i < 2 ? "Post Match" : "Pre Match", 80, 70)
                    .replace("{\"id\":7,\"matchId\":\"M7\"", "{\"id\":" + (10 + i) + ",\"matchId\":\"M" + i + "\"")
                    .replace("\"ADL\"", "\"T" + i + "\"").replace("2026-04-01T", String.format("2026-04-%02dT", 1 + i));
        }
        SportsScreens.season("afl", matches);

        Activity main = SportsScreens.drawer(SportsScreens.start(), "AFL Scores");
        ViewPager rounds = main.findViewById(R.id.pager);
        List<String> round2 = SportsScreens.texts(page(rounds, 1));
        // The label sits just before T2, the first Pre Match match.
        assertEquals("Upcoming matches", round2.get(round2.indexOf("T2") - 1));
        // A reader without a sign-in sees the bottom banner; the round's last match scrolls to just above it.
        View banner = main.findViewById(R.id.bottom_ads_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        RecyclerView list = page(rounds, 1).findViewById(R.id.list);
        // Position 11 is the round's last match.
        list.scrollToPosition(matches.length - 1);
        Start.settle();
        // The last row's bottom must not pass the banner's top, which is its bottom minus its
        // height.
        assertTrue(bottom(list.getLayoutManager().findViewByPosition(matches.length - 1)) <= bottom(banner) - banner.getHeight());
        // Without the banner the list takes its room.
        int bannerBottom = bottom(banner);
        banner.setVisibility(View.GONE);
        Start.settle();
        // Once the banner is gone, the list reaches down to where the banner ended.
        assertEquals(bannerBottom, bottom(list));
    }

    @Test
    public void aMatchWhoseOpponentIsNotYetKnownShowsInItsRound() throws Exception {
        SportsScreens.feed();
        // The regex removes ",\"teamB\":{...}" whole; [^}]* works because teamB holds no nested
        // braces, and the fixture's own closing brace remains.
        SportsScreens.season("afl", SportsScreens.aflFixture("Post Match", 88, 71),
                SportsScreens.aflFixture("Pre Match", 0, 0).replace("{\"id\":7,", "{\"id\":8,").replace("ADL", "GEE")
                        .replaceAll(",\"teamB\":\\{[^}]*}", ""));

        Activity main = SportsScreens.drawer(SportsScreens.start(), "AFL Scores");
        List<String> round2 = SportsScreens.texts(page(main.findViewById(R.id.pager), 1));
        // "--" appears in the row for the missing opponent.
        assertTrue(round2.toString(), round2.containsAll(List.of("ADL", "88", "BRI", "71", "GEE", "--")));
    }

    @Test
    public void leavingTheScoresBeforeTheirRoundsFailToLoadKeepsTheAppRunning() throws Exception {
        SportsScreens.feed();
        SportsScreens.season("afl", SportsScreens.aflFixture("Post Match", 88, 71));
        // The cricket season is stored so that the screen the test moves to has data.
        SportsScreens.season("cricket");
        // The AFL rounds answer with a server error, but only once the reader has moved on.
        CountDownLatch left = new CountDownLatch(1);
        // This route replaces the AFL rounds path for series 10, season 2026. Its handler blocks
        // for up to 8 seconds on the latch, then answers 500 with an empty body.
        StandInServer.route("api.stats.example", SportsRoutes.BASE + "afl/series/10/seasons/2026/rounds.json", (method, path, query, body) -> {
            try {
                left.await(8, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new StandInServer.Answer(500, "application/json", new byte[0]);
        });

        Activity main = SportsScreens.drawer(SportsScreens.start(), "AFL Scores");
        SportsScreens.drawer(main, "Cricket Scores");
        // The error is released only after the drawer has moved to cricket; settling then runs
        // whatever the failed AFL load posts.
        left.countDown();
        Start.settle();
        // The tabs now show the cricket rounds, which loaded normally, and reading them shows the
        // activity is still running after the late AFL error.
        assertEquals(List.of("Round 1", "Round 2", "Round 3"), SportsScreens.texts(main.findViewById(R.id.tabs)));
    }

    /** The bottom edge of a view in its window. */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at window y 900 that is 120 px tall gives 1020.
        return at[1] + view.getHeight();
    }

    /** The page of the round pager that shows round index + 1. */
    private static View page(ViewPager pager, int index) {
        // The pager's children are not kept in page order, so each page is matched by its left
        // edge: with a 1050 px pager, index 1 is the child at left 1050.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == index * pager.getWidth()) return child;
        }
        // Only pages the pager has created can be found; one beyond its offscreen limit fails
        // here.
        throw new AssertionError("no page " + index);
    }
}
