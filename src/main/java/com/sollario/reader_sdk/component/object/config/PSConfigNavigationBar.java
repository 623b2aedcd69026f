package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable bar configuration pairing items with settings, either of which may be null.
 * PSConfigMenu uses it for its header and footer, and PSConfigPageBrowser for its header.
 */
public class PSConfigNavigationBar implements Serializable {

    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigNavigationBar.class.getSimpleName();

    public PSConfigNavigationBarItems items;
    public PSConfigNavigationBarSettings settings;

    /**
     * Retrieves an {@link ArrayList} of image URLs to cache from these
     * {@link #items} and {@link #settings}.
     *
     * @return an ArrayList of image URLs to cache, empty if none exist,
     * or null if an error occurred
     */
    public ArrayList<String> getCachableImages() {
        // Any exception yields null rather than a partial list.
        try {
            ArrayList<String> cachableList = new ArrayList<>();

            //Items
            if (getItems() != null) {
                // Item images come before settings images. A null result from either child is
                // skipped.
                ArrayList<String> imagesToCache = getItems().getCachableImages();
                if(imagesToCache!=null){
                    cachableList.addAll(imagesToCache);
                }
            }

            //Settings
            if (getSettings() != null) {
                ArrayList<String> imagesToCache = getSettings().getCachableImages();
                if(imagesToCache!=null){
                    cachableList.addAll(imagesToCache);
                }
            }


            cachableList.trimToSize();
            return cachableList;

        } catch (Exception ex) {

            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);

        }
        return null;
    }

    public PSConfigNavigationBarItems getItems() {
        return items;
    }

    public PSConfigNavigationBarSettings getSettings() {
        return settings;
    }

    public void setItems(PSConfigNavigationBarItems items) {
        this.items = items;
    }

    public void setSettings(PSConfigNavigationBarSettings settings) {
        this.settings = settings;
    }
}
