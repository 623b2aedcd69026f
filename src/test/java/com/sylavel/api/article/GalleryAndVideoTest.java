package com.sylavel.api.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.handset.utils.ApiKeyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        return "{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"" + id + "\"},\"link\":\"https://img.test/" + id + ".jpg\","
                + "\"title\":\"" + caption + "\",\"referenceType\":\"PRIMARY\",\"containerTypes\":[\"PRIMARY\"]}";
    }

    static final String GALLERY = "{\"contentType\":\"IMAGE_GALLERY\",\"id\":{\"value\":\"g1\"},\"title\":\"Storm\","
            + "\"byline\":\"Ann Lee\",\"originalSource\":\"Cairns Post\",\"dateUpdated\":\"2026-12-17T01:00:00.000Z\",\"related\":[" + image("p0", "Clouds") + ","
            + image("p1", "Rain") + "," + image("p2", "Flood") + "]}";

    @Before
    public void setUp() {
        StandInServer.clear();
        ContentRoutes.register();
        ContentRepository.setBaseUrl("https://" + ContentRoutes.TCOG + "/");
        ContentRoutes.story(GALLERY);
        setup.ArticleSetup.Companion.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aGalleryArticleOpensTheTappedPhotoInTheGallery() throws Exception {
        CompletableFuture<Response<Content>> loaded = new CompletableFuture<>();
        ContentRepository.loadContent(RuntimeEnvironment.getApplication(), "cairnspost", "g1", true, new Callback<Content>() {
            public void onResponse(Call<Content> call, Response<Content> response) { loaded.complete(response); }
            public void onFailure(Call<Content> call, Throwable t) { loaded.completeExceptionally(t); }
        });
        ImageGallery gallery = (ImageGallery) host.Start.await(loaded).body();

        ArticleStoryTest.Host host = Robolectric.buildActivity(ArticleStoryTest.Host.class).setup().get();
        ArticleFragment fragment = ArticleFragment.newGalleryInstance(gallery, false, "cairnspost", "cairnspost");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.articleRecyclerView);
        List<?> rows = ArticleStoryTest.waitForRows(grid);
        int flood = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ImageComponent && ((ImageComponent) rows.get(i)).getGalleryPosition() == 2) flood = i;
        }
        ArticleStoryTest.itemAt(grid, flood).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity galleryScreen = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = galleryScreen.findViewById(R.id.galleryPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        View page = galleryScreen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
        assertEquals("Flood", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void aVideoPlaysAfterItsPrerollIsAskedFor() {
        Intent intent = PrerollAdsVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "1234567890123-1234567890123",
                "news/local", 0);
        PrerollAdsVideoActivity activity = Robolectric.buildActivity(PrerollAdsVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseVideoView view = activity.findViewById(R.id.brightcove_video_view);
        assertEquals("1234567890123", view.getList().get(0).getId());
        assertTrue(view.isPlaying());
        Event asked = view.getEventEmitter().getResponses().get(0);
        String adTag = ((List<AdsRequest>) asked.properties.get("adsRequests")).get(0).getAdTagUrl();
        assertTrue(adTag, adTag.contains("vid=1234567890123-1234567890123") && adTag.contains("vsec1%3Dnews%26"));

        view.getEventEmitter().emit("completed");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theYoutubePlayerLoadsTheCardsVideo() {
        Intent intent = YoutubeActivity.createIntent(RuntimeEnvironment.getApplication(), "abc123",
                ApiKeyUtils.keys.getYoutubeApiKey("cairnspost"));
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        assertEquals("abc123", player.getVideoId());
        assertTrue(player.getPlayer().isPlaying());
        assertNull(ShadowToast.getLatestToast());
    }
}
