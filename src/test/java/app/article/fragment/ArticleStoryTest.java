/*
 * Checks how the story fragment shows a story served by the content and comments routes of
 * StandInServer. The first test loads the story through ContentRepository, builds ArticleFragment2
 * from it, checks that its RecyclerView rows come in the expected order of kinds, reads the text,
 * tweet and comment-count rows, and taps the video and YouTube rows. The other tests bind single
 * rows directly, calling createViewHolder and then bindViewHolder on a DEFCON card, a tweet row
 * and a text row with a keyline. settle alternates sleeping with idling the main looper, and
 * waitForRows and itemAt build on it to reach rows that have been laid out.
 */
package app.article.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.YoutubeActivity;
import com.sylavel.api.article.component.*;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.NewsStory;

import org.junit.Test;
import host.Start;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.article.rows.ComponentBuilder;
import app.article.rows.ItemEventListener;
import app.article.rows.NextArticleRow;
import app.content.ContentRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.CommentsRoutes;
import standin.ContentRoutes;
import standin.StandInServer;
import user.AccountInfo;

/** A story from the content API shown by the story fragment, row by row, and its video and YouTube taps. */
@RunWith(RobolectricTestRunner.class)
public class ArticleStoryTest {
    /**
     * Opens a JSON object with contentType and id but leaves it unclosed, so each caller appends
     * its own fields and the closing brace.
     */
    private static String ref(String type, String id) {
        return "{\"contentType\":\"" + type + "\",\"id\":{\"value\":\"" + id + "\"}";
    }

    /**
     * Paragraphs hold the HTML text inline, while the image, iframe and video paragraphs are bare
     * references whose fields appear in related under the same id, which is how the rows get
     * links, bodies and the video id.
     */
    private static final String STORY = ref("NEWS_STORY", "s1") + ",\"title\":\"Reef reopens\",\"subtitle\":\"Reef reopens\","
            + "\"byline\":\"Ann Lee\",\"originalSource\":\"Cairns Post\",\"dateUpdated\":\"2026-12-17T01:00:00.000Z\","
            + "\"commentsAllowed\":true,\"body\":\"<p>Divers are back.</p><a capiId=\\\"v1\\\"></a>\","
            + "\"primaryImage\":" + ref("IMAGE", "i1") + ",\"link\":\"https://img.test/1.jpg\"},\"paragraphs\":["
            + ref("HTML", "h") + ",\"html\":\"<p>Divers are back <a href=\\\"https://cairnspost.example/reef\\\">on the reef</a>.</p>\"},"
            + ref("IMAGE", "i2") + "}," + ref("IFRAME", "f1") + "}," + ref("IFRAME", "t1") + "}," + ref("IFRAME", "y1") + "},"
            + ref("VIDEO", "v1") + "}],\"related\":[" + ref("IMAGE", "i2") + ",\"link\":\"https://img.test/2.jpg\"},"
            + ref("IFRAME", "f1") + ",\"body\":\"<p class='poll'>Poll</p>\"},"
            + ref("IFRAME", "t1") + ",\"body\":\"<blockquote class='twitter-tweet'><a href=\\\"https://twitter.com/reef/status/123\\\">x</a></blockquote>\"},"
            + ref("IFRAME", "y1") + ",\"iframeType\":\"youtube\",\"iframeUrl\":\"https://www.youtube.com/watch?v=abc123\"},"
            + ref("VIDEO", "v1") + ",\"title\":\"Dive\",\"ooyalaId\":\"1234567890123-1234567890123\",\"duration\":60000}],"
            + "\"nextStory\":" + ref("NEWS_STORY", "s2") + ",\"title\":\"Storm season\"}}";

    /** The article's host: the page's listeners, as ArticlePagerActivity is. */
    public static class Host extends AppCompatActivity implements ArticleEventListener, ItemEventListener,
            CommentsRow.CommentsActionListener {
        /**
         * Titles from onVideoEvent, in the order they arrive.
         */
        final List<String> videos = new ArrayList<>();
        /**
         * Stays at -1 until onCommentsCountLoaded runs. volatile makes a write from another thread
         * visible to the test thread.
         */
        volatile int commentsCount = -1;

        /**
         * Only onVideoEvent and onCommentsCountLoaded record anything; the other callbacks exist
         * to satisfy the interfaces.
         */
        public void onLinkClicked(String url) {}
        public void onTrackEvent(String type, String title) {}
        public void onTap(String tappedContent) {}
        public void onVideoEvent(String a, String title, String c, String d) { videos.add(title); }
        public void onRefresh() {}
        public void onStoryClicked(NewsStory item) {}
        public void onCommentsRequested(AccountInfo target, int count) {}
        public void onCommentsCountLoaded(AccountInfo target, int count, boolean more) { commentsCount = count; }
    }

