/*
 * Drives the podcast screen as a subscriber under Robolectric with a paused main looper.
 * PodcastFeed helpers open the channel list, and the test checks the order and content of the
 * visible texts. It then picks the follow item from the options menu and observes the favourites
 * LiveData from ChannelRepository until the followed channel appears. Queued main-thread work runs
 * only when the test idles the looper or waitFor does, so each step idles before it reads the
 * screen.
 */
package com.sylavel.handset.podcast.ui.fragment;

import static com.sylavel.handset.podcast.PodcastFeed.texts;
import static com.sylavel.handset.podcast.PodcastFeed.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.podcast.PodcastFeed;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import podcast.ChannelRepository;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelFragmentTest {

    @Test
    public void aSubscriberOpensAChannelWithItsEpisodesNewestFirstAndFollowsIt() throws Exception {
        PodcastActivity activity = PodcastFeed.open(true);
        RecyclerView list = PodcastFeed.openChannel(activity);

        List<String> shown = texts(list);
        assertEquals("Morning Brief", shown.get(0));
        // Newest first means the newer episode's row sits at a lower index than the older one's;
        // the whole list is passed as the failure message.
        assertTrue(shown.toString(), shown.indexOf("Tuesday's brief") < shown.indexOf("Monday's brief"));
        assertTrue(shown.toString(), shown.contains("12:30"));

        // follow from the channel's menu
        activity.invalidateOptionsMenu();
        // Rebuilding the menu is queued on the paused looper, so without idling here
        // getOptionsMenu may not yet hold the follow item.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MenuItem follow = shadowOf(activity).getOptionsMenu().findItem(R.id.channel_page_menu_follow);
        // onMenuItemSelected returns true only when something handled the item, so this shows the
        // follow action was taken up.
        assertTrue(activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, follow));

        LiveData<List<ChannelInfo>> saved = new ChannelRepository(activity).observeFavourites();
        AtomicReference<List<ChannelInfo>> channels = new AtomicReference<>();
        // The observer keeps the latest emitted list, and waitFor idles until a non-empty one
        // arrives, so an empty first emission does not end the wait.
        saved.observe(activity, channels::set);
        waitFor(() -> channels.get() != null && !channels.get().isEmpty());
        assertEquals("morning-brief", channels.get().get(0).getShowId());
        assertTrue(follow.isChecked());
    }
}
