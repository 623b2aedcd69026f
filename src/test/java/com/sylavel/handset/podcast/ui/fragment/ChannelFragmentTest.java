package com.sylavel.handset.podcast.ui.fragment;

import static com.sylavel.handset.podcast.PodcastTestHost.layOut;
import static com.sylavel.handset.podcast.PodcastTestHost.texts;
import static com.sylavel.handset.podcast.PodcastTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.podcast.PodcastTestHost;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.podcast.viewmodel.DirectoryViewModel;
import podcast.ChannelRepository;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {
    private PodcastTestHost host;

    @Before
    public void setUp() {
        PodcastTestHost.storeDirectoryAndFeed();
        PodcastTestHost.bindPodcastService();
        host = Robolectric.buildActivity(PodcastTestHost.class).setup().get();
        // the directory page lists the channel (and stores it), as browsing does before a channel opens
        DirectoryViewModel directory = new DirectoryViewModel(RuntimeEnvironment.getApplication());
        directory.loadDirectory("cairnspost", "index");
        AtomicReference<Object> page = new AtomicReference<>();
        directory.getDirectoryResponse().observe(host, page::set);
        waitFor(() -> page.get() != null);
    }

    @Test
    public void aChannelOpensWithItsEpisodesNewestFirst() {
        RecyclerView list = openChannel();

        List<String> shown = texts(list);
        assertEquals("Morning Brief", shown.get(0));
        assertTrue(shown.toString(), shown.indexOf("Tuesday's brief") < shown.indexOf("Monday's brief"));
        assertTrue(shown.toString(), shown.contains("12:30"));
    }

    @Test
    public void followingAChannelSavesIt() {
        openChannel();
        host.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MenuItem follow = shadowOf(host).getOptionsMenu().findItem(R.id.channel_page_menu_follow);
        assertTrue(host.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, follow));

        LiveData<List<ChannelInfo>> saved = new ChannelRepository(host).observeFavourites();
        AtomicReference<List<ChannelInfo>> channels = new AtomicReference<>();
        saved.observe(host, channels::set);
        waitFor(() -> channels.get() != null && !channels.get().isEmpty());
        assertEquals("morning-brief", channels.get().get(0).getShowId());
        assertTrue(follow.isChecked());
    }

    private RecyclerView openChannel() {
        host.show(ChannelFragment.Factory.createWithChannelId("morning-brief"));
        RecyclerView list = host.findViewById(R.id.fragment_channel_list_recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layOut(list);
        return list;
    }
}
