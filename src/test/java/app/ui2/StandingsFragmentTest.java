package app.ui2;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StandingsFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void showsEachFifaGroupWithItsTeams() throws Exception {
        StringBuilder groups = new StringBuilder("{");
        for (char g = 'A'; g <= 'H'; g++) {
            if (g > 'A') groups.append(',');
            groups.append("\"group").append(g).append("\":[{\"c_TeamShort\":\"Team").append(g)
                    .append("\",\"n_Matches\":3,\"n_MatchesWon\":2,\"n_Points\":").append(g == 'A' ? 7 : 4).append("}]");
        }
        StandInServer.storeJson("api.stats.example", "/fifa/standings.json", groups.append('}').toString());

        OlympicTallyFragment fragment = StandingsFragment.Companion.newInstance("russia/standings", "http://api.stats.example/fifa/standings.json",
                R.layout.row_medal_header_fifa, R.layout.row_medal_tally_fifa, R.layout.dropdown_menu_olympic,
                R.layout.content_event_schedule, R.layout.row_event_scheduler);
        FragmentActivity activity = SportsScreens.host(null, null, fragment);
        RecyclerView list = activity.findViewById(com.sollario.readerui.R.id.list);
        SportsScreens.await(() -> list.getAdapter() != null && list.getChildCount() > 0);

        List<String> texts = SportsScreens.texts(list);
        assertTrue(texts.toString(), texts.contains("GROUP A"));
        assertTrue(texts.toString(), texts.contains("TeamA"));
        assertTrue(texts.toString(), texts.contains("7"));
        assertTrue(texts.toString(), texts.contains("GROUP B"));
    }
}
