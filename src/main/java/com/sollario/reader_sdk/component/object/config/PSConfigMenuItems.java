package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable wrapper around the menu's list of PSConfigItem entries.
 */
public class PSConfigMenuItems implements Serializable {

    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigMenuItems.class.getSimpleName();


    /**
     * Retrieves an {@link ArrayList} of image URLs to cache from these
     * {@link #items}, if any exist.
     *
     * @return an ArrayList of image URLs to cache, or null if there are
     * no items or an error occurred
     */
    public ArrayList<String> getCachableImages() {
        // Returns null, not an empty list, when items is null or empty or when an exception is
        // reported, so callers must null-check.
        try {
            List<PSConfigItem> items = getItems();
            if(items!=null && items.size()>0){
                ArrayList<String> cachableList = new ArrayList<>();
                // A null element throws here. The exception is reported and the whole result
                // becomes null.
                for(PSConfigItem item:items){
                    ArrayList<String> itemImages = item.getCachableImages();
                    if(itemImages!=null){
                        cachableList.addAll(itemImages);
                    }
                }
                cachableList.trimToSize();
                return cachableList;
            }
        } catch (Exception ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    public List<PSConfigItem> items;

    public List<PSConfigItem> getItems() {
        return items;
    }

    public void setItems(List<PSConfigItem> items) {
        this.items = items;
    }
}
