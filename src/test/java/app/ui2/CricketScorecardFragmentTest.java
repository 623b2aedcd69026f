/*
 * Tests the cricket match centre, reached through the Cricket Scores drawer entry by tapping the
 * row of the BBL fixture built by bbl. A live match should show a scorecard tab per innings,
 * ball-by-ball play grouped by over with a wickets filter, and SuperCoach points for the match's
 * players. A match before its start should show venue and date, plus a played count taken from
 * head-to-head data. Two variants (Test series, no series code) should still show both teams. Each
 * test stores the season and the fixture by id before matchCentre starts the app and navigates.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import host.Start;
import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class CricketScorecardFragmentTest {

    /**
     * Each test starts from an empty sports feed.
     */
    @Before
    public void feed() {
        SportsScreens.feed();
    }

    /** A BBL match (series 9), Heat against Sixers; fixture 4450 is SuperCoach round 4450 - 4447 + 44 = 47. */
    private static String bbl(String status) {
        // Only matchStatus varies. The match is in its second innings: the Heat's first innings is
        // complete at 160/6 from 20 overs, and the Sixers are 42/1 after 5.2 overs.
        return "{\"id\":4450,\"matchId\":\"BBL1\",\"sport\":\"cricket\",\"matchStatus\":\"" + status + "\",\"matchType\":\"T20\",\"innings\":2,"
                + "\"series\":{\"id\":9,\"code\":\"BBL\"},\"round\":{\"number\":2},\"matchStartDate\":\"2099-01-02T10:30:00+1000\",\"formattedStartDate\":\"Fri 2 Jan\","
                + "\"venue\":{\"id\":41,\"name\":\"Gabba\"},\"teamA\":{\"id\":1,\"code\":\"HEA\",\"name\":\"Heat\",\"firstInning\":{\"number\":1,\"runs\":160,\"wickets\":6,\"overs\":20},\"secondInning\":{}},"
                + "\"teamB\":{\"id\":2,\"code\":\"SIX\",\"name\":\"Sixers\",\"firstInning\":{\"number\":2,\"runs\":42,\"wickets\":1,\"overs\":5.2},\"secondInning\":{}}}";
    }

    @Test
    public void aLiveMatchShowsEachInningsBallByBallAndSuperCoach() throws Exception {
        SportsScreens.season("cricket", bbl("Live"));
        SportsRoutes.storeFixtureById("cricket", 4450, bbl("Live"));
        // Only innings 2 is served: its summary (no part name) and its batters.
        SportsRoutes.storeInnings("BBL1", 2, null, "{\"number\":2,\"totalRuns\":42,\"wickets\":1,\"overs\":5.2}");
        SportsRoutes.storeInnings("BBL1", 2, "batsmen", "[{\"id\":3,\"shortName\":\"J. Vince\",\"battingOrder\":1,\"isNotOut\":true,\"stats\":{\"runs\":30}}]");
        // There are four balls: one in innings 1, and three in innings 2. Of those, over 0 holds a
        // four and a wicket and over 1 holds a single.
        SportsRoutes.storeMatchPart("cricket", "BBL1", "ballbyball", "["
                + "{\"innings\":1,\"over\":19,\"legalBall\":6,\"total_runs\":6,\"commentary\":\"Six to finish\",\"team\":{\"code\":\"HEA\"}},"
                + "{\"innings\":2,\"over\":0,\"legalBall\":1,\"total_runs\":4,\"commentary\":\"Four through cover\",\"team\":{\"code\":\"SIX\"}},"
                + "{\"innings\":2,\"over\":0,\"legalBall\":2,\"total_runs\":0,\"is_wicket\":true,\"commentary\":\"Bowled him\",\"team\":{\"code\":\"SIX\"}},"
                + "{\"innings\":2,\"over\":1,\"legalBall\":1,\"total_runs\":1,\"commentary\":\"Pushed for one\",\"team\":{\"code\":\"SIX\"}}]");
        // The Sixers player has the most points, but his fixture list names 46, not this match's
        // 47.
        SportsRoutes.storeSuperCoach("api.stats.example", "/supercoach/bbl/round/1", "["
                + "{\"id\":1,\"firstName\":\"Marnus\",\"lastName\":\"Labuschagne\",\"points\":80,\"team\":{\"name\":\"Heat\"},\"fixtures\":[47]},"
                + "{\"id\":2,\"firstName\":\"Usman\",\"lastName\":\"Khawaja\",\"points\":95,\"team\":{\"name\":\"Heat\"},\"fixtures\":[47]},"
                + "{\"id\":4,\"firstName\":\"Not\",\"lastName\":\"Playing\",\"points\":200,\"team\":{\"name\":\"Sixers\"},\"fixtures\":[46]}]");

        Activity centre = SportsScreens.matchCentre("Cricket Scores", "HEA");
        // teamNames keeps only names that fit whole in their views, so a truncated code would drop
        // out here.
        assertEquals(List.of("HEA", "SIX"), SportsScreens.teamNames(centre.findViewById(R.id.scorecard)));
        assertEquals(List.of("Scorecard", "Play by play", "SuperCoach"), SportsScreens.texts(centre.findViewById(R.id.match_center_tabs)));
        // The scorecard has a tab per innings, named by the batting side, and opens the current one.
        ViewPager innings = centre.findViewById(R.id.viewpagerCricketScorecard);
        assertEquals(List.of("HEA", "SIX"), SportsScreens.texts(centre.findViewById(R.id.tablayoutCricketScorecard)));
        // Item 1 is the Sixers' innings, the one in progress.
        assertEquals(1, innings.getCurrentItem());
        List<String> inning2 = SportsScreens.texts(innings);
        assertTrue(inning2.toString(), inning2.contains("J. Vince"));

        ViewPager tabs = centre.findViewById(R.id.match_center_pager);
        // The second match-centre tab is Play by play; settling lets its page load and lay out.
        tabs.setCurrentItem(1);
        Start.settle();
        // The latest innings opens, its balls grouped by over.
        ExpandableListView overs = centre.findViewById(R.id.expandableListView);
        // Innings 2 has balls in overs 0 and 1, so there are two groups, and the innings-1 ball is
        // not among them.
        assertEquals(2, overs.getExpandableListAdapter().getGroupCount());
        // "Wickets" keeps only the overs with a wicket, and in them only that ball.
        ((Spinner) centre.findViewById(R.id.spinner_moment)).setSelection(3);
        Start.settle();
        assertEquals(1, overs.getExpandableListAdapter().getGroupCount());
        assertEquals(1, overs.getExpandableListAdapter().getChildrenCount(0));

        tabs.setCurrentItem(2);
        Start.settle();
        List<String> superCoach = SportsScreens.texts(centre.findViewById(R.id.recyclerView));
        // Khawaja (95) must be listed before Labuschagne (80), with names shortened to initial and
        // surname; indexOf at least 0 also proves he is there.
        assertTrue(superCoach.toString(), superCoach.indexOf("U. Khawaja") >= 0 && superCoach.indexOf("U. Khawaja") < superCoach.indexOf("M. Labuschagne"));
        // The 200-point Sixers player is left out because his fixture is 46.
        assertTrue(superCoach.toString(), !superCoach.contains("N. Playing"));
    }

    @Test
    public void beforeTheMatchTheCentreShowsTheVenueAndDate() throws Exception {
        SportsScreens.season("cricket", bbl("Pre Match"));
        SportsRoutes.storeFixtureById("cricket", 4450, bbl("Pre Match"));

        Activity centre = SportsScreens.matchCentre("Cricket Scores", "HEA");
        // Before the start there is no innings content to show.
        assertEquals(View.GONE, centre.findViewById(R.id.contentLayout).getVisibility());
        // The venue name and formattedStartDate are joined into a single line.
        assertEquals("Venue: Gabba | Date: Fri 2 Jan", SportsScreens.texts(centre.findViewById(R.id.matchVenueDate)).get(0));
    }

    @Test
    public void beforeTheMatchWithoutAHeadToHeadRecordTheCentreCountsNoGamesPlayed() throws Exception {
        SportsScreens.season("cricket", bbl("Pre Match"));
        SportsRoutes.storeFixtureById("cricket", 4450, bbl("Pre Match"));
        // The head-to-head record for series 9 between team ids 1 and 2 is empty, which counts as
        // zero games.
        SportsRoutes.storeHeadToHead("cricket", 9, 1, 2, "{\"head_to_head_collection\":[]}");

        Activity centre = SportsScreens.matchCentre("Cricket Scores", "HEA");
        // playedText comes from the handset library's resources, not from the app's.
        assertEquals("PLAYED 0", SportsScreens.texts(centre.findViewById(com.sylavel.handset.R.id.playedText)).get(0));
    }

    @Test
    public void aTestMatchHeaderShowsBothTeams() throws Exception {
        // The series code and matchType are changed to make a Test match; replace("T20", ...)
        // changes every occurrence, and only matchType holds it.
        String test = bbl("Live").replace("\"code\":\"BBL\"", "\"code\":\"Test\"").replace("T20", "TEST");
        SportsScreens.season("cricket", test);
        SportsRoutes.storeFixtureById("cricket", 4450, test);

        Activity centre = SportsScreens.matchCentre("Cricket Scores", "HEA");
        assertEquals(List.of("HEA", "SIX"), SportsScreens.teamNames(centre.findViewById(R.id.scorecard)));
    }

    @Test
    public void aMatchWhoseSeriesHasNoCodeShowsBothTeams() throws Exception {
        // The series code becomes JSON null, while the series id 9 stays.
        String noCode = bbl("Live").replace("\"code\":\"BBL\"", "\"code\":null");
        SportsScreens.season("cricket", noCode);
        SportsRoutes.storeFixtureById("cricket", 4450, noCode);

        Activity centre = SportsScreens.matchCentre("Cricket Scores", "HEA");
        assertEquals(List.of("HEA", "SIX"), SportsScreens.teamNames(centre.findViewById(R.id.scorecard)));
    }
}
