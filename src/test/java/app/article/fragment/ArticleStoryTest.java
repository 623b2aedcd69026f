package app.article.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.YoutubeActivity;
import com.sylavel.api.article.component.ArticleComponentSet;
import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.component.BylineTimePostedComponent;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageComponent;
import com.sylavel.api.article.component.NativeTwitterComponent;
import com.sylavel.api.article.component.TextViewComponent;
import com.sylavel.api.article.component.VideoComponent;
import com.sylavel.api.article.component.WebViewComponent;
import com.sylavel.api.article.component.YoutubeNativeCard;
import com.sylavel.api.content.model.NewsStory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.sylavel.api.content.model.Content;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.List;

import app.article.rows.ComponentBuilder;
import app.article.rows.ItemEventListener;
import app.article.rows.NextArticleRow;
import app.content.ContentRepository;
import standin.CommentsRoutes;
import standin.ContentRoutes;
import standin.StandInServer;
import user.AccountInfo;

/** A story from the content API shown by the story fragment, row by row, and its video and YouTube taps. */
@RunWith(RobolectricTestRunner.class)
public class ArticleStoryTest {

    static final String STORY = "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s1\"},\"title\":\"Reef reopens\","
            + "\"subtitle\":\"Reef reopens to divers\",\"byline\":\"Ann Lee\",\"originalSource\":\"Cairns Post\","
            + "\"dateUpdated\":\"2026-12-17T01:00:00.000Z\",\"commentsAllowed\":true,"
            + "\"body\":\"<p>Divers are back.</p><a capiId=\\\"v1\\\"></a>\","
            + "\"primaryImage\":{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i1\"},\"link\":\"https://img.test/1.jpg\",\"imageType\":\"HERO\"},"
            + "\"paragraphs\":[{\"contentType\":\"HTML\",\"html\":\"<p>Divers are back <a href=\\\"https://cairnspost.example/reef\\\">on the reef</a>.</p>\"},"
            + "{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i2\"}},{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"f1\"}},"
            + "{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"t1\"}},{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"y1\"}},"
            + "{\"contentType\":\"VIDEO\",\"id\":{\"value\":\"v1\"}}],"
            + "\"related\":[{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i2\"},\"link\":\"https://img.test/2.jpg\",\"caption\":\"The reef\"},"
            + "{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"f1\"},\"body\":\"<p class='poll'>Poll</p>\"},"
            + "{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"t1\"},\"body\":\"<blockquote class='twitter-tweet'><a href=\\\"https://twitter.com/reef/status/123\\\">x</a></blockquote>\"},"
            + "{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"y1\"},\"iframeType\":\"youtube\",\"iframeUrl\":\"https://www.youtube.com/watch?v=abc123\"},"
            + "{\"contentType\":\"VIDEO\",\"id\":{\"value\":\"v1\"},\"title\":\"Dive\",\"caption\":\"Dive with us\",\"ooyalaId\":\"1234567890123-1234567890123\",\"duration\":60000}],"
            + "\"nextStory\":{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s2\"},\"title\":\"Storm season\"}}";

    public static class Host extends AppCompatActivity implements ArticleEventListener, ItemEventListener,
            CommentsRow.CommentsActionListener {
        final List<String> events = new ArrayList<>();
        int commentsCount = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
        }

