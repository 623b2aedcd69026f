/*
 * Wraps app.herald.ClippingDatabase and translates its ClippingItem records into
 * pdf.render.ImageInfo and back. getClippings reads one newsfeed's clippings, and addClipping
 * stores an ImageInfo as a new item. Both directions use the same field pairing, so a clipping
 * that is read and then added again keeps its values.
 */
package clipping;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import model.ClippingItem;
import pdf.render.ImageInfo;

/**
 * The Gen A reader's view of the clippings database (app.herald.ClippingDatabase): its clippings
 * as pdf.render.ImageInfo (label = cut image, name = article id, description = headline, subtitle =
 * second headline, sortOrder = page, bounds = rect, mimeType = newsfeed id, selected = single page).
 */
public class ClippingDatabase {
    private final app.herald.ClippingDatabase database;

    /**
     * The wrapper is private so that callers go through getInstance.
     */
    private ClippingDatabase(Context context) {
        database = app.herald.ClippingDatabase.getInstance(context);
    }

    /**
     * Every call builds a new wrapper, but each wrapper asks the herald database's own getInstance
     * for its store.
     */
    public static ClippingDatabase getInstance(Context context) {
        return new ClippingDatabase(context);
    }

    /**
     * Returns an empty list when the newsfeed has no clippings.
     */
    public List<ImageInfo> getClippings(String newsfeedId) {
        List<ImageInfo> infos = new ArrayList<>();
        for (ClippingItem item : database.getClippingsByNewsfeed(newsfeedId)) {
            ImageInfo info = new ImageInfo();
            info.setLabel(item.getUriPath());
            info.setName(item.getArticleId());
            info.setDescription(item.getTitle());
            info.setSubtitle(item.getContent());
            info.setSortOrder(item.getPageNum());
            info.setBounds(item.getClippedRect());
            info.setMimeType(item.getNewsfeedId());
            // The flag is inverted: a landscape item becomes selected = false.
            info.setSelected(!item.isLandscape());
            infos.add(info);
        }
        return infos;
    }

    public void addClipping(ImageInfo info) {
        ClippingItem item = new ClippingItem();
        item.setUriPath(info.getLabel());
        item.setArticleId(info.getName());
        item.setTitle(info.getDescription());
        item.setContent(info.getSubtitle());
        item.setPageNum(info.getSortOrder());
        item.setClippedRect(info.getBounds());
        item.setNewsfeedId(info.getMimeType());
        // Inverts the flag back, so selected = true is stored as a portrait item.
        item.setLandscape(!info.isSelected());
        database.saveClipping(item);
    }
}
