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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.herald.ClippingDatabase;
import com.util.cropimage.CropImage;

import model.Issue;
import service.DownloadService;
import service.EpaperFeed;
import service.NewsMagService;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmediaReaderActivityTest {
    private Intent readerIntent;

    @Before
    public void openFromTheNewsstand() throws Exception {
        EpaperFeed.reset();
        EpaperFeed.storeIssue("p1", "2026-12-17", false, true, 4);
        NewsMagService service = EpaperFeed.startService();
        EpaperFeed.await(() -> service.getAvailableItems().size() == 1);
        Issue issue = service.getAvailableItems().get(0);
        issue.setFileKey(EpaperFeed.installIssue("p1", 4));
        issue.setState(Issue.IssueState.goodToRead);

        // a tap on a readable cover opens the reader
        service.handleAction("p1", DownloadService.Action2.click);
        readerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmediaReaderActivity.class.getName(), readerIntent.getComponent().getClassName());
    }

    @Test
    public void showsPagesSectionsThumbnailsAndThePageNumber() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView pageNumber = reader.findViewById(R.id.tv_page_range);
        assertEquals("Page 1 of 4", pageNumber.getText().toString());
        assertEquals(4, SmediaReaderActivity.core.countPages());

        ListView sections = reader.findViewById(R.id.sections_phone);
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("1 News", sections.getAdapter().getItem(0));

        HeaderGridView thumbnails = reader.findViewById(R.id.thumbnails_phone);
        // the page-0 placeholder and one thumbnail per page, below a header row of four cells
        assertEquals(5, thumbnails.getRealAdapter().getCount());
        thumbnails.performItemClick(null, 4 + 3, 0);
        assertEquals("Page 3 of 4", pageNumber.getText().toString());
    }

    @Test
    public void reopensTheIssueAtThePageLeft() {
        org.robolectric.android.controller.ActivityController<SmediaReaderActivity> first =
                Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup();
        HeaderGridView thumbnails = first.get().findViewById(R.id.thumbnails_phone);
        thumbnails.performItemClick(null, 4 + 3, 0);
        first.pause().stop().destroy();
        assertEquals(1, prefs.SettingsStore.getInstance(first.get()).getDisplayPages("p1displayPages"));

        SmediaReaderActivity again = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        assertEquals("Page 3 of 4", ((TextView) again.findViewById(R.id.tv_page_range)).getText().toString());
    }

    @Test
    public void clipsAPageListsMailsPrintsAndDeletesTheClipping() {
        SmediaReaderActivity reader = Robolectric.buildActivity(SmediaReaderActivity.class, readerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // add: the page area goes to the crop screen, whose cut comes back as a clipping
        reader.addClippingClicked(null);
        ShadowActivity.IntentForResult crop = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        click(cropScreen.getWindow().getDecorView(), "Save");
        shadowOf(reader).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // list
        reader.pageClippingsClicked(null);
        ListView clippings = reader.findViewById(R.id.clippings_tablet);
        assertEquals(1, clippings.getAdapter().getCount());
        assertEquals("Harbour bridge reopens", ((model.ClippingItem) clippings.getAdapter().getItem(0)).getTitle());

        // e-mail the selected clipping with its cut attached
        reader.selectClippingPhone(null);
        clippings.getAdapter().getView(0, null, clippings).performClick();
        reader.toEmailClicked(null);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour bridge reopens"));

        // print, then delete
        reader.clippingPrintClicked(null);
        reader.clippingDeletePhone(null);
        assertEquals(0, clippings.getAdapter().getCount());
        assertEquals(0, ClippingDatabase.getInstance(reader).countClippingsByNewsfeed("p1"));
    }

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
