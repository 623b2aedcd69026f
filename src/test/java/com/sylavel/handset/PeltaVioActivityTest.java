package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

import app.ui2.SportsScreens;
import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class PeltaVioActivityTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void aLiveMatchShowsItsScoreTeamAndPlayerStatsAndFollowsTheScore() throws Exception {
        // The season and the fixture-by-id route hold the same live fixture, 88 to 71.
        SportsScreens.season("afl", SportsScreens.aflFixture("Live", 88, 71));
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Live", 88, 71));
        // Match M7 carries team disposals, 301 and 288, and one player per team with his own
        // disposals.
        SportsRoutes.storeMatch("afl", "M7", "{\"matchId\":\"M7\",\"teamA\":{\"id\":1,\"code\":\"ADL\",\"stats\":{\"disposals\":301},"
                + "\"players\":[{\"id\":11,\"shortName\":\"T. Walker\",\"jumperNumber\":13,\"stats\":{\"disposals\":20}}]},"
                + "\"teamB\":{\"id\":2,\"code\":\"BRI\",\"stats\":{\"disposals\":288},\"players\":[{\"id\":21,\"shortName\":\"L. Neale\",\"jumperNumber\":9,\"stats\":{\"disposals\":25}}]}}");

        // Reaches the centre through the "AFL Scores" screen and the ADL match.
        Activity centre = SportsScreens.matchCentre("AFL Scores", "ADL");
        // "Q2" and "12:30" come only from the aflFixture helper; the scores come from its
        // arguments.
        assertEquals(List.of("ADL", "88", "BRI", "71", "Q2", "12:30"), SportsScreens.texts(centre.findViewById(R.id.scorecard)));
        assertEquals(List.of("Team stats", "Player stats", "SuperCoach"), SportsScreens.texts(centre.findViewById(R.id.match_center_tabs)));
        ViewPager tabs = centre.findViewById(R.id.match_center_pager);
        List<String> teamStats = SportsScreens.texts(tabs.getChildAt(0));
        assertTrue(teamStats.toString(), teamStats.containsAll(List.of("301", "288")));
        List<String> playerStats = SportsScreens.texts(tabs.getChildAt(1));
        // L. Neale, with 25 disposals, must be listed before T. Walker, with 20.
        assertTrue(playerStats.toString(), playerStats.indexOf("L. Neale") >= 0 && playerStats.indexOf("L. Neale") < playerStats.indexOf("T. Walker"));

        // While the match is live the centre asks for it again every 30 seconds and shows the new score.
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Live", 94, 71));
        // Moving the clock 30 seconds on triggers the repeat request; the scorecard then reads 94.
        SportsScreens.later(Duration.ofSeconds(30));
        assertEquals(List.of("ADL", "94", "BRI", "71", "Q2", "12:30"), SportsScreens.texts(centre.findViewById(R.id.scorecard)));
    }

    @Test
    public void beforeTheMatchTheCentreShowsHeadToHeadAndTheLineups() throws Exception {
        // Besides the pre-match fixture, the season holds two round 1 results: ADL beat CAR 80 to
        // 70, and GEE beat BRI 90 to 60.
        SportsScreens.season("afl", SportsScreens.aflFixture("Pre Match", 0, 0),
                "{\"id\":1,\"matchStatus\":\"Post Match\",\"round\":{\"number\":1},\"teamA\":{\"id\":1,\"code\":\"ADL\",\"score\":80},\"teamB\":{\"id\":3,\"code\":\"CAR\",\"score\":70}}",
                "{\"id\":2,\"matchStatus\":\"Post Match\",\"round\":{\"number\":1},\"teamA\":{\"id\":4,\"code\":\"GEE\",\"score\":90},\"teamB\":{\"id\":2,\"code\":\"BRI\",\"score\":60}}");
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Pre Match", 0, 0));
        // Head to head is stored for series 10 and teams 1 and 2, each with 9 games played.
        SportsRoutes.storeHeadToHead("afl", 10, 1, 2, "{\"head_to_head_collection\":[{\"team\":{\"id\":2},\"played\":9,\"won\":4,\"lost\":5},"
                + "{\"team\":{\"id\":1},\"played\":9,\"won\":5,\"lost\":4}]}");
        // Team 1 has ladder position "1", which the screen shows as "1ST".
        SportsRoutes.storeLadder("afl", 10, 2026, "{\"teams\":[{\"id\":1,\"stats\":{\"position\":\"1\",\"won\":4}},{\"id\":2,\"stats\":{\"position\":\"3\",\"won\":2}}]}");
        SportsRoutes.storeMatch("afl", "M7", "{\"matchId\":\"M7\",\"teamA\":{\"id\":1,\"code\":\"ADL\",\"players\":["
                + "{\"id\":11,\"shortName\":\"T. Walker\",\"jumperNumber\":13}]},\"teamB\":{\"id\":2,\"code\":\"BRI\",\"players\":[{\"id\":21,\"shortName\":\"L. Neale\",\"jumperNumber\":9}]}}");

        Activity centre = SportsScreens.matchCentre("AFL Scores", "ADL");
        assertEquals(List.of("Head to head", "Team lineups", "SuperCoach"), SportsScreens.texts(centre.findViewById(R.id.match_center_tabs)));
        ViewPager tabs = centre.findViewById(R.id.match_center_pager);
        List<String> headToHead = SportsScreens.texts(tabs.getChildAt(0));
        // BRI's result reads "60 - 90", so each team's recent game is shown with that team's score
        // first.
        assertTrue(headToHead.toString(), headToHead.containsAll(List.of("9 matches played", "80 - 70", "60 - 90", "1ST")));
        // Recent form: Adelaide's win and Brisbane's loss show badges of different colours.
        TextView win = tabs.getChildAt(0).findViewById(R.id.layoutTeamA).findViewById(R.id.textViewWinLose);
        TextView loss = tabs.getChildAt(0).findViewById(R.id.layoutTeamB).findViewById(R.id.textViewWinLose);
        assertEquals(List.of("W", "L"), List.of(win.getText().toString(), loss.getText().toString()));
        // The W and L badges must differ in background colour, not only in text.
        assertNotEquals(SportsScreens.backgroundColour(win), SportsScreens.backgroundColour(loss));
        List<String> lineups = SportsScreens.texts(tabs.getChildAt(1));
        assertTrue(lineups.toString(), lineups.containsAll(List.of("T. Walker", "L. Neale")));
    }

    @Test
    public void aTeamWithoutALadderPlaceShowsNoPlaceBeforeTheMatch() throws Exception {
        SportsScreens.season("afl", SportsScreens.aflFixture("Pre Match", 0, 0));
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Pre Match", 0, 0));
        // Team 2's ladder stats have no position field.
        SportsRoutes.storeLadder("afl", 10, 2026, "{\"teams\":[{\"id\":1,\"stats\":{\"position\":\"1\",\"won\":4}},{\"id\":2,\"stats\":{\"won\":2}}]}");
        SportsRoutes.storeMatch("afl", "M7", "{\"matchId\":\"M7\",\"teamA\":{\"id\":1,\"code\":\"ADL\",\"players\":[]},\"teamB\":{\"id\":2,\"code\":\"BRI\",\"players\":[]}}");

        Activity centre = SportsScreens.matchCentre("AFL Scores", "ADL");
        ViewPager tabs = centre.findViewById(R.id.match_center_pager);
        List<String> headToHead = SportsScreens.texts(tabs.getChildAt(0));
        // Team 1 still shows "1ST", and the missing position must not appear as "nullTH".
        assertTrue(headToHead.toString(), headToHead.contains("1ST") && !headToHead.contains("nullTH"));
    }
}
