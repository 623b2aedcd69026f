/*
 * Stores clipped article regions in one SQLite table, clippings, reached through a single shared
 * ClippingDatabase instance. Saving maps a ClippingItem's fields to columns: the landscape flag
 * becomes 0 or 1 and the clipped rectangle becomes space-separated text. Reading reverses this
 * mapping and parses the rectangle with PageDatabase.parseRect. Rows are grouped by the
 * newfeeds_id column, which the query, the count and the bulk delete all filter on. Any schema
 * version change drops the table and recreates it, which discards every stored clipping.
 */
package app.herald;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.ClippingItem;

public class ClippingDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused afterward, so it keeps the context passed
     * that first time.
     */
    private static ClippingDatabase instance;

    private ClippingDatabase(Context context) {
        // Raising the version number 9 triggers onUpgrade, which wipes the table.
        super(context, "clippingDatabase", null, 9);
    }

    private String rectToString(Rect rect) {
        String rectAsString;
        if (rect != null) {
            // The format is "left top right bottom"; for example, Rect(10,20,110,220) becomes "10
            // 20 110 220". A null rect becomes an empty string rather than SQL NULL.
            rectAsString = new String(rect.left + " " + rect.top + " " + rect.right + " " + rect
                    .bottom);
        } else {
            rectAsString = "";
        }
        return rectAsString;
    }

    private void deleteClippingById(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("clippings", "id = ?", new String[]{id + ""});
        // Closes the helper's connection; the next getWritableDatabase call opens it again.
        db.close();
    }

    public static ClippingDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ClippingDatabase(context);
        }
        return instance;
    }

    /**
     * Inserts the clipping and writes the new row id back into the item. SQLiteDatabase.insert
     * returns -1 on failure, so in that case the item's id becomes -1.
     */
    public void saveClipping(ClippingItem c) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues newClipping = new ContentValues();
        newClipping.put("newfeeds_id", c.getNewsfeedId());
        newClipping.put("uri_path", c.getUriPath());
        newClipping.put("title_string", c.getTitle());
        newClipping.put("content_string", c.getContent());
        newClipping.put("article_id", c.getArticleId());
        newClipping.put("url", c.getUrl());
        newClipping.put("page_num", c.getPageNum());
        newClipping.put("landscape_or_portrait_clipping", boolToInt(c.isLandscape()));
        newClipping.put("clipped_image", rectToString(c.getClippedRect()));

        db.beginTransaction();
        long clippingId = db.insert("clippings", null, newClipping);
        db.setTransactionSuccessful();
        db.endTransaction();

        // The cast to int truncates any row id above Integer.MAX_VALUE.
        c.setId((int) clippingId);
    }

    public void deleteClipping(ClippingItem c) {
        deleteClippingById(c.getId());
    }

    public void deleteClippingsByNewsfeed(String newsfeedId) {
        // Concatenating with an empty string turns a null newsfeedId into the text "null".
        String[] values = new String[]{newsfeedId + ""};

        SQLiteDatabase db = getWritableDatabase();
        db.delete("clippings", "newfeeds_id = ?", values);
        db.close();
    }

    /**
     * Returns every clipping with the given newsfeed id in the order the query yields them, or an
     * empty list when none match.
     */
    public List<ClippingItem> getClippingsByNewsfeed(String newsfeedId) {
        List<ClippingItem> result = new ArrayList<>();
        Cursor cursor;

        SQLiteDatabase db = getWritableDatabase();
        cursor = db.query("clippings", null, "newfeeds_id =? ", new String[]{newsfeedId}, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                ClippingItem clipping = new ClippingItem();
                clipping.setNewsfeedId(cursor.getString(cursor.getColumnIndexOrThrow("newfeeds_id")));
                clipping.setUriPath(cursor.getString(cursor.getColumnIndexOrThrow("uri_path")));
                clipping.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title_string")));
                clipping.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content_string")));
                clipping.setArticleId(cursor.getString(cursor.getColumnIndexOrThrow("article_id")));
                clipping.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                // Any stored value other than 1 reads back as portrait.
                clipping.setLandscape(cursor.getInt(cursor.getColumnIndexOrThrow("landscape_or_portrait_clipping")) == 1);
                String clip_image_Rect = cursor.getString(cursor.getColumnIndexOrThrow("clipped_image"));
                // Only SQL NULL is skipped here; the empty string saved for a null rect is still
                // passed to parseRect.
                if (clip_image_Rect != null) {
                    clipping.setClippedRect(PageDatabase.parseRect(clip_image_Rect));
                }
                clipping.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                clipping.setPageNum(cursor.getInt(cursor.getColumnIndexOrThrow("page_num")));
                result.add(clipping);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public long countClippingsByNewsfeed(String newsfeedId) {
        // Counts the matching rows without loading them.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "clippings", "newfeeds_id =? ", new String[]{newsfeedId});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure while creating the table is only logged, which leaves the database without the
        // clippings table.
        try {
            db.execSQL("CREATE TABLE clippings" +
                    "(id INTEGER PRIMARY KEY," +
                    "newfeeds_id TEXT, " +
                    "uri_path TEXT, " +
                    "page_num INTEGER, " +
                    "title_string TEXT, " +
                    "content_string TEXT, " +
                    "clipped_image TEXT, " +
                    "url TEXT, " +
                    "landscape_or_portrait_clipping INTEGER, " +
                    "article_id TEXT)" +
                    ";");
        } catch (Exception e) {
            Log.i("onCreate", "onCreate: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on any upgrade and discards all stored clippings before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS clippings");
        onCreate(db);
    }

    private int boolToInt(boolean bool) {
        return bool ? 1 : 0;
    }
}
