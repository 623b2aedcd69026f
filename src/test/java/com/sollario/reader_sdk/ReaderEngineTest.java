package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sollario.reader_sdk.component.object.db.CacheDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import standin.ReplicaRoutes;
import standin.StandInServer;

/** The reader SDK's engine as ReaderManager joins it, against the stand-in replica servers. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        ReplicaRoutes.register();
        // a ReaderManager and download cache left by an earlier test belong to another Application
        ReaderManager.cancelInitialization(app, R.string.error_initproblem, null);
        Thread clear = new Thread(() -> CacheDatabase.initDb(app).clearAllTables());
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the future completes (background work posts back to it). */
    static <T> T await(CompletableFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone()) {
            if (System.currentTimeMillis() > end) {
                throw new TimeoutException();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(0, TimeUnit.SECONDS);
    }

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

    static final String EDITION = "{\"editionGuid\":\"ed-1\",\"publicationGuid\":\"pub-1\",\"publicationName\":\"Cairns Post\","
            + "\"editionName\":\"Monday\",\"date\":\"2026-12-14\",\"andZipUrl\":\"https://pages.sollario.com/SDKZipsV2/pub-1/ed-1_and.zip\",\"sections\":[{\"sectionName\":\"News\",\"target\":\"1\"}],"
            + "\"pages\":[{\"andpid\":\"p-1\",\"pid\":\"a1\",\"type\":\"PDF\",\"displayName\":\"1\",\"pageNumber\":1},"
            + "{\"andpid\":\"p-2\",\"pid\":\"b2\",\"type\":\"PDF\",\"displayName\":\"2\",\"pageNumber\":2}]}";

    /** The pages of an edition that the content database keeps, once it keeps count of them. */
    static List<? extends BaseReaderPage> keptPages(String editionGuid, int count) throws Exception {
        List<? extends BaseReaderPage> pages = null;
        for (int i = 0; i < 100 && (pages == null || pages.size() != count); i++) {
            ContentOptions options = new ContentOptions();
            options.pageType = "normal";
            CompletableFuture<List<? extends BaseReaderPage>> kept = new CompletableFuture<>();
            ReaderManager.getInstance().getContentManager().getPageListFromDb(editionGuid, options, into(kept));
            pages = await(kept);
        }
        return pages;
    }

    /** The edition that the content database keeps under the guid, or null. */
    static PageCollection keptEdition(String editionGuid) throws Exception {
        CompletableFuture<List<PageCollection>> kept = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getEditionListFromDb(java.util.Collections.singletonList(editionGuid), into(kept));
        List<PageCollection> editions = await(kept);
        return editions == null || editions.isEmpty() ? null : editions.get(0);
    }

    static void init(Application app) throws Exception {
        ReplicaRoutes.storeInit("{\"status\":\"ok\"}");
        CompletableFuture<Boolean> verdict = new CompletableFuture<>();
        ReaderManager.init(app, "sdk-key", verdict::complete);
        assertTrue(await(verdict));
    }

    @Test
    public void initChecksTheKeyAndBuildsTheManagers() throws Exception {
        init(app);

        ReaderManager manager = ReaderManager.getInstance();
        assertNotNull(manager.getContentManager());
        assertNotNull(manager.getEditionManager());
        assertNotNull(manager.getBookmarkManager());
        assertTrue(StandInServer.requests().contains("GET api.sollario.com/v1/init"));
        assertEquals("sdk-key", app.getSharedPreferences("system_preferences", 0).getString("app_apikey", null));
    }

    @Test
    public void aKeyTheServerRefusesCancelsInitWithAToast() throws Exception {
        CompletableFuture<Boolean> verdict = new CompletableFuture<>();
        ReaderManager.init(app, "bad-key", verdict::complete);

        assertFalse(await(verdict));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_apiinvalid), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ReaderManager.getInstance());
    }

    @Test
    public void anEditionsPagesAreFetchedParsedAndKept() throws Exception {
        init(app);
        ReplicaRoutes.storeEdition("pub-1", "ed-1", EDITION);

        CompletableFuture<PageCollection> fetched = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getEdition("ed-1", into(fetched));
        PageCollection edition = await(fetched);

        assertEquals("Monday", edition.getName());
        assertEquals(2, edition.getPages().size());
        assertEquals("p-2", edition.getPages().get(1).getId());
        assertTrue(StandInServer.requests().contains("GET api.replica.sollario.com/edition/ed-1/pages"));
        List<? extends BaseReaderPage> kept = keptPages("ed-1", 2);
        assertEquals(2, kept.size());
        assertEquals(1, kept.get(0).getPageNum());
    }

    @Test
    public void aWholeEditionIsDownloadedUnzippedKeptAndDeleted() throws Exception {
        init(app);
        ReplicaRoutes.storeEdition("pub-1", "ed-1", EDITION);
        ReplicaRoutes.storeArticles("ed-1", "{\"popovers\":[]}");
        CompletableFuture<PageCollection> fetched = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getEdition("ed-1", into(fetched));
        PageCollection edition = await(fetched);
        for (BaseReaderPage page : edition.getPages()) {
            ReplicaRoutes.storeZipEntry("pub-1", "ed-1", com.sollario.utilities.MiscUtils.toSHA1(page.getUrl().getBytes()),
                    ("%PDF-1.4 page " + page.getId()).getBytes());
        }

        IEditionManager editions = ReaderManager.getInstance().getEditionManager();
        CompletableFuture<IContent> done = new CompletableFuture<>();
        List<PSEditionManager.PSDownloadState> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        editions.get(edition, new IContentManager.IContentProgressListener() {
            @Override
            public void progressUpdate(String url, int percent, PSEditionManager.PSDownloadState state) {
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

        assertEquals(PSEditionManager.PSDownloadState.SUCCESS, states.get(states.size() - 1));
        assertTrue(states.contains(PSEditionManager.PSDownloadState.EXTRACTED));
        assertTrue(keptEdition("ed-1").isDownloaded());
        BaseReaderPage page = downloaded.getPages().get(0);
        assertTrue(page.isFromZip());
        java.io.File pageFile = new java.io.File(android.net.Uri.parse(page.getContentDir()).getPath(), page.getFileName());
        assertEquals("%PDF-1.4 page p-1", new String(java.nio.file.Files.readAllBytes(pageFile.toPath())));

        CompletableFuture<PageCollection> removed = new CompletableFuture<>();
        editions.remove(downloaded, into(removed));
        await(removed);
        assertFalse(pageFile.exists());
        PageCollection kept = keptEdition("ed-1");
        assertTrue(kept == null || !kept.isDownloaded());
    }

    @Test
    public void aBookmarkedPageIsSavedAndListed() throws Exception {
        init(app);
        ReplicaRoutes.storeEdition("pub-1", "ed-1", EDITION);
        CompletableFuture<PageCollection> fetched = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getEdition("ed-1", into(fetched));
        PageCollection edition = await(fetched);
        keptPages("ed-1", 2);
        // a page is bookmarked while it is read, so its PDF is in the cache
        BaseReaderPage page = edition.getPages().get(1);
        ReplicaRoutes.storeFile(android.net.Uri.parse(page.getUrl()).getPath(), "%PDF-1.4 page p-2".getBytes());
        CompletableFuture<com.sollario.reader_sdk.component.object.content.SimpleContent<?>> read = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getPageContent(page, into(read));
        // as the reader's page does with what it loaded
        if (page.addContent(await(read))) {
            ReaderManager.getInstance().getContentManager().insertPage(page, null);
        }

        CompletableFuture<IContent> added = new CompletableFuture<>();
        ReaderManager.getInstance().getBookmarkManager().addBookmark(page, edition, true, into(added));
        await(added);

        List<? extends BaseReaderPage> bookmarks = null;
        for (int i = 0; i < 100 && (bookmarks == null || bookmarks.isEmpty()); i++) {
            CompletableFuture<List<? extends BaseReaderPage>> listed = new CompletableFuture<>();
            ReaderManager.getInstance().getBookmarkManager().getAllBookmarks(into(listed));
            bookmarks = await(listed);
        }
        assertEquals(1, bookmarks.size());
        assertEquals("p-2", bookmarks.get(0).getId());
        assertTrue(bookmarks.get(0).isBookmarked());
    }

    @Test
    public void cacheCleanUpDropsRecordsWhoseFilesAreGone() throws Exception {
        init(app);
        ReplicaRoutes.storeEdition("pub-1", "ed-1", EDITION);
        CompletableFuture<PageCollection> fetched = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getEdition("ed-1", into(fetched));
        await(fetched);
        String url = "https://api.replica.sollario.com/edition/ed-1/pages";
        CachedObject cached = cachedObject(url);
        assertTrue(new java.io.File(android.net.Uri.parse(cached.getFullPath()).getPath()).delete());

        CompletableFuture<Boolean> cleaned = new CompletableFuture<>();
        new Thread(() -> ReaderManager.getInstance().getCacheManager().dbCleanup(cleaned::complete)).start();

        assertTrue(await(cleaned));
        assertEquals(null, cachedObject(url));
    }

    static CachedObject cachedObject(String url) throws Exception {
        CompletableFuture<CachedObject> found = new CompletableFuture<>();
        ReaderManager.getInstance().getCacheManager().getCachedObjectByUrl(url, new ICacheManager.CacheDaoListener() {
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
        init(app);
        String pageGuid = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        byte[] padded = java.util.Arrays.copyOf(png, 32);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(PSEncryptionManager.hexStringToByteArray(pageGuid.replace("-", "")), "AES"),
                new javax.crypto.spec.IvParameterSpec(new byte[16]));
        byte[] encrypted = cipher.doFinal(padded);

        byte[] key = PSEncryptionManager.getDecryptionKey(pageGuid);
        byte[] decrypted = ReaderManager.getInstance().getEncryptionManager().decryptImage(encrypted, key);

        org.junit.Assert.assertArrayEquals(png, decrypted);
        assertTrue(PSEncryptionManager.isValidImage(decrypted));
    }

    @Test
    public void searchFindsThePagesOfAnEditionThatHoldTheWords() throws Exception {
        init(app);
        ReplicaRoutes.storePageText("ed-1", 3, "3", "Reef reopens to visitors");
        ReplicaRoutes.storePageText("ed-1", 5, "5", "Council budget");

        CompletableFuture<List<com.sollario.reader_sdk.component.object.content.SearchResult>> found = new CompletableFuture<>();
        ReaderManager.getInstance().getContentManager().getSearchResults("reef reopens", "ed-1", false, into(found));
        List<com.sollario.reader_sdk.component.object.content.SearchResult> results = await(found);

        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getPageNum());
        assertEquals("ed-1", results.get(0).getId());
        assertEquals("Reef reopens to visitors", results.get(0).getText());
        assertTrue(StandInServer.requests().contains("GET edition.sollario.com/html5/searchjson.aspx?q=reef%20reopens&t=p&eid=ed-1"));
    }
}
