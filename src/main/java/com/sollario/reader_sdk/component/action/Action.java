/*
 * Models one reader event as a name, a map of parameters keyed by ActionParam, an origin string
 * and a force-notify flag. The PSConfigAction constructor turns configured items into actions by
 * matching their string names against the two enums, by configuration name or by constant name.
 * clone gives each dispatch its own parameter map. Actions cross component boundaries as
 * Parcelables, where the name travels as its enum ordinal and the parameters as one serialized
 * HashMap.
 */
package com.sollario.reader_sdk.component.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.config.PSConfigAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Something that happened or is asked for in the reader (a button, a page change, a download),
 * with the parameters that go with it and the class it came from. Actions are passed to every
 * observer of the action manager.
 */
public class Action implements Cloneable, Parcelable {

    /**
     * The kinds of action. Their order matters: readers pick the page actions by ordinal
     * (2, 3, 5, 6, 30, 31, 36 and 37 carry the current page number).
     */
    public enum ActionName {
        /**
         * Parcels store the ordinal, so adding, removing or reordering constants also changes how
         * a parcelled action is read back; both sides of a parcel need the same constant order.
         */
        NOT_SUPPORTED("notSupported"),
        GOTOPAGE("gotopage"),
        ADD_BOOKMARK("addBookmark"),
        REMOVE_BOOKMARK("removeBookmark"),
        OPEN_BOOKMARK("openBookmark"),
        DOWNLOAD_PAGE("downloadPage"),
        DELETE_PAGE("deletePage"),
        GOTOINDEX("gotoindex"),
        OPEN_FIRST_PAGE("openFirstPage"),
        OPEN_FINAL_PAGE("openFinalPage"),
        OPEN_NEXT_PAGE("openNextPage"),
        OPEN_PREVIOUS_PAGE("openPreviousPage"),
        OPEN_PAGE("openPage"),
        OPEN_POPUP("openPopup"),
        OPEN_URI("openUri"),
        OPEN_EMAIL("openEmail"),
        OPEN_MEDIA_OBJ("openMediaObj"),
        OPEN_SAVED_PAGE("openSavedPage"),
        OPEN_SAVED_POPUPS("openSavedPopups"),
        OPEN_BOOKMARKS("openBookmarks"),
        OPEN_DOWNLOADS("openDownloads"),
        OPEN_ARCHIVE("openArchive"),
        OPEN_SEARCH("openSearch"),
        OPEN_PAGEBROWSER("openPagebrowser"),
        OPEN_PAGE_NUMBER_SPINNER("openPageNumberSpinner"),
        PRINT_PAGE("printPage"),
        SHARE_PAGE("sharePage"),
        SHARE_EDITION("shareEdition"),
        LONG_PRESS_BOOKMARK("longPressBookmark"),
        REMOVE_ALL_BOOKMARKS("removeAllBookmarks"),
        BOOKMARK_ADDED("bookmarkAdded"),
        BOOKMARK_REMOVED("bookmarkRemoved"),
        REMOVE_ALL_BOOKMARKS_FOR_EDITION("removeAllBookmarksForEdition"),
        DOWNLOAD_EDITION("downloadEdition"),
        DELETE_EDITION("deleteEdition"),
        DELETED_EDITION("deletedEdition"),
        PAGE_SAVED("pageSaved"),
        PAGE_DELETED("pageDeleted"),
        ACT_ON_SELECTION("actOnSelection"),
        BACK("back"),
        BLOCK_FURTHER_ACTIONS("blockFurtherActions"),
        BLOCK_READER_TOUCH("blockReaderTouch"),
        CANCEL_ACTION_MODE("cancelActionMode"),
        CLOSE_MENU("closeMenu"),
        CLOSE_VIEW("closeView"),
        DOWNLOAD_EDITION_FAILED("downloadEditionFailed"),
        DOWNLOAD_EDITION_FINISHED("downloadEditionFinished"),
        DOWNLOAD_EDITION_STARTED("downloadEditionStarted"),
        DO_SEARCH("doSearch"),
        EDITION_CLOSED("editionClosed"),
        EDITION_LOADED("editionLoaded"),
        EDITION_OPENED("editionOpened"),
        FONT_ADJUSTER("fontAdjuster"),
        FONT_ADJUSTER_VISIBILITY("fontAdjusterVisibility"),
        FONT_ADJUSTER_VISIBILITY_CHANGED("fontAdjusterVisibilityChanged"),
        FONT_RESIZE("fontResize"),
        HIDE_FLOATING_MENU("hideFloatingMenu"),
        ORIENTATION_CHANGED("orientationChanged"),
        PAGEBROWSER_VISIBILITY("pagebrowserVisibility"),
        PAGE_CHANGED("pageChanged"),
        PAGE_LOAD_FAILED("pageLoadFailed"),
        PDF_PINCH_TO_ZOOM("pdfPinchToZoom"),
        PDF_TAPPED("pdfTapped"),
        PINCH_TO_ZOOM("pinchToZoom"),
        SECTION_SELECTED("sectionSelected"),
        SHOW_TUTORIAL("showTutorial"),
        SINGLE_ACTION_1("singleAction1"),
        SINGLE_ACTION_2("singleAction2"),
        SINGLE_ACTION_3("singleAction3"),
        SINGLE_ACTION_4("singleAction4"),
        SINGLE_ACTION_5("singleAction5"),
        SINGLE_ACTION_6("singleAction6"),
        SINGLE_ACTION_7("singleAction7"),
        SINGLE_ACTION_8("singleAction8"),
        SINGLE_ACTION_9("singleAction9"),
        TEXT_SIZE_CHANGED("textSizeChanged"),
        THROWN_ERROR("thrownError"),
        TOGGLE_DOUBLE_PAGE("toggleDoublePage"),
        TOGGLE_FIT_TO_WIDTH("toggleFitToWidth"),
        TOGGLE_MAGAZINE_MODE("toggleMagazineMode"),
        TOGGLE_MENU("toggleMenu"),
        TOGGLE_MENU_DRAWER("toggleMenuDrawer"),
        TOGGLE_NAVBAR_VISIBILITY("toggleNavbarVisibility"),
        TOGGLE_NAV_BARS("toggleNavBars"),
        TOGGLE_PAGEBROWSER("togglePagebrowser"),
        TOGGLE_TTS_DIALOG("toggleTtsDialog"),
        TTS_DIALOG_VISIBILITY("ttsDialogVisibility"),
        TTS_DIALOG_VISIBILITY_CHANGED("ttsDialogVisibilityChanged"),
        TTS_PLAY_COMPLETES("ttsPlayCompletes"),
        TTS_REMOVED("ttsRemoved"),
        TTS_SAVED("ttsSaved"),
        TTS_SEEKBAR_CHANGED("ttsSeekbarChanged"),
        TTS_SPEAK("ttsSpeak"),
        TTS_STOP("ttsStop"),
        TTS_TOGGLE_PLAY("ttsTogglePlay"),
        TTS_TOGGLE_VISIBILITY("ttsToggleVisibility"),
        UPDATED_FIT_TO_WIDTH("updatedFitToWidth"),
        VISIBILITY_NAV("visibilityNav"),
        TTS_ICONCHANGE("ttsIconchange");

