package app.ui2;

import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import setup.ArticleSetup;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class OlympicTallyFragmentTest {

    @Before
    public void feed() {
        SportsScreens.feed();
    }

    @Test
    public void showsTheScheduleOfTheChosenSport() throws Exception {
        StandInServer.storeJson("api.stats.example", "/olympics/schedule.json", "{\"sport_list\":[{\"n_SportID\":7,\"c_Sport\":\"Swimming\"},"
                + "{\"n_SportID\":9,\"c_Sport\":\"Rowing\"}],\"event_schedule\":{\"sportid_7\":[{\"GenderEvent\":\"Women's 100m freestyle\","
                + "\"DisplayTime\":\"2026-07-30 10:30:00\"}],\"sportid_9\":[{\"GenderEvent\":\"Men's eight\",\"DisplayTime\":\"2026-07-31 09:00:00\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleSetup.Companion.init(activity);
        activity.setContentView(R.layout.activity_olympic);
        OlympicTallyFragment fragment = OlympicTallyFragment.Factory.newInstance("olympics/schedule", "http://api.stats.example/olympics/schedule.json",
                R.layout.row_medal_header, R.layout.row_medal_tally, R.layout.dropdown_menu_olympic,
                R.layout.content_event_schedule, R.layout.row_event_scheduler);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        Spinner sports = activity.findViewById(R.id.spinner);
        RecyclerView list = activity.findViewById(com.sollario.readerui.R.id.list);
        SportsScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        List<String> texts = SportsScreens.texts(list);
        assertTrue(texts.toString(), texts.contains("Women's 100m freestyle"));
        sports.setSelection(1);
        SportsScreens.await(() -> SportsScreens.texts(list).contains("Men's eight"));
        assertTrue(SportsScreens.texts(list).toString(), SportsScreens.texts(list).contains("Men's eight"));
    }
}
