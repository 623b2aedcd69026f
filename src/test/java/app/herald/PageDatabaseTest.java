/*
 * Builds a SQLite page database for the installed issue p1, with photos and videos tables holding
 * text values, then opens it through the PageDatabase singleton and checks the boxes it reports
 * for page 1.
 */
package app.herald;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.EpaperFeed;

@RunWith(RobolectricTestRunner.class)
public class PageDatabaseTest {

    /** The reader opens an issue's database, then its pages read their photo, image and video boxes from it. */
    @Test
    public void readsThePagePhotosImagesAndVideosOfTheOpenedIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The issue's base path is the archive directory, followed by the file key that
        // installIssue returns, and ends in "/".
        String basePath = CacheDirs.getArchiveDir(app) + EpaperFeed.installIssue("p1", 2) + "/";
        String dbPath = basePath + "fkp1.sqlite";
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        sql.execSQL("CREATE TABLE photos (x, y, width, height, title, singleImageName, video_url, is_in_paper, page_number)");
        sql.execSQL("CREATE TABLE videos (x, y, width, height, video_url, page_number)");
        sql.execSQL("INSERT INTO photos VALUES ('10', '20', '100', '50', 'Bridge', 'g1.jpg', 'v1', '1', '1')");
        // This row has no title, image name or video. The assertions count it among page 1's two
        // images but not among its one photo.
        sql.execSQL("INSERT INTO photos VALUES ('0', '0', '30', '30', NULL, NULL, NULL, '1', '1')");
        sql.execSQL("INSERT INTO videos VALUES ('5', '5', '200', '100', 'https://video.example/1', '1')");
        sql.close();

        PageDatabase pages = PageDatabase.getInstance();
        pages.open(app, dbPath, basePath);
        assertEquals(1, pages.getPagePhotos(1).size());
        assertEquals(2, pages.getPageImages(1).size());
        // Bounds are built from x, y, width and height: (10, 20, 10 + 100, 20 + 50) gives (10, 20,
        // 110, 70).
        assertEquals(new Rect(10, 20, 110, 70), pages.getPageImages(1).get(0).getBounds());
        assertEquals("https://video.example/1", pages.getPageVideos(1).get(0).getTarget());
        List<String> names = new ArrayList<>(), titles = new ArrayList<>();
        pages.collectGalleryImages("v1", names, titles);
        // Gallery images are matched by video_url "v1", and their paths are the base path plus
        // "ImageGallery/" plus singleImageName.
        assertEquals(basePath + "ImageGallery/g1.jpg", names.get(0));
        assertEquals("Bridge", titles.get(0));
    }
}
