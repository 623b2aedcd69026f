package app.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.smedia_sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import service.EpaperFeed;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsstandFragmentTest {

    @Before
    public void feed() throws Exception {
        EpaperFeed.reset();
        EpaperFeed.storeIssue("p3", "2026-12-17", false, true, 4);
        EpaperFeed.storeIssue("p2", "2026-12-16", false, true, 4);
        EpaperFeed.storeIssue("p1", "2026-12-15", false, true, 4);
        EpaperFeed.storeIssue("m1", "2026-12-10", true, true, 2);
    }

    @Test
    public void showsTheLatestIssueMagazinesAndBackIssues() throws Exception {
        EpaperFeed.startService();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsstandFragment fragment = NewsstandFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView magazines = fragment.getView().findViewById(R.id.magazine_list);
        RecyclerView backIssues = fragment.getView().findViewById(R.id.backissue_list);
        EpaperFeed.await(() -> backIssues.getAdapter().getItemCount() == 2);

        TextView latest = fragment.getView().findViewById(R.id.mainissue).findViewById(R.id.issue_date);
        assertEquals("Thursday, 17 December 2026", latest.getText().toString());
        assertEquals(1, magazines.getAdapter().getItemCount());
    }
}
