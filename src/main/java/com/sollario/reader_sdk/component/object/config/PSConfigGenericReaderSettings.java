/*
 * Plain holder of reader-specific settings, filled field by field, with only a few starting values
 * that differ from Java defaults.
 */
package com.sollario.reader_sdk.component.object.config;

public class PSConfigGenericReaderSettings extends PSConfigGenericViewSettings {

    public PSAdvert advert;
    public boolean alwaysShowTutorial;
    public String backgroundColor;
    public boolean broadsheet;
    public boolean disableNativeShare;
    public boolean dpsOnLaunch;
    public boolean magazineMode;
    public boolean pageBrowserOnLaunch;
    public boolean showPrevNextBtns;
    public boolean showTutorial;

    public boolean hideNavbarOnPinchToZoom;

    public boolean consumeNavBarSpaceWhenHidden;

    public boolean navbarOverlayMode;

    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    public boolean displayNavBarOnLaunch = true;

    public int autoHideNavBars = -999;

    public boolean showSearchSuggestions;

    public String htmlDataParserSelectors;

    public boolean isFlatDesign = false;

    /**
     * Fallback identifier that PSConfigGenericReader.getUniqueId reads when the reader's own
     * uniqueId is empty.
     */
    public String uniqueId;

}
