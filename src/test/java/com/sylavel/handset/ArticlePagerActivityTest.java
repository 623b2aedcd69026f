/*
 * Drives the app through Robolectric with a paused main looper, so every wait on posted work is an
 * explicit idle of the main looper. Each test starts a new process, starts StandInServer and
 * stores its content and routes. It then calls openMyNewsStory, which goes from the splash screen
 * through My News to ArticlePagerActivity by tapping a section row. The tests inspect the
 * ViewPager of ArticleFragment2 pages in three ways: drawing the decor view into a bitmap to read
 * pixels and contrast, dispatching synthetic touch gestures, and recreating the activity to check
 * what survives.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import app.article.fragment.ArticleFragment2;
import app.article.rows.NextArticleRow;
import app.prefs.AppPrefs;
import app.ui2.SectionFragment;
import app.ui2.SectionTabsFragment;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.YoutubeNativeCard;
import host.Start;
import standin.CommentsRoutes;
import standin.ContentRoutes;
import standin.StandInServer;

/** A reader taps a story in My News, swipes to the next one, and the stories seen long enough are marked read; a story's
 * rows as a reader sees them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticlePagerActivityTest {

    /** From the splash to My News (MainActivity), a tap on the story at the given row of its first section. */
    static Activity openMyNewsStory(int row) throws Exception {
        // Start.follow is given the launched splash and its result is cast to FragmentActivity, so
        // the splash must lead straight to My News; the onboarding flag is set beforehand for
        // that.
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        FragmentActivity main = (FragmentActivity) Start.follow(Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
        // The fragment is looked up in two steps: first the SectionTabsFragment among the
        // activity's fragments, then the SectionFragment among its children. If either is absent,
        // get() throws NoSuchElementException.
        Fragment tabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionTabsFragment).findFirst().get();
        Fragment news = tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionFragment).findFirst().get();
        RecyclerView list = news.getView().findViewById(R.id.section_recycler);
        // The list is measured and laid out by hand at 1080 by 1920 so that its view holders are
        // bound. Without a layout pass, findViewHolderForAdapterPosition returns null and the
        // click below would fail with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Following main returns the activity started by the tap, which callers expect to be
        // ArticlePagerActivity.
        return Start.follow(main);
    }

    static String shownStory(ViewPager pager) {
        // The cast requires every page of the pager's adapter to be an ArticleFragment2.
        return ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).articleId;
    }

    @Test
    public void aTappedStoryOpensSwipesToTheNextAndIsMarkedRead() throws Exception {
        // Relies on the stored sample content giving My News two stories, n1 then n2, as the
        // assertions below check.
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        Activity activity = openMyNewsStory(0);
        assertEquals(ArticlePagerActivity.class, activity.getClass());
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        assertEquals("n1", shownStory(pager));
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1, true);
        // Idling 1000 ms of looper time lets the smooth scroll finish and the page-change work run
        // before the shown story is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("n2", shownStory(pager));
        // the first story was marked at once; the second waits out read_article_delay (1500 ms); a pause stores them
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(AppPrefs.getReadArticleIds(activity).contains("n1"));
        // At this point n2 has been current for at most the 1000 ms idled above, which is less
        // than the delay, so it is not yet stored.
        assertFalse(AppPrefs.getReadArticleIds(activity).contains("n2"));
        // The 1000 ms idled earlier plus these 600 ms make 1600 ms, past the 1500 ms delay, so the
        // next pause finds n2 stored as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(AppPrefs.getReadArticleIds(activity).contains("n2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStoryShowsItsPictureBylineKickerAndCommentsAndItsEndClearsTheBars() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        CommentsRoutes.register();
        // A 64 by 36 bitmap filled with one colour is encoded as PNG and served at
        // /images/reef.png, which n1 links as its primaryImage. A screen pixel of exactly that
        // colour can then only come from the loaded picture.
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFD84315);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInServer.store(ContentRoutes.SITE, "/images/reef.png", "image/png", png.toByteArray());
        // n1 carries a byline, comments allowed, a body and the picture, while n2 is a bare story,
        // so n1's page has every row checked below.
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n1\"},"
                + "\"title\":\"Reef reopens\",\"subtitle\":\"Reef reopens\",\"byline\":\"Ann Lee\",\"originalSource\":\"Cairns Post\","
                + "\"commentsAllowed\":true,\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\","
                + "\"body\":\"<p>Divers are back.</p><p>Boats leave at dawn.</p>\",\"primaryImage\":{\"contentType\":\"IMAGE\","
                + "\"id\":{\"value\":\"i1\"},\"link\":\"https://" + ContentRoutes.SITE + "/images/reef.png\",\"caption\":\"The reef\"}},"
                + "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n2\"},\"title\":\"Storm season\",\"subtitle\":\"Storm season\","
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\"}]}");
        // The comments count route for n1 answers 3, which the comments row must show as "Comments
        // 3".
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/n1/count", "{\"count\":3,\"hasMore\":false}");

        Activity activity = openMyNewsStory(0);
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        ArticleFragment2 story = (ArticleFragment2) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = story.getView().findViewById(R.id.articleRecyclerView);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        View cover = list.findViewById(R.id.cover_image);
        // The y coordinate is the cover's middle in window coordinates. The x coordinate is half
        // the cover's width without its window offset, so it lands mid-cover only while the cover
        // starts at the window's left edge.
        int middle = location(cover)[1] + cover.getHeight() / 2;
        // Polls for up to 100 rounds. Each round sleeps 100 ms of real time, idles 100 ms of
        // looper time and redraws the screen, stopping as soon as the pixel matches. The new
        // bitmap starts with all pixels zero, so at least one draw always happens.
        for (int i = 0; i < 100 && screen.getPixel(cover.getWidth() / 2, middle) != 0xFFD84315; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(screen));
        }
        // the hero shows the stored picture
        assertEquals(0xFFD84315, screen.getPixel(cover.getWidth() / 2, middle));

        // dragged to its end, the story shows its comments row with the count, and its next-story row above the bottom bar
        List<?> rows = app.article.fragment.ArticleStoryTest.waitForRows(list);
        // Drags at most 20 times, stopping once the list can no longer scroll down, so the last
        // rows are laid out and have view holders.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) drag(list);
        View comments = list.findViewHolderForAdapterPosition(indexOf(rows, CommentsRow.class)).itemView;
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("Comments 3", ((TextView) comments.findViewById(R.id.comment_count_tv)).getText().toString());
        View next = list.findViewHolderForAdapterPosition(indexOf(rows, NextArticleRow.class)).itemView;
        // The bottom edge of the next-story row, in window coordinates, must not pass the top edge
        // of the persistent bottom bar.
        assertTrue(location(next)[1] + next.getHeight() <= location(activity.findViewById(R.id.persistent_bottom_bar))[1]);
        // the kicker and the byline read against what lies behind them
        root.draw(new Canvas(screen));
        for (int id : new int[] {R.id.kicker, R.id.byline}) {
            TextView text = list.findViewById(id);
            // Samples a point just inside each text view, 2 px left of its right edge and 1 px
            // below its top, where the view's background shows. The contrast of the text colour
            // against that pixel must be at least 4.5 to 1; a failure message names the text and
            // the background colour in hex.
            int behind = screen.getPixel(location(text)[0] + text.getWidth() - 2, location(text)[1] + 1);
            assertTrue(text.getText() + " on " + Integer.toHexString(behind),
                    ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 4.5);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureStorysCoverHasNoLengthTagAndAVideosShowsItsLength() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFD84315);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInServer.store(ContentRoutes.SITE, "/images/reef.png", "image/png", png.toByteArray());
        // The same picture is served again. n1 has only a primaryImage, while n2 has a
        // primaryVideo with a duration of 95000.
        String image = "{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i1\"},\"link\":\"https://" + ContentRoutes.SITE
                + "/images/reef.png\",\"caption\":\"The reef\"}";
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n1\"},"
                + "\"title\":\"Reef reopens\",\"subtitle\":\"Reef reopens\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\","
                + "\"paidStatus\":\"NON_PREMIUM\",\"primaryImage\":" + image + "},"
                + "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n2\"},\"title\":\"Dive\",\"subtitle\":\"Dive\","
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\",\"primaryVideo\":{\"contentType\":\"VIDEO\","
                + "\"id\":{\"value\":\"v1\"},\"caption\":\"Divers\",\"ooyalaId\":\"1234567890123-1234567890123\",\"duration\":95000}}]}");

        Activity activity = openMyNewsStory(0);
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The videoLength view is read on n1's page, which has no video; its position marks where
        // a length tag would be drawn.
        View tag = ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.videoLength);
        int[] at = location(tag);
        // Polls like the cover check above until the pixel 2 px inside the tag's corner shows the
        // picture's colour, which proves that no tag is painted over it.
        for (int i = 0; i < 100 && screen.getPixel(at[0] + 2, at[1] + 2) != 0xFFD84315; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(screen));
        }
        // the picture shows where a video's length would be, with no dark tag over it
        assertEquals(0xFFD84315, screen.getPixel(at[0] + 2, at[1] + 2));

        // Jumps to page 1 without animation; Start.settle then lets the page and its views finish
        // loading.
        pager.setCurrentItem(1, false);
        Start.settle();
        tag = ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.videoLength);
        // The duration 95000 read as milliseconds is 95 seconds, which is 1 minute 35 seconds,
        // hence "01:35".
        assertEquals("01:35", ((TextView) tag).getText().toString());
        at = location(tag);
        root.draw(new Canvas(screen));
        // the video's length sits on its dark tag, darker than the cover beside it
        assertTrue(ColorUtils.calculateLuminance(screen.getPixel(at[0] + 2, at[1] + 2))
                < ColorUtils.calculateLuminance(screen.getPixel(at[0] + tag.getWidth() + 2, at[1] + 2)));
    }

    @Test
    public void afterASwipeTheBottomBarShowsTheStorysCommentsWithTheirCount() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        CommentsRoutes.register();
        // Both stories allow comments, but only n2's count route is stored (2), so the bar can
        // show only the count fetched for the page reached.
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n1\"},\"title\":\"Reef reopens\","
                + "\"commentsAllowed\":true,\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\"},"
                + "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n2\"},\"title\":\"Storm season\",\"commentsAllowed\":true,"
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\"}]}");
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/n2/count", "{\"count\":2,\"hasMore\":false}");

        Activity activity = openMyNewsStory(0);
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        // a finger swipes from right to left to the next story
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The synthetic swipe goes down at 90% of the width, makes ten moves 16 ms apart, each 8%
        // further left (0.9 − 10 × 0.08 = 0.1), and comes up at 200 ms at 10% of the width. That
        // is 80% of the width crossed in 160 ms, fast enough to fling to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        Start.settle();
        assertEquals("n2", shownStory(pager));

        // the bottom bar shows Comments with the story's count; a tap opens the story's comments
        View comments = activity.findViewById(R.id.commentsLL);
        TextView count = activity.findViewById(R.id.comments_count);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        comments.performClick();
        // Clicking the bar records a started intent, which must name CoralCommentsActivity and
        // carry the current story's id, n2, as asset_id.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CoralCommentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", opened.getStringExtra("asset_id"));
    }

    @Test
    public void aStorysYoutubeVideoStaysAfterTheDeviceIsTurned() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        // n1's single paragraph names y1, and its related list holds y1's details as a youtube
        // iframe. The page must turn these into a YoutubeNativeCard row, and keep it after
        // recreation.
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n1\"},"
                + "\"title\":\"Reef reopens\",\"subtitle\":\"Reef reopens\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\","
                + "\"paidStatus\":\"NON_PREMIUM\",\"paragraphs\":[{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"y1\"}}],"
                + "\"related\":[{\"contentType\":\"IFRAME\",\"id\":{\"value\":\"y1\"},\"iframeType\":\"youtube\","
                + "\"iframeUrl\":\"https://www.youtube.com/watch?v=abc123\"}]}]}");

        Activity activity = openMyNewsStory(0);
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        RecyclerView list = ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.articleRecyclerView);
        assertTrue(indexOf(app.article.fragment.ArticleStoryTest.waitForRows(list), YoutubeNativeCard.class) >= 0);

        // the device is turned: the system recreates the story from its saved state, with its YouTube video
        activity.recreate();
        Start.settle();
        // Reads the shadow's private controller field by reflection and takes its current
        // activity, which the test uses as the recreated instance; the old activity's views are no
        // longer shown.
        Activity turned = ((ActivityController<Activity>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
        pager = turned.findViewById(R.id.article_pager_container);
        list = ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.articleRecyclerView);
        assertTrue(indexOf(app.article.fragment.ArticleStoryTest.waitForRows(list), YoutubeNativeCard.class) >= 0);
    }

    static int[] location(View view) {
        // Window coordinates match the bitmap's pixels because the decor view is drawn from its
        // own origin.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    static int indexOf(List<?> rows, Class<?> kind) {
        // Returns the position of the first row of the given class, or -1 when no row matches.
        for (int i = 0; i < rows.size(); i++) if (kind.isInstance(rows.get(i))) return i;
        return -1;
    }

    /** A finger's drag up the list, as a reader scrolls a story on. */
    static void drag(View list) {
        // Starts at 80% of the height in the middle column. The ten moves each go up y/20, and the
        // finger lifts at y/2, so each drag covers 40% of the height. For example, with a height
        // of 1000, y is 800, the moves end at 800 − 10 × 40 = 400, and the finger lifts at 400.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * y / 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y / 2, 0));
        // Idling 1000 ms lets the fling that follows the lift run out before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
