/*
 * Holds how one state of a PSConfigItem looks and behaves: colours, font, sizing, margins, label,
 * image url, action and per-device orientation rules. The static helpers parse a config string
 * into a DisplayOrientationOption and test whether a state's orientation rule conflicts with the
 * current configuration. isEnabled combines that rule with the enabled flag. clone copies every
 * field and deep-copies the action, while the copy constructor copies every field but shares the
 * action object.
 */
package com.sollario.reader_sdk.component.object.config;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.DeviceUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Display state of a {@link PSConfigItem}.
 */
public class PSConfigItemState implements Serializable {

    private static final String TAG = PSConfigItemState.class.getSimpleName();

    public PSConfigAction action;
    public int backgroundColor = -999;
    public boolean enabled;
    public String font;
    public int fontSize = -1;
    public int fontStyle = 0;
    public int heightPercentage = -1;
    public boolean isSquare;
    public String label;
    public boolean overflow;
    public boolean hidden;
    public boolean clickable = true;
    public DisplayOrientationOption tabletDOO = DisplayOrientationOption.BOTH;
    /**
     * phoneDOO takes tabletDOO's value when the object is built, so both start as BOTH. Later
     * changes to tabletDOO are not carried over to phoneDOO.
     */
    public DisplayOrientationOption phoneDOO = tabletDOO;
    public int priority = -1;
    public int size = -1;
    public int minWidth = -1;
    public String mTextAlignment = null;
    public int mMarginLeft = 0;
    public int mMarginRight = 0;
    public int mMarginTop = 0;
    public int mMarginBottom = 0;

    public int textColor;
    public int tintColor;
    public String url;

    /**
     * Keys of PSConfigItem's state map; a new item starts in DEFAULT.
     */
    public enum ITEM_STATE {
        DEFAULT, ACTIVE, INACTIVE, REMOVED
    }

    public enum DisplayOrientationOption {
        BOTH, NEITHER, LANDSCAPEONLY, PORTRAITONLY
    }

