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

import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HeadToHeadFragment2Test {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void showsRecordFormAndLadderOfBothTeams() throws Exception {
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.FIXTURE);
        SportsRoutes.storeHeadToHead("afl", 10, 1, 2, "{\"head_to_head_collection\":[{\"team\":{\"id\":2},\"played\":9,\"won\":4,\"lost\":5},"
                + "{\"team\":{\"id\":1},\"played\":9,\"won\":5,\"lost\":4}]}");
        SportsRoutes.storeFixtures("afl", 10, 2026, "[{\"id\":1,\"matchStatus\":\"Post Match\",\"round\":{\"number\":1},\"teamA\":{\"id\":1,\"code\":\"ADL\",\"score\":80},\"teamB\":{\"id\":3,\"code\":\"CAR\",\"score\":70}},"
                + "{\"id\":2,\"matchStatus\":\"Post Match\",\"round\":{\"number\":1},\"teamA\":{\"id\":2,\"code\":\"BRI\",\"score\":60},\"teamB\":{\"id\":4,\"code\":\"COL\",\"score\":90}}]");
        SportsRoutes.storeLadder("afl", 10, 2026, "{\"teams\":[{\"id\":1,\"stats\":{\"position\":\"1\",\"won\":4}},{\"id\":2,\"stats\":{\"position\":\"3\",\"won\":2}}]}");

        FragmentActivity activity = SportsScreens.host("7", "afl", HeadToHeadFragment2.Companion.newInstance(false));
        RecyclerView list = activity.findViewById(R.id.recyclerViewHeadToHead);
        SportsScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 6);

        List<String> texts = SportsScreens.texts(list);
        assertTrue(texts.toString(), texts.contains("9 matches played"));
        assertTrue(texts.toString(), texts.contains("80 - 70"));
        assertTrue(texts.toString(), texts.contains("1ST"));
    }
}