        public void onLinkClicked(String url) { events.add("link " + url); }
        public void onTrackEvent(String type, String title) {}
        public void onTap(String tappedContent) {}
        public void onVideoEvent(String a, String b, String c, String d) { events.add("video " + b); }
        public void onRefresh() {}
        public void onStoryClicked(NewsStory item) { events.add("next " + item.getTitle()); }
        public void onCommentsRequested(AccountInfo target, int count) {}
        public void onCommentsCountLoaded(AccountInfo target, int count, boolean more) { commentsCount = count; }
    }

    static ArticleComponentSet theme(android.content.Context context) {
        String regular = "Roboto-Regular.ttf";
        String bold = "Roboto-Bold.ttf";
        return new ComponentBuilder().setContext(context).setLineSpacing(1.1f).setCaption(regular).setHeadline(bold)
                .setTrailer(regular).setKicker(regular).setByline(regular).setSummary(regular).setAlt(regular)
                .setImageUrl(regular).setPaddingBottom(24).setMaxLines(16).setMargin(12).setBadge(12).setStyle(16)
                .setHeight(18).build();
    }

    @Before
    public void setUp() {
        StandInServer.clear();
        ContentRoutes.register();
        CommentsRoutes.register();
        ContentRepository.setBaseUrl("https://" + ContentRoutes.TCOG + "/");
        ContentRoutes.story(STORY);
        StandInServer.storeJson("api.twitter.com", "/1.1/statuses/show.json",
                "{\"id\":123,\"text\":\"Back in the water\",\"retweet_count\":4,\"favorite_count\":9,"
                        + "\"user\":{\"id\":7,\"name\":\"Reef HQ\",\"screen_name\":\"reef\"}}");
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/s1/count", "{\"count\":3,\"hasMore\":true}");
    }

    @Test
    public void showsTheStoryRowByRowAndPlaysItsVideos() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // as ArticlePagerActivity does: the story comes from the content API, and the page is built from it
        CompletableFuture<Response<Content>> loaded = new CompletableFuture<>();
        ContentRepository.loadContent(host, "cairnspost", "s1", false, new Callback<Content>() {
            public void onResponse(Call<Content> call, Response<Content> response) { loaded.complete(response); }
            public void onFailure(Call<Content> call, Throwable t) { loaded.completeExceptionally(t); }
        });
        NewsStory story = (NewsStory) loaded.get(10, TimeUnit.SECONDS).body();
        ArticleFragment2 fragment = new ArticleFragment2.Builder().setStory(story).setProductKey("cairnspost")
                .setTheme(theme(host)).setYoutubeApiKey("yt-key").setSectionSlug("news").setSectionName("News")
                .setCommentsEndpoint("https://" + CommentsRoutes.HOST + "/api/v1/").build();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.articleRecyclerView);
        List<BaseComponentRow> rows = waitForRows(list);
        List<Class<?>> kinds = new ArrayList<>();
        for (BaseComponentRow row : rows) kinds.add(row.getClass());
        int hero = kinds.indexOf(HeroRow.class);
        int byline = kinds.indexOf(BylineTimePostedComponent.class);
        int body = kinds.indexOf(TextViewComponent.class);
        int image = kinds.indexOf(ImageComponent.class);
        int embed = kinds.indexOf(WebViewComponent.class);
        int tweet = kinds.indexOf(NativeTwitterComponent.class);
        int youtube = kinds.indexOf(YoutubeNativeCard.class);
        int video = kinds.indexOf(VideoComponent.class);
        int next = kinds.indexOf(NextArticleRow.class);
        assertTrue(kinds.toString(), hero >= 0 && hero < byline && byline < body && body < image && image < embed
                && embed < tweet && tweet < youtube && youtube < video && video < next);

        TextView bodyText = itemAt(list, body).findViewById(R.id.rowText);
        assertTrue(bodyText.getText().toString().contains("Divers are back on the reef."));
        assertEquals(1, ((android.text.Spanned) bodyText.getText()).getSpans(0, bodyText.length(), android.text.style.URLSpan.class).length);
        waitForRequest("GET api.twitter.com/1.1/statuses/show.json?id=123");
        TextView retweets = waitForText(list, tweet, R.id.twitter_retweet_count, "4");
        assertNotNull(retweets);
        assertEquals(3, waitForCount(host));

        itemAt(list, video).performClick();
        Intent played = shadowOf(host).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("1234567890123-1234567890123", played.getStringExtra("INTENT_EXTRA_VID"));
        assertTrue(host.events.contains("video Dive"));

        itemAt(list, youtube).performClick();
        Intent youtubeIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), youtubeIntent.getComponent().getClassName());
        assertEquals("abc123", youtubeIntent.getStringExtra("youtube_video"));
    }

    static List<BaseComponentRow> waitForRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (list.getAdapter() == null) throw new AssertionError(StandInServer.requests() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return ((ArticleComponentAdapter) list.getAdapter()).getItems();
    }

    static void waitForRequest(String request) throws InterruptedException {
        for (int i = 0; i < 200 && !StandInServer.requests().contains(request); i++) Thread.sleep(20);
        Thread.sleep(300);
    }

    static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView waitForText(RecyclerView list, int position, int id, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = itemAt(list, position).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return view;
            Thread.sleep(20);
        }
        return null;
    }

    static int waitForCount(Host host) throws InterruptedException {
        for (int i = 0; i < 200 && host.commentsCount < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return host.commentsCount;
    }
}