    /**
     * Returns true only when the current orientation differs from displayMode and the device's
     * option is LANDSCAPEONLY or PORTRAITONLY. For example, with displayMode ORIENTATION_PORTRAIT,
     * a phone now in landscape with phoneDOO LANDSCAPEONLY gives true, while the same case with
     * BOTH or NEITHER gives false. A null context or itemState is reported and gives false.
     */
    public static boolean hasDisplayChanged(Context context, int displayMode, PSConfigItemState itemState) {
        try {

            if (context.getResources().getConfiguration().orientation != displayMode) {
                DisplayOrientationOption doo = itemState.tabletDOO;
                // Phones use phoneDOO; every other device keeps tabletDOO.
                if (DeviceUtils.isPhone(context)) {
                    doo = itemState.phoneDOO;
                }

                if (doo == PSConfigItemState.DisplayOrientationOption.LANDSCAPEONLY || doo == DisplayOrientationOption.PORTRAITONLY) {
                    return true;
                }
            }

        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return false;
    }

    /**
     * The parse ignores case, so "LandscapeOnly" gives LANDSCAPEONLY. Null, empty, "both" or any
     * unknown string falls back to BOTH.
     */
    public static DisplayOrientationOption getDisplayOrientationOption(String s) {
        try {

            if (!TextUtils.isEmpty(s)) {
                if (s.equalsIgnoreCase("neither")) {
                    return DisplayOrientationOption.NEITHER;
                } else if (s.equalsIgnoreCase("portraitonly")) {
                    return DisplayOrientationOption.PORTRAITONLY;
                } else if (s.equalsIgnoreCase("landscapeonly")) {
                    return DisplayOrientationOption.LANDSCAPEONLY;
                }
            }

        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return DisplayOrientationOption.BOTH;
    }

    /**
     * The state's single image URL. PSConfigItem.getCachableImages gathers it from every state and
     * skips it when empty.
     */
    public String getCachableImage() {
        return url;
    }

    /**
     * The orientation rule can only veto; when it does not, the enabled flag decides. For example,
     * a tablet in portrait with tabletDOO LANDSCAPEONLY gives false even when enabled is true, and
     * NEITHER gives false in any orientation. If the lookup throws, the error is reported and
     * enabled is returned.
     */
    public boolean isEnabled(Context context) {

        try {
            Configuration config = context.getResources().getConfiguration();
            DisplayOrientationOption doo = tabletDOO;
            if (DeviceUtils.isPhone(context)) {
                doo = phoneDOO;
            }

            // The tests use !=, so an orientation that is neither landscape nor portrait, such as
            // ORIENTATION_UNDEFINED, fails both restricted options.
            if (config.orientation != Configuration.ORIENTATION_LANDSCAPE && doo == PSConfigItemState.DisplayOrientationOption.LANDSCAPEONLY) {
                return false;
            } else if (config.orientation != Configuration.ORIENTATION_PORTRAIT && doo == PSConfigItemState.DisplayOrientationOption.PORTRAITONLY) {
                return false;
            } else if (doo == PSConfigItemState.DisplayOrientationOption.NEITHER) {
                return false;
            }

        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return enabled;
    }

    /**
     * Leaves every field at its declared default.
     */
    public PSConfigItemState() {
    }

    @Override
    public PSConfigItemState clone() {
        PSConfigItemState clone = null;
        try {
            clone = new PSConfigItemState();
            clone.action = action != null ? action.clone() : null;
            clone.backgroundColor = backgroundColor;
            clone.enabled = enabled;
            clone.font = font;
            clone.fontSize = fontSize;
            clone.fontStyle = fontStyle;
            clone.heightPercentage = heightPercentage;
            clone.isSquare = isSquare;
            clone.label = label;
            clone.overflow = overflow;
            clone.hidden = hidden;
            clone.clickable = clickable;
            clone.tabletDOO = tabletDOO;
            clone.phoneDOO = phoneDOO;
            clone.priority = priority;
            clone.size = size;
            clone.minWidth = minWidth;
            clone.textColor = textColor;
            clone.tintColor = tintColor;
            clone.url = url;
            clone.mTextAlignment = mTextAlignment;
            clone.mMarginLeft = mMarginLeft;
            clone.mMarginRight = mMarginRight;
            clone.mMarginTop = mMarginTop;
            clone.mMarginBottom = mMarginBottom;

        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            return null;
        }

        return clone;
    }

    /**
     * Copies every field but shares the action object with the source, so changing one state's
     * action affects both. There is no try block here, so a null state throws NullPointerException
     * to the caller.
     */
    public PSConfigItemState(PSConfigItemState state) {
        this.enabled = state.enabled;
        this.url = state.url;
        this.tintColor = state.tintColor;
        this.textColor = state.textColor;
        this.backgroundColor = state.backgroundColor;
        this.heightPercentage = state.heightPercentage;
        this.isSquare = state.isSquare;
        this.label = state.label;
        this.font = state.font;
        this.fontSize = state.fontSize;
        this.fontStyle = state.fontStyle;
        this.priority = state.priority;
        this.overflow = state.overflow;
        this.hidden = state.hidden;
        this.clickable = state.clickable;
        this.tabletDOO = state.tabletDOO;
        this.phoneDOO = state.phoneDOO;
        this.action = state.action;
        this.size = state.size;
        this.minWidth = state.minWidth;
        this.mTextAlignment = state.mTextAlignment;
        this.mMarginLeft = state.mMarginLeft;
        this.mMarginRight = state.mMarginRight;
        this.mMarginTop = state.mMarginTop;
        this.mMarginBottom = state.mMarginBottom;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        try {
            if (getClass() != obj.getClass()) {
                return false;
            }

            PSConfigItemState state = (PSConfigItemState) obj;

            // Objects.equals autoboxes the primitive fields, so fontSize 12 on both sides compares
            // two equal Integer values and yields true.
            return Objects.equals(state.action, this.action)
                    && Objects.equals(state.backgroundColor, this.backgroundColor)
                    && Objects.equals(state.enabled, this.enabled)
                    && Objects.equals(state.font, this.font)
                    && Objects.equals(state.fontSize, this.fontSize)
                    && Objects.equals(state.fontStyle, this.fontStyle)
                    && Objects.equals(state.heightPercentage, this.heightPercentage)
                    && Objects.equals(state.isSquare, this.isSquare)
                    && Objects.equals(state.label, this.label)
                    && Objects.equals(state.overflow, this.overflow)
                    && Objects.equals(state.hidden, this.hidden)
                    && Objects.equals(state.clickable, this.clickable)
                    && Objects.equals(state.tabletDOO, this.tabletDOO)
                    && Objects.equals(state.phoneDOO, this.phoneDOO)
                    && Objects.equals(state.priority, this.priority)
                    && Objects.equals(state.size, this.size)
                    && Objects.equals(state.minWidth, this.minWidth)
                    && Objects.equals(state.textColor, this.textColor)
                    && Objects.equals(state.tintColor, this.tintColor)
                    && Objects.equals(state.url, this.url)
                    && Objects.equals(state.mTextAlignment, this.mTextAlignment)
                    && Objects.equals(state.mMarginLeft, this.mMarginLeft)
                    && Objects.equals(state.mMarginRight, this.mMarginRight)
                    && Objects.equals(state.mMarginTop, this.mMarginTop)
                    && Objects.equals(state.mMarginBottom, this.mMarginBottom);
        }catch (Exception e) {
            // If a comparison throws, the error is reported and the result falls back to
            // Object.equals, which is true only for the same instance.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // action is left out, so equal states always hash alike whatever PSConfigAction defines.
        return Objects.hash(backgroundColor, enabled, font, fontSize, fontStyle, heightPercentage,
                isSquare, label, overflow, hidden, clickable, tabletDOO, phoneDOO, priority, size,
                minWidth, textColor, tintColor, url, mTextAlignment, mMarginLeft, mMarginRight,
                mMarginTop, mMarginBottom);
    }
}
