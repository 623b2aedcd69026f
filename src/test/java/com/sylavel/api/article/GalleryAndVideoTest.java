package com.sylavel.api.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brightcove.player.event.Event;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.sylavel.api.article.component.ImageComponent;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.handset.utils.ApiKeyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.article.fragment.ArticleFragment;
import app.article.fragment.ArticleStoryTest;
import app.content.ContentRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.ContentRoutes;
import standin.StandInServer;

/** A gallery article and its full-screen gallery; a video tapped plays with its pre-roll; the YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndVideoTest {

    private static String image(String id, String caption) {
        return "{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"" + id + "\"},\"link\":\"https://" + ContentRoutes.SITE + "/images/" + id + ".png\","
                + "\"title\":\"" + caption + "\",\"referenceType\":\"PRIMARY\",\"containerTypes\":[\"PRIMARY\"]}";
    }

    /**
     * A gallery with id g1 whose related list holds three images in order, so the photo captioned
     * Flood sits at gallery position 2.
     */
    static final String GALLERY = "{\"contentType\":\"IMAGE_GALLERY\",\"id\":{\"value\":\"g1\"},\"title\":\"Storm\","
            + "\"byline\":\"Ann Lee\",\"originalSource\":\"Cairns Post\",\"dateUpdated\":\"2026-12-17T01:00:00.000Z\",\"related\":[" + image("p0", "Clouds") + ","
            + image("p1", "Rain") + "," + image("p2", "Flood") + "]}";

    @Before
    public void setUp() {
        // The server is cleared before routes and the story are stored, so no requests or content
        // from earlier tests carry over.
        StandInServer.clear();
        ContentRoutes.register();
        // Retrofit requires a base URL that ends in a slash, hence the trailing slash.
        ContentRepository.setBaseUrl("https://" + ContentRoutes.TCOG + "/");
        ContentRoutes.story(GALLERY);
        setup.ArticleSetup.Companion.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Native graphics mode makes Robolectric rasterise views for real, which the pixel checks at
     * the end of this test rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryArticleOpensTheTappedPhotoInTheGallery() throws Exception {
        // A 320 by 180 photo filled with one opaque colour is stored as p2's PNG. The third page
        // can then be found on screen by that colour and its 16:9 height measured.
        Bitmap photo = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFD84315);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInServer.store(ContentRoutes.SITE, "/images/p2.png", "image/png", png.toByteArray());
        // The future turns the Retrofit callback into a value the test can wait on; a failure
        // completes it exceptionally instead.
        CompletableFuture<Response<Content>> loaded = new CompletableFuture<>();
        ContentRepository.loadContent(RuntimeEnvironment.getApplication(), "cairnspost", "g1", true, new Callback<Content>() {
            public void onResponse(Call<Content> call, Response<Content> response) { loaded.complete(response); }
            public void onFailure(Call<Content> call, Throwable t) { loaded.completeExceptionally(t); }
        });
        // The body comes back typed as Content; the cast relies on the IMAGE_GALLERY content type
        // yielding an ImageGallery.
        ImageGallery gallery = (ImageGallery) host.Start.await(loaded).body();

        ArticleStoryTest.Host host = Robolectric.buildActivity(ArticleStoryTest.Host.class).setup().get();
        ArticleFragment fragment = ArticleFragment.newGalleryInstance(gallery, false, "cairnspost", "cairnspost");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.articleRecyclerView);
        List<?> rows = ArticleStoryTest.waitForRows(grid);
        // flood stays -1 if no row is an ImageComponent at gallery position 2. If several rows
        // match, the last one wins.
        int flood = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ImageComponent && ((ImageComponent) rows.get(i)).getGalleryPosition() == 2) flood = i;
        }
        ArticleStoryTest.itemAt(grid, flood).performClick();
        // Robolectric only records the started activity. The recorded intent is checked here and
        // then used below to build the gallery screen by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity galleryScreen = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idling the main looper lets the pager's adapter and page fragments be created before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = galleryScreen.findViewById(R.id.galleryPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the fragment for page 2.
        View page = galleryScreen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
        assertEquals("Flood", ((TextView) page.findViewById(R.id.caption)).getText().toString());

        // the photo shows whole: as wide as the page, as tall as its 16:9 allows, not cropped to the page's height
        View screen = galleryScreen.getWindow().getDecorView();
        // The bitmap starts blank. The loop below redraws the decor view into it, up to 100 times
        // at 100 ms apart with the looper advanced, until the centre pixel has the photo colour.
        // This gives the image load about ten seconds.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        int x = shot.getWidth() / 2;
        int y = shot.getHeight() / 2;
        for (int i = 0; i < 100 && shot.getPixel(x, y) != 0xFFD84315; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(shot));
        }
        // From the centre, top and bottom walk outwards while the pixels keep the photo colour, so
        // bottom - top + 1 is the photo's drawn height in the centre column.
        int top = y;
        while (top > 0 && shot.getPixel(x, top - 1) == 0xFFD84315) top--;
        int bottom = y;
        while (bottom < shot.getHeight() - 1 && shot.getPixel(x, bottom + 1) == 0xFFD84315) bottom++;
        // The colour at both the left and the right edge of the centre row shows the photo spans
        // the full width.
        assertEquals(0xFFD84315, shot.getPixel(0, y));
        assertEquals(0xFFD84315, shot.getPixel(shot.getWidth() - 1, y));
        // The expected height is width * 180 / 320. For example, a 480-pixel-wide screen gives
        // 270, and the tolerance of 2 absorbs rounding from scaling.
        assertEquals(shot.getWidth() * 180 / 320f, bottom - top + 1, 2);
    }

    @Test
    public void aGalleryLeftBeforeItArrivesIsDroppedQuietly() throws Exception {
        ArticleStoryTest.Host screen = Robolectric.buildActivity(ArticleStoryTest.Host.class).setup().get();
        ArticleFragment fragment = ArticleFragment.newInstance("g1", "cairnspost", false, "cairnspost", "cairnspost");
        // Adding and then removing the fragment in immediate commits leaves its content request
        // open after the view is gone.
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        screen.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // the answer comes after the reader has left the gallery: nothing is built for a screen that is gone
        host.Start.settle();
        // The only assertion is that the g1 request was made; the test otherwise passes as long as
        // settling the late answer throws nothing.
        assertTrue(StandInServer.requests().toString(), StandInServer.requests().toString().contains("/g1"));
    }

    @Test
    public void theGalleryKeepsItsPhotosWhenTheDeviceIsTurned() {
        // Only the link is set on each photo, and index 1 is passed as the start position.
        List<Image> photos = new ArrayList<>();
        for (String id : new String[] {"p0", "p1", "p2"}) {
            Image photo = new Image();
            photo.setLink("https://" + ContentRoutes.SITE + "/images/" + id + ".png");
            photos.add(photo);
        }
        Intent intent = GalleryActivity.createIntent(RuntimeEnvironment.getApplication(), photos, 1);
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity the way a configuration change does, so the
        // count and current page must come back after the rebuild.
        gallery.recreate();
        ViewPager pager = gallery.get().findViewById(R.id.galleryPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aVideoPlaysAfterItsPrerollIsAskedFor() {
        // The id passed in is two numbers joined by a dash. The assertions below expect the first
        // number as the played video's id and the whole string as the ad tag's vid.
        Intent intent = PrerollAdsVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "1234567890123-1234567890123",
                "news/local", 0);
        PrerollAdsVideoActivity activity = Robolectric.buildActivity(PrerollAdsVideoActivity.class, intent).setup().get();
        // Idling lets the player load its list and start playing before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        BaseVideoView view = activity.findViewById(R.id.brightcove_video_view);
        assertEquals("1234567890123", view.getList().get(0).getId());
        assertTrue(view.isPlaying());
        Event asked = view.getEventEmitter().getResponses().get(0);
        // The first event response must carry an adsRequests list. The URL-encoded tag must hold
        // vsec1=news followed by an ampersand, so the first segment of news/local becomes that
        // value.
        String adTag = ((List<AdsRequest>) asked.properties.get("adsRequests")).get(0).getAdTagUrl();
        assertTrue(adTag, adTag.contains("vid=1234567890123-1234567890123") && adTag.contains("vsec1%3Dnews%26"));

        // Emitting completed on the event emitter stands for the end of playback; the activity
        // must then be finishing.
        view.getEventEmitter().emit("completed");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theYoutubePlayerLoadsTheCardsVideo() {
        // The API key comes from ApiKeyUtils for the cairnspost site, the same key lookup the app
        // uses.
        Intent intent = YoutubeActivity.createIntent(RuntimeEnvironment.getApplication(), "abc123",
                ApiKeyUtils.keys.getYoutubeApiKey("cairnspost"));
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        assertEquals("abc123", player.getVideoId());
        assertTrue(player.getPlayer().isPlaying());
        // No toast may have been shown, so the player started without an error message.
        assertNull(ShadowToast.getLatestToast());
    }
}
