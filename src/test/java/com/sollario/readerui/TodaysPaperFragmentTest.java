package com.sollario.readerui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollario.readerui.fragment.TodaysPaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TodaysPaperFragmentTest {

    @Test
    public void newsstandShowsLeadEditionMagazinesAndBackIssuesAndRefreshes() throws Exception {
        Replica.serve(Replica.GROUPS);
        AppCompatActivity activity = Replica.host(new TodaysPaperFragment());
        View root = activity.findViewById(android.R.id.content);

        assertTrue(Replica.texts(root).toString(), Replica.await(() -> Replica.texts(root).contains("Weekend Magazine")));
        // lead edition (its release date in the lead-edition format), back issue (publication name and date)
        assertTrue(Replica.texts(root).contains("Thursday 17 December 2026"));
        assertTrue(Replica.texts(root).contains("Cairns Post"));
        assertTrue(Replica.texts(root).contains("Wed 16 Dec"));

        // pull to refresh fetches the groups again
        StandInServer.storeJson("api.replica.sollario.com", "/v1/publicationgroups/cairnspost",
                Replica.GROUPS.replace("2026-12-16T00:00:00", "2026-12-15T00:00:00"));
        SwipeRefreshLayout swipe = root.findViewById(R.id.ps_newsstand_swipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(Replica.texts(root).toString(), Replica.await(() -> Replica.texts(root).contains("Tue 15 Dec")));
    }
}
