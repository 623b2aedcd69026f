/*
 * Holds the display settings of a menu and collects the image URLs of its overflow header item for
 * caching. getCachableImages yields an empty list when no overflow header is set or it has no
 * images. It yields null only when an exception was caught and reported, which PSConfigMenu treats
 * as nothing to add.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

public class PSConfigMenuSettings implements Serializable {

    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigMenuSettings.class.getSimpleName();

    /**
     * None of these fields is initialised, so a new instance starts with every flag false, every
     * int at 0 and both references null until they are set.
     */
    public boolean exists, autoCloseOnItemClick, shouldRevealBackground, shouldBlockOutsideTouch;
    /**
     * Plain ints with no range checks in this class; whatever value is set is returned unchanged
     * by the getters.
     */
    public int backgroundColor, menuWidth, menuHeight, blockTouchBackgroundColour, dividerColor;
    public String originates;
    /**
     * The only field getCachableImages looks at; the colours, sizes and flags play no part in
     * caching.
     */
    public PSConfigItem overflowHeader;


    /**
     * Retrieves an {@link ArrayList} of image URLs to cache from these
     * settings.
     *
     * @return an ArrayList of image URLs to cache, empty if none exist,
     * or null if an error occurred
     */
    public ArrayList<String> getCachableImages() {
        try {
            ArrayList<String> cachableList = new ArrayList<>();
            if(getOverflowHeader()!=null){
                ArrayList<String> images = getOverflowHeader().getCachableImages();
                // A null result from the item is skipped rather than passed to addAll, which would
                // throw.
                if(images!=null){
                    cachableList.addAll(images);
                }
            }
            cachableList.trimToSize();
            return cachableList;

        } catch (Exception ex) {

            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);

        }
        // Reached only through the catch; otherwise the try always returns its list.
        return null;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBlockTouchBackgroundColour() {
        return blockTouchBackgroundColour;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public String getOriginates() {
        return originates;
    }

    public PSConfigItem getOverflowHeader() {
        return overflowHeader;
    }

    public boolean isAutoCloseOnItemClick() {
        return autoCloseOnItemClick;
    }

    public boolean isExists() {
        return exists;
    }

    public boolean isShouldBlockOutsideTouch() {
        return shouldBlockOutsideTouch;
    }

    public boolean isShouldRevealBackground() {
        return shouldRevealBackground;
    }

    public void setAutoCloseOnItemClick(boolean autoCloseOnItemClick) {
        this.autoCloseOnItemClick = autoCloseOnItemClick;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBlockTouchBackgroundColour(int blockTouchBackgroundColour) {
        this.blockTouchBackgroundColour = blockTouchBackgroundColour;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setMenuHeight(int menuHeight) {
        this.menuHeight = menuHeight;
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    public void setOriginates(String originates) {
        this.originates = originates;
    }

    /**
     * The field is public, so it can also be assigned directly; either way the next
     * getCachableImages call reads the current value.
     */
    public void setOverflowHeader(PSConfigItem overflowHeader) {
        this.overflowHeader = overflowHeader;
    }

    public void setShouldBlockOutsideTouch(boolean shouldBlockOutsideTouch) {
        this.shouldBlockOutsideTouch = shouldBlockOutsideTouch;
    }

    public void setShouldRevealBackground(boolean shouldRevealBackground) {
        this.shouldRevealBackground = shouldRevealBackground;
    }
}
