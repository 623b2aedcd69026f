package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SportsRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class PlayByPlayFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void groupsBallsByOverAndFiltersByMoment() throws Exception {
        SportsRoutes.storeFixtureById("cricket", 8, "{\"id\":8,\"matchId\":\"C8\",\"sport\":\"cricket\",\"matchStatus\":\"Live\"}");
        SportsRoutes.storeMatchPart("cricket", "C8", "ballbyball", "["
                + "{\"innings\":1,\"over\":0,\"legalBall\":1,\"total_runs\":4,\"commentary\":\"Four through cover\",\"team\":{\"code\":\"AUS\"}},"
                + "{\"innings\":1,\"over\":0,\"legalBall\":2,\"total_runs\":0,\"is_wicket\":true,\"commentary\":\"Bowled him\",\"team\":{\"code\":\"AUS\"}},"
                + "{\"innings\":1,\"over\":1,\"legalBall\":1,\"total_runs\":1,\"commentary\":\"Pushed for one\",\"team\":{\"code\":\"AUS\"}}]");

        FragmentActivity activity = SportsScreens.host("8", "cricket", PlayByPlayFragment.Companion.newInstance("cricket", "C8"));
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        SportsScreens.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(SportsScreens.texts(list).toString(), SportsScreens.texts(list).contains("Over 1"));

        // "Wickets" keeps only the overs with a wicket, and in them only that ball.
        Spinner moment = activity.findViewById(R.id.spinner_moment);
        moment.setSelection(3);
        SportsScreens.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
