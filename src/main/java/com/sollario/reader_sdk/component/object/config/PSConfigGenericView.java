/*
 * Groups the parts of one screen and gathers the image URLs they need for caching.
 * getCachableImages calls each visual part's own getCachableImages and concatenates the results,
 * so the floating menu's fab images are included too. The settings object is not scanned for
 * images. Subclasses such as PSConfigGenericReader narrow the settings type through getSettings.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A generic PS view object with a header, footer, floating menu and menu.
 */

public class PSConfigGenericView implements Serializable {

    private static final String TAG = PSConfigGenericView.class.getSimpleName();

    /**
     * Typed as PSConfigFloatingMenu, so the collector calls its overridden getCachableImages,
     * which returns menu images followed by fab images.
     */
    public PSConfigFloatingMenu floatingMenu;
    public PSConfigNavigationBar footer;
    public PSConfigNavigationBar header;
    public PSConfigMenu menu;
    /**
     * Declared with the base settings type; a subclass may store a more specific settings object
     * here and cast it back.
     */
    public PSConfigGenericViewSettings settings;

    //region Getters and Setters
    public ArrayList<String> getCachableImages() {
        // The order is menu, floating menu, header, footer. Null parts, and parts that return
        // null, are skipped, so with nothing configured the result is an empty list. Duplicate
        // URLs are kept.
        try{
            ArrayList<String> list = new ArrayList<>();

            if (getMenu() != null) {
                ArrayList<String> itemList = getMenu().getCachableImages();
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getFloatingMenu() != null) {
                ArrayList<String> itemList = getFloatingMenu().getCachableImages();
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getHeader() != null) {
                ArrayList<String> itemList = getHeader().getCachableImages();
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            if (getFooter() != null) {
                ArrayList<String> itemList = getFooter().getCachableImages();
                if (itemList != null) {
                    list.addAll(itemList);
                }
            }

            list.trimToSize();
            return list;
        }catch(Exception e){
            // An exception anywhere discards what was collected: it is reported and null is
            // returned. PSConfig.listImages passes that null on, and its caller skips it.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    public PSConfigFloatingMenu getFloatingMenu() {
        return floatingMenu;
    }

    public PSConfigNavigationBar getFooter() {
        return footer;
    }

    public PSConfigNavigationBar getHeader() {
        return header;
    }

    public PSConfigMenu getMenu() {
        return menu;
    }

    public PSConfigGenericViewSettings getSettings() {
        return settings;
    }
    
    public void setFloatingMenu(PSConfigFloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }
    public void setFooter(PSConfigNavigationBar footer) {
        this.footer = footer;
    }
    public void setHeader(PSConfigNavigationBar header) {
        this.header = header;
    }
    public void setMenu(PSConfigMenu menu) {
        this.menu = menu;
    }
    public void setSettings(PSConfigGenericViewSettings settings) {
        this.settings = settings;
    }
    //endregion
}
