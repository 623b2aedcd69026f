package com.sylavel.handset.podcast.ui.fragment;

import static com.sylavel.handset.podcast.PodcastFeed.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.RoadblockActivity;
import com.sylavel.handset.podcast.PodcastFeed;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import host.Start;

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
        Activity roadblock = Start.follow(activity);
        assertEquals(RoadblockActivity.class, roadblock.getClass());
        assertEquals(6, roadblock.getIntent().getIntExtra("extra_roadblock_type", 0));
        assertTrue(texts(roadblock.getWindow().getDecorView()).toString(),
                texts(roadblock.getWindow().getDecorView()).contains("Podcasts are for subscribers."));
    }
}
