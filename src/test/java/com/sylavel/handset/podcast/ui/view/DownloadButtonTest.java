/*
 * Follows one episode from its download button to the Downloads tab and on to the episode screen.
 * The button tap starts PodcastDownloadService. The test takes that intent from the shadow
 * application, runs the service itself, and polls ChannelRepository until the episode record
 * reports DOWNLOADED. It then compares rendered bitmaps of two rows' buttons, goes back to the
 * index fragment, switches its pager to the third tab and taps the single downloaded row, which
 * must start an activity showing that episode. NATIVE graphics mode lets draw produce real pixels
 * for the bitmap comparison.
 */
package com.sylavel.handset.podcast.ui.view;

import static com.sylavel.handset.podcast.PodcastFeed.layOut;
import static com.sylavel.handset.podcast.PodcastFeed.texts;
import static com.sylavel.handset.podcast.PodcastFeed.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.podcast.PodcastFeed;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragment;
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.podcast.util.DownloadStatus;
import database.DownloadRecord;
import podcast.ChannelRepository;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadButtonTest {

    @Test
    public void aDownloadedEpisodeShowsInDownloadsAndOpensItsScreen() throws Exception {
        PodcastActivity activity = PodcastFeed.open(true);
        RecyclerView list = PodcastFeed.openChannel(activity);
        // Row 0 shows the channel title, so row 1 is the newest episode, the one later looked up
        // as ep2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_download_button_container).performClick();

        // the button asks PodcastDownloadService for the download, which fetches the audio into the cache
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The loop drains started-service intents until one carries extras, the download request;
        // if the queue runs out, request is null and the next assertion fails.
        while (request != null && request.getExtras() == null) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(request);
        // Robolectric records started services without running them, so the service is built here
        // and handed the request with flags 0 and start id 1.
        Robolectric.buildService(PodcastDownloadService.class, request).create().startCommand(0, 1);
        ChannelRepository repository = new ChannelRepository(activity);
        // The record may be null until the service writes it, and its status is compared by
        // integer value, not by enum.
        waitFor(() -> {
            DownloadRecord episode = repository.getEpisode("morning-brief", "ep2");
            return episode != null && episode.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatusValue();
        });
        // the downloaded episode's button is drawn otherwise than the available one's
        layOut(list);
        // Row 1 is now downloaded while row 2 is not, so identical bitmaps would mean the button
        // draws both states alike.
        assertFalse(drawn(list, 1).sameAs(drawn(list, 2)));

        // back on the index, its Downloads tab lists the episode
        activity.onBackPressed();
        // Back navigation and the fragment changes it causes are queued on the paused looper;
        // idling runs them so the index fragment is current again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The index is the primary navigation fragment of the nav host's child manager, and the
        // host's id comes from the app's own R class.
        PodcastIndexFragment index = (PodcastIndexFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.dorvinor.newspaper.cairnspost.R.id.podcast_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        ((ViewPager) index.requireView().findViewById(R.id.fragment_podcasts_index_view_pager)).setCurrentItem(2);
        // Item 2 is the third tab, and its fragment's view exists only after the looper runs the
        // page change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView downloaded = index.getTabFragments().get(2).requireView().findViewById(R.id.fragment_channel_list_recycleview);
        // One item is expected, and the next assertions show its view carries both the channel
        // title and the episode title.
        waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 1);
        layOut(downloaded);
        List<String> shown = texts(downloaded);
        assertEquals("Morning Brief", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Tuesday's brief"));

        // a tap on it opens the episode's own screen
        downloaded.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's startActivity is only recorded, so its intent is replayed into a newly built
        // PodcastActivity.
        Intent open = shadowOf(activity).getNextStartedActivity();
        PodcastActivity episode = Robolectric.buildActivity(PodcastActivity.class, open).setup().get();
        // isShown is true only when the title and all its ancestors are visible, so this waits
        // until the episode info is really on screen with that episode's title.
        waitFor(() -> {
            View title = episode.findViewById(R.id.view_episode_info_title);
            return title != null && title.isShown() && texts(episode.findViewById(R.id.view_episode_info_root)).contains("Tuesday's brief");
        });
    }

    /**
     * Renders one row's download button into an ARGB bitmap of its laid-out size. The row must be
     * laid out, since findViewHolderForAdapterPosition gives null for rows not in the layout, and
     * createBitmap throws on a zero width or height.
     */
    private static Bitmap drawn(RecyclerView list, int position) {
        View button = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_channel_list_item_download_button);
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }
}
