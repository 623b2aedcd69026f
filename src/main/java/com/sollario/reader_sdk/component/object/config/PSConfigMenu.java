/*
 * Gathers image URLs to cache from a menu configuration made of a header bar, a footer bar, an
 * item list and menu settings. getCachableImages asks each non-null part for its own list in the
 * order items, settings, header, footer and appends the results, so the returned URLs keep that
 * order and duplicates are kept. A part that is absent or returns null adds nothing.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

public class PSConfigMenu implements Serializable {

    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigMenu.class.getSimpleName();

    /**
     * Retrieves an {@link ArrayList} of image URLs to cache from this menu
     * (from its {@link #items}, {@link #settings}, {@link #header} and {@link #footer}).
     *
     * @return an ArrayList of image URLs to cache, empty if none exist
     */
    public ArrayList<String> getCachableImages() {
        ArrayList<String> cachableList = new ArrayList<>();

        // An exception here is reported, and the URLs gathered before it are still returned,
        // unlike the part classes, which return null on error.
        try {

            //Items
            if (getItems() != null) {
                ArrayList<String> itemsToCache = getItems().getCachableImages();
                // PSConfigMenuItems returns null when its list is null or empty, so this check
                // keeps addAll from throwing.
                if(itemsToCache!=null){
                    cachableList.addAll(itemsToCache);
                }
            }

            //Settings
            if (getSettings() != null) {
                ArrayList<String> settingsToCache = getSettings().getCachableImages();
                if(settingsToCache!=null){
                    cachableList.addAll(settingsToCache);
                }
            }

            if (getHeader() != null) {
                ArrayList<String> settingsToCache = getHeader().getCachableImages();
                if(settingsToCache!=null){
                    cachableList.addAll(settingsToCache);
                }
            }

            if (getFooter() != null) {
                ArrayList<String> settingsToCache = getFooter().getCachableImages();
                if(settingsToCache!=null){
                    cachableList.addAll(settingsToCache);
                }
            }


        } catch (Exception ex) {

            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);

        }
        // Runs after the catch too, so a partial list is trimmed as well. Example: items give two
        // URLs, settings none, header one and footer is absent, which gives a list of three with
        // the two item URLs first.
        cachableList.trimToSize();
        return cachableList;
    }

    public PSConfigNavigationBar header;

    public PSConfigNavigationBar footer;

    public PSConfigMenuItems items;

    public PSConfigMenuSettings settings;

    public PSConfigNavigationBar getFooter() {
        return footer;
    }

    public PSConfigNavigationBar getHeader() {
        return header;
    }

    public PSConfigMenuItems getItems() {
        return items;
    }

    public PSConfigMenuSettings getSettings() {
        return settings;
    }

    public void setFooter(PSConfigNavigationBar footer) {
        this.footer = footer;
    }

    public void setHeader(PSConfigNavigationBar header) {
        this.header = header;
    }

    public void setItems(PSConfigMenuItems items) {
        this.items = items;
    }

    public void setSettings(PSConfigMenuSettings settings) {
        this.settings = settings;
    }
}
