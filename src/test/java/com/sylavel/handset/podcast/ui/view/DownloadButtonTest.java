package com.sylavel.handset.podcast.ui.view;

import static com.sylavel.handset.podcast.PodcastTestHost.layOut;
import static com.sylavel.handset.podcast.PodcastTestHost.texts;
import static com.sylavel.handset.podcast.PodcastTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.podcast.PodcastTestHost;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment;
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.podcast.util.DownloadStatus;
import app.podcast.viewmodel.DirectoryViewModel;
import database.DownloadRecord;
import podcast.ChannelRepository;

@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {
    private PodcastTestHost host;

    @Before
    public void setUp() {
        PodcastTestHost.storeDirectoryAndFeed();
        PodcastTestHost.bindPodcastService();
        host = Robolectric.buildActivity(PodcastTestHost.class).setup().get();
        DirectoryViewModel directory = new DirectoryViewModel(RuntimeEnvironment.getApplication());
        directory.loadDirectory("cairnspost", "index");
        AtomicReference<Object> page = new AtomicReference<>();
        directory.getDirectoryResponse().observe(host, page::set);
        waitFor(() -> page.get() != null);
    }

    @Test
    public void aDownloadedEpisodeShowsInDownloads() {
        host.show(ChannelFragment.Factory.createWithChannelId("morning-brief"));
        RecyclerView list = host.findViewById(R.id.fragment_channel_list_recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_download_button_container).performClick();

        // the button asks PodcastDownloadService for the download, which fetches the audio into the cache
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (request != null && request.getExtras() == null) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(request);
        Robolectric.buildService(PodcastDownloadService.class, request).create().startCommand(0, 1);
        ChannelRepository repository = new ChannelRepository(host);
        waitFor(() -> {
            DownloadRecord episode = repository.getEpisode("morning-brief", "ep2");
            return episode != null && episode.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatusValue();
        });

        PodcastTestHost downloads = Robolectric.buildActivity(PodcastTestHost.class).setup().get();
        downloads.show(ChannelFragment.Factory.createWithChannelId("DOWNLOADS_CHANNEL"));
        RecyclerView downloaded = downloads.findViewById(R.id.fragment_channel_list_recycleview);
        waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 1);
        layOut(downloaded);
        List<String> shown = texts(downloaded);
        assertEquals("Morning Brief", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Tuesday's brief"));
    }
}
