/*
 * Holds the items of a navigation bar in three optional lists, left, middle and right, and derives
 * two values from them. getCachableImages walks the lists in that order and appends each item's
 * image URLs, and getItemCount adds up the list sizes. A null list counts as empty in both.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PSConfigNavigationBarItems implements Serializable {


    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigNavigationBarItems.class.getSimpleName();

    public List<PSConfigItem> left, middle, right;


    /**
     * Retrieves an {@link ArrayList} of image URLs to cache from these
     * left, middle and right item lists, if they exist.
     *
     * @return an ArrayList of image URLs to cache, empty if none exist,
     * or null if an error occurred
     */
    public ArrayList<String> getCachableImages() {
        try {
            // Despite its name this list holds image URLs, not items; it is returned empty when no
            // item has images.
            ArrayList<String> items = new ArrayList<>();

            //Left Items
            List<PSConfigItem> leftItems = getLeft();
            if(leftItems!=null){
                // Only the list itself is null-checked: a null element throws on the call below,
                // the catch reports it and the method returns null, dropping any URLs already
                // gathered.
                for(PSConfigItem item:leftItems){
                    ArrayList<String> imagesToCache = item.getCachableImages();
                    if(imagesToCache!=null){
                        items.addAll(imagesToCache);
                    }
                }
            }


            //Middle Items
            List<PSConfigItem> middle = getMiddle();
            if(middle!=null){
                for(PSConfigItem item:middle){
                    ArrayList<String> imagesToCache = item.getCachableImages();
                    if(imagesToCache!=null){
                        items.addAll(imagesToCache);
                    }
                }
            }


            //Right Items
            List<PSConfigItem> rightItems = getRight();
            if(rightItems!=null){
                for(PSConfigItem item:rightItems){
                    ArrayList<String> imagesToCache = item.getCachableImages();
                    if(imagesToCache!=null){
                        items.addAll(imagesToCache);
                    }
                }
            }


            // Example: left with one item giving two URLs, middle null, and right with one item
            // giving one URL yields three URLs, the two from the left item first.
            items.trimToSize();
            return items;
        } catch (Exception ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }


    /**
     * Counts items, not images, and reads the fields directly rather than through the getters.
     * Example: left holds 2, middle is null and right holds 1, which gives 3.
     */
    public int getItemCount(){
        int itemCount = 0;
        if(left!=null){
            itemCount += left.size();
        }
        if(middle!=null){
            itemCount += middle.size();
        }
        if(right!=null){
            itemCount += right.size();
        }
        return itemCount;
    }

    public List<PSConfigItem> getLeft() {
        return left;
    }

    public List<PSConfigItem> getMiddle() {
        return middle;
    }

    public List<PSConfigItem> getRight() {
        return right;
    }

    public void setLeft(List<PSConfigItem> left) {
        this.left = left;
    }

    public void setMiddle(List<PSConfigItem> middle) {
        this.middle = middle;
    }

    public void setRight(List<PSConfigItem> right) {
        this.right = right;
    }
}
