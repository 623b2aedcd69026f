package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.peltavio.PeltaVioAdapter2;
import app.ui2.PeltaVioFragment;
import app.ui2.SportsScreens;
import standin.ContentRoutes;
import standin.SportsRoutes;

/** A My News story with a match article opens as the match page: its scorecard, scoring summary and team stats. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class MatchArticleTest {

    @Test
    public void aMatchStoryShowsTheMatchItsScoringSummaryAndTeamStats() throws Exception {
        // Order matters: a fresh process, then the sports feed and sample content, then the
        // overrides below replace parts of them.
        host.Start.newProcess();
        SportsScreens.feed();
        host.SampleContent.store();
        // Story m1's matchArticle id "N7" and sportsKey "league" equal the fixture's matchId and
        // sport, which is what ties the story to the match.
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"m1\"},"
                + "\"title\":\"Storm lead at the break\",\"standFirst\":\"Live.\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\","
                + "\"paidStatus\":\"NON_PREMIUM\",\"matchArticle\":{\"id\":\"N7\",\"sportsKey\":\"league\"}}]}");
        String fixture = "{\"id\":7,\"matchId\":\"N7\",\"sport\":\"league\",\"matchStatus\":\"Live\",\"period\":1,\"matchTime\":\"31:10\","
                + "\"series\":{\"id\":10},\"season\":{\"id\":2026},\"round\":{\"number\":2},\"venue\":{\"id\":3,\"name\":\"Park\"},"
                + "\"teamA\":{\"id\":1,\"code\":\"MEL\",\"name\":\"Storm\",\"score\":12},\"teamB\":{\"id\":2,\"code\":\"PAR\",\"name\":\"Eels\",\"score\":6}}";
        // Puts the fixture into the "league" season so it can be found by its match id.
        SportsScreens.season("league", fixture);
        // Each part is stored under sport, match id and a path; "teams/1" and "teams/2" match the
        // team ids 1 and 2 in the fixture.
        SportsRoutes.storeMatchPart("league", "N7", "breakdown", "{\"scoringSummary\":{\"teamA\":{\"code\":\"MEL\"}},\"events\":["
                + "{\"code\":\"TRY\",\"time\":900,\"displayTime\":\"15'\",\"team\":{\"code\":\"MEL\"},\"player\":{\"shortName\":\"R. Papenhuyzen\"}},"
                + "{\"code\":\"TRY\",\"time\":1500,\"displayTime\":\"25'\",\"team\":{\"code\":\"PAR\"},\"player\":{\"shortName\":\"M. Moses\"}}]}");
        SportsRoutes.storeMatchPart("league", "N7", "details", "{\"referees\":\"A. Sutton\",\"crowd\":\"21,000\"}");
        SportsRoutes.storeMatchPart("league", "N7", "teams/1/players", "{\"teams\":[{\"code\":\"MEL\",\"players\":[{\"id\":11,\"shortName\":\"H. Grant\",\"jumperNumber\":9,\"inOrOut\":\"In\"}]}]}");
        SportsRoutes.storeMatchPart("league", "N7", "teams/2/players", "{\"teams\":[{\"code\":\"PAR\",\"players\":[{\"id\":21,\"shortName\":\"M. Moses\",\"jumperNumber\":7,\"inOrOut\":\"Out\"}]}]}");
        SportsRoutes.storeMatch("league", "N7", "{\"matchId\":\"N7\",\"teamA\":{\"id\":1,\"code\":\"MEL\",\"stats\":{\"runMetres\":812},\"players\":[]},"
                + "\"teamB\":{\"id\":2,\"code\":\"PAR\",\"stats\":{\"runMetres\":655},\"players\":[]}}");

        // Position 0 is m1, the only story in the section.
        Activity article = ArticlePagerActivityTest.openMyNewsStory(0);
        assertEquals(ArticlePagerActivity.class, article.getClass());
        // get() throws NoSuchElementException if no PeltaVioFragment was added.
        Fragment page = ((FragmentActivity) article).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PeltaVioFragment).findFirst().get();
        View match = page.getView();
        // From the fixture: team A's code and score 12, team B's code and score 6, period 1 shown
        // as "1st", then matchTime.
        assertEquals(List.of("MEL", "12", "PAR", "6", "1st", "31:10"), SportsScreens.texts(match.findViewById(R.id.scorecard)));
        assertEquals(List.of("Story", "Scoring summary", "Team stats", "Player stats", "SuperCoach"),
                SportsScreens.texts(match.findViewById(R.id.match_center_tabs)));
        // Each tab's label reads whole, on one line.
        TabLayout tabStrip = match.findViewById(R.id.match_center_tabs);
        for (int i = 0; i < tabStrip.getTabCount(); i++) {
            TextView label = tabStrip.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            // The failure message names the label, so a wrapped tab is easy to spot.
            assertEquals(label.getText() + " lines", 1, label.getLineCount());
        }
        ViewPager tabs = match.findViewById(R.id.match_center_pager);
        List<String> summary = SportsScreens.texts(tabs.getChildAt(1));
        // Each try reads as the player's shortName followed by its displayTime in brackets, e.g.
        // "R. Papenhuyzen" with "15'" gives "R. Papenhuyzen (15')".
        assertTrue(summary.toString(), summary.containsAll(List.of("Tries", "R. Papenhuyzen (15')", "M. Moses (25')")));
        List<String> teamStats = SportsScreens.texts(tabs.getChildAt(2));
        // The two values are the teams' runMetres from the stored match.
        assertTrue(teamStats.toString(), teamStats.containsAll(List.of("812", "655")));

        // the device is turned: the system recreates the match page, which shows the match again
        article.recreate();
        host.Start.settle();
        // After recreate, the old reference is the destroyed instance; the shadow's private
        // "controller" field, read by reflection, holds the activity that replaced it.
        FragmentActivity turned = ((ActivityController<FragmentActivity>) ReflectionHelpers.getField(shadowOf(article), "controller")).get();
        Fragment again = turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PeltaVioFragment).findFirst().get();
        // The recreated page shows the same six scorecard texts.
        assertEquals(List.of("MEL", "12", "PAR", "6", "1st", "31:10"), SportsScreens.texts(again.getView().findViewById(R.id.scorecard)));
    }

    @Test
    public void anAflTeamStatsRowReusedBelowTheStatsShowsNoStaleStat() {
        // Only team codes, one disposals stat each and empty player lists are parsed.
        Match match = new Gson().fromJson("{\"teamA\":{\"code\":\"RIC\",\"stats\":{\"disposals\":380},\"players\":[]},"
                + "\"teamB\":{\"code\":\"GEE\",\"stats\":{\"disposals\":344},\"players\":[]}}", Match.class);
        PeltaVioAdapter2 adapter = new PeltaVioAdapter2(new Fixture(), match, false, match);
        // A single holder, made for position 1's view type, is reused for every bind below, as
        // RecyclerView recycling would reuse it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        // Position 1 binds as a stat row labelled "D".
        assertEquals("D", ((TextView) row.itemView.findViewById(R.id.statName)).getText().toString());
        // position 12, between the stats and the goal kickers, has no stat of its own
        adapter.bindViewHolder(row, 12);
        // INVISIBLE rather than GONE keeps the row's space while showing nothing stale.
        assertEquals(View.INVISIBLE, row.itemView.getVisibility());
        adapter.bindViewHolder(row, 2);
        // Rebinding to a stat position must reset the visibility, or the recycled row would stay
        // hidden.
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
    }
}