    @Test
    public void showsTheStoryRowByRowAndPlaysItsVideos() throws Exception {
        // Stored answers from earlier tests are dropped, the content and comments routes are
        // registered, and the repository is pointed at the content host.
        StandInServer.clear();
        ContentRoutes.register();
        CommentsRoutes.register();
        ContentRepository.setBaseUrl("https://" + ContentRoutes.TCOG + "/");
        ContentRoutes.story(STORY);
        // The answer the tweet row fetches, with a retweet count of 4 that is asserted later.
        StandInServer.storeJson("api.twitter.com", "/1.1/statuses/show.json", "{\"id\":123,\"text\":\"Back in the water\","
                + "\"retweet_count\":4,\"favorite_count\":9,\"user\":{\"id\":7,\"name\":\"Reef HQ\",\"screen_name\":\"reef\"}}");
        // Count for story s1: 3 comments, with more available.
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/s1/count", "{\"count\":3,\"hasMore\":true}");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // as ArticlePagerActivity does: the story comes from the content API, and the page is built from it
        CompletableFuture<Response<Content>> loaded = new CompletableFuture<>();
        ContentRepository.loadContent(host, "cairnspost", "s1", false, new Callback<Content>() {
            public void onResponse(Call<Content> call, Response<Content> response) { loaded.complete(response); }
            public void onFailure(Call<Content> call, Throwable t) { loaded.completeExceptionally(t); }
        });
        NewsStory story = (NewsStory) Start.await(loaded).body();
        // The comments endpoint is the same host and path root as the count route stored above,
        // which is how host.commentsCount becomes 3.
        ArticleFragment2 fragment = new ArticleFragment2.Builder().setStory(story).setTheme(theme(host))
                .setYoutubeApiKey("yt-key").setSectionSlug("news").setSectionName("News")
                .setCommentsEndpoint("https://" + CommentsRoutes.HOST + "/api/v1/").build();
        // commitNow makes getView non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.articleRecyclerView);
        List<Class<?>> kinds = new ArrayList<>();
        for (BaseComponentRow row : waitForRows(list)) kinds.add(row.getClass());
        // at[i] is the index of the first row of kind order[i]. Each kind must exist and come
        // after the previous one, so other rows may sit between them, and a failure message prints
        // every row kind.
        int[] at = new int[10];
        Class<?>[] order = {HeroRow.class, BylineTimePostedComponent.class, TextViewComponent.class, ImageComponent.class,
                WebViewComponent.class, NativeTwitterComponent.class, YoutubeNativeCard.class, VideoComponent.class,
                CommentsRow.class, NextArticleRow.class};
        for (int i = 0; i < order.length; i++) {
            at[i] = kinds.indexOf(order[i]);
            assertTrue(kinds.toString(), at[i] >= 0 && (i == 0 || at[i] > at[i - 1]));
        }

        // at[2] is the first text row, which holds the HTML paragraph.
        TextView body = itemAt(list, at[2]).findViewById(R.id.rowText);
        assertTrue(body.getText().toString().contains("Divers are back on the reef."));
        // Exactly one link span, from the paragraph's single anchor.
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class).length);
        // The tweet and the comment count arrive from the network, so they are read only after
        // settling.
        settle();
        assertEquals("4", ((TextView) itemAt(list, at[5]).findViewById(R.id.twitter_retweet_count)).getText().toString());
        assertEquals(3, host.commentsCount);

        // Tapping the video row starts PrerollAdsVideoActivity with the video id from related and
        // reports the video's title to the host.
        itemAt(list, at[7]).performClick();
        Intent played = shadowOf(host).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("1234567890123-1234567890123", played.getStringExtra("INTENT_EXTRA_VID"));
        assertEquals("Dive", host.videos.get(0));

        itemAt(list, at[6]).performClick();
        Intent youtube = shadowOf(host).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        // The extra is the v parameter taken from the iframe URL of y1.
        assertEquals("abc123", youtube.getStringExtra("youtube_video"));
    }

    @Test
    public void aDefconStoryWithNoImageOrVideoShowsItsCard() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NewsStory story = new com.google.gson.Gson().fromJson("{\"title\":\"Storm season\",\"templateType\":\"DEFCON\","
                + "\"dateLive\":\"2026-12-17T01:00:00.000Z\",\"dateUpdated\":\"2026-12-17T01:00:00.000Z\"}", NewsStory.class);
        // The card is built straight from a story parsed by Gson that has only a title, template
        // type and dates, with no image or video; the third argument is null.
        DefconCard card = new DefconCard(host, story, null);
        RecyclerView.ViewHolder holder = card.createViewHolder(new android.widget.FrameLayout(host));
        card.bindViewHolder(holder);

        assertEquals("Storm season", ((DefconCard.DefconViewHolder) holder).titleView.getText().toString());
    }

    @Test
    public void aTweetShowsAgainWhenItsRowGetsANewHolder() throws Exception {
        // The server is started before its answers are cleared, because this test does not go
        // through the routes registered in the first test.
        StandInServer.start();
        StandInServer.clear();
        StandInServer.storeJson("api.twitter.com", "/1.1/statuses/show.json", "{\"id\":123,\"text\":\"Back in the water\","
                + "\"retweet_count\":4,\"favorite_count\":9,\"user\":{\"id\":7,\"name\":\"Reef HQ\",\"screen_name\":\"reef\"}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Tweet id 123 matches the id in the stored answer.
        NativeTwitterComponent row = new NativeTwitterComponent(host, 123L, null);
        RecyclerView.ViewHolder first = row.createViewHolder(new android.widget.FrameLayout(host));
        row.bindViewHolder(first);
        android.view.ViewGroup shown = first.itemView.findViewById(R.id.tweetHolder);
        // Up to 20 settles, each about 1.5 s, so about 30 s in all, stopping as soon as the tweet
        // view is added.
        for (int i = 0; i < 20 && shown.getChildCount() == 0; i++) settle();
        assertEquals(1, shown.getChildCount());

        // scrolled away and back: the list gives the row a holder of its own
        RecyclerView.ViewHolder again = row.createViewHolder(new android.widget.FrameLayout(host));
        row.bindViewHolder(again);
        android.view.ViewGroup tweets = again.itemView.findViewById(R.id.tweetHolder);
        assertEquals(1, tweets.getChildCount());
    }

    @Test
    public void aKeylineReplacesOnlyItsOwnText() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The text row is given a paragraph followed by a keyline span whose only text is "-".
        TextViewComponent row = new TextViewComponent(host, "<p>Divers are back.</p><span class=\"keyline\">-</span>",
                theme(host).getStandfirstItem(), BaseComponentRow.SectionType.DESCRIPTION);
        RecyclerView.ViewHolder holder = row.createViewHolder(new android.widget.FrameLayout(host));
        row.bindViewHolder(holder);

        Spanned text = (Spanned) holder.itemView.<TextView>findViewById(R.id.rowText).getText();
        spans.StrikeSpan[] keylines = text.getSpans(0, text.length(), spans.StrikeSpan.class);
        // One strike span, and it covers exactly the "-", so the paragraph text before it is left
        // unstruck.
        assertEquals(1, keylines.length);
        assertEquals("-", text.subSequence(text.getSpanStart(keylines[0]), text.getSpanEnd(keylines[0])).toString());
    }

    /**
     * The styling set shared by the fragment and the text row: font files, line spacing, padding,
     * margin, line limit and style size.
     */
    static ArticleComponentSet theme(android.content.Context context) {
        return new ComponentBuilder().setContext(context).setLineSpacing(1.1f).setCaption("Roboto-Regular.ttf")
                .setHeadline("Roboto-Bold.ttf").setTrailer("Roboto-Regular.ttf").setKicker("Roboto-Regular.ttf")
                .setByline("Roboto-Regular.ttf").setSummary("Roboto-Regular.ttf").setAlt("Roboto-Regular.ttf")
                .setImageUrl("Roboto-Regular.ttf").setPaddingBottom(24).setMaxLines(16).setMargin(12).setStyle(16).build();
    }

    /** Lets the answers of the stand-in servers (on OkHttp's threads) and the main looper's work arrive. */
    static void settle() throws InterruptedException {
        // Fifteen rounds of 100 ms sleep and a main-looper idle come to about 1.5 s per call.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Up to 100 settles, about 150 s, until the fragment has set its adapter. The items are then
     * read from ArticleComponentAdapter.
     */
    public static List<BaseComponentRow> waitForRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) settle();
        return ((ArticleComponentAdapter) list.getAdapter()).getItems();
    }

    public static View itemAt(RecyclerView list, int position) {
        // A RecyclerView creates holders only in a layout pass, so the list is scrolled, then
        // measured and laid out at an exact 1080 by 1920 before the holder at that position is
        // looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
