/*
 * Checks the podcast directory screen in two situations. A reader who is not a subscriber taps a
 * channel row and is sent to RoadblockActivity, which Start.follow picks up from the tap.
 * Separately, a directory whose first category has no channels array must still show that
 * category's title alongside the other category's channel. Data is set up through PodcastFeed and
 * PodcastRoutes before the activity starts.
 */
package com.sylavel.handset.podcast.ui.fragment;

import static com.sylavel.handset.podcast.PodcastFeed.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.RoadblockActivity;
import com.sylavel.handset.podcast.PodcastFeed;
import com.sylavel.handset.podcast.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import host.Start;
import standin.PodcastRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PodcastBrowseFragmentTest {

    @Test
    public void aReaderWhoIsNotASubscriberBrowsesTheDirectoryAndMeetsTheRoadblockAtAChannel() throws Exception {
        PodcastActivity activity = PodcastFeed.open(false);
        List<String> shown = texts(PodcastFeed.browseList(activity));
        assertTrue(shown.toString(), shown.contains("News"));
        assertTrue(shown.toString(), shown.contains("Morning Brief"));

        PodcastFeed.browseList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap only records a started activity; Start.follow builds it so its class, intent and
        // window can be checked.
        Activity roadblock = Start.follow(activity);
        assertEquals(RoadblockActivity.class, roadblock.getClass());
        // The extra is read with a default of 0, so a missing extra fails the equality rather than
        // throwing.
        assertEquals(6, roadblock.getIntent().getIntExtra("extra_roadblock_type", 0));
        // The roadblock's texts are gathered from the whole decor view, since its message is not
        // in the podcast list.
        assertTrue(texts(roadblock.getWindow().getDecorView()).toString(),
                texts(roadblock.getWindow().getDecorView()).contains("Podcasts are for subscribers."));
    }

    @Test
    public void aCategoryWithoutChannelsLeavesTheRestOfTheDirectoryShown() throws Exception {
        // The directory and feed are stored first, then an index is stored for the same site whose
        // first category has a title and slug but no channels array.
        PodcastFeed.storeDirectoryAndFeed();
        PodcastRoutes.storeDirectory("cairnspost", "index", "{\"categories\":[{\"title\":\"Coming soon\",\"slug\":\"soon\"},"
                + "{\"title\":\"News\",\"slug\":\"news\",\"channels\":[{\"showId\":\"morning-brief\",\"title\":\"Morning Brief\"}]}]}");
        PodcastActivity activity = PodcastFeed.start(true);
        RecyclerView list = activity.findViewById(R.id.channelList);
        // The count of 3 matches the two category titles plus the single channel of the second
        // category, so the wait ends only once both categories are bound.
        PodcastFeed.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // texts reads child views, so the list is laid out before the texts are collected.
        PodcastFeed.layOut(list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Coming soon"));
        assertTrue(shown.toString(), shown.contains("Morning Brief"));
    }
}
