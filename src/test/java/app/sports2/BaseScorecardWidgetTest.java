/*
 * Drives the app from its launcher to the Sport section, whose config places an AFL scorecard
 * widget there, and checks that widget. Its pager should hold one card per stored match, with both
 * team names shown whole and the live card's button text distinct from its background. A real down
 * and up gesture on the card in view should then open the match centre for that card's match. The
 * looper is paused, so posted work runs only when the test idles or settles it. Native graphics
 * are on so that a background can be drawn to a bitmap and sampled.
 */
package app.sports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.PeltaVioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.ui2.SportsScreens;
import host.Start;
import standin.ContentRoutes;
import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class BaseScorecardWidgetTest {

    @Test
    public void theSportSectionShowsAScorecardPerMatchAndATapOpensItsMatchCentre() throws Exception {
        SportsScreens.feed();
        // The second match is the first one with id 7/M7 changed to 8/M8 and the teams ADL/BRI
        // changed to CAR/COL, in the Live state at 60 to 65, so the two cards can be told apart.
        String other = SportsScreens.aflFixture("Live", 60, 65).replace("\"id\":7,\"matchId\":\"M7\"", "\"id\":8,\"matchId\":\"M8\"")
                .replace("\"ADL\"", "\"CAR\"").replace("\"BRI\"", "\"COL\"");
        SportsScreens.season("afl", SportsScreens.aflFixture("Post Match", 88, 71), other);
        // Both matches are also served by id, so whichever card the pager shows, its centre has a
        // fixture to show.
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.aflFixture("Post Match", 88, 71));
        SportsRoutes.storeFixtureById("afl", 8, other);
        // The Sport section itself gets one story.
        ContentRoutes.section("sport", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s1\"},\"title\":\"Crows hold on\","
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\"}]}");

        Activity main = SportsScreens.drawer(SportsScreens.start(), "Sport");
        TextView title = main.findViewById(R.id.layout_main_container).findViewById(R.id.textview_title);
        assertEquals("AFL scores", title.getText().toString());
        // The pager is taken as the second child of the title's grandparent, so this lookup
        // depends on the widget layout putting the title row first and the pager next.
        ViewPager cards = (ViewPager) ((ViewGroup) title.getParent().getParent()).getChildAt(1);
        assertEquals(2, cards.getAdapter().getCount());
        // Each card shows both teams' names beside their scores.
        List<List<String>> teams = new ArrayList<>();
        // This reads the pages the pager has created, not its adapter items; with two items and
        // the default offscreen limit of one, both cards exist.
        for (int i = 0; i < cards.getChildCount(); i++) {
            teams.add(SportsScreens.teamNames(cards.getChildAt(i)));
        }
        // containsAll ignores order, so this holds whichever card comes first; the message shows
        // the names actually found.
        assertTrue(teams.toString(), teams.containsAll(List.of(List.of("ADL", "BRI"), List.of("CAR", "COL"))));
        // The live match's "Live stats" reads on its box: the text's colour is not the box's.
        TextView live = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView button = cards.getChildAt(i).findViewById(R.id.call_to_action_button);
            if ("Live stats".contentEquals(button.getText())) live = button;
        }
        // The button's text colour is compared with the pixel drawn at the centre of its
        // background.
        assertNotEquals(live.getCurrentTextColor(), SportsScreens.backgroundColour(live));

        // A tap on the card in view (the pager reads the gesture itself) opens that match's centre.
        int[] at = new int[2];
        cards.getLocationInWindow(at);
        // This is the pager's centre in window coordinates: a pager at (0, 300) that is 400 by 200
        // px gives (200, 400).
        float x = at[0] + cards.getWidth() / 2f, y = at[1] + cards.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Sending the events to the decor view lets the pager handle the gesture itself, which
        // performClick on a card would bypass.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a tap rather than a
        // drag or a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // With the looper paused, the click that the gesture posts runs only once the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        Activity centre = Start.follow(main);
        assertEquals(PeltaVioActivity.class, centre.getClass());
        // Item 0 is taken to be the first stored match (ADL) and item 1 the second (CAR).
        String code = cards.getCurrentItem() == 0 ? "ADL" : "CAR";
        assertTrue(SportsScreens.texts(centre.findViewById(R.id.scorecard)).contains(code));
    }
}
