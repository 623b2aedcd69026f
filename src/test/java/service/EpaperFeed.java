package service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.herald.CacheDirs;
import app.herald.ZipExtractor;
import config.AppConfig2;
import standin.EpaperRoutes;
import standin.StandInServer;

/** The North Star edition's e-paper feed in the stand-in, its issues, and the service that reads it. */
public final class EpaperFeed {
    public static final String HOST = "northstar.example";
    public static final String BASE = "/northstar/ipad/2.0/";
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    public static void reset() {
        StandInServer.start();
        StandInServer.clear();
        EpaperRoutes.clear();
        EpaperRoutes.register(HOST, BASE);
        AppConfig2.baseUrl = "https://" + HOST + BASE;
        NewsMagService.sLibraryItems.clear();
        DownloadService last = DownloadService.getInstance(); // the previous test's service stops answering searches
        // getInstance can return null when no service has been created yet; the bus check also
        // skips a service that was never registered.
        if (last != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(last)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(last);
        }
        // The count is static and outlives a test. Tests set it to 10 to hold downloads in the
        // queue, and a leftover value would do the same to the next test.
        DownloadService.activeCount.set(0);
        try { // Robolectric does not create the manifest's PicassoProvider, which Picasso.get() reads
            // Picasso accepts one singleton per JVM, so later resets throw IllegalStateException,
            // which is swallowed, and the first instance stays in use.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException onePerJvm) {
        }
    }

    /** An issue of `pages` pages, sections News and Sport; article "a1" heads page 1. */
    public static void storeIssue(String id, String date, boolean magazine, boolean downloadable, int pages) throws Exception {
        // The title defaults to "Issue " plus the id, e.g. "Issue p1".
        storeIssue(id, "Issue " + id, date, magazine, downloadable, pages);
    }

    public static void storeIssue(String id, String title, String date, boolean magazine, boolean downloadable, int pages) throws Exception {
        // The file key is "fk" plus the id, and the zip is built with that same key, so its folder
        // and file names match what the issue reports.
        EpaperRoutes.storeIssue(HOST, BASE, id, title, date, date + ".pdf", 1, magazine, "fk" + id,
                issueZip("fk" + id, pages), PNG, downloadable);
    }

    /** Puts an issue on the device as a finished download leaves it; returns its file key. */
    public static String installIssue(String id, int pages) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The zip is named after the key in the cache dir, e.g. fkp1.zip, before unzipPdf extracts
        // it into the archive dir.
        File zip = new File(CacheDirs.getCacheDir(app), "fk" + id + ".zip");
        Files.write(zip.toPath(), issueZip("fk" + id, pages));
        ZipExtractor.unzipPdf(zip.getPath(), CacheDirs.getArchiveDir(app));
        return "fk" + id;
    }

    static byte[] issueZip(String key, int pages) throws Exception {
        // createTempFile gives a unique name; deleting the empty file leaves only that path for
        // openOrCreateDatabase to create the database at.
        File db = File.createTempFile(key, ".sqlite");
        db.delete();
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        // The columns carry no types, which SQLite allows; page numbers are inserted as text such
        // as '1'.
        sql.execSQL("CREATE TABLE ARTICLE_ARTICLE (ID, HEADLINE1, HEADLINE2, BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO)");
        sql.execSQL("CREATE TABLE PAGE_ARTICLE (PAGE_NO, PAGE_WIDTH, PAGE_HEIGHT, HEADLINE_BOX, ARTICLE_ID, CONTINUATION_BOX, CONTINUATION_TO)");
        sql.execSQL("CREATE TABLE PAGE_ADS (AD_ID, AD_BOX, PAGE_NO)");
        sql.execSQL("CREATE TABLE PAGE_URL (LINK_ID, TARGET, LINK_BOX, PAGE_NO)");
        sql.execSQL("CREATE TABLE TOC (SECTION_NAME, SECTION_START_PAGE_NO)");
        sql.execSQL("INSERT INTO ARTICLE_ARTICLE VALUES (1, 'Harbour bridge reopens', 'Traffic flows', 'By A. Writer', 'The bridge reopened.', 'a1', '1', NULL)");
        // News starts on page 1 and Sport on the last page, e.g. '3' for three pages; with one
        // page both start at page 1.
        sql.execSQL("INSERT INTO TOC VALUES ('News', '1'), ('Sport', '" + pages + "')");
        // Object 1 is the page tree with a 600 by 800 box. Each page is appended as object p + 1,
        // so three pages give objects 2, 3 and 4.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type /Pages /MediaBox [0 0 600 800]>> endobj\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int p = 1; p <= pages; p++) {
                // Each page row has the same size and headline box; only page 1 names article a1,
                // and the others name "x".
                sql.execSQL("INSERT INTO PAGE_ARTICLE VALUES ('" + p + "', 600, 800, '10 10 590 400', '" + (p == 1 ? "a1" : "x") + "', NULL, NULL)");
                pdf.append(p + 1).append(" 0 obj <</Type /Page>> endobj\n");
                // Page numbers are zero-padded to three digits: page 7 gives s_Pg007.png and
                // t_007.png, both holding the same short byte array.
                put(zip, key + "/pagepng/" + String.format("s_Pg%03d.png", p), PNG);
                put(zip, key + "/pagepng/" + String.format("t_%03d.png", p), PNG);
            }
            // The database is closed before its file is read into the zip, so every inserted row
            // is in the bytes copied.
            sql.close();
            // ISO-8859-1 turns each character into exactly one byte.
            put(zip, key + "/" + key + ".pdf", pdf.append("%%EOF\n").toString().getBytes("ISO-8859-1"));
            put(zip, key + "/" + key + ".sqlite", Files.readAllBytes(db.toPath()));
        }
        // The bytes are taken after the try has closed the ZipOutputStream, which writes the
        // archive's directory; taken earlier, the archive would be incomplete.
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Creates the service and makes it the one that EditionFragment's bind reaches. */
    public static NewsMagService startService() {
        Application app = RuntimeEnvironment.getApplication();
        // create runs the service's onCreate, which is expected to start reading the feed.
        NewsMagService service = Robolectric.buildService(NewsMagService.class).create().get();
        // Robolectric then answers a bindService for this component with this instance's binder
        // instead of creating another service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewsMagService.class),
                service.onBind(new Intent(app, NewsMagService.class)));
        return service;
    }

    /** Runs the main looper until the condition holds (feed and downloads run on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper by 100 ms, checks the condition, then sleeps 50 ms
        // of real time for the other threads. After 20 seconds of wall time it fails.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
