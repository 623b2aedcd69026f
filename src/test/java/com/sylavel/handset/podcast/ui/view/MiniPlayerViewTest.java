package com.sylavel.handset.podcast.ui.view;

import static com.sylavel.handset.podcast.PodcastTestHost.layOut;
import static com.sylavel.handset.podcast.PodcastTestHost.texts;
import static com.sylavel.handset.podcast.PodcastTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylavel.handset.podcast.PodcastTestHost;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment;
import com.sylavel.handset.podcast.ui.service.PodcastService;
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.podcast.viewmodel.DirectoryViewModel;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerViewTest {
    private PodcastTestHost host;
    private PodcastService service;

    @Before
    public void setUp() {
        PodcastTestHost.storeDirectoryAndFeed();
        service = PodcastTestHost.bindPodcastService();
        host = Robolectric.buildActivity(PodcastTestHost.class).setup().get();
        DirectoryViewModel directory = new DirectoryViewModel(RuntimeEnvironment.getApplication());
        directory.loadDirectory("cairnspost", "index");
        AtomicReference<Object> page = new AtomicReference<>();
        directory.getDirectoryResponse().observe(host, page::set);
        waitFor(() -> page.get() != null);
    }

    @Test
    public void anEpisodePlaysPausesAndSeeksThroughTheMiniPlayer() {
        // the mini player sits in a bottom sheet, bound to its own connector, as in PodcastActivity
        CoordinatorLayout sheetParent = new CoordinatorLayout(host);
        MiniPlayerView miniPlayer = new MiniPlayerView(host);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        BottomSheetBehavior<MiniPlayerView> sheet = new BottomSheetBehavior<>();
        sheet.setHideable(true);
        params.setBehavior(sheet);
        sheetParent.addView(miniPlayer, params);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(sheetParent);
        PodcastServiceConnector connector = new PodcastServiceConnector(host, miniPlayer);
        miniPlayer.bind(connector, sheet);
        host.getLifecycle().addObserver(connector);

        // play the older episode from the channel's list
        host.show(ChannelFragment.Factory.createWithChannelId("morning-brief"));
        RecyclerView list = host.findViewById(R.id.fragment_channel_list_recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layOut(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_channel_list_item_controls_play).performClick();
        Player player = service.getPlayer();
        // the second of silence plays through to its end
        waitFor(() -> player.getPlayWhenReady() && player.getPlaybackState() >= Player.STATE_READY);
        assertEquals(1, player.getCurrentMediaItemIndex());
        layOut(miniPlayer);
        assertTrue(texts(miniPlayer).toString(), texts(miniPlayer).contains("Monday's brief"));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // pause and seek with the mini player's controls
        View pause = miniPlayer.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause);
        pause.performClick();
        waitFor(() -> !player.getPlayWhenReady());
        assertFalse(player.getPlayWhenReady());
        player.seekTo(0);
        miniPlayer.findViewById(com.google.android.exoplayer2.ui.R.id.exo_ffwd).performClick();
        waitFor(() -> player.getCurrentPosition() > 0);
        assertTrue(player.getCurrentPosition() > 0);
    }
}
