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
@Config(qualifiers = "w400dp-h1200dp")
public class TeamLineupsFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void listsBothTeamsPlayersSideBySide() throws Exception {
        SportsRoutes.storeFixtureById("afl", 7, SportsScreens.FIXTURE);
        SportsRoutes.storeMatch("afl", "M7", "{\"matchId\":\"M7\",\"teamA\":{\"id\":1,\"code\":\"ADL\",\"players\":["
                + "{\"id\":11,\"shortName\":\"T. Walker\",\"jumperNumber\":13},{\"id\":12,\"shortName\":\"R. Laird\",\"jumperNumber\":29}]},"
                + "\"teamB\":{\"id\":2,\"code\":\"BRI\",\"players\":[{\"id\":21,\"shortName\":\"L. Neale\",\"jumperNumber\":9}]}}");

        FragmentActivity activity = SportsScreens.host("7", "afl", TeamLineupsFragment.Companion.newInstance(false));
        RecyclerView list = activity.findViewById(R.id.recyclerViewTeamLineups);
        SportsScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        List<String> texts = SportsScreens.texts(list);
        assertTrue(texts.toString(), texts.contains("T. Walker"));
        assertTrue(texts.toString(), texts.contains("L. Neale"));
        assertTrue(texts.toString(), texts.contains("R. Laird"));
    }
}
