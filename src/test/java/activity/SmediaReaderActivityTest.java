/*
 * Drives the reader screen under Robolectric, always starting from the intent that a tap on Read
 * in the newsstand's main issue card starts. Setup stores and installs a four-page issue through
 * EpaperFeed and captures that intent. Each test then builds a fresh reader from the intent and
 * checks one area: the page counter, sections and thumbnails, reopening at the page left, the
 * heading of the Pages panel, clippings, missing issue files and a tap that opens an article. Grid
 * positions are written as 4 + n because the header row fills adapter positions 0 to 3, so page n
 * sits at 4 + n.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinor.smedia_sdk.R;
import com.view.HeaderGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.herald.ClippingDatabase;
import com.util.cropimage.CropImage;

import androidx.fragment.app.FragmentActivity;

import app.fragment.NewsstandFragment;
import model.Issue;
import service.EpaperFeed;
import service.NewsMagService;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmediaReaderActivityTest {
    /**
     * Set by each setup run and reused by every test, so every reader opens with exactly the
     * extras that the newsstand puts on the intent.
     */
    private Intent readerIntent;

    @Before
    public void openFromTheNewsstand() throws Exception {
        // Clears whatever EpaperFeed holds from an earlier test, so the service started below sees
        // only the one issue stored next.
        EpaperFeed.reset();
        // The final 4, like the 4 passed to installIssue below, matches the "Page 1 of 4" and
        // countPages() of 4 that the first test asserts.
        EpaperFeed.storeIssue("p1", "2026-12-17", false, true, 4);
        NewsMagService service = EpaperFeed.startService();
        // Polls until the service lists the one stored issue; calling get(0) before that would
        // fail on an empty list.
        EpaperFeed.await(() -> service.getAvailableItems().size() == 1);
        Issue issue = service.getAvailableItems().get(0);
        // installIssue writes the issue's files and returns the value that becomes the issue's
        // file key, which is what the reader later opens.
        issue.setFileKey(EpaperFeed.installIssue("p1", 4));
        issue.setState(Issue.IssueState.goodToRead);

        // the newsstand's card of a readable issue opens the reader
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60)); // past the double-tap guard
        // A bare FragmentActivity is enough to host the newsstand. commitNow adds the fragment
        // synchronously, so its views can be found on the next line.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsstandFragment.newInstance()).commitNow();
        TextView date = home.findViewById(R.id.mainissue).findViewById(R.id.issue_date);
        // The card's date is filled only once the card is bound to the issue, so the Read click
        // waits for it.
        EpaperFeed.await(() -> date.getText().length() > 0);
        home.findViewById(R.id.mainissue).findViewById(R.id.read).performClick();
        // The application shadow keeps a queue of started intents, and this takes the one that the
        // click just sent.
        readerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmediaReaderActivity.class.getName(), readerIntent.getComponent().getClassName());
    }

    @Test
    public void showsPagesSectionsThumbnailsAndThePageNumber() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        // Runs the posted work that fills the counter, the sections and the grid.
        shadowOf(Looper.getMainLooper()).idle();
        TextView pageNumber = reader.findViewById(R.id.tv_page_range);
        assertEquals("Page 1 of 4", pageNumber.getText().toString());
        // core is a static field of the reader, and its page count agrees with the counter text
        // above.
        assertEquals(4, SmediaReaderActivity.core.countPages());

        ListView sections = reader.findViewById(R.id.sections_phone);
        // getItem returns a String here, so the sections adapter holds plain text rows.
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("1 News", sections.getAdapter().getItem(0));

        HeaderGridView thumbnails = reader.findViewById(R.id.thumbnails_phone);
        // the page-0 placeholder and one thumbnail per page, below a header row of four cells
        assertEquals(5, thumbnails.getRealAdapter().getCount());
        // Position 7 is 4 + 3: four header cells, the page-0 placeholder at 4, then page 3 at 7.
        // The null view and zero id are enough, because the counter moves to page 3 from the
        // position alone.
        thumbnails.performItemClick(null, 4 + 3, 0);
        assertEquals("Page 3 of 4", pageNumber.getText().toString());
    }

    @Test
    public void reopensTheIssueAtThePageLeft() {
        // The controller is kept, rather than only the activity, so that this same reader can be
        // run through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<SmediaReaderActivity> first =
                Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup();
        HeaderGridView thumbnails = first.get().findViewById(R.id.thumbnails_phone);
        thumbnails.performItemClick(null, 4 + 3, 0);
        // By the end of this lifecycle run the reader has stored where it was, and a later reader
        // reads it back.
        first.pause().stop().destroy();
        // The preference key is the issue id p1 followed by displayPages.
        assertEquals(1, prefs.SettingsStore.getInstance(first.get()).getDisplayPages("p1displayPages"));

        // A new reader built from the same intent opens on page 3, the page the first reader left.
        SmediaReaderActivity again = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        assertEquals("Page 3 of 4", ((TextView) again.findViewById(R.id.tv_page_range)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // scrollListBy moves the grid only under native graphics
    public void reopenedPagesShowTheHeadingAndMarkTheCurrentPage() throws Exception {
        // Reinstalls the issue with 18 pages, so the thumbnail grid is taller than the screen and
        // the scroll below can move it.
        EpaperFeed.installIssue("p1", 18);
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        HeaderGridView thumbnails = reader.findViewById(R.id.thumbnails_phone);
        // The menu is opened first and the Pages panel after it, the same order as a user's taps.
        reader.menuClicked(null);
        reader.pageThumbnailsClicked(null); // Pages, on page 1
        shadowOf(Looper.getMainLooper()).idle();
        // Child index 10 equals adapter position 10 only while the grid is at its top, with
        // position 0 as its first child, which holds right after the panel opens.
        thumbnails.performItemClick(thumbnails.getChildAt(4 + 6), 4 + 6, 0); // page 6
        reader.menuClicked(null);
        reader.pageThumbnailsClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertHeadingShows(thumbnails);
        // The mask is visible on page 6, the current page, and invisible on page 1, so the grid
        // marks the page that was chosen.
        assertEquals(View.VISIBLE, thumbnails.getChildAt(4 + 6).findViewById(R.id.mask).getVisibility());
        assertEquals(View.INVISIBLE, thumbnails.getChildAt(4 + 1).findViewById(R.id.mask).getVisibility());

        // Scrolling down by 400 must move the first visible position past 4, that is past the
        // header cells and the placeholder.
        thumbnails.scrollListBy(400); // a finger scrolls down and back to the top
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, thumbnails.getFirstVisiblePosition() > 4);
        // Four scrolls of -200 move up 800, twice the 400 moved down, so the grid ends at its top
        // however far the first scroll actually got.
        for (int i = 0; i < 4; i++) thumbnails.scrollListBy(-200);
        shadowOf(Looper.getMainLooper()).idle();
        assertHeadingShows(thumbnails);
    }

    /**
     * Passes only when the grid is at position 0 and the heading cell shows with a nonzero height,
     * so a heading that collapses after scrolling back fails.
     */
    private static void assertHeadingShows(HeaderGridView thumbnails) {
        assertEquals(0, thumbnails.getFirstVisiblePosition());
        // Child 0 is the first header cell, and its own first child is the heading text.
        View heading = ((ViewGroup) thumbnails.getChildAt(0)).getChildAt(0);
        assertEquals("Page Thumbnails", ((TextView) heading).getText().toString());
        assertEquals(true, heading.isShown() && heading.getHeight() > 0);
    }

    @Test
    public void clipsAPageListsMailsPrintsAndDeletesTheClipping() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // add: the page area goes to the crop screen, whose cut comes back as a clipping
        reader.addClippingClicked(null);
        // Gives the intent that addClippingClicked started for a result.
        ShadowActivity.IntentForResult crop = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from that same intent, as the system would start it.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        // Save is reached through a text search of the crop screen's view tree, since the test
        // holds no reference to the button.
        click(cropScreen.getWindow().getDecorView(), "Save");
        // Hands the crop screen's result code and intent back to the reader as the answer to the
        // request it started, which is how the cut becomes a clipping.
        shadowOf(reader).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // list
        reader.pageClippingsClicked(null);
        ListView clippings = reader.findViewById(R.id.clippings_tablet);
        // One row, for the single Save above.
        assertEquals(1, clippings.getAdapter().getCount());
        assertEquals("Harbour bridge reopens", ((model.ClippingItem) clippings.getAdapter().getItem(0)).getTitle());

        // e-mail the selected clipping with its cut attached
        reader.selectClippingPhone(null);
        clippings.getAdapter().getView(0, null, clippings).performClick();
        reader.toEmailClicked(null);
        // The reader starts a chooser, and the mail intent itself travels in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // One stream item: the image of the cut.
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Clipping from 2026-12-17, NorthStar"));
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour bridge reopens"));

        // print, then delete
        reader.clippingPrintClicked(null);
        // After the delete, the clipping has left both the list's adapter and the database's count
        // for newsfeed p1.
        reader.clippingDeletePhone(null);
        assertEquals(0, clippings.getAdapter().getCount());
        assertEquals(0, ClippingDatabase.getInstance(reader).countClippingsByNewsfeed("p1"));
    }

    @Test
    public void anEmptyClippingsPanelShowsOnlyItsNotice() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        reader.pageClippingsClicked(null);
        // With no clippings the list is GONE, not only empty, and the notice view is shown in its
        // place.
        assertEquals(View.GONE, reader.findViewById(R.id.clippings_tablet).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void anIssueWhosePdfIsMissingClosesTheReader() {
        // With the issue's PDF deleted from the archive directory, the reader finishes itself
        // during setup instead of throwing.
        new java.io.File(app.herald.CacheDirs.getArchiveDir(RuntimeEnvironment.getApplication()) + "fkp1/fkp1.pdf").delete();
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        assertEquals(true, reader.isFinishing());
    }

    @Test
    public void anIssueWhoseDatabaseCameLateOpensOnceItIsThere() throws Exception {
        // Unlike a missing PDF, a missing database makes setup throw, which the empty catch below
        // swallows.
        java.io.File db = new java.io.File(app.herald.CacheDirs.getArchiveDir(RuntimeEnvironment.getApplication()) + "fkp1/fkp1.sqlite");
        db.delete(); // not there yet: the reader can't open the issue
        try {
            Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup();
        } catch (RuntimeException expected) {
        }
        // Writes the issue's files again, so the next open finds the database; the reader then
        // shows the two sections, so the failed attempt leaves nothing that blocks it.
        EpaperFeed.installIssue("p1", 4); // the issue is downloaded again
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        assertEquals(2, ((ListView) reader.findViewById(R.id.sections_phone)).getAdapter().getCount());
    }

    @Test
    public void aTapOnAPageOpensItsArticleWithFontSizeAndShare() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        // The first child of the page container is the view that receives touches.
        View page = ((ViewGroup) reader.findViewById(R.id.page_container)).getChildAt(0);
        // A down and an up at the same point 50 ms apart make one tap, and the point lies on an
        // article of page 1.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Lets the transaction that adds the article fragment, tagged "article", run.
        shadowOf(Looper.getMainLooper()).idle();

        View article = reader.getSupportFragmentManager().findFragmentByTag("article").getView();
        TextView headline = article.findViewById(R.id.headline1);
        assertEquals("Harbour bridge reopens", headline.getText().toString());
        assertEquals("By A. Writer", ((TextView) article.findViewById(R.id.byline)).getText().toString());
        assertEquals(true, ((TextView) article.findViewById(R.id.content)).getText().toString().startsWith("The bridge reopened."));
        // Opening the article also sends a broadcast whose JSON extra carries the article's date.
        assertEquals(true, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra(smedia.sdk.SdkConstants.FORMAT_JSON)).contains("\"articledate\":\"2026-12-17\"")));

        float size = headline.getTextSize();
        article.findViewById(R.id.fontincrease).performClick();
        // fontincrease enlarges the headline text compared with the size read before the click.
        assertEquals(true, headline.getTextSize() > size);

        article.findViewById(R.id.toemail).performClick();
        // Sharing goes through a chooser as well, with the headline as the subject of the inner
        // intent.
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbour bridge reopens", share.getStringExtra(Intent.EXTRA_SUBJECT));
        article.findViewById(R.id.closecontent).performClick();
        // Idling lets the close finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the tree depth first and clicks the first Button whose text equals the given text,
     * stopping there. It returns false when nothing matches, and the caller ignores that result.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
