package app.ui2;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;
import com.google.gson.Gson;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SuperCoachFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void listsEachTeamsPlayersOfTheRoundByPoints() throws Exception {
        RemoteConfig.getInstance(RuntimeEnvironment.getApplication()).setConfig(new Gson().fromJson(
                "{\"supercoach_endpoints\":{\"bbl_endpoint\":\"http://api.stats.example/supercoach/bbl/round/\"}}", AppConfig.class));
        // Fixture 4450 is round 4450 - 4447 + 44 = 47, which is in the second block of rounds (index 1).
        SportsRoutes.storeFixtureById("cricket", 4450, "{\"id\":4450,\"matchId\":\"BBL1\",\"sport\":\"cricket\","
                + "\"teamA\":{\"id\":1,\"code\":\"HEA\",\"name\":\"Heat\"},\"teamB\":{\"id\":2,\"code\":\"SIX\",\"name\":\"Sixers\"}}");
        SportsRoutes.storeSuperCoach("api.stats.example", "/supercoach/bbl/round/1", "["
                + "{\"id\":1,\"firstName\":\"Marnus\",\"lastName\":\"Labuschagne\",\"points\":80,\"team\":{\"name\":\"Heat\"},\"fixtures\":[47]},"
                + "{\"id\":2,\"firstName\":\"Usman\",\"lastName\":\"Khawaja\",\"points\":95,\"team\":{\"name\":\"Heat\"},\"fixtures\":[47]},"
                + "{\"id\":3,\"firstName\":\"Steve\",\"lastName\":\"Smith\",\"points\":120,\"team\":{\"name\":\"Sixers\"},\"fixtures\":[47]},"
                + "{\"id\":4,\"firstName\":\"Not\",\"lastName\":\"Playing\",\"points\":200,\"team\":{\"name\":\"Sixers\"},\"fixtures\":[46]}]");

        FragmentActivity activity = SportsScreens.host("4450", "cricket", new SuperCoachFragment());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SportsScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        List<String> texts = SportsScreens.texts(list);
        assertTrue(texts.toString(), texts.indexOf("U. Khawaja") >= 0 && texts.indexOf("U. Khawaja") < texts.indexOf("M. Labuschagne"));
        assertTrue(texts.toString(), texts.contains("S. Smith"));
        assertTrue(texts.toString(), !texts.contains("Not Playing"));
    }
}
