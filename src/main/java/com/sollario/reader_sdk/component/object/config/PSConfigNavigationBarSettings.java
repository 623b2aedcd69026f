/*
 * Holds the display settings of a navigation bar and collects image URLs for caching from its
 * toolbar toggle item only; the tab bar settings, radius style and other fields add nothing to
 * that list. getCachableImages returns an empty list when no toggle is set, and null only after an
 * exception is caught and reported.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

public class PSConfigNavigationBarSettings implements Serializable {

    /**
     * Holds the class simple name.
     */
    private static final String TAG = PSConfigNavigationBarSettings.class.getSimpleName();

    public boolean exists, showsOnLaunch, requiresShadow;
    /**
     * The explicit zero matches the Java default, so both ints start at 0 until they are set.
     */
    public int backgroundColor, bkgCornerRadius = 0;
    /**
     * Starts true, so a new instance counts as a header until setHeader(false) is called;
     * isHeader() and setHeader() both work on this field.
     */
    public boolean isHeader = true;
    public PSConfigItem toolbarToggle;
    /**
     * Defaults to KINETIC and has no getter or setter here, so it is read and changed through the
     * public field.
     */
    public PSNavigationBarView.NavBar_HideType navBarHideType = PSNavigationBarView.NavBar_HideType.KINETIC;

    public PSConfigTabBarSettings tabBarSettings;

    public PSRadiusStyle radiusStyle;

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
            // A null toggle leaves the list empty, and a null result from the toggle is skipped
            // before addAll.
            if(getToolbarToggle()!=null) {
                ArrayList<String> imagesToCache = getToolbarToggle().getCachableImages();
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
        // Reached only through the catch; otherwise the try returns its list.
        return null;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBkgCornerRadius() {
        return bkgCornerRadius;
    }

    public PSRadiusStyle getRadiusStyle() {
        return radiusStyle;
    }

    public PSConfigTabBarSettings getTabBarSettings() {
        return tabBarSettings;
    }

    public PSConfigItem getToolbarToggle() {
        return toolbarToggle;
    }

    public boolean isExists() {
        return exists;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isRequiresShadow() {
        return requiresShadow;
    }

    public boolean isShowsOnLaunch() {
        return showsOnLaunch;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBkgCornerRadius(int bkgCornerRadius) {
        this.bkgCornerRadius = bkgCornerRadius;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setRadiusStyle(PSRadiusStyle radiusStyle) {
        this.radiusStyle = radiusStyle;
    }

    public void setRequiresShadow(boolean requiresShadow) {
        this.requiresShadow = requiresShadow;
    }

    public void setShowsOnLaunch(boolean showsOnLaunch) {
        this.showsOnLaunch = showsOnLaunch;
    }

    /**
     * Stored as given; getCachableImages does not visit the tab bar settings, so any images they
     * hold are not collected here.
     */
    public void setTabBarSettings(PSConfigTabBarSettings tabBarSettings) {
        this.tabBarSettings = tabBarSettings;
    }

    public void setToolbarToggle(PSConfigItem toolbarToggle) {
        this.toolbarToggle = toolbarToggle;
    }
}
