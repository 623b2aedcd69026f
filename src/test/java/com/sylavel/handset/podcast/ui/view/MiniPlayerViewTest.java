/*
 * Plays episodes through the podcast screen and checks the mini player held in a bottom sheet. It
 * checks the sheet's texts and state, that the rewind, fast-forward and time controls fit inside
 * its box, and that pause and fast-forward reach the player from PodcastFeed.service. It then
 * plays an episode from a channel with a picture and one from a channel without, comparing the
 * artwork's centre pixel with PodcastFeed.PICTURE and expecting no drawable for the second.
 * Finally it opens the player sheet from the mini player, dismisses it and reads the service
 * connector's listener list by reflection. The steps share one activity, player and mini player,
 * so their order matters.
 */
package com.sylavel.handset.podcast.ui.view;

import static com.sylavel.handset.podcast.PodcastFeed.layOut;
import static com.sylavel.handset.podcast.PodcastFeed.texts;
import static com.sylavel.handset.podcast.PodcastFeed.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.podcast.PodcastFeed;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniPlayerViewTest {

    @Test
    public void anEpisodePlaysPausesAndSeeksThroughTheMiniPlayer() throws Exception {
        PodcastActivity activity = PodcastFeed.open(true);
        MiniPlayerView miniPlayer = activity.findViewById(com.dorvinor.newspaper.cairnspost.R.id.activity_podcast_mini_player_view);
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so this line already checks the mini player sits in a bottom sheet.
        BottomSheetBehavior<MiniPlayerView> sheet = BottomSheetBehavior.from(miniPlayer);

        // play the older episode from the channel's list
        RecyclerView list = PodcastFeed.openChannel(activity);
        // Below the channel title at row 0, row 1 is the newer episode and row 2 the older, so the
        // player's queue index becomes 1 rather than 0.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_channel_list_item_controls_play).performClick();
        Player player = PodcastFeed.service.getPlayer();
        // In the Player constants READY and ENDED are both at or above STATE_READY, so a short
        // clip that already finished still satisfies the wait.
        waitFor(() -> player.getPlayWhenReady() && player.getPlaybackState() >= Player.STATE_READY);
        assertEquals(1, player.getCurrentMediaItemIndex());
        layOut(miniPlayer);
        assertTrue(texts(miniPlayer).toString(), texts(miniPlayer).contains("Monday's brief"));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // rewind, fast-forward and the times show whole in the mini player's box
        ViewGroup box = miniPlayer.findViewById(R.id.view_player_mini);
        for (int id : new int[] {com.google.android.exoplayer2.ui.R.id.exo_rew, com.google.android.exoplayer2.ui.R.id.exo_ffwd,
                com.google.android.exoplayer2.ui.R.id.exo_position, com.google.android.exoplayer2.ui.R.id.exo_duration}) {
            View control = box.findViewById(id);
            // bounds starts in the control's own coordinates and is shifted into the box's, so
            // containment in the box's rect means no side of the control is clipped.
            Rect bounds = new Rect(0, 0, control.getWidth(), control.getHeight());
            box.offsetDescendantRectToMyCoords(control, bounds);
            assertTrue(bounds.toString(), control.isShown() && new Rect(0, 0, box.getWidth(), box.getHeight()).contains(bounds));
            // A text control must be at least one line tall so its time is not cut vertically;
            // controls that are not TextViews pass this check.
            assertTrue(!(control instanceof TextView) || control.getHeight() >= ((TextView) control).getLineHeight());
        }

        // pause and seek with the mini player's controls
        View pause = miniPlayer.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause);
        pause.performClick();
        waitFor(() -> !player.getPlayWhenReady());
        assertFalse(player.getPlayWhenReady());
        // Playback is paused, so after seeking to 0 any positive position can only come from the
        // fast-forward tap.
        player.seekTo(0);
        miniPlayer.findViewById(com.google.android.exoplayer2.ui.R.id.exo_ffwd).performClick();
        waitFor(() -> player.getCurrentPosition() > 0);
        assertTrue(player.getCurrentPosition() > 0);

        // an episode of Reef Radio shows its channel's picture
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back navigation is queued, and settle runs it before a channel list is opened again.
        host.Start.settle();
        PodcastFeed.openChannel(activity, 2, 2).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.view_channel_list_item_controls_play).performClick();
        ImageView artwork = miniPlayer.findViewById(R.id.view_player_mini_artwork);
        waitFor(() -> artwork.getDrawable() != null);
        layOut(miniPlayer);
        Bitmap drawn = Bitmap.createBitmap(artwork.getWidth(), artwork.getHeight(), Bitmap.Config.ARGB_8888);
        artwork.draw(new Canvas(drawn));
        // The centre pixel is sampled so the check does not depend on how edges are scaled or
        // blended.
        assertEquals(PodcastFeed.PICTURE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // then Morning Brief's, a channel without a picture: the mini player shows none, not Reef Radio's
        activity.getOnBackPressedDispatcher().onBackPressed();
        host.Start.settle();
        PodcastFeed.openChannel(activity).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.view_channel_list_item_controls_play).performClick();
        waitFor(() -> texts(miniPlayer).contains("Tuesday's brief"));
        // A null drawable shows the earlier channel's artwork was cleared, not kept, when the new
        // episode's channel has no picture.
        assertNull(artwork.getDrawable());

        // the player sheet opened from the mini player no longer listens to the player once dismissed
        miniPlayer.findViewById(R.id.view_player_mini_root).performClick();
        host.Start.settle();
        // get throws if no PlayerFragment was added, so the tap on the mini player's root must
        // have shown the sheet.
        Fragment playerSheet = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerFragment).findFirst().get();
        ((PlayerFragment) playerSheet).dismiss();
        host.Start.settle();
        // The connector's listeners field holds an object whose own listeners field is the List
        // checked here; both names are read by reflection, so renaming either breaks this step.
        Object listeners = ReflectionHelpers.getField(miniPlayer.getServiceConnector(), "listeners");
        assertFalse(((List<?>) ReflectionHelpers.getField(listeners, "listeners")).contains(playerSheet));
    }
}
