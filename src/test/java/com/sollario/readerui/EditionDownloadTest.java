/*
 * Drives the download button of the back-issue row on a newsstand fragment hosted in a bare
 * activity on Wi-Fi, and checks that one click downloads the edition and a second click deletes
 * it. The test seeds the replica server with the publication groups and waits for the row to show.
 * It then writes one zip entry per page of the back issue so the download has something to fetch.
 * An action observer collects every action name the SDK announces; the test waits on the
 * finished-download and deleted-edition actions, then reads the edition back from the content
 * database through kept.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.readerui.fragment.TodaysPaperFragment;
import com.sollario.utilities.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.ReplicaRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditionDownloadTest {

    /** The edition as the content database keeps it (null until it is kept). */
    private static PageCollection kept(String guid) throws Exception {
        // Stays null until the database call answers, which is what the await below waits on; a
        // failure stores an empty list, so the wait ends at once instead of running the full 30 s.
        AtomicReference<List<PageCollection>> found = new AtomicReference<>();
        ReaderManager.getInstance().getContentManager().getEditionListFromDb(Collections.singletonList(guid),
                new IContentManager.IContentListListener<List<PageCollection>>() {
                    @Override
                    public void deliverContent(List<PageCollection> list) {
                        found.set(list);
                    }

                    @Override
                    public void failed(ContentException e) {
                        found.set(Collections.emptyList());
                    }
                });
        Replica.await(() -> found.get() != null);
        // Null covers both a wait that timed out and an empty result; otherwise the first element
        // is returned, and only one guid is asked for.
        return found.get() == null || found.get().isEmpty() ? null : found.get().get(0);
    }

    /** Puts each page of the back issue into the edition zip that the replica serves. */
    private static void zipTheBackIssue() throws Exception {
        // The failed callback leaves this null, so a failed fetch shows up as the assertion below
        // failing after the 30 s wait.
        AtomicReference<PageCollection> edition = new AtomicReference<>();
        ReaderManager.getInstance().getContentManager().getEdition("ed-1", new IContentManager.IContentListener<PageCollection>() {
            @Override
            public void deliverContent(PageCollection content) {
                edition.set(content);
            }

            @Override
            public void failed(ContentException e) {
            }
        });
        assertTrue(Replica.await(() -> edition.get() != null));
        for (BaseReaderPage page : edition.get().getPages()) {
            // Each entry is named by the SHA-1 of the page URL's bytes under publication CP and
            // edition ed-1, and holds a short body that starts with a PDF header followed by the
            // page's id.
            ReplicaRoutes.storeZipEntry("CP", "ed-1", MiscUtils.toSHA1(page.getUrl().getBytes()), ("%PDF-1.4 page " + page.getId()).getBytes());
        }
    }

    private static View downloadIcon(RecyclerView row) {
        // Both the download and the delete are clicked through this image view inside the first
        // row's download button.
        return row.getChildAt(0).findViewById(R.id.ps_item_downloadButton).findViewById(R.id.ps_downloadButton_image);
    }

    @Test
    public void aBackIssueIsDownloadedAndDeletedFromItsButton() throws Exception {
        Replica.serve(Replica.GROUPS);
        // Wi-Fi instead of mobile data, since SettingsTest shows that downloads on mobile data are
        // off by default.
        Replica.onWifi();
        AppCompatActivity activity = Replica.host(new TodaysPaperFragment());
        View root = activity.findViewById(android.R.id.content);
        // Waits for the short date of the back issue, which shows once the publication groups have
        // loaded into the list.
        assertTrue(Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec")));
        // Runs before the click, so every page the download asks for is already served.
        zipTheBackIssue();

        RecyclerView backIssues = root.findViewById(R.id.ps_newsstand_archiveContainer).findViewById(R.id.ps_widget_contentRecyclerView_recyclerView);
        List<Action.ActionName> actions = new CopyOnWriteArrayList<>();
        // Every action name is recorded; the && false keeps the add but makes the observer return
        // false, as the observer in Replica.errors also does.
        ReaderManager.getInstance().getActionManager().addObserver(action -> actions.add(action.getName()) && false);
        downloadIcon(backIssues).performClick();
        // The list is copy-on-write because the observer may add from the SDK's threads while this
        // check reads it.
        assertTrue(Replica.await(() -> actions.contains(Action.ActionName.DOWNLOAD_EDITION_FINISHED)));
        assertTrue(kept("ed-1").isDownloaded());
        // the row's date stays formatted once the downloaded edition (its own date) is merged in
        assertEquals("Wed 16 Dec", ((TextView) backIssues.getChildAt(0).findViewById(R.id.ps_item_subTitle)).getText().toString());

        // the same button deletes it
        downloadIcon(backIssues).performClick();
        assertTrue(Replica.await(() -> actions.contains(Action.ActionName.DELETED_EDITION)));
        // After the delete, the edition may be gone from the database or kept with its downloaded
        // flag cleared, and either case passes.
        PageCollection deleted = kept("ed-1");
        assertTrue(deleted == null || !deleted.isDownloaded());
    }
}