        /** The page browser's visibility, under the name its senders use. */
        public static final ActionName PAGEBROWSER_VISBILITY_CHANGED = PAGEBROWSER_VISIBILITY;

        /**
         * Lower-camel name from the reader configuration, fixed per constant and never changed
         * after construction.
         */
        private final String mConfigName;

        ActionName(String configName) {
            mConfigName = configName;
        }

        /** The name the reader configuration uses for this action. */
        public String getConfigName() {
            return mConfigName;
        }

        /** The action a configuration name stands for, or NOT_SUPPORTED. */
        public static ActionName fromConfigName(String configName) {
            // Matching ignores case and accepts the configuration name or the constant name, and
            // the first constant in declaration order wins. So "gotopage", "GOTOPAGE" and
            // "GotoPage" all give GOTOPAGE. Null or unknown text gives NOT_SUPPORTED, never null.
            if (configName != null) {
                for (ActionName name : values()) {
                    if (name.mConfigName.equalsIgnoreCase(configName) || name.name().equalsIgnoreCase(configName)) {
                        return name;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /** The parameters an action may carry. */
    public enum ActionParam {
        /**
         * Keys of the params map; they travel inside the serialized map, and enums serialize by
         * constant name, so their order does not affect parcelling.
         */
        BOOKMARK("bookmark"),
        BUTTON_CALL("buttonCall"),
        CUSTOM_VIEW("customView"),
        EDITION("edition"),
        EDITION_GUID("editionGuid"),
        EDITION_NAME("editionName"),
        EMAIL("email"),
        EXCEPTION("exception"),
        FIT_TO_WIDTH("fitToWidth"),
        FLAG("flag"),
        FONT_SIZE("fontSize"),
        IS_BOOKMARKED("isBookmarked"),
        IS_BOOKMARKED_STATE("isBookmarkedState"),
        IS_DOWNLOADED("isDownloaded"),
        IS_DOWNLOADED_STATE("isDownloadedState"),
        IS_FIRSTPAGE("isFirstpage"),
        IS_FIRSTPAGE_STATE("isFirstpageState"),
        IS_LASTPAGE("isLastpage"),
        IS_LASTPAGE_STATE("isLastpageState"),
        MEDIA_OBJECT("mediaObject"),
        MIME_TYPE("mimeType"),
        ORIENTATION("orientation"),
        PAGE_GUID("pageGuid"),
        PAGE_ID("pageId"),
        PAGE_INDEX("pageIndex"),
        PAGE_NUM("pageNum"),
        PAGE_NUM_LABEL("pageNumLabel"),
        PAGE_TYPE("pageType"),
        POPUP_ID("popupId"),
        PUBLICATION_GUID("publicationGuid"),
        PUBLICATION_NAME("publicationName"),
        QUERY("query"),
        SECTION_NAME("sectionName"),
        STATE("state"),
        TAB_NUM("tabNum"),
        TITLE("title"),
        TTS_BOOLEAN("ttsBoolean"),
        TTS_DATA("ttsData"),
        TTS_SEEK_VALUE("ttsSeekValue"),
        TTS_SPEECH("ttsSpeech"),
        URI("uri"),
        VISIBILITY("visibility");

        private final String mConfigName;

        ActionParam(String configName) {
            mConfigName = configName;
        }

        public String getConfigName() {
            return mConfigName;
        }

        /** The parameter a configuration name stands for, or null. */
        public static ActionParam fromConfigName(String configName) {
            // Same case-insensitive two-way match as ActionName.fromConfigName, but an unknown or
            // null name yields null, so callers can drop that parameter.
            if (configName != null) {
                for (ActionParam param : values()) {
                    if (param.mConfigName.equalsIgnoreCase(configName) || param.name().equalsIgnoreCase(configName)) {
                        return param;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Public and mutable; writeToParcel needs it non-null because it writes name.ordinal().
     */
    public ActionName name;
    /**
     * May be replaced or set to null through setParams; getParam and addParam both cope with a
     * null map, and addParam creates a new one.
     */
    public HashMap<ActionParam, Object> params;
    private String mOrigin;
    /**
     * False on a new action, so only enabled observers hear it by default; clone and the parcel
     * both carry the flag over.
     */
    private boolean mForceNotify;

    /**
     * Placeholder action: NOT_SUPPORTED, no origin, empty params.
     */
    public Action() {
        this(ActionName.NOT_SUPPORTED, null);
    }

    public Action(ActionName name, String origin) {
        this.name = name;
        this.mOrigin = origin;
        // Every newly built action starts with its own empty map, so constructors never share
        // params between actions.
        this.params = new HashMap<>();
    }

    public Action(ActionName name, String origin, ActionParam param, Object value) {
        this(name, origin);
        params.put(param, value);
    }

    /** The action that a configured item asks for. */
    public Action(PSConfigAction configAction) {
        // A null configAction gives a NOT_SUPPORTED action with an empty map. Keys the enum does
        // not know are dropped without notice, and values are stored as given, e.g. {"pageNum": 4,
        // "foo": 1} becomes {PAGE_NUM=4}.
        this(ActionName.fromConfigName(configAction == null ? null : configAction.name), null);
        if (configAction != null && configAction.params != null) {
            for (Map.Entry<String, Object> entry : configAction.params.entrySet()) {
                ActionParam param = ActionParam.fromConfigName(entry.getKey());
                if (param != null) {
                    params.put(param, entry.getValue());
                }
            }
        }
    }

    public ActionName getName() {
        return name;
    }

    public void setName(ActionName name) {
        this.name = name;
    }

    public HashMap<ActionParam, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<ActionParam, Object> params) {
        this.params = params;
    }

    /**
     * A null map and an absent key both give null, so a stored null value cannot be told apart
     * from a missing one.
     */
    public Object getParam(ActionParam param) {
        return params == null ? null : params.get(param);
    }

    /**
     * Returns this for chaining, e.g. new Action(GOTOPAGE, origin).addParam(PAGE_NUM,
     * 3).addParam(TITLE, t); a repeated key overwrites the earlier value.
     */
    public Action addParam(ActionParam param, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(param, value);
        return this;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public void setOrigin(String origin) {
        mOrigin = origin;
    }

    public boolean isForceNotify() {
        return mForceNotify;
    }

    /** Whether observers hear the action even while they are disabled. */
    public void setForceNotify(boolean forceNotify) {
        mForceNotify = forceNotify;
    }

    @Override
    public Action clone() {
        // The copy gets a new HashMap, so adding or removing params on it leaves the original
        // alone, but the value objects themselves are shared, not copied.
        Action copy = new Action(name, mOrigin);
        copy.params = params == null ? null : new HashMap<>(params);
        copy.mForceNotify = mForceNotify;
        return copy;
    }

    @SuppressWarnings("unchecked")
    protected Action(Parcel in) {
        // Fields must be read back in exactly the order writeToParcel writes them: ordinal,
        // origin, flag as 0 or 1, then the map. Changing one side without the other misreads every
        // later field.
        name = ActionName.values()[in.readInt()];
        mOrigin = in.readString();
        mForceNotify = in.readInt() == 1;
        params = (HashMap<ActionParam, Object>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(name.ordinal());
        dest.writeString(mOrigin);
        dest.writeInt(mForceNotify ? 1 : 0);
        // The whole HashMap goes through Java serialization, so every parameter value must be
        // Serializable for the write to succeed.
        dest.writeSerializable(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public String toString() {
        // Debug form, e.g. Action{GOTOPAGE, {PAGE_NUM=3}, from reader}.
        return "Action{" + name + ", " + params + ", from " + mOrigin + "}";
    }
}
