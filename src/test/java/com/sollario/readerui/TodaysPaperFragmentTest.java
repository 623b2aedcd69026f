package com.sollario.readerui;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollario.reader_sdk.component.object.db.CacheDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import standin.ReplicaRoutes;
import standin.StandInServer;

/**
 * In paused looper mode, posted main-thread work runs only when the looper is advanced, so each
 * asynchronous result has to be waited for before it is asserted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TodaysPaperFragmentTest {

    @Test
    public void newsstandShowsLeadEditionMagazinesAndBackIssuesAndRefreshes() throws Exception {
        Replica.serve(Replica.GROUPS);
        // A 30 by 40 image is encoded as PNG and stored as page 1 of both editions; the cover
        // checks below look for a bitmap of that 40-pixel height.
        BufferedImage cover = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(cover, "png", png);
        ReplicaRoutes.storePageImage("ed-1", 1, png.toByteArray());
        ReplicaRoutes.storePageImage("ed-0", 1, png.toByteArray());
        // requireView throws if the fragment has no view yet, so the tab must be built by the time
        // it returns.
        View root = Replica.editionTab().requireView();

        // The failure message is the collected screen texts. Waiting on the magazine title lets
        // the group load finish before the plain contains checks that follow.
        assertTrue(Replica.texts(root).toString(), Replica.await(() -> Replica.texts(root).contains("Weekend Magazine")));
        // lead edition (its release date in the lead-edition format), back issue (publication name and date)
        assertTrue(Replica.texts(root).contains("Thursday 17 December 2026"));
        assertTrue(Replica.texts(root).contains("Cairns Post"));
        assertTrue(Replica.texts(root).contains("Wed 16 Dec"));
        // the lead edition's and the back issue's covers are the images the replica serves, not the placeholder
        for (ImageView image : new ImageView[] {root.findViewById(R.id.ps_newsstand_leadEdition_image),
                root.findViewById(R.id.ps_newsstand_archiveContainer).findViewById(R.id.ps_item_image)}) {
            // Each cover is polled until its drawable is a BitmapDrawable whose bitmap is 40
            // pixels high, the height of the PNG stored above.
            assertTrue(Replica.await(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 40));
        }

        // pull to refresh fetches the groups again
        StandInServer.storeJson("api.replica.sollario.com", "/v1/publicationgroups/cairnspost",
                Replica.GROUPS.replace("2026-12-16T00:00:00", "2026-12-15T00:00:00"));
        // The groups JSON now served moves the back issue one day earlier, so its new short date
        // only appears if a second fetch happened.
        SwipeRefreshLayout swipe = root.findViewById(R.id.ps_newsstand_swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh triggers a refresh without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(Replica.texts(root).toString(), Replica.await(() -> Replica.texts(root).contains("Tue 15 Dec")));
    }

    @Test
    public void aKeyTheReplicaRefusesOnAFirstStartIsToldToTheReader() throws Exception {
        Replica.serve(Replica.GROUPS);
        ReplicaRoutes.register();
        // a first start: no cache database kept from an earlier test's process (it would hold an accepted key check)
        Field cache = CacheDatabase.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // Passing null as the target sets the static field itself, so the newsstand cannot pick up
        // the singleton left by an earlier test.
        cache.set(null, null);
        Replica.newsstand();

        // The expected text is read from the app's resources, so the check follows the resource
        // string rather than a copy of it.
        String refused = RuntimeEnvironment.getApplication().getString(R.string.error_apiinvalid);
        assertTrue(Replica.await(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandInServer.requests().contains("GET api.sollario.com/v1/init"));
    }
}
