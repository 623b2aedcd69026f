/*
 * Checks the library tab of the newsstand: editions inserted as downloaded appear under downloads,
 * one inserted as not downloaded does not, and a page bookmarked in the reader appears under
 * bookmarks. The test serves a first-page file and opens the back issue in the reader. It waits
 * until the SDK's cache holds that page's URL, fires an add-bookmark action and closes the reader.
 * It then switches the radio group of the newsstand to the library and waits on the short dates
 * shown in each container.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.readerui.activity.PSContainerActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.ReplicaRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryTest {

    @Test
    public void libraryListsDownloadedEditionsAndBookmarks() throws Exception {
        Replica.serve(Replica.GROUPS);
        // Gives the first page of the back issue a body at the path whose URL the cache check
        // below waits on.
        ReplicaRoutes.storeFile("/zip/ed-1/pages/p-1.pdf", "%PDF-1.4 page 1".getBytes());
        PSContainerActivity newsstand = Replica.newsstand();
        View root = newsstand.findViewById(R.id.ps_container_fragmentTarget);
        // two editions stored as downloaded (as the newsstand keeps them), one that is not
        store("ed-7", "Cairns Post", "Monday 7 December 2026", true);
        store("mag-7", "Weekend Magazine", "Saturday 5 December 2026", true);
        store("ed-8", "Cairns Post", "Tuesday 8 December 2026", false);

        // a page bookmarked from the reader's menu
        PSReaderContainerActivity reader = Replica.openBackIssue(root);
        // Polled inside await: each pass asks the cache again, and success sets this flag, which a
        // later pass reads.
        AtomicBoolean cached = new AtomicBoolean();
        assertTrue(Replica.await(() -> {
            ReaderManager.getInstance().getCacheManager().getCachedObjectByUrl("https://pages-mobile.sollario.com/zip/ed-1/pages/p-1.pdf",
                    new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            cached.set(true);
                        }

                        @Override
                        public void failure(String reason) {
                        }
                    });
            // The callback may answer after this return, so the flag can turn true only on a later
            // pass.
            return cached.get();
        }));
        // Sent only once the first page is in the cache.
        ReaderManager.getInstance().getActionManager().notify(new Action(Action.ActionName.ADD_BOOKMARK, "test"));
        reader.finish();

        root.findViewById(R.id.ps_todaysPaper_radioGroup_library).performClick();
        // The downloads container exists only after the library is shown, so it is looked up after
        // this wait.
        assertTrue(Replica.await(() -> root.findViewById(R.id.ps_library_downloadsContainer) != null));
        View downloads = root.findViewById(R.id.ps_library_downloadsContainer);
        assertTrue(Replica.await(() -> Replica.texts(downloads).contains("Mon 7 Dec") && Replica.texts(downloads).contains("Sat 5 Dec")));
        // Checked after both downloaded editions show, so the not-downloaded edition has had the
        // same load in which to appear.
        assertFalse(Replica.texts(downloads).contains("Tue 8 Dec"));
        View bookmarks = root.findViewById(R.id.ps_library_bookmarksContainer);
        // The bookmark is listed with the short date of the back issue, as its row in the
        // newsstand is.
        assertTrue(Replica.await(() -> Replica.texts(bookmarks).contains("Wed 16 Dec")));
    }

    /**
     * Writes an edition whose id and guid are the same, with the full edition name as its date,
     * which the library shows as a short weekday, day and month. The listener is null, so the
     * insert is not awaited, and the waits in the test cover its delay.
     */
    private static void store(String guid, String publication, String date, boolean downloaded) {
        ReaderEdition edition = new ReaderEdition();
        edition.setId(guid);
        edition.setEditionGuid(guid);
        edition.setPublicationName(publication);
        edition.setDate(date);
        edition.setIsDownloaded(downloaded);
        ReaderManager.getInstance().getContentManager().insertEdition(edition, null);
    }
}
