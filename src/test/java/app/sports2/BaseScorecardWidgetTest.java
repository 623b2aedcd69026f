package app.sports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.api.sports.model.Fixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.flags.FlagResolver;
import setup.ArticleSetup;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class BaseScorecardWidgetTest {

    private FragmentActivity activity;
    private BaseScorecardWidget widget;

    /** The widget of two AFL fixtures in a section's row. */
    private RecyclerView section() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleSetup.Companion.init(activity);
        List<Fixture> fixtures = new Gson().fromJson("[{\"id\":1,\"matchId\":\"A1\",\"sport\":\"afl\",\"matchStatus\":\"Post Match\","
                + "\"teamA\":{\"id\":1,\"code\":\"ADL\",\"score\":88},\"teamB\":{\"id\":2,\"code\":\"BRI\",\"score\":71},\"venue\":{\"name\":\"Oval\"}},"
                + "{\"id\":2,\"matchId\":\"A2\",\"sport\":\"afl\",\"matchStatus\":\"Post Match\","
                + "\"teamA\":{\"id\":3,\"code\":\"CAR\",\"score\":60},\"teamB\":{\"id\":4,\"code\":\"COL\",\"score\":65},\"venue\":{\"name\":\"MCG\"}}]",
                new TypeToken<List<Fixture>>() {}.getType());
        List<Runnable> loads = new ArrayList<>();
        widget = new BaseScorecardWidget(activity, activity.getSupportFragmentManager(), null, "afl", "sport/afl",
                "AFL scores", fixtures, callback -> loads.add(() -> callback.accept(fixtures)), FlagResolver::getFlag);

        RecyclerView section = new RecyclerView(activity);
        section.setLayoutManager(new LinearLayoutManager(activity));
        section.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return widget.createViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                widget.bindViewHolder(holder);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.setContentView(section);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return section;
    }

    @Test
    public void showsOneScorecardPerFixtureInTheSectionRow() {
        RecyclerView section = section();
        TextView title = section.findViewById(R.id.textview_title);
        assertEquals("AFL scores", title.getText().toString());
        ViewPager pager = (ViewPager) ((ViewGroup) title.getParent().getParent()).getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> teams = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            teams.add(((TextView) pager.getChildAt(i).findViewById(R.id.team_name_a)).getText().toString());
        }
        assertTrue(teams.toString(), teams.contains("ADL") && teams.contains("CAR"));
        assertEquals(View.GONE, section.findViewById(R.id.layout_error_msg).getVisibility());
    }

    @Test
    public void aTapOnAScorecardSelectsItsFixture() {
        RecyclerView section = section();
        List<String> selected = new ArrayList<>();
        widget.setItemClickListener((fixture, competition) -> selected.add(fixture.matchId));
        ViewPager pager = (ViewPager) ((ViewGroup) section.findViewById(R.id.textview_title).getParent().getParent()).getChildAt(1);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(widget.fixtures.get(pager.getCurrentItem()).matchId), selected);
    }
}
