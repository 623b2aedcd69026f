/*
 * Holds the reader's PSConfig and answers typed lookups for the reader, article and menu parts,
 * returning new default objects or fixed values when a node is missing. getConfig creates and
 * keeps mConfig on demand, and getReaderSettings also attaches a missing reader node and its
 * settings, so setters that write through getReaderSettings keep their values; getters that read
 * mConfig directly leave it null and only return a fallback. setConfig installs a config and then
 * fills unset fields of the reader header, menu and floating-menu item states, first from the
 * config's own defaults and then from the manager-level default state. Because of that,
 * setDefaultConfigItemState must run before setConfig to take part. Almost every method catches
 * any exception, then either reports it to the ReaderManager singleton as a ContentException or
 * logs a "defaulting to" line, and returns its fallback.
 */
package com.sollario.reader_sdk.component.config;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigDefaults;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericView;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarSettings;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PSConfigManager implements IConfigManager {
    // Objects
    private static final String TAG = "PS_" + PSConfigManager.class.getSimpleName();

    // Properties
    private PSConfigItemState mDefaultConfigItemState;

    // Created with the manager and assigned nowhere else here, so getEditionState hands every
    // caller this same instance.
    private EditionState mEditionState = new EditionState();

    // Stays null until setConfig receives a non-null config, or until getConfig,
    // getReaderSettings, setAllowScreenshots or setIsRightToLeft creates an empty PSConfig. Many
    // getters test it directly and return their fallback while it is null.
    private PSConfig mConfig;

    // Functions
    @Override
    public boolean allowScreenshots(){
        // Screenshots are refused (false) when no config is set or when reading the flag through
        // allowScreenshots() throws.
        try {
            if (mConfig != null) {
                return mConfig.allowScreenshots();
            }
        } catch (Exception e){
            // The error report used throughout the class: a ContentException with Reason.EXCEPTION
            // and TAG, carrying the caught exception, is sent to the ReaderManager singleton.
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return false;
    }

    @Override
    public void applyFlatDesign(boolean isFlatDesign) {
        // getReaderSettings creates and attaches the config, reader and settings when they are
        // absent, so this write is kept even before setConfig. A later setConfig replaces the
        // whole config and drops it.
        try {
            getReaderSettings().isFlatDesign = isFlatDesign;
        } catch (Exception e){
            // On failure only a log line is written; it names the requested value, not a stored
            // default.
            logConfigError("reader navbar setIsFlatDesign", isFlatDesign + "");
        }
    }

    @Override
    public void disableNativeShare(boolean disableNativeShare) {
        // Uses the same write-through path as applyFlatDesign, storing into the reader settings'
        // disableNativeShare field.
        try {
            getReaderSettings().disableNativeShare = disableNativeShare;
        } catch (Exception e){
            logConfigError("reader navbar disableNativeShare", disableNativeShare + "");
        }
    }

    @Override
    public PSAdvert getAdvert() {
        try {
            // getReaderSettings is called twice, but both calls resolve to the same settings
            // object, because the first call attaches any missing reader and settings.
            if (getReaderSettings() != null){
                return getReaderSettings().advert;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return null;
    }

    @Override
    public PSConfigNavigationBar getArticleNavBarConfig() {
        try {
            // A missing articles node gives a new empty bar. An articles node without a header
            // passes the null header through unchanged, whereas getArticlesNavigationBar replaces
            // it.
            PSConfigGenericView articles = getArticles();
            if (articles != null) {
                return articles.header;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBar();
    }

    @Override
    public PSRadiusStyle getArticleNavBarFooterRadius() {
        // Resolves to the footer settings' radiusStyle, or null when it is unset or the lookup
        // throws. The settings getter is called up to three times, and with no stored footer
        // settings each call builds a different new object.
        PSRadiusStyle radiusStyle = null;

        try {
            if (getArticleNavBarFooterSetting() != null) {
                if (null != getArticleNavBarFooterSetting().radiusStyle) {
                    radiusStyle = getArticleNavBarFooterSetting().radiusStyle;
                }
            }
        } catch(Exception e) {
            logConfigError("getArticleNavBarFooterRadius ", e.getMessage());
        }

        return radiusStyle;
    }

    // Returns the config's article footer settings, else new default settings.
    // Writes through that fallback are not kept, because each call builds a new PSConfig.
    protected PSConfigNavigationBarSettings getArticleNavBarFooterSetting(){
        // The stored object comes back only if every link of articles, footer and settings is
        // non-null. Any break, or an exception reported below, yields the new settings instead.
        try {
            if (getArticles() != null && getArticles().footer != null && getArticles().footer != null) {
                if (getArticles().footer.settings != null){
                    return getArticles().footer.settings;
                }
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarSettings();
    }

    @Override
    public PSRadiusStyle getArticleNavBarHeaderRadius() {
        // Same lookup as the footer variant, reading the articles header settings; null means no
        // radius is configured or the lookup failed.
        PSRadiusStyle radiusStyle = null;

        try {
            if (getArticleNavBarHeaderSetting() != null) {
                if (null != getArticleNavBarHeaderSetting().radiusStyle) {
                    radiusStyle = getArticleNavBarHeaderSetting().radiusStyle;
                }
            }
        }catch(Exception e) {
            logConfigError("getArticleNavBarHeaderRadius ", e.getMessage());
        }

        return radiusStyle;
    }

    protected PSConfigNavigationBarSettings getArticleNavBarHeaderSetting(){
        // Returns the stored articles header settings only when articles, header and settings all
        // exist. Otherwise it returns a new settings object that is not attached, so
        // setArticleNavBarHeaderRadius writing through it is not kept.
        try {
            if (getArticles() != null && getArticles().header != null) {
                if (getArticles().header.settings != null){
                    return getArticles().header.settings;
                }
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarSettings();
    }

    @Override
    public PSConfigNavigationBarItems getArticleNavBarItems() {
        try {
            // getArticleNavBarConfig returns null when the articles node has no header, and this
            // method then returns the new empty items. A bar whose items field is null returns
            // null.
            PSConfigNavigationBar bar = getArticleNavBarConfig();
            if (bar != null) {
                return bar.items;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarItems();
    }

    @Override
    public PSConfigGenericReaderSettings getArticleSettings(){
        try {
            // When articles or its settings are missing, the settings returned are new and
            // detached, so setHtmlDataParserSelectors writes into them without effect.
            PSConfigGenericReader articles = getArticles();
            if (articles != null && articles.settings != null) {
                return articles.getSettings();
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigGenericReaderSettings();
    }

    @Override
    public PSConfigGenericReader getArticles() {
        // Reads mConfig directly. With no config it returns a new empty reader without creating a
        // config; a config lacking an articles node yields null, not a default.
        if (mConfig != null) {
            try {
                return mConfig.articles;
            } catch (Exception e){
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
        return new PSConfigGenericReader();
    }

    @Override
    public PSConfigFloatingMenu getArticlesFloatingMenu() {
        try {
            // Returns the articles floating menu as stored, possibly null. The new empty menu is
            // returned only when the articles node is absent or the lookup throws.
            PSConfigGenericView articles = getArticles();
            if (articles != null) {
                return articles.floatingMenu;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigFloatingMenu();
    }

    @Override
    public PSConfigNavigationBar getArticlesNavigationBar() {
        // Reads through mConfig.getArticles() rather than the articles field. A missing config,
        // view or header all give a new empty bar instead of null.
        if (mConfig != null) {
            try {
                PSConfigGenericView view = mConfig.getArticles();
                if (view != null){
                    PSConfigNavigationBar nav = view.header;
                    if (nav != null) {
                        return view.header;
                    }
                }
            } catch (Exception e){
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
        return new PSConfigNavigationBar();
    }

    @Override
    public PSConfig getConfig() {
        // Lazily creates an empty PSConfig and keeps it. Every later caller, including getReader
        // and getReaderSettings, then works on that same object until setConfig replaces it.
        if (mConfig == null) {
            mConfig = new PSConfig();
        }
        return mConfig;
    }

    @Override
    public PSConfigItemState getDefaultConfigItemState() {
        // May be null; tryFixStates then skips this second source of defaults.
        return mDefaultConfigItemState;
    }

    @Override
    public EditionState getEditionState() {
        return mEditionState;
    }

    @Override
    public boolean getFlatDesign() {
        try {
            // Goes through getReaderSettings, so even reading the flag creates and attaches an
            // empty config, reader and settings when none exist. false is returned only if that
            // chain throws.
            return getReaderSettings().isFlatDesign;
        } catch (Exception e){
            logConfigError("reader navbar setIsFlatDesign", "false");
        }
        return false;
    }

    @Override
    public PSConfigMenu getMenu() {
        // When there is no config, an empty PSConfigFloatingMenu is returned; the PSConfigMenu
        // return type accepts it. A null reader node makes reader.menu throw, which is reported
        // and leads to the same fallback. A reader without a menu returns null.
        if (mConfig != null) {
            try {
                return mConfig.reader.menu;
            } catch (Exception e){
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
        return new PSConfigFloatingMenu();
    }

    @Override
    public List<PSConfigItem> getMenuItems(){
        try {
            // Returns the list held in menu.items.items itself, not a new list. A new empty list
            // comes back only when the menu or its items wrapper is missing, or after a reported
            // exception.
            PSConfigMenu menu = getMenu();
            if (menu != null && menu.items != null) {
                return menu.items.items;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new ArrayList<>();
    }

    @Override
    public PSConfigGenericReader getReader() {
        try {
            // Uses getConfig, so mConfig is created when absent. A missing reader node yields a
            // new reader that is not attached; getReaderSettings is the method that attaches it.
            PSConfig config = getConfig();
            if (config != null && config.reader != null) {
                return config.reader;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigGenericReader();
    }

    @Override
    public int getReaderAutoHideNavBars() {
        try {
            // Returns the stored value. -999 comes back only when getReaderSettings throws, for
            // instance if reader.settings is still null after its own caught failure.
            return getReaderSettings().autoHideNavBars;
        } catch (Exception e){
            logConfigError("reader navbar overlay mode", "false");
        }
        return -999;
    }

    @Override
    public boolean getReaderAutoHideNavBarsOnPinchToZoom() {
        try {
            return getReaderSettings().hideNavbarOnPinchToZoom;
        } catch (Exception e){
            logConfigError("reader hide Navbar On Pinch To Zoom mode", "false");
        }
        return false;
    }

    @Override
    public String getReaderBackgroundColor() {
        // Color.parseColor only validates the string, and the string, not the parsed int, is
        // returned. A valid "#FF3366" comes back unchanged. An unparsable value such as "#12",
        // neither #RRGGBB nor #AARRGGBB, throws, and the black default "#000000" is kept.
        String backgroundColor = "#000000";
        try {
            PSConfigGenericReaderSettings settings = getReaderSettings();
            Color.parseColor(settings.backgroundColor);
            backgroundColor = settings.backgroundColor;
        } catch(Exception e) {
            Log.e(TAG, "getReaderBackgroundColor: invalid color - reader background, defaulting to " + backgroundColor);
        }
        return backgroundColor;
    }

    @Override
    public PSConfigFloatingMenu getReaderFloatingMenu() {
        try {
            // getReader does not return null, so the result is whatever getFloatingMenu() yields,
            // possibly null. The new empty menu follows only an exception.
            PSConfigGenericView reader = getReader();
            if (reader != null) {
                return reader.getFloatingMenu();
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigFloatingMenu();
    }

    @Override
    public PSConfigNavigationBar getReaderFooter() {
        try {
            // As in getReaderFloatingMenu, the footer comes straight from getFooter(). The new
            // empty bar is reached only after an exception, because getReader does not return
            // null.
            PSConfigGenericView reader = getReader();
            if (reader != null) {
                return reader.getFooter();
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBar();
    }

    @Override
    public boolean getReaderMagazineMode() {
        // Reads mConfig without creating it. If the chain through getReader() and getSettings()
        // throws, the failure is logged and false is returned.
        if (mConfig != null) {
            try {
                return mConfig.getReader().getSettings().magazineMode;
            } catch (Exception e) {
                logConfigError("reader magazine mode", "false");
            }
        }
        return false;
    }

    @Override
    public PSConfigNavigationBar getReaderNavBarConfig() {
        // With no config, or a null reader whose access throws, the new empty bar is returned. A
        // reader without a header yields null.
        if (mConfig != null) {
            try {
                return mConfig.reader.header;
            } catch (Exception e){
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
        return new PSConfigNavigationBar();
    }

    @Override
    public PSRadiusStyle getReaderNavBarFooterRadius() {
        // Same pattern as the article footer radius, reading the reader footer settings; null
        // means unset or failed.
        PSRadiusStyle radiusStyle = null;

        try {
            if (getReaderNavBarFooterSetting() != null) {
                if (null != getReaderNavBarFooterSetting().radiusStyle) {
                    radiusStyle = getReaderNavBarFooterSetting().radiusStyle;
                }
            }
        } catch(Exception e) {
            logConfigError("getReaderNavBarFooterRadius ", e.getMessage());
        }

        return radiusStyle;
    }

    protected PSConfigNavigationBarSettings getReaderNavBarFooterSetting(){
        // getConfig creates mConfig if it is absent, but a missing reader, footer or settings node
        // is not created. The new settings returned then are detached, so values written by
        // setReaderNavBarFooterRadius are lost.
        try {
            if (getConfig() != null && getConfig().reader != null && getConfig().reader.footer != null) {
                if (getConfig().reader.footer.settings != null){
                    return getConfig().reader.footer.settings;
                }
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarSettings();
    }

    @Override
    public PSRadiusStyle getReaderNavBarHeaderRadius() {
        PSRadiusStyle radiusStyle = null;

        try {
            if (getReaderNavBarHeaderSetting() != null) {
                if (null != getReaderNavBarHeaderSetting().radiusStyle) {
                    radiusStyle = getReaderNavBarHeaderSetting().radiusStyle;
                }
            }
        } catch(Exception e) {
            logConfigError("getReaderNavBarHeaderRadius ", e.getMessage());
        }

        return radiusStyle;
    }

    protected PSConfigNavigationBarSettings getReaderNavBarHeaderSetting(){
        // Mirror of the footer lookup for the reader header. It returns a detached new settings
        // object when the reader, header or settings node is missing.
        try {
            if (getConfig() != null && getConfig().reader != null && getConfig().reader.header != null) {
                if (getConfig().reader.header.settings != null){
                    return getConfig().reader.header.settings;
                }
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarSettings();
    }

    @Override
    public PSConfigNavigationBarItems getReaderNavBarItems() {
        try {
            // A null bar, which comes from a config whose reader has no header, gives the new
            // empty items. A bar whose items field is null returns null.
            PSConfigNavigationBar bar = getReaderNavBarConfig();
            if (bar != null) {
                return bar.items;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return new PSConfigNavigationBarItems();
    }

    @Override
    public boolean getReaderNavbarOverlayMode() {
        try {
            // Same read path as getFlatDesign; the log text says false because that is the value
            // returned.
            return getReaderSettings().navbarOverlayMode;
        } catch (Exception e){
            logConfigError("reader navbar overlay mode", "false");
        }
        return false;
    }

    @Override
    public PSConfigGenericReaderSettings getReaderSettings() {
        // getReader returns either the attached reader or a new one. The steps below attach that
        // new reader and give it settings, so afterwards config.reader.settings exists and setters
        // writing through this method keep their values. Example: with no config, the first call
        // creates a PSConfig, a reader and settings and links all three; a second call returns
        // that same settings object.
        PSConfigGenericView reader = getReader();

        try {
            // The cast cannot fail, since getReader's declared type is PSConfigGenericReader.
            if (getConfig().reader == null) {
                getConfig().reader = (PSConfigGenericReader) reader;
            }
            if (reader.settings == null) {
                reader.settings = new PSConfigGenericReaderSettings();
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        // Read outside the try. If a failure above left settings null, the resulting exception
        // reaches the caller, and the callers in this class catch it.
        return (PSConfigGenericReaderSettings) reader.settings;
    }

    @Override
    public String getUniqueId() {
        // Prefers the reader's own uniqueId, then the one in its settings. TextUtils.isEmpty
        // treats null and "" alike, so an empty reader id defers to the settings, and null means
        // neither is set. getReader creates mConfig if it is absent.
        try {
            PSConfigGenericReader reader = getReader();
            if (reader != null) {
                String uniqueId = reader.uniqueId;
                if (!TextUtils.isEmpty(uniqueId)) {
                    return uniqueId;
                } else {
                    PSConfigGenericReaderSettings settings = reader.getSettings();
                    if (settings != null && !TextUtils.isEmpty(settings.uniqueId)) {
                        return settings.uniqueId;
                    }
                }
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return null;
    }

    @Override
    public boolean getUsePageDisplayName() {
        try {
            // The short-circuit keeps a null config from being read, so false stands for both "no
            // config" and "flag off"; the next method works the same way.
            return mConfig != null && mConfig.usePageDisplayName;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return false;
    }

    @Override
    public boolean getUseSectionPageNumbering() {
        try {
            return mConfig != null && mConfig.useSectionPageNumbering;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return false;
    }

    @Override
    public boolean isRightToLeft() {
        try {
            // Reads through the isRightToLeft() accessor, while setIsRightToLeft writes the field
            // directly. Without a config the answer is false.
            return mConfig != null && mConfig.isRightToLeft();
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return false;
    }

    @Override
    public void setAdvert(PSAdvert advert) {
        try {
            // Stored in the reader settings, which getReaderSettings attaches on demand, so
            // getAdvert returns it until setConfig swaps the config.
            if (getReaderSettings() != null) {
                getReaderSettings().advert = advert;
            }
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setAllowScreenshots(boolean allowScreenshots){
        try {
            // Creates the config when it is missing. The assignment below sits outside the try and
            // depends on this creation having succeeded.
            if (mConfig == null) {
                mConfig = new PSConfig();
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        mConfig.allowScreenshots = allowScreenshots;
    }

    @Override
    public void setArticleNavBarFooterRadius(PSRadiusStyle radiusStyle) {
        try {
            // Kept only when the config already has articles.footer.settings; otherwise the getter
            // hands out a new object and the value is discarded.
            if (getArticleNavBarFooterSetting() != null) {
                getArticleNavBarFooterSetting().radiusStyle = radiusStyle;
            }
        } catch (Exception e){
            logConfigError("setArticleNavBarFooterRadius ", e.getMessage());
        }
    }

    @Override
    public void setArticleNavBarHeaderRadius(PSRadiusStyle radiusStyle) {
        try {
            // Like the footer setter, this is kept only when articles.header.settings already
            // exists.
            if (getArticleNavBarHeaderSetting() != null) {
                getArticleNavBarHeaderSetting().radiusStyle = radiusStyle;
            }
        } catch (Exception e){
            logConfigError("setArticleNavBarHeaderRadius ", e.getMessage());
        }
    }

    @Override
    public void setConfig(PSConfig config) {
        // A null config is ignored and the current one is kept.
        if (config != null) {
            try {
                // Assigned before the states are filled, so the new config is in place even if
                // filling throws. The filling changes the item state objects inside this same
                // config.
                mConfig = config;
                PSConfigDefaults defaultConfig = null;
                // Config-level defaults, possibly null; tryFixStates then relies on the manager
                // default alone.
                if (mConfig.defaults != null) {
                    defaultConfig = mConfig.defaults;
                }
                if (mConfig.reader != null) {
                    // The left, middle and right lists are filled separately. A null list makes
                    // the loop inside tryFixStates throw; that exception is reported there, and
                    // the next list is still processed.
                    if (mConfig.reader.header != null && mConfig.reader.header.items != null) {
                        tryFixStates(mConfig.reader.header.items.left, defaultConfig);
                        tryFixStates(mConfig.reader.header.items.middle, defaultConfig);
                        tryFixStates(mConfig.reader.header.items.right, defaultConfig);
                    }
                    // Menu and floating-menu items are filled the same way. Only these reader
                    // lists are processed; article bars are left as configured.
                    if (mConfig.reader.menu != null && mConfig.reader.menu.items != null && mConfig.reader.menu.items.items != null) {
                        tryFixStates(mConfig.reader.menu.items.items, defaultConfig);
                    }
                    if (mConfig.reader.floatingMenu != null && mConfig.reader.floatingMenu.items != null && mConfig.reader.floatingMenu.items.items != null) {
                        tryFixStates(mConfig.reader.floatingMenu.items.items, defaultConfig);
                    }
                }
            } catch (Exception e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
    }

    @Override
    public void setDefaultConfigItemState(PSConfigItemState defaultConfigItemState) {
        // In this class it is applied only by tryFixStates during setConfig, so it must be set
        // before the config is loaded to affect item states.
        mDefaultConfigItemState = defaultConfigItemState;
    }

    @Override
    public void setHtmlDataParserSelectors(String selectors){
        try {
            // Kept only when the articles node and its settings exist. Otherwise
            // getArticleSettings returns a new object on each of its two calls, so the write is
            // lost.
            if (getArticleSettings() != null) {
                getArticleSettings().htmlDataParserSelectors = selectors;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setIsRightToLeft(boolean rightToLeft) {
        try {
            // Creates the config if needed, as setAllowScreenshots does, so the direction stays
            // until setConfig replaces the config.
            if (mConfig == null) {
                mConfig = new PSConfig();
            }
            mConfig.isRightToLeft = rightToLeft;
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setReaderAutoHideNavBars(int autoHideNavBars) {
        try {
            // Any int is stored as given, with no range check; the getter also uses -999 to signal
            // a failed read.
            getReaderSettings().autoHideNavBars = autoHideNavBars;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setReaderAutoHideNavBarsOnPinchToZoom(boolean hideNavbarOnPinchToZoom) {
        try {
            getReaderSettings().hideNavbarOnPinchToZoom = hideNavbarOnPinchToZoom;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setReaderMagazineMode(boolean magazineMode){
        try {
            getReaderSettings().magazineMode = magazineMode;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setReaderNavBarFooterRadius(PSRadiusStyle radiusStyle) {
        try {
            // Stored only when reader.footer.settings already exists. getConfig creates the config
            // but not these nodes, so otherwise the value lands in a discarded object.
            if (getReaderNavBarFooterSetting() != null) {
                getReaderNavBarFooterSetting().radiusStyle = radiusStyle;
            }
        } catch (Exception e){
            logConfigError("setReaderNavBarFooterRadius ", e.getMessage());
        }
    }

    @Override
    public void setReaderNavBarHeaderRadius(PSRadiusStyle radiusStyle) {
        try {
            // Same rule as the footer setter: kept only when reader.header.settings already
            // exists.
            if (getReaderNavBarHeaderSetting() != null) {
                getReaderNavBarHeaderSetting().radiusStyle = radiusStyle;
            }
        } catch (Exception e){
            logConfigError("setReaderNavBarHeaderRadius ", e.getMessage());
        }
    }

    @Override
    public void setReaderNavbarOverlayMode(boolean overlay){
        try {
            getReaderSettings().navbarOverlayMode = overlay;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public void setShowToasts(boolean showToasts) {
        try {
            // Goes through getConfig, so the flag is kept even before setConfig, which later
            // replaces the whole config.
            getConfig().showToasts = showToasts;
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public boolean shouldShowSearchSuggestions(){
        try {
            // Each link is tested for null first, so a missing reader or settings answers false
            // rather than reaching the catch.
            if (mConfig != null && mConfig.getReader() != null && mConfig.getReader().getSettings() != null){
                return mConfig.getReader().getSettings().showSearchSuggestions;
            }
        } catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        return false;
    }

    @Override
    public boolean shouldShowToasts(){
        // Unlike the other flags, the default here is true, so toasts show when no config is set.
        if (mConfig != null) {
            try {
                return mConfig.showToasts;
            } catch (Exception e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.getInstance().reportError(ex);
            }
        }
        return true;
    }

    // Helper
    private void fixState(PSConfigItemState state1, PSConfigItemState state2){
        // Fills every unset field of state1 from state2 and leaves fields that are already set
        // alone. The unset marker is 1 for the three color fields, -1 for the numeric fields and
        // null for font, action and url. Example: state1.fontSize -1 with state2.fontSize 14
        // becomes 14, while state1.fontSize 12 stays 12. Unset values in state2 are copied as they
        // are.
        try {
            // If either state is null, nothing changes.
            if (state1 != null && state2 != null) {
                if (state1.backgroundColor == 1) {
                    state1.backgroundColor = state2.backgroundColor;
                }
                if (state1.textColor == 1) {
                    state1.textColor = state2.textColor;
                }
                if (state1.tintColor == 1) {
                    state1.tintColor = state2.tintColor;
                }
                if (state1.font == null) {
                    state1.font = state2.font;
                }
                if (state1.fontSize == -1) {
                    state1.fontSize = state2.fontSize;
                }
                if (state1.fontStyle == -1) {
                    state1.fontStyle = state2.fontStyle;
                }
                if (state1.priority == -1) {
                    state1.priority = state2.priority;
                }
                if (state1.size == -1) {
                    state1.size = state2.size;
                }
                if (state1.minWidth == -1) {
                    state1.minWidth = state2.minWidth;
                }
                if (state1.heightPercentage == -1) {
                    state1.heightPercentage = state2.heightPercentage;
                }
                if (state1.action == null) {
                    state1.action = state2.action;
                }
                if (state1.url == null) {
                    state1.url = state2.url;
                }
            }
        } catch(Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    private void logConfigError(String part, String used){
        // part names the setting, and used is the value reported as the fallback; some callers
        // pass an exception message as used instead.
        Log.e(TAG, "Missing config - " + part + ": defaulting to " + used);
    }

    private void tryFixStates(List<PSConfigItem> items, PSConfigDefaults defaultConfig){
        // Each item gets a DEFAULT state, which is completed from the config defaults and then
        // from the manager default. Every other state then inherits from the completed DEFAULT.
        // Because fixState only fills unset fields, the config defaults win over the manager
        // default. Example: config default fontSize 16, manager default 12, and both DEFAULT and
        // another state at -1 leaves both at 16. The try wraps the whole loop, so one failing item
        // stops the rest of the list.
        try {
            for (PSConfigItem item : items) {
                HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states = item.getStates();
                if (states != null) {
                    PSConfigItemState.ITEM_STATE defaultState = PSConfigItemState.ITEM_STATE.DEFAULT;
                    // The key list is copied before DEFAULT may be added, and DEFAULT is then
                    // removed from it. The later loop therefore visits only the other states and
                    // never fills DEFAULT from itself.
                    ArrayList<PSConfigItemState.ITEM_STATE> itemStateList = new ArrayList<>(states.keySet());
                    itemStateList.remove(defaultState);

                    PSConfigItemState itemState = states.get(defaultState);
                    // An item without a DEFAULT entry gets a new one stored in its map, so its
                    // other states still have a base to inherit from.
                    if (itemState == null) {
                        itemState = new PSConfigItemState();
                        states.put(defaultState, itemState);
                    }
                    PSConfigItemState defItemState = null;
                    if (defaultConfig != null && defaultConfig.defaultsItemState != null) {
                        defItemState = defaultConfig.defaultsItemState;
                    }
                    if (defItemState != null) {
                        fixState(itemState, defItemState);
                    }
                    // Runs after the config defaults, so it only fills fields they left unset.
                    defItemState = getDefaultConfigItemState();
                    if (defItemState != null) {
                        fixState(itemState, defItemState);
                    }
                    // Must come last, because the other states may copy from DEFAULT only once it
                    // is complete.
                    for (PSConfigItemState.ITEM_STATE itemStateKeyValue : itemStateList) {
                        if (itemStateKeyValue != null) {
                            PSConfigItemState nextState = states.get(itemStateKeyValue);
                            if (nextState != null) {
                                fixState(nextState, itemState);
                            }
                        }
                    }
                }
            }
        } catch(Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }
}
