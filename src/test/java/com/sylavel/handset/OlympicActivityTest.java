/*
 * Stores an Olympics schedule listing two sports with one event each, and World Cup standings for
 * groups A to H. The test opens Olympics from the drawer and checks the first sport's event is
 * listed. It then switches the spinner to the second sport and checks that sport's event. Last it
 * opens World Cup and checks the group headings and a team row.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.ui2.SportsScreens;
import host.Start;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class OlympicActivityTest {

    @Test
    public void theOlympicsShowTheScheduleOfTheChosenSportAndTheWorldCupItsGroups() throws Exception {
        SportsScreens.feed();
        StandInServer.storeJson("api.stats.example", "/olympics/schedule.json", "{\"sport_list\":[{\"n_SportID\":7,\"c_Sport\":\"Swimming\"},"
                + "{\"n_SportID\":9,\"c_Sport\":\"Rowing\"}],\"event_schedule\":{\"sportid_7\":[{\"GenderEvent\":\"Women's 100m freestyle\","
                + "\"DisplayTime\":\"2026-07-30 10:30:00\"}],\"sportid_9\":[{\"GenderEvent\":\"Men's eight\",\"DisplayTime\":\"2026-07-31 09:00:00\"}]}}");
        StringBuilder groups = new StringBuilder("{");
        // Builds keys groupA to groupH, each holding one team TeamA to TeamH with 3 matches and 2
        // wins. A comma goes before every entry but the first. Group A has 7 points and the rest
        // 4, so "7" in the standings can only come from group A.
        for (char g = 'A'; g <= 'H'; g++) {
            groups.append(g > 'A' ? "," : "").append("\"group").append(g).append("\":[{\"c_TeamShort\":\"Team").append(g)
                    .append("\",\"n_Matches\":3,\"n_MatchesWon\":2,\"n_Points\":").append(g == 'A' ? 7 : 4).append("}]");
        }
        StandInServer.storeJson("api.stats.example", "/fifa/standings.json", groups.append('}').toString());

        Activity main = SportsScreens.start();
        Activity olympics = SportsScreens.drawer(main, "Olympics");
        assertEquals(OlympicActivity.class, olympics.getClass());
        List<String> schedule = SportsScreens.texts(olympics.findViewById(com.sollario.readerui.R.id.list));
        assertTrue(schedule.toString(), schedule.contains("Women's 100m freestyle"));
        ((Spinner) olympics.findViewById(R.id.spinner)).setSelection(1);
        Start.settle();
        schedule = SportsScreens.texts(olympics.findViewById(com.sollario.readerui.R.id.list));
        assertTrue(schedule.toString(), schedule.contains("Men's eight"));

        // The drawer is driven from the same MainActivity a second time.
        Activity worldCup = SportsScreens.drawer(main, "World Cup");
        List<String> standings = SportsScreens.texts(worldCup.findViewById(com.sollario.readerui.R.id.list));
        // The key "groupA" is shown as the heading "GROUP A", followed by its team and points.
        assertTrue(standings.toString(), standings.containsAll(List.of("GROUP A", "TeamA", "7", "GROUP B")));
    }
}
