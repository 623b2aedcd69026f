/*
 * Tests PageDatabase on an installed issue. installIssue unzips a two-page issue, and the test
 * adds photos and videos tables to its sqlite file. It then opens that file through the shared
 * PageDatabase and checks page 1's photos, images and video.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.herald.CacheDirs;
import service.EpaperFeed;

@RunWith(RobolectricTestRunner.class)
public class PageDatabaseTest {

    /** MainPDFActivity opens an issue's database, then reads each page's photo, image and video boxes from it. */
    @Test
    public void readsThePagePhotosImagesAndVideosOfTheOpenedIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mainPath ends in a slash so file names can be appended directly, e.g. archive dir +
        // "fkp1/" + "fkp1.sqlite".
        String mainPath = CacheDirs.getArchiveDir(app) + EpaperFeed.installIssue("p1", 2) + "/";
        String dbPath = mainPath + "fkp1.sqlite";
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        sql.execSQL("CREATE TABLE photos (x, y, width, height, title, singleImageName, video_url, is_in_paper, page_number)");
        sql.execSQL("CREATE TABLE videos (x, y, width, height, video_url, page_number)");
        // Both photos are on page 1; the first has a title, image name and video, and the second
        // has nulls in those columns.
        sql.execSQL("INSERT INTO photos VALUES ('10', '20', '100', '50', 'Bridge', 'g1.jpg', 'v1', '1', '1')");
        sql.execSQL("INSERT INTO photos VALUES ('0', '0', '30', '30', NULL, NULL, NULL, '1', '1')");
        sql.execSQL("INSERT INTO videos VALUES ('5', '5', '200', '100', 'https://video.example/1', '1')");
        sql.close();

        PageDatabase pages = PageDatabase.getInstance();
        pages.open(app, dbPath, mainPath, "fkp1.pdf", 2);
        // The asserts expect both rows to count as images but only the titled one as a photo.
        assertEquals(1, pages.getPagePhotos(1).size());
        assertEquals(2, pages.getPageImages(1).size());
        // The bounds are x and y plus width and height: left 10, top 20, right 10 + 100 = 110,
        // bottom 20 + 50 = 70.
        assertEquals(new Rect(10, 20, 110, 70), pages.getPageImages(1).get(0).getBounds());
        assertEquals("https://video.example/1", pages.getPageVideos(1).get(0).getPath());
    }
}
