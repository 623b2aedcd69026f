package app.ui2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sylavel.handset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HeadToHeadFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void thePreMatchScreenShowsTheVenueOfTheFixture() throws Exception {
        SportsRoutes.storeFixtureById("cricket", 8, "{\"id\":8,\"matchId\":\"C8\",\"sport\":\"cricket\",\"teamA\":{\"id\":1,\"code\":\"AUS\"},"
                + "\"teamB\":{\"id\":2,\"code\":\"IND\"},\"series\":{\"id\":25},\"matchStatus\":\"Pre Match\",\"matchStartDate\":\"2099-01-02T10:30:00+1000\","
                + "\"formattedStartDate\":\"Fri 2 Jan\",\"venue\":{\"id\":41,\"name\":\"Gabba\"}}");

        FragmentActivity activity = SportsScreens.host("8", "cricket", new HeadToHeadFragment());
        TextView venueDate = activity.findViewById(R.id.matchVenueDate);
        SportsScreens.await(() -> venueDate.getText().length() > 0);

        assertEquals("Venue: Gabba | Date: Fri 2 Jan", venueDate.getText().toString());
    }
}
