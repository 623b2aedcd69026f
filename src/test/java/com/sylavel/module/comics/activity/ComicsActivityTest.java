/*
 * Exercises the comics module against routes registered on StandInServer. It covers the chooser
 * list built from a stored feed, a strip opened from the app's drawer that is swiped, pinched,
 * dragged and tapped, and a cartoon story whose hero caption must show in full. setUp resets the
 * server and stores the feed before each test. The private helpers build one- and two-finger
 * MotionEvents, lay views out at a fixed 1080 by 1920, collect visible texts depth first, and poll
 * a condition while idling the main looper.
 */
package com.sylavel.module.comics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sylavel.module.comics.R;
import com.sylavel.module.comics.view.ComicsViewPager;

import comics.fragment.ComicFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPrefs;
import app.ui2.SportsScreens;
import com.sylavel.handset.SplashScreenActivity;
import host.SampleContent;
import host.Start;
import standin.ComicsRoutes;
import standin.ContentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComicsActivityTest {
    /**
     * Four features, each with one creator; the first and third also carry an image link under
     * ComicsRoutes.HOST, and the second is the one the chooser leaves out.
     */
    private static final String FEED = "{\"features\":["
            + "{\"name\":\"Garfield\",\"creators\":[{\"name\":\"Jim Davis\"}],\"assets\":[{\"image_link\":\"https://"
            + ComicsRoutes.HOST + "/strips/garfield.png\"}]},"
            + "{\"name\":\"Peanuts\",\"creators\":[{\"name\":\"Charles Schulz\"}]},"
            + "{\"name\":\"Dilbert\",\"creators\":[{\"name\":\"Scott Adams\"}],\"assets\":[{\"image_link\":\"https://"
            + ComicsRoutes.HOST + "/strips/dilbert.png\"}]},"
            + "{\"name\":\"Calvin and Hobbes\",\"creators\":[{\"name\":\"Bill Watterson\"}]}]}";

    @Before
    public void setUp() {
        // Starting, clearing and registering again before each test keeps routes stored by one
        // test from answering another's requests.
        StandInServer.start();
        StandInServer.clear();
        ComicsRoutes.register();
        ComicsRoutes.storeToday(FEED);
    }

    @Test
    public void theChooserListsTheFeedsStripsAndThePredefinedComics() {
        Intent intent = ComicsChooserActivity.createIntent(RuntimeEnvironment.getApplication(), "Comics", 0, 0);
        ComicsChooserActivity chooser = Robolectric.buildActivity(ComicsChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerViewComicsChooser);
        waitFor(() -> list.getAdapter() != null);
        // Rows exist only after layout; texts then yields each row's title followed by its byline,
        // in list order.
        layOut(list);

        // strips of the feed that are not predefined (Peanuts) are left out; the predefined comics follow
        assertEquals(List.of("Garfield", "by Jim Davis", "Dilbert", "by Scott Adams", "Calvin and Hobbes",
                "by Bill Watterson", "Mark Knight Cartoons", "Mark Knight's cartoons", "Valdman's View",
                "Jos Valdman's cartoons"), texts(list));
    }

    @Test
    public void aStripFromTheDrawerSwipesToTheNextZoomsDragsAndTogglesTheToolbar() throws Exception {
        // A 600 by 200 PNG is served at the third feature's image link, so the zoom and drag steps
        // have a drawable wider than it is tall.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        StandInServer.store(ComicsRoutes.HOST, "/strips/dilbert.png", "image/png", png.toByteArray());
        Start.newProcess();
        SampleContent.store();
        ContentRoutes.sectionConfig("/config/sections/section-config.json", "{\"main\":[{\"id\":\"nav_item_comics\","
                + "\"slug\":\"comics\",\"title\":\"Comics\"}],\"mynews\":[{\"slug\":\"news\",\"title\":\"News\"}]}");
        // With onboarding marked shown, the launch from the splash screen is expected to reach the
        // screen whose drawer holds the Comics entry from the section config.
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        Activity chooser = SportsScreens.drawer(Start.follow(Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class))), "Comics");
        Activity activity = SportsScreens.tap(chooser,
                SportsScreens.row(chooser.findViewById(R.id.recyclerViewComicsChooser), R.id.textViewTitle, "Garfield"));
        ComicsViewPager pager = activity.findViewById(R.id.viewPagerComics);
        TextView title = activity.findViewById(R.id.textViewTitle);
        assertEquals("Garfield", title.getText().toString());

        // Page 1 is chosen without smooth scrolling, and settle lets the title change run before
        // it is read.
        pager.setCurrentItem(1, false);
        Start.settle();
        assertEquals("Dilbert", title.getText().toString());

        View strip = pager.getChildAt(0);
        // Child order need not match page order, so the second page's strip is found by its
        // content description; the cast expects every child to be a ZoomImageView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ComicFragment.ZoomImageView) pager.getChildAt(i)).getContentDescription().equals("Dilbert")) {
                strip = pager.getChildAt(i);
            }
        }
        // a quick pinch through the pager zooms the strip and hides the toolbar
        pinch(pager, 120, 310, 0);
        assertTrue(((ComicFragment.ZoomImageView) strip).getScale() > 1f);
        // The zoomed strip spans the view's width and stays within its height.
        RectF drawn = drawn(strip);
        // A left at or before 0 and a right at or past the width mean the strip covers the full
        // width; top and bottom inside the view mean it is not cut vertically.
        assertTrue(drawn.toString(), drawn.left <= 0 && drawn.right >= strip.getWidth() && drawn.top >= 0 && drawn.bottom <= strip.getHeight());
        Toolbar toolbar = activity.findViewById(R.id.toolbarComics);
        assertEquals(View.GONE, toolbar.getVisibility());

        // a drag to the right moves the zoomed strip, up to its left edge
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, x, y, 0, 0));
        pager.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 1, x + 60, y, 0, 0));
        pager.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, x + 60, y, 0, 0));
        RectF dragged = drawn(strip);
        // The expected left is the old left plus 60, capped at 0; for example a left of -100 moves
        // to -40, while a left of -30 stops at 0.
        assertEquals(Math.min(drawn.left + 60, 0), dragged.left, 0.5f);
        // A purely horizontal drag must leave the vertical offset where it was.
        assertEquals(drawn.top, dragged.top, 0.5f);

        // a pinch out below the fitted size brings the toolbar back; a tap hides it again
        pinch(pager, 300, 130, 1);
        assertTrue(((ComicFragment.ZoomImageView) strip).getScale() < 1f);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // A down and an up at one spot, with no move between them, is a tap.
        down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, x, y, 0, 0));
        pager.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, x, y, 0, 0));
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void aCartoonStorysHeroCaptionShowsWholeUnderTheToolbar() throws Exception {
        Start.newProcess();
        SampleContent.store();
        ContentRoutes.sectionConfig("/config/sections/section-config.json", "{\"main\":[{\"id\":\"nav_item_comics\","
                + "\"slug\":\"comics\",\"title\":\"Comics\"}],\"mynews\":[{\"slug\":\"news\",\"title\":\"News\"}]}");
        // The story's primary image carries a caption, and the caption view's text is checked only
        // by its ending.
        ContentRoutes.story("{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"mark-knight-cartoons\"},\"title\":\"Storm"
                + " season\",\"subtitle\":\"Storm season\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":"
                + "\"NON_PREMIUM\",\"primaryImage\":{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i1\"},\"link\":\"https://"
                + ContentRoutes.SITE + "/images/storm.png\",\"caption\":\"Mark Knight on the storm\"}}");
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        Activity chooser = SportsScreens.drawer(Start.follow(Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class))), "Comics");
        Activity activity = SportsScreens.tap(chooser, SportsScreens.row(chooser.findViewById(R.id.recyclerViewComicsChooser),
                R.id.textViewTitle, "Mark Knight Cartoons"));
        View caption = activity.findViewById(R.id.captionText);
        assertTrue(((TextView) caption).getText().toString().endsWith("Mark Knight on the storm"));
        // the hero sits under the toolbar's spacer row; the caption and its bar, moved up with the cover, show whole
        for (View shown : new View[] {caption, activity.findViewById(R.id.captionBarOpaque)}) {
            Rect visible = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible, and the
            // visible height falls short of the view's height when something clips it.
            assertTrue(shown.getGlobalVisibleRect(visible));
            assertTrue(visible.height() >= shown.getHeight());
        }
    }

    /**
     * Maps the drawable's bounds through the view's image matrix, giving where the strip is drawn
     * in the view's coordinates after zoom and pan.
     */
    private static RectF drawn(View strip) {
        RectF drawn = new RectF(((ImageView) strip).getDrawable().getBounds());
        ((ImageView) strip).getImageMatrix().mapRect(drawn);
        return drawn;
    }

    /** Two fingers moving quickly, the given gaps apart across (and, for a slope of 1, down) at the start and the end. */
    private static void pinch(View view, float from, float to, float slope) {
        // With slope 0 the fingers lie on one horizontal line, and with slope 1 on a 45 degree
        // diagonal; each finger sits half the gap from the centre along x, and half the gap times
        // slope along y.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, x - from / 2, y - from * slope / 2, 0, 0));
        // The second finger's down carries pointer index 1 shifted into the action, the way
        // MotionEvent marks which pointer changed.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - from / 2, y - from * slope / 2, x + from / 2, y + from * slope / 2));
        for (int step = 1; step <= 5; step++) {
            // The gap is interpolated linearly, so from 120 to 310 it takes 158, 196, 234, 272 and
            // 310.
            float gap = from + (to - from) * step / 5;
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2, x - gap / 2, y - gap * slope / 2, x + gap / 2, y + gap * slope / 2));
        }
        // The second finger lifts first, then the first finger ends the gesture alone at the final
        // gap.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - to / 2, y - to * slope / 2, x + to / 2, y + to * slope / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, x - to / 2, y - to * slope / 2, 0, 0));
    }

    /**
     * Builds a MotionEvent with one or two finger pointers at the given coordinates. xy holds two
     * positions, so pointers above 2 would index past it, and the second pair is ignored when
     * pointers is 1. The down time is shared across a gesture while the event time is the current
     * uptime.
     */
    private static MotionEvent event(long down, int action, int pointers, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags, all 0 apart from the precisions.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Measures the view at exactly 1080 by 1920, lays it out at the origin, then idles the looper
     * so work posted during layout runs.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of visible TextViews depth first, in child order; a group that is not
     * VISIBLE hides all its descendants.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms between checks so other
     * threads can progress, and fails after about ten seconds of wall time. The last idle runs
     * work that the final check may have queued.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
