package service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.herald.CacheDirs;
import app.herald.ZipExtractor;
import config.AppConfig2;
import standin.EpaperRoutes;
import standin.StandInServer;

/** The e-paper feed of the North Star edition (EditionFragment's 1001) in the stand-in, and its issues. */
public final class EpaperFeed {
    public static final String HOST = "northstar.example";
    public static final String BASE = "/northstar/ipad/2.0/";

    private EpaperFeed() {
    }

    public static void reset() {
        StandInServer.start();
        StandInServer.clear();
        EpaperRoutes.clear();
        EpaperRoutes.register(HOST, BASE);
        AppConfig2.baseUrl = "https://" + HOST + BASE;
        NewsMagService.sLibraryItems.clear();
        // Robolectric does not create the manifest's PicassoProvider, which Picasso.get() reads
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(
                    new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // one per JVM
        }
        DownloadService.activeCount.set(0);
    }

    /** Stores an issue of `pages` pages whose page 1 holds article "a1" ("Harbour bridge reopens"). */
    public static void storeIssue(String id, String date, boolean magazine, boolean downloadable, int pages) throws Exception {
        String fileKey = "fk" + id;
        EpaperRoutes.storeIssue(HOST, BASE, id, "Issue " + id, date, date + ".pdf", 1, magazine, fileKey,
                issueZip(fileKey, pages), new byte[]{(byte) 0x89, 'P', 'N', 'G'}, downloadable);
    }

    static byte[] issueZip(String fileKey, int pages) throws Exception {
        File db = File.createTempFile(fileKey, ".sqlite");
        db.delete();
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("CREATE TABLE ARTICLE_ARTICLE (ID INTEGER, HEADLINE1 TEXT, HEADLINE2 TEXT, BYLINE TEXT, CONTENT TEXT, ARTICLE_ID TEXT, PAGE_NO TEXT, CONTINUATION_TO TEXT)");
        sql.execSQL("CREATE TABLE PAGE_ARTICLE (PAGE_NO TEXT, PAGE_WIDTH INTEGER, PAGE_HEIGHT INTEGER, HEADLINE_BOX TEXT, ARTICLE_ID TEXT, CONTINUATION_BOX TEXT, CONTINUATION_TO TEXT)");
        sql.execSQL("CREATE TABLE PAGE_ADS (AD_ID TEXT, AD_BOX TEXT, PAGE_NO TEXT)");
        sql.execSQL("CREATE TABLE PAGE_URL (LINK_ID TEXT, TARGET TEXT, LINK_BOX TEXT, PAGE_NO TEXT)");
        sql.execSQL("CREATE TABLE TOC (SECTION_NAME TEXT, SECTION_START_PAGE_NO TEXT)");
        sql.execSQL("INSERT INTO ARTICLE_ARTICLE VALUES (1, 'Harbour bridge reopens', 'Traffic flows again', 'By A. Writer', 'The harbour bridge reopened on Monday.', 'a1', '1', NULL)");
        sql.execSQL("INSERT INTO TOC VALUES ('News', '1')");
        sql.execSQL("INSERT INTO TOC VALUES ('Sport', '" + pages + "')");
        for (int p = 1; p <= pages; p++) {
            sql.execSQL("INSERT INTO PAGE_ARTICLE VALUES ('" + p + "', 600, 800, '10 10 590 400', '" + (p == 1 ? "a1" : "x" + p) + "', NULL, NULL)");
        }
        sql.close();

        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n2 0 obj <</Type /Pages /Count " + pages + " /MediaBox [0 0 600 800]>> endobj\n");
        for (int p = 0; p < pages; p++) pdf.append(p + 3).append(" 0 obj <</Type /Page /Parent 2 0 R>> endobj\n");
        pdf.append("%%EOF\n");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, fileKey + "/" + fileKey + ".pdf", pdf.toString().getBytes("ISO-8859-1"));
            put(zip, fileKey + "/" + fileKey + ".sqlite", Files.readAllBytes(db.toPath()));
            for (int p = 1; p <= pages; p++) {
                byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
                put(zip, fileKey + "/pagepng/" + String.format("s_Pg%03d.png", p), png);
                put(zip, fileKey + "/pagepng/" + String.format("t_%03d.png", p), png);
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Puts issue `id` on the device as a finished download would: unzipped under the archive folder. */
    public static String installIssue(String id, int pages) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String fileKey = "fk" + id;
        File zip = new File(CacheDirs.getCacheDir(app), fileKey + ".zip");
        Files.write(zip.toPath(), issueZip(fileKey, pages));
        ZipExtractor.unzipPdf(zip.getPath(), CacheDirs.getArchiveDir(app));
        return fileKey;
    }

    /** Creates the service and makes it the one that EditionFragment's bind reaches. */
    public static NewsMagService startService() {
        Application app = RuntimeEnvironment.getApplication();
        NewsMagService service = Robolectric.buildService(NewsMagService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewsMagService.class),
                service.onBind(new Intent(app, NewsMagService.class)));
        return service;
    }

    /** Runs the main looper until the condition holds (the feed and downloads run on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }
}
