package app.sports.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SportsRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MatchByIdViewModelTest {

    /**
     * Each test starts from an empty feed with the sports routes registered, so nothing stored by
     * an earlier test is found.
     */
    @Before
    public void feed() {
        StandInServer.start();
        StandInServer.clear();
        SportsRoutes.register();
    }

    @Test
    public void findsTheFixtureOfAMatchInItsSeason() throws Exception {
        SportsRoutes.storeFixtures("league", 3, 2026, "[{\"id\":1,\"matchId\":\"N1\",\"sport\":\"league\"},{\"id\":2,\"matchId\":\"N2\",\"sport\":\"league\",\"period\":2}]");
        MatchByIdViewModel model = new MatchByIdViewModel("N2", "league", "key");
        // The fixture holding match id N2 is the one with period 2, which tells it apart from N1.
        CricketViewModelTest.await(() -> model.getResult().getValue() != null);
        assertEquals(2, model.getResult().getValue().getFirst().getPeriod());
    }

    @Test
    public void aMissingMatchGivesTheFeedsError() throws Exception {
        // Nothing is stored, so the feed answers the lookup with 404.
        MatchByIdViewModel model = new MatchByIdViewModel("N9", "league", "key");
        CricketViewModelTest.await(() -> model.getResult().getValue() != null);
        assertNull(model.getResult().getValue().getFirst());
        assertEquals(404, model.getResult().getValue().getSecond().getCode());
    }
}
