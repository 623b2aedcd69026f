/*
 * Collects the reader-wide configuration: one view section each for archive, articles, bookmarks,
 * downloads, page browser, reader and search, plus defaults and display flags. getCachableImages
 * walks the non-null view sections in a fixed order, asks each one through listImages for its
 * image URLs, and joins them into a single list. Any exception during that walk is wrapped in a
 * ContentException and reported to ReaderManager, and the method then returns null instead of a
 * partial list. getParentId uses the reader section's unique id, so the reader section has to be
 * present before it is called.
 */
package com.sollario.reader_sdk.component.object.config;

import android.annotation.SuppressLint;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class PSConfig extends BaseContent {

    private static final String TAG = PSConfig.class.getSimpleName();

    public boolean isRightToLeft;
    public boolean isRightToLeft() {
        return isRightToLeft;
    }
    public void setRightToLeft(boolean isRightToLeft) {
        this.isRightToLeft = isRightToLeft;
    }

    public PSConfigGenericView archive;
    public PSConfigGenericReader articles;
    public PSConfigGenericView bookmarks;
    public PSConfigDefaults defaults;
    public PSConfigGenericView downloads;
    public PSConfigGenericView pageBrowser;
    public PSConfigGenericReader reader;
    public PSConfigGenericView search;
    public boolean allowScreenshots;
    public boolean showToasts;

    public boolean useSectionPageNumbering;
    public boolean usePageDisplayName;

    public boolean allowScreenshots() {
        return allowScreenshots;
    }

    //region Getters and Setters
    public PSConfigGenericView getArchive() {
        return archive;
    }

    public PSConfigGenericReader getArticles() {
        return articles;
    }

    public PSConfigGenericView getBookmarks() {
        return bookmarks;
    }

    /**
     * Sections are visited as archive, articles, bookmarks, downloads, page browser, reader,
     * search. Their lists are appended in that order and duplicates are kept, so a URL used in
     * both archive and search appears twice. Absent sections add nothing, and when every section
     * is null the result is an empty list, not null.
     */
    public ArrayList<String> getCachableImages() {
        try{
            ArrayList<String> list = new ArrayList<String>();

            if (getArchive() != null) {
                // listImages returns null when the section itself failed. That failure has already
                // been reported, so the null check only skips the section.
                ArrayList<String> itemList = listImages(getArchive());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getArticles() != null) {
                ArrayList<String> itemList = listImages(getArticles());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getBookmarks() != null) {
                ArrayList<String> itemList = listImages(getBookmarks());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getDownloads() != null) {
                ArrayList<String> itemList = listImages(getDownloads());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getPageBrowser() != null) {
                ArrayList<String> itemList = listImages(getPageBrowser());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getReader() != null) {
                ArrayList<String> itemList = listImages(getReader());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getSearch() != null) {
                ArrayList<String> itemList = listImages(getSearch());
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            PSConfigDefaults defaults = getDefaults();

            // Drops the spare capacity left over from the repeated addAll calls.
            list.trimToSize();
            return list;
        } catch(Exception e){
            // Any failure discards the list gathered so far, so callers receive null and must
            // handle it.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    public PSConfigDefaults getDefaults() {
        return defaults;
    }

    public PSConfigGenericView getDownloads() {
        return downloads;
    }

    public PSConfigGenericView getPageBrowser() {
        return pageBrowser;
    }

    /**
     * Delegates to the reader section's getUniqueId, which can itself return null. getReader() is
     * dereferenced without a check, so reader must be non-null here.
     */
    @Override
    public String getParentId() {
        return getReader().getUniqueId();
    }

    public PSConfigGenericReader getReader() {
        return reader;
    }

    public PSConfigGenericView getSearch() {
        return search;
    }

    public void setAllowScreenshots(boolean allowScreenshots) {
        this.allowScreenshots = allowScreenshots;
    }
    //endregion

    protected ArrayList<String> listImages(PSConfigGenericView target){
        // Thin guard around the section's own getCachableImages. A null target gives null, and an
        // exception is reported and also gives null, so one failing section does not stop the
        // caller's sequence of sections.
        try {
            if(target != null){
                return target.getCachableImages();
            }
        } catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }
}
