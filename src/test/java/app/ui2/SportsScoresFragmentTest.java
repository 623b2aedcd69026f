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

import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1200dp")
public class SportsScoresFragmentTest {

    @Test
    public void theScoresShowEachRoundsMatchesAndATapOpensTheMatchCentre() throws Exception {
        SportsScreens.feed();
        SportsScreens.season("afl", SportsScreens.aflFixture("Post Match", 88, 71),
                SportsScreens.aflFixture("Post Match", 60, 65).replace("{\"id\":7,", "{\"id\":8,").replace("ADL", "GEE"));
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Post Match", 88, 71));

        Activity main = SportsScreens.drawer(SportsScreens.start(), "AFL Scores");
        ViewPager rounds = main.findViewById(R.id.pager);
        assertEquals(List.of("Round 1", "Round 2", "Round 3"), SportsScreens.texts(main.findViewById(R.id.tabs)));
        // The season's current round opens; each match shows teams, scores, status, date and venue, both on one screen.
        assertEquals(1, rounds.getCurrentItem());
        List<String> round2 = SportsScreens.texts(page(rounds, 1));
        assertEquals(List.of("ADL", "88", "BRI", "71", "Post Match", "Wed 01 Apr 2026 | Oval",
                "GEE", "60", "BRI", "65", "Post Match", "Wed 01 Apr 2026 | Oval"), round2);
        RecyclerView list = page(rounds, 1).findViewById(R.id.list);
        assertTrue(list.getChildCount() == 2 && list.getChildAt(1).getBottom() <= list.getHeight());
        // A round without matches shows an empty list.
        assertTrue(SportsScreens.texts(page(rounds, 2)).isEmpty());

        Activity centre = SportsScreens.tap(main, SportsScreens.row(page(rounds, 1), R.id.teamA, "ADL"));
        assertEquals(PeltaVioActivity.class, centre.getClass());
        assertTrue(SportsScreens.texts(centre.findViewById(R.id.scorecard)).containsAll(List.of("ADL", "88", "BRI", "71", "FINAL")));
    }

    /** The page of the round pager that shows round index + 1. */
    private static View page(ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == index * pager.getWidth()) return child;
        }
        throw new AssertionError("no page " + index);
    }
}
