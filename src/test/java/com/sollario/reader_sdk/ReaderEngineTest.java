/*
 * Drives ReaderManager end to end inside Robolectric, against routes that ReplicaRoutes and
 * StandInServer answer. The tests cover initialising with a key, fetching and storing an edition,
 * downloading and deleting it, bookmarking a page, cleaning the download cache, decrypting a page
 * image, searching and posting JSON. Every test but the last two calls init first, since the
 * managers come from ReaderManager.getInstance, and several then call edition to put ed-1 in
 * place. Engine answers reach listeners that into turns into futures, and await runs the main
 * looper until those futures complete. setUp resets the server, cancels any earlier manager and
 * empties the cache database, so each test starts from the same state.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.sollario.httputils.simple.SimplePoster;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager.PSDownloadState;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.db.CacheDatabase;
import com.sollario.utilities.MiscUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;
import standin.ReplicaRoutes;
import standin.StandInServer;

/** The reader SDK's engine as ReaderManager joins it, against the stand-in replica servers. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEngineTest {

    /**
     * Edition ed-1 of pub-1, with one section and two PDF pages, p-1 and p-2, numbered 1 and 2. It
     * is written with single quotes, which edition turns into double quotes before storing it.
     */
    private static final String EDITION = "{'editionGuid':'ed-1','publicationGuid':'pub-1','editionName':'Monday',"
            + "'andZipUrl':'https://pages.sollario.com/SDKZipsV2/pub-1/ed-1_and.zip','sections':[{'sectionName':'News','target':'1'}],"
            + "'pages':[{'andpid':'p-1','pid':'a1','type':'PDF','displayName':'1','pageNumber':1},"
            + "{'andpid':'p-2','pid':'b2','type':'PDF','displayName':'2','pageNumber':2}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is cleared before the replica routes are registered again, so the answers a
        // test stores and the requests it checks come from that test alone.
        StandInServer.start();
        StandInServer.clear();
        ReplicaRoutes.register();
        // a ReaderManager and download cache left by an earlier test belong to another Application
        ReaderManager.cancelInitialization(app, R.string.error_initproblem, null);
        // Empties every table of the cache database on a second thread and joins that thread, so
        // the wipe has finished before the test runs.
        Thread clear = new Thread(() -> CacheDatabase.initDb(app).clearAllTables());
        clear.start();
        clear.join();
    }

    /** Runs the main looper (where the engine's answers arrive) until the future completes. */
    static <T> T await(CompletableFuture<T> future) throws Exception {
        // Gives up after 20 seconds with a TimeoutException. Between checks it idles the main
        // looper, where the engine delivers its answers, and sleeps 10 ms so background work can
        // advance.
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone()) {
            if (System.currentTimeMillis() > end) {
                throw new TimeoutException();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The future is done here, so the zero timeout never waits. A future that completed
        // exceptionally rethrows its failure wrapped in an ExecutionException, which fails the
        // test.
        return future.get(0, TimeUnit.SECONDS);
    }

    /**
     * Adapts a future to the content listener: deliverContent completes it with the value, and
     * failed completes it with the ContentException.
     */
    static <T> IContentManager.IContentListListener<T> into(CompletableFuture<T> future) {
        return new IContentManager.IContentListListener<T>() {
            @Override
            public void deliverContent(T content) {
                future.complete(content);
            }

            @Override
            public void failed(ContentException e) {
                future.completeExceptionally(e);
            }
        };
    }

    /**
     * Stores an ok answer for the init call and starts ReaderManager.init with the key sdk-key. It
     * asserts that the callback reports true before returning the singleton.
     */
    static ReaderManager init(Application app) throws Exception {
        ReplicaRoutes.storeInit("{'status':'ok'}");
        CompletableFuture<Boolean> verdict = new CompletableFuture<>();
        ReaderManager.init(app, "sdk-key", verdict::complete);
        assertTrue(await(verdict));
        return ReaderManager.getInstance();
    }

    /** Stores edition ed-1 on the replica stand-in and fetches it through the content manager. */
    static PageCollection edition(ReaderManager manager) throws Exception {
        // Turns the single quotes of EDITION into double quotes to make it JSON, and stores an
        // empty popovers list as the edition's articles.
        ReplicaRoutes.storeEdition("pub-1", "ed-1", EDITION.replace('\'', '"'));
        ReplicaRoutes.storeArticles("ed-1", "{\"popovers\":[]}");
        CompletableFuture<PageCollection> fetched = new CompletableFuture<>();
        manager.getContentManager().getEdition("ed-1", into(fetched));
        return await(fetched);
    }

    /** What the content database keeps, asked again until it has come (its writes are queued). */
    static <T> List<T> eventually(int count, java.util.function.Consumer<IContentManager.IContentListListener<List<T>>> ask)
            throws Exception {
        // Asks up to 100 times, awaiting each answer in full, until the list holds count items.
        // The last answer is returned either way, so a list that never reaches count fails the
        // caller's own assertions.
        List<T> kept = new ArrayList<>();
        for (int i = 0; i < 100 && kept.size() != count; i++) {
            CompletableFuture<List<T>> answer = new CompletableFuture<>();
            ask.accept(into(answer));
            kept = await(answer);
        }
        return kept;
    }

    @Test
    public void initChecksTheKeyAndBuildsTheManagers() throws Exception {
        // init must succeed and leave both managers built. The request log must show the init
        // call, and the key must be saved as app_apikey in the system_preferences file.
        ReaderManager manager = init(app);

        assertTrue(manager.getContentManager() != null && manager.getEditionManager() != null);
        assertTrue(StandInServer.requests().contains("GET api.sollario.com/v1/init"));
        assertEquals("sdk-key", app.getSharedPreferences("system_preferences", Context.MODE_PRIVATE).getString("app_apikey", null));
    }

    @Test
    public void aKeyTheServerRefusesCancelsInitWithAToast() throws Exception {
        // Nothing stores an init answer in this test, and init must report false for this key.
        CompletableFuture<Boolean> verdict = new CompletableFuture<>();
        ReaderManager.init(app, "bad-key", verdict::complete);

        assertFalse(await(verdict));
        // The extra idle lets the toast posted on failure appear before its text is read;
        // getInstance must then stay null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_apiinvalid), ShadowToast.getTextOfLatestToast());
        assertNull(ReaderManager.getInstance());
    }

    @Test
    public void anEditionsPagesAreFetchedParsedAndKept() throws Exception {
        ReaderManager manager = init(app);
        PageCollection edition = edition(manager);

        assertEquals("Monday", edition.getName());
        assertEquals("p-2", edition.getPages().get(1).getId());
        // Reads the stored pages of ed-1 of type normal. The listener is cast to the raw type
        // because eventually hands over a list listener of a different element type. Two pages are
        // expected, and the first must be numbered 1.
        ContentOptions options = new ContentOptions();
        options.pageType = "normal";
        List<? extends BaseReaderPage> kept = eventually(2, l -> manager.getContentManager().getPageListFromDb("ed-1", options, (IContentManager.IContentListListener) l));
        assertEquals(1, kept.get(0).getPageNum());
    }

    @Test
    public void aWholeEditionIsDownloadedUnzippedKeptAndDeleted() throws Exception {
        ReaderManager manager = init(app);
        PageCollection edition = edition(manager);
        for (BaseReaderPage page : edition.getPages()) {
            // Each page's bytes, %PDF followed by its id, are stored in the edition's zip under
            // the SHA-1 of the page URL.
            ReplicaRoutes.storeZipEntry("pub-1", "ed-1", MiscUtils.toSHA1(page.getUrl().getBytes()), ("%PDF " + page.getId()).getBytes());
        }
        IEditionManager editions = manager.getEditionManager();
        // A copy-on-write list is used because progress may be reported from a thread other than
        // the one that reads the states afterwards.
        List<PSDownloadState> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        CompletableFuture<IContent> done = new CompletableFuture<>();
        editions.get(edition, new IContentManager.IContentProgressListener() {
            @Override
            public void progressUpdate(String url, int percent, PSDownloadState state) {
                states.add(state);
            }

            @Override
            public void deliverContent(IContent content) {
                done.complete(content);
            }

            @Override
            public void failed(ContentException e) {
                done.completeExceptionally(e);
            }
        });
        PageCollection downloaded = (PageCollection) await(done);

        // Progress must pass through EXTRACTED and end on SUCCESS.
        assertTrue(states.contains(PSDownloadState.EXTRACTED));
        assertEquals(PSDownloadState.SUCCESS, states.get(states.size() - 1));
        BaseReaderPage page = downloaded.getPages().get(0);
        // The page file lies in the directory given by the page's content-dir URI; for p-1 it must
        // hold %PDF p-1.
        File pageFile = new File(Uri.parse(page.getContentDir()).getPath(), page.getFileName());
        assertEquals("%PDF p-1", new String(Files.readAllBytes(pageFile.toPath())));
        List<PageCollection> kept = eventually(1, l -> manager.getContentManager().getEditionListFromDb(Collections.singletonList("ed-1"), l));
        // The stored edition must be marked as downloaded once its database write arrives.
        assertTrue(kept.get(0).isDownloaded());

        CompletableFuture<PageCollection> removed = new CompletableFuture<>();
        // Removing the downloaded edition must delete its page files from disk.
        editions.remove(downloaded, into(removed));
        await(removed);
        assertFalse(pageFile.exists());
    }

    @Test
    public void aBookmarkedPageIsSavedAndListed() throws Exception {
        ReaderManager manager = init(app);
        BaseReaderPage page = edition(manager).getPages().get(1);
        // a page is bookmarked while it is read, so its PDF is in the cache and on the page
        ReplicaRoutes.storeFile(Uri.parse(page.getUrl()).getPath(), "%PDF p-2".getBytes());
        CompletableFuture<SimpleContent<?>> read = new CompletableFuture<>();
        manager.getContentManager().getPageContent(page, into(read));
        if (page.addContent(await(read))) {
            manager.getContentManager().insertPage(page, null);
        }

        CompletableFuture<IContent> added = new CompletableFuture<>();
        // Bookmarks p-2, then waits until the bookmark list holds one entry, p-2, flagged as
        // bookmarked.
        manager.getBookmarkManager().addBookmark(page, null, true, into(added));
        await(added);

        List<BaseReaderPage> bookmarks = eventually(1, l -> manager.getBookmarkManager().getAllBookmarks((IContentManager.IContentListListener) l));
        assertEquals("p-2", bookmarks.get(0).getId());
        assertTrue(bookmarks.get(0).isBookmarked());

        // removing them all (as settings does) tells its caller when the last is gone
        CompletableFuture<List<IContent>> removed = new CompletableFuture<>();
        // Removes a copy of the bookmark list, waits for the callback and then checks that the
        // list is empty.
        manager.getBookmarkManager().removeBookmarks(new ArrayList<>(bookmarks), null, true, into(removed));
        await(removed);
        assertTrue(eventually(0, l -> manager.getBookmarkManager().getAllBookmarks((IContentManager.IContentListListener) l)).isEmpty());
    }

    @Test
    public void cacheCleanUpDropsRecordsWhoseFilesAreGone() throws Exception {
        ReaderManager manager = init(app);
        edition(manager);
        // Fetching the edition left a cache record for the edition's pages URL. Its file is
        // deleted so that the record points at nothing.
        String url = "https://api.replica.sollario.com/edition/ed-1/pages";
        assertTrue(new File(Uri.parse(cached(manager, url).getFullPath()).getPath()).delete());

        CompletableFuture<Boolean> cleaned = new CompletableFuture<>();
        // dbCleanup runs on its own thread while await idles the main looper. It must report true
        // and drop the record.
        new Thread(() -> manager.getCacheManager().dbCleanup(cleaned::complete)).start();

        assertTrue(await(cleaned));
        assertNull(cached(manager, url));
    }

    /**
     * Looks up a cache record by URL. A failed lookup completes the future with null, so a missing
     * record comes back as null instead of leaving await to time out.
     */
    static CachedObject cached(ReaderManager manager, String url) throws Exception {
        CompletableFuture<CachedObject> found = new CompletableFuture<>();
        manager.getCacheManager().getCachedObjectByUrl(url, new ICacheManager.CacheDaoListener() {
            @Override
            public void success(CachedObject cachedObject) {
                found.complete(cachedObject);
            }

            @Override
            public void failure(String reason) {
                found.complete(null);
            }
        });
        return await(found);
    }

    @Test
    public void anEncryptedPageImageIsDecryptedWithItsPageKey() throws Exception {
        ReaderManager manager = init(app);
        // The page key is the GUID's 32 hex digits without dashes, which gives 16 bytes, so
        // AES-128. The IV is 16 zero bytes.
        String pageGuid = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PSEncryptionManager.hexStringToByteArray(pageGuid.replace("-", "")), "AES"),
                new IvParameterSpec(new byte[16]));
        // NoPadding needs whole 16-byte blocks, so the 20 image bytes are filled out with zeros to
        // 32 before encrypting.
        byte[] encrypted = cipher.doFinal(java.util.Arrays.copyOf(png, 32));

        // getDecryptionKey derives the key from the same GUID. The result must equal the original
        // 20 bytes and pass isValidImage.
        byte[] decrypted = manager.getEncryptionManager().decryptImage(encrypted, PSEncryptionManager.getDecryptionKey(pageGuid));

        assertArrayEquals(png, decrypted);
        assertTrue(PSEncryptionManager.isValidImage(decrypted));
    }

    @Test
    public void searchFindsThePagesOfAnEditionThatHoldTheWords() throws Exception {
        ReaderManager manager = init(app);
        // Page 3 holds the searched words and page 5 does not, so exactly one result is expected:
        // page 3 with its text. The request log must show the query, with its space sent as %20,
        // together with the edition id.
        ReplicaRoutes.storePageText("ed-1", 3, "3", "Reef reopens to visitors");
        ReplicaRoutes.storePageText("ed-1", 5, "5", "Council budget");

        CompletableFuture<List<SearchResult>> found = new CompletableFuture<>();
        manager.getContentManager().getSearchResults("reef reopens", "ed-1", false, into(found));
        List<SearchResult> results = await(found);

        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getPageNum());
        assertEquals("Reef reopens to visitors", results.get(0).getText());
        assertTrue(StandInServer.requests().contains("GET edition.sollario.com/html5/searchjson.aspx?q=reef%20reopens&t=p&eid=ed-1"));
    }

    @Test
    public void aJsonPostSendsItsCustomContentType() throws Exception {
        StandInServer.storeJson("api.sollario.com", "/v1/post", "{}");
        CompletableFuture<String> sent = new CompletableFuture<>();
        // Overrides getResponse to add a network interceptor that records the Content-Type header
        // of the request as it goes out, then lets the request proceed.
        SimplePoster poster = new SimplePoster() {
            @Override
            protected Response getResponse(Request request) throws IOException {
                return mHttpClient.newBuilder().addNetworkInterceptor(chain -> {
                    sent.complete(chain.request().header("Content-Type"));
                    return chain.proceed(chain.request());
                }).build().newCall(request).execute();
            }
        };
        // Posts a small JSON object with a custom content type. await idles the looper until the
        // interceptor has seen the header, which must equal that custom type.
        poster.mUrl = "https://api.sollario.com/v1/post";
        poster.mJObject = new JSONObject("{\"q\":\"reef\"}");
        poster.mCustomContentType = "application/vnd.sollario+json";
        poster.execute();

        assertEquals("application/vnd.sollario+json", await(sent));
    }
}
