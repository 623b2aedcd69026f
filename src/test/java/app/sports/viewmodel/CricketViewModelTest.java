package app.sports.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.sylavel.api.sports.model.CricketPlayerBatsman;
import com.sylavel.api.sports.model.CricketPlayerBowler;
import com.sylavel.api.sports.model.Fixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SportsRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CricketViewModelTest {

    @Before
    public void feed() {
        StandInServer.start();
        StandInServer.clear();
        SportsRoutes.register();
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so values posted to LiveData are
     * delivered. It returns quietly on timeout, so callers still have to assert the result.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadsTheCurrentInningsAndMarksStrikerAndBowler() throws Exception {
        // Stored with no resource name, this is the innings summary: innings 2 of M1 with 120
        // runs.
        SportsRoutes.storeInnings("M1", 2, null, "{\"number\":2,\"totalRuns\":120,\"wickets\":3,\"overs\":\"20.1\"}");
        // Three batsmen are stored. The expected size of 2 shows that the third entry, id 12,
        // which has no name or not-out flag, is left out.
        SportsRoutes.storeInnings("M1", 2, "batsmen", "[{\"id\":1,\"shortName\":\"A One\",\"battingOrder\":1,\"isNotOut\":true},"
                + "{\"id\":2,\"shortName\":\"B Two\",\"battingOrder\":2,\"isNotOut\":true},{\"id\":12,\"battingOrder\":12}]");
        // Only id 2 is marked as striker. The other batsman keeps a null flag, not false, as the
        // assertNull below expects.
        SportsRoutes.storeInnings("M1", 2, "currentbatsmen", "{\"batsmen\":[{\"id\":2,\"isStriker\":true}]}");
        SportsRoutes.storeInnings("M1", 2, "bowlers", "[{\"id\":7,\"shortName\":\"C Seven\"},{\"id\":8,\"shortName\":\"D Eight\"}]");
        // Bowler 8 is the second entry in the list, so index 1 is expected to be bowling.
        SportsRoutes.storeInnings("M1", 2, "currentbowlers", "{\"bowlers\":[{\"id\":8,\"isBowling\":true}]}");
        SportsRoutes.storeInnings("M1", 2, "fallofwickets", "[{\"wicket\":1,\"score\":40,\"overAndBall\":\"5.2\"}]");

        CricketViewModel model = new CricketViewModel();
        model.init("key");
        model.setInnings(2);
        model.setFixture(new Gson().fromJson("{\"matchId\":\"M1\",\"innings\":2,\"matchStatus\":\"Live\"}", Fixture.class));
        await(() -> model.getState().getValue() == CricketViewModel.LoadState.COMPLETED);

        List<CricketPlayerBatsman> batsmen = (List) model.getBatsmen().getValue();
        assertEquals(2, batsmen.size());
        assertNull(batsmen.get(0).isStriker());
        assertTrue(batsmen.get(1).isStriker());
        List<CricketPlayerBowler> bowlers = (List) model.getBowlers().getValue();
        assertTrue(bowlers.get(1).isBowling());
        assertEquals(120, model.getInning().getValue().getTotalRuns());
        assertEquals(1, model.getFallOfWickets().getValue().size());
        // The key passed to init reaches the server as the userkey query parameter.
        assertTrue(StandInServer.requests().contains("GET data.example/3.0/api/cricket/matches/M1/innings/2/batsmen.json?userkey=key"));
    }

    @Test
    public void aFailedFetchStillCompletes() throws Exception {
        CricketViewModel model = new CricketViewModel();
        model.init("key");
        model.setInnings(1);
        // Nothing is stored for match M2, so its requests fail. The model still reaches COMPLETED
        // and leaves the batsmen null.
        model.setFixture(new Gson().fromJson("{\"matchId\":\"M2\",\"innings\":2}", Fixture.class));
        await(() -> model.getState().getValue() == CricketViewModel.LoadState.COMPLETED);
        assertEquals(CricketViewModel.LoadState.COMPLETED, model.getState().getValue());
        assertNull(model.getBatsmen().getValue());
    }
}
