/*
 * Shows a book's pages as a carousel of thumbnails, with optional section tabs, a "page of total"
 * title label and jump-to-start/end controls. The setters (pages to load, sections, current page
 * group, popup, zipped, skip buttons) are called first. setupArguments reads the start page and
 * the page-browser config, which setupComponents needs. onActivityCreated asks the content manager
 * for the pages, and obtainedPagesFromDB then hands them to loadContent. loadContent builds the
 * thumbnail items, sorts the sections into tabs, maps page numbers to tab indexes, and groups
 * pages by letter prefix. Broadcast actions move the carousel and label, thumbnail and tab taps
 * broadcast actions, and the allowOnTabSelected and isScrolling flags keep tab selection and
 * carousel scrolling from triggering each other.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericView;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.widget.ImageCarouselView;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IActionListener so handleAction receives broadcast actions once setupComponents adds
 * this fragment as an observer; onDestroy removes it again.
 */
public class PSPageBrowserFragment<T extends BaseReaderPage> extends BaseContentFragment
        implements IPageBrowserFragment, IActionListener {

    private static final String TAG = "PS_" + PSPageBrowserFragment.class.getSimpleName();

    /**
     * Splits a display name into runs of uppercase letters or of digits, for example "B12" into
     * "B" and "12"; lowercase letters and other characters match nothing. Letter runs are used as
     * section keys for mNamedSections.
     */
    private static final Pattern VALID_PATTERN = Pattern.compile("[A-Z]+|[0-9]+");
    /**
     * Hides the jump controls near the edges. With 10 pages and a limit of 2, jump-to-start is
     * hidden at indexes 0 and 1, and jump-to-end at indexes 8 and 9, because the test is index >
     * 10 - 1 - 2 = 7. The field is static and public, so a change applies to every instance.
     */
    public static int JUMP_TO_EDGE_PAGE_LIMIT = 2;

    /**
     * Identifiers passed to getPageListFromDb. When this is null or empty, onActivityCreated
     * requests nothing and the carousel stays empty.
     */
    private ArrayList<String> mPageStrings;
    /**
     * The same list object given to setSections. loadContent reorders it in place by start page,
     * and tab position i then refers to mSections.get(i).
     */
    private List<ReaderSection> mSections;
    /**
     * Carousel position i always shows mPages.get(i), so carousel indexes and list indexes are
     * used interchangeably throughout.
     */
    private List<BaseReaderPage> mPages;
    /**
     * Maps a letter prefix of a display name to the pages carrying it. It is built only when
     * section page numbering is on, and getPageLabel uses it for the total count.
     */
    private HashMap<String, ArrayList<BaseReaderPage>> mNamedSections;
    private PSConfigGenericView mConfig;
    /**
     * Both flags are read once from the ReaderManager singleton when the fragment is constructed,
     * so later changes there do not reach this instance.
     */
    private final boolean mUsePageDisplayName = ReaderManager.getInstance().getUsePageDisplayName();
    private final boolean mUseSectionPageNumbering = ReaderManager.getInstance().getUseSectionPageNumbering();

    private boolean mIsPopup = false;
    private boolean mIsZipped = false;
    /**
     * Supplies the start page in setupArguments and the page shown in the label when a
     * SECTION_SELECTED action arrives.
     */
    private PageGroup mCurrentPageGroup;
    /**
     * Cleared by updateTabs just before a programmatic tab.select(). onSectionTabSelected then
     * neither broadcasts nor scrolls, and afterwards it sets the flag back to true.
     */
    private boolean allowOnTabSelected = true;

    /**
     * A page number, not a carousel index. loadContent subtracts 1 to get the position. It stays
     * -1 when no current page group is known, and then no initial scroll happens.
     */
    private int mStartPage = -1;
    /**
     * Set on any tab selection, so the next main-image-changed callback, normally caused by the
     * tab's scroll, skips updating tabs and jump controls. That callback then clears it.
     */
    private boolean isScrolling = false;
    public TextView mCloseBtn;
    public TextView mTitleTV;
    private View mDivider1;
    private TabLayout mSectionTabs;
    private View mDivider2;
    public ImageCarouselView mImageCarouselView;
    public TextView mJumpToStartBtn;
    public TextView mJumpToEndBtn;
    private ImageView mJumpToStartIv;
    private ImageView mJumpToEndIv;
    /**
     * Maps a page number to the index of its section tab. It is created in setupComponents only
     * when the tab layout exists, and loadContent fills it.
     */
    private SparseIntArray mTabs;

    private boolean mEnableSkipBtns = true;
    /**
     * Makes SECTION_SELECTED update the label only once after each setupArguments call.
     */
    private boolean skipUpdateLabel = false;

    public PSPageBrowserFragment() {
        super();
    }

    /**
     * Returns null when the page is null, when mTabs was never created, or when the page number
     * was not mapped because it lies before the first section's start page. Errors are reported
     * rather than thrown.
     */
    private TabLayout.Tab findTabForPage(BaseReaderPage page) {
        TabLayout.Tab currentTab = null;
        try {
            if (page != null) {
                if (mTabs != null) {
                    int tabIndex = mTabs.get(page.getPageNum(), -1);

                    if (tabIndex > -1) {
                        currentTab = mSectionTabs.getTabAt(tabIndex);
                    }
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        return currentTab;
    }

    /**
     * Builds the title from a format resource with {PAGENUM} and {TOTALNUM} placeholders; popups
     * use the article format. For example, with display names off, page 7 of 24 pages gives "7"
     * and "24".
     */
    private String getPageLabel(BaseReaderPage selectedPage, int totalPageCount) {
        String format = this.getResources().getString(R.string.reader_edition_format_pagenumberlabel);
        String text = null;
        String num = null;

        try {
            if(mIsPopup){
                format = this.getResources().getString(R.string.reader_article_format_pagenumberlabel);
            }

            if (mUsePageDisplayName) {
                text = selectedPage.getDisplayName();
            } else {
                text = Integer.toString(selectedPage.getPageNum());
            }

            num = Integer.toString(totalPageCount);

            // With section numbering, the total becomes the size of the page's letter section. For
            // display name "B3" with five "B" pages, the result is "3 of 5" in the format's
            // wording, while PAGENUM stays the page number or display name chosen above.
            if (mUseSectionPageNumbering && (mNamedSections != null)) {
                final String thisPageNum = selectedPage.getDisplayName();
                Matcher matcher = VALID_PATTERN.matcher(thisPageNum);

                while (matcher.find()) {
                    if (!TextUtils.isDigitsOnly(matcher.group())) {
                        ArrayList<BaseReaderPage> readerSectionPages = mNamedSections.get(matcher.group());
                        if (readerSectionPages != null) {
                            num = Integer.toString(readerSectionPages.size());
                        }
                        // Only the first letter run is considered. If that key has no list, the
                        // loop still stops, and the total stays the overall page count.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        // Both placeholders are replaced with plain string substitution, so a format without one
        // of them leaves that value out.
        return format.replace("{PAGENUM}", text).replace("{TOTALNUM}", num);
    }

    /**
     * Maps the start/end button to a carousel end, taking right-to-left layout into account. With
     * 10 pages: left-to-right gives start 0 and end 9; right-to-left gives start 9 and end 0. The
     * scroll is not animated.
     */
    private void jumpToEdge(boolean start) {
        try {
            boolean isRtl = mReaderManager.getConfigManager().isRightToLeft();
            // Every branch below overwrites this starting value.
            int position = mPages.size() - 1;

            if (start) {
                if (isRtl) {
                    position = mPages.size() - 1;
                } else {
                    position = 0;
                }
            } else {
                if (isRtl) {
                    position = 0;
                } else {
                    position = mPages.size() - 1;
                }
            }

            // An empty page list yields position 0 or -1 here; whatever the carousel throws for
            // that is caught and reported.
            mImageCarouselView.scrollToSelectedChild(position, false);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    private void updatePageNumber(String text) {
        mTitleTV.setText(text);
    }

    @Override
    public int getLayout() {
        return R.layout.ps_pagebrowser_fragment;
    }

    @Override
    public boolean decrypt() {
        return true;
    }

    /**
     * Returns null when the list is missing or empty. An out-of-range position throws inside the
     * try, is reported, and also yields null.
     */
    protected BaseReaderPage getPageForPosition(int position) {
        BaseReaderPage returnPage = null;

        try {
            if (mPages != null && mPages.size() > 0) {
                returnPage = mPages.get(position);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        return returnPage;
    }

    @Override
    public List<BaseReaderPage> getPages() {
        return mPages;
    }

    @Override
    public boolean handleAction(Action action) {
        Boolean handled;
        try {
            handled = true;

            if (action != null) {
                Action.ActionName an = action.getName();
                HashMap<Action.ActionParam, Object> ap = action.getParams();
                boolean hasParams = ap != null;

                switch (an) {
                    // The orientation parameter must be an Integer; it is handed straight to
                    // onOrientationChanged, which compares it with
                    // Configuration.ORIENTATION_LANDSCAPE.
                    case ORIENTATION_CHANGED:
                        if (hasParams) {
                            Object oObj = ap.get(Action.ActionParam.ORIENTATION);
                            if (oObj instanceof Integer) {
                                onOrientationChanged((Integer) oObj);
                            }
                        }

                        Log.d(TAG, "Action: " + an);

                        break;
                    // Finds the first page with the given page number, updates the label, sets it
                    // as the carousel's current page and scrolls to it with animation. An unknown
                    // page number changes nothing.
                    case PAGE_CHANGED:
                        if (hasParams) {
                            Object pnObj = ap.get(Action.ActionParam.PAGE_NUM);
                            if (pnObj instanceof Integer) {
                                int pageNum = (Integer) pnObj;

                                for (BaseReaderPage page : mPages) {
                                    if (page.getPageNum() == pageNum) {
                                        // indexOf returns the first element equal to this page,
                                        // which is the page the loop just reached unless an
                                        // earlier element compares equal to it.
                                        int position = mPages.indexOf(page);
                                        if (position != -1) {
                                            updatePageNumber(getPageLabel(page, mPages.size()));
                                            mImageCarouselView.setCurrentPage(position);
                                            mImageCarouselView.scrollToSelectedChild(position, true);
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        break;
                    // Labels the title with the current page group's page, at most once until
                    // setupArguments clears skipUpdateLabel again.
                    case SECTION_SELECTED:
                        if (!skipUpdateLabel) {
                            if ((mPages != null) && (mCurrentPageGroup != null) && (mCurrentPageGroup.getPage() != null)) {
                                updatePageNumber(getPageLabel(mCurrentPageGroup.getPage(), mPages.size()));
                                skipUpdateLabel = true;
                            }
                        }

                        break;
                    default:
                        handled = false;
                        break;
                }
            } else {
                handled = false;
            }
        } catch (Exception ex) {
            handled = false;

            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        return handled;
    }

    public boolean isEnableSkipBtns() {
        return mEnableSkipBtns;
    }

    /**
     * Falls back to false when the manager, config, reader or reader settings are absent, or when
     * reading them throws.
     */
    protected boolean isFlatDesign() {
        try {
            if (mReaderManager != null) {
                PSConfig psConfig = mReaderManager.getConfigManager().getConfig();
                if (psConfig != null && psConfig.getReader() != null
                        && psConfig.getReader().getSettings() != null) {
                    return psConfig.getReader().getSettings().isFlatDesign;
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        return false;
    }

    @Override
    public void loadContent() {
        try {
            PSThreadManager.getInstance().submitOnUiThread(() -> {
                try {
                    if ((mPages != null) && (mImageCarouselView != null)) {
                        String image;
                        IEndpointManager em = mReaderManager.getEndpointManager();
                        int pageCount = mPages.size();
                        ArrayList<PageBrowserPage> browserPages = new ArrayList<>(pageCount);
                        BaseReaderPage selectedPage = null;
                        ArrayList<ReaderSection> sectionsReversed = new ArrayList<>();

                        // A SparseArray keeps its keys in ascending order, so keying by startPage
                        // sorts the sections. Start pages 12, 1 and 5 become 1, 5, 12, and
                        // sectionsReversed becomes 12, 5, 1. Two sections with the same start page
                        // keep only the later one.
                        if (mSections != null && mSections.size() > 0) {
                            SparseArray<ReaderSection> sectionpSorted = new SparseArray<>();

                            for (ReaderSection s : mSections) {
                                sectionpSorted.put(s.startPage, s);
                            }

                            int size = sectionpSorted.size();

                            // Clearing and refilling in place also changes the list the caller
                            // passed to setSections. Tab i is added in step with mSections index
                            // i.
                            mSections.clear();
                            for (int i = 0; i < size; ++i) {
                                ReaderSection s = sectionpSorted.get(sectionpSorted.keyAt(i));
                                mSections.add(s);
                                // Tabs are appended to the tab layout; this code does not remove
                                // tabs added earlier.
                                mSectionTabs.addTab(mSectionTabs.newTab().setText(s.name));
                                sectionsReversed.add(s);
                            }

                            Collections.reverse(sectionsReversed);
                        }

                        // Declared outside the page loop, so a page that matches no section keeps
                        // the previous page's value. Only pages before the first match stay at -1
                        // and get no tab entry.
                        int currentSection = -1;
                        if (mUseSectionPageNumbering)
                            mNamedSections = new HashMap<>();

                        for (int i = 0; i < pageCount; ++i) {
                            BaseReaderPage page = mPages.get(i);

                            PageBrowserPage pageBrowserPage = new PageBrowserPage();

                            // The start page found here later drives the tab and label update
                            // after the items are set.
                            if (page.getPageNum() == mStartPage) {
                                selectedPage = page;
                            }

                            image = null;
                            // Uses the page's own thumbnail URL when it has one. Otherwise it asks
                            // the endpoint manager for the page JPG URL: by page id for popups, or
                            // by getIosPid with the encryption flag for normal pages.
                            if (page instanceof ReaderPage) {
                                image = ((ReaderPage) page).getThumbnailUrl();
                            }

                            if (TextUtils.isEmpty(image)) {
                                if (mIsPopup) {
                                    image = em.getPageJpgEndpoint(page.getPageId()).toString();
                                } else {
                                    image = em.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted()).toString();
                                }
                            }

                            String name = page.getName();
                            // Names are passed to the carousel only for popup pages that have one.
                            if (mIsPopup && !TextUtils.isEmpty(name)) {
                                pageBrowserPage.name = name;
                            }

                            if (mUsePageDisplayName) {
                                pageBrowserPage.displayName = page.getDisplayName();
                            }

                            pageBrowserPage.url = image;
                            pageBrowserPage.isEncrypted = page.isEncrypted();

                            browserPages.add(pageBrowserPage);

                            int pageNum = page.getPageNum();

                            // Walking the sections from the highest start page down, the first
                            // with startPage <= pageNum is the page's section. With starts 1, 5
                            // and 12, page 7 stops at 5, which is index 1 in mSections.
                            for (ReaderSection section : sectionsReversed) {
                                if (pageNum >= section.startPage) {
                                    currentSection = mSections.indexOf(section);
                                    break;
                                }
                            }

                            if (currentSection > -1) {
                                mTabs.put(page.getPageNum(), currentSection);
                            }

                            // Every letter run of the display name adds the page under that key,
                            // for example "AB2C" under both "AB" and "C". getPageLabel, however,
                            // reads only the first run. Lists are created on first use and trimmed
                            // after each add.
                            if (mUseSectionPageNumbering) {
                                final String thisPageNum = page.getDisplayName();
                                Matcher matcher = VALID_PATTERN.matcher(thisPageNum);

                                while (matcher.find()) {
                                    if (!TextUtils.isDigitsOnly(matcher.group())) {
                                        ArrayList<BaseReaderPage> readerSectionPages = mNamedSections.get(matcher.group());
                                        if (readerSectionPages == null) {
                                            readerSectionPages = new ArrayList<>();
                                        }
                                        readerSectionPages.add(page);
                                        readerSectionPages.trimToSize();
                                        mNamedSections.put(matcher.group(), readerSectionPages);
                                    }
                                }
                            }
                        }

                        // The current page is set before the items. Subtracting 1 turns the
                        // 1-based start page number into a carousel position, which holds only
                        // while page numbers equal position + 1; a start page of -1 passes -2.
                        mImageCarouselView.setCurrentPage(mStartPage - 1);
                        mImageCarouselView.setItems(browserPages);
                        // The root view is made visible only once the items exist.
                        mRootView.setVisibility(View.VISIBLE);

                        // The initial scroll, without animation, happens only when a start page
                        // was given.
                        if (mStartPage > 0) {
                            mImageCarouselView.scrollToSelectedChild(mStartPage - 1, false);
                        }

                        // Only when the start page was found among the pages and sections exist
                        // does a separate UI-thread task select its tab and set the label. Without
                        // sections, the label waits for a PAGE_CHANGED or SECTION_SELECTED action.
                        if ((selectedPage != null) && (mSections != null) && (mSections.size() > 0)) {
                            final BaseReaderPage tmpPage = selectedPage;

                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                try {
                                    updateTabs(tmpPage);
                                    updatePageNumber(getPageLabel(tmpPage, mPages.size()));
                                } catch (Exception ex) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(ex);

                                    ReaderManager.getInstance().reportError(ce);
                                }
                            });
                        }
                    }

                } catch (Exception ex) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                    ce.setInternalException(ex);

                    ReaderManager.getInstance().reportError(ce);
                }
            });
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Stores the delivered list itself, cast unchecked to List<BaseReaderPage> since it is only
     * read as that type, then rebuilds the view through loadContent.
     */
    protected void obtainedPagesFromDB(List<? extends BaseReaderPage> pages) {
        try {
            mPages = (List<BaseReaderPage>) pages;

            loadContent();
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            int tabVisibility, skipBtnVisibility;

            if (mSections != null && mSections.size() > 0) {
                tabVisibility = View.VISIBLE;
                skipBtnVisibility = View.VISIBLE;
            } else {
                tabVisibility = View.GONE;
                skipBtnVisibility = View.GONE;
            }

            if (mSectionTabs != null) {
                mSectionTabs.setVisibility(tabVisibility);
            }

            // The jump text buttons get new click listeners here. These replace the ones from
            // setupViews with equivalents that report any exception.
            if (mJumpToStartBtn != null && mJumpToEndBtn != null) {
                if (mEnableSkipBtns) {
                    // With skip buttons enabled, the value is VISIBLE when there are no sections
                    // and INVISIBLE when there are, which keeps the divider's space. Disabled
                    // gives GONE. Only mDivider2 receives this value here.
                    skipBtnVisibility = (mSections == null || mSections.size() == 0) ? View.VISIBLE : View.INVISIBLE;
                } else {
                    skipBtnVisibility = View.GONE;
                }

                mJumpToStartBtn.setOnClickListener(v -> {
                    try{
                        jumpToEdge(true);
                    } catch (Exception ex) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(ex);

                        ReaderManager.getInstance().reportError(ce);
                    }
                });

                mJumpToEndBtn.setOnClickListener(v -> {
                    try{
                        jumpToEdge(false);
                    } catch (Exception ex) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(ex);

                        ReaderManager.getInstance().reportError(ce);
                    }
                });
            }

            if (mDivider2 != null) {
                mDivider2.setVisibility(skipBtnVisibility);
            }

            // Pages are requested by type "popup" or "normal". Delivery goes to
            // obtainedPagesFromDB, and failure is passed to onContentException.
            if (mPageStrings != null && mPageStrings.size() > 0) {
                ContentOptions ops = new ContentOptions();

                if (mIsPopup) {
                    ops.pageType = "popup";
                } else {
                    ops.pageType = "normal";
                }

                mReaderManager.getContentManager()
                        .getPageListFromDb(mPageStrings, ops, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                            @Override
                            public void deliverContent(List<? extends BaseReaderPage> pages) {
                                try {
                                    obtainedPagesFromDB(pages);
                                } catch (Exception ex) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(ex);

                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void failed(ContentException ce) {
                                try {
                                    onContentException(ce);
                                } catch (Exception ex) {
                                    ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce2.setInternalException(ex);

                                    ReaderManager.getInstance().reportError(ce2);
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onDestroy() {
        try {
            mReaderManager.getActionManager().removeObserver(this);
            Action closeCommand = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
            closeCommand.addParam(Action.ActionParam.VISIBILITY, View.GONE);
            mReaderManager.getActionManager().notify(closeCommand);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }

        super.onDestroy();
    }

    /**
     * A thumbnail tap at carousel index i broadcasts GOTOPAGE with the page number of
     * mPages.get(i). It is ignored when the fragment is not usable or no pages are loaded.
     */
    protected void onIndexClickedListener(View v, int index) {
        try {
            if (usable() && mPages != null) {
                BaseReaderPage page = mPages.get(index);
                Action action = new Action(Action.ActionName.GOTOPAGE, TAG, Action.ActionParam.PAGE_NUM, page.getPageNum());
                mReaderManager.getActionManager().notify(action);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Reapplies top margins and tab/divider visibility. It runs only when the parent container's
     * parent is a ConstraintLayout, because the layout params are cast to that type. On a phone in
     * landscape the section tabs are hidden.
     */
    public void onOrientationChanged(int rotation) {
        try {
            if ((mParentContainer != null) && usable() && (mParentContainer.getParent() instanceof ConstraintLayout)) {
                boolean showTabs = (mSections != null) && (mSections.size() > 0);
                boolean showBtns = true;

                if (showTabs && (DeviceUtils.isPhone(getActivity()) && (rotation == Configuration.ORIENTATION_LANDSCAPE))) {
                    showTabs = false;
                }

                int tabVisibility = showTabs ? View.VISIBLE : View.GONE;
                // mDivider2 stays visible if tabs are shown or skip buttons are enabled. For
                // example, a phone in landscape with sections and skip buttons hides the tabs but
                // keeps the divider.
                int dividerVisibility = showTabs || mEnableSkipBtns ? View.VISIBLE : View.GONE;
                int margin;

                // Margins are re-read from dimension resources on each call, so values defined per
                // orientation take effect after rotation.
                if (mTitleTV != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.page_browser_title_margin_top);
                    ((ConstraintLayout.LayoutParams) mTitleTV.getLayoutParams()).topMargin = margin;
                }

                if (mCloseBtn != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.page_browser_close_margin_top);
                    ((ConstraintLayout.LayoutParams) mCloseBtn.getLayoutParams()).topMargin = margin;
                }
                if (mDivider1 != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.page_browser_divider1_margin_top);
                    ((ConstraintLayout.LayoutParams) mDivider1.getLayoutParams()).topMargin = margin;
                }
                if (mSectionTabs != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.page_browser_sectiontab_margin_top);
                    ((ConstraintLayout.LayoutParams) mSectionTabs.getLayoutParams()).topMargin = margin;
                    // Visibility is written only when it differs from the current value.
                    if (mSectionTabs.getVisibility() != tabVisibility) {
                        mSectionTabs.setVisibility(tabVisibility);
                    }
                }
                if (mDivider2 != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.quad_offset);
                    ((ConstraintLayout.LayoutParams) mDivider2.getLayoutParams()).topMargin = margin;
                    if (mDivider2.getVisibility() != dividerVisibility) {
                        mDivider2.setVisibility(dividerVisibility);
                    }
                }
                if (mImageCarouselView != null) {
                    margin = getResources().getDimensionPixelOffset(R.dimen.page_browser_imagecarousel_margin_top);
                    ((ConstraintLayout.LayoutParams) mImageCarouselView.getLayoutParams()).topMargin = margin;

                    // Asks the carousel adapter to rebind its items after the layout change.
                    mImageCarouselView.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Resources.NotFoundException ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-applies the orientation layout on every resume, using the configuration's orientation
     * value.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (usable()) {
                int rotation = getActivity().getResources().getConfiguration().orientation;
                onOrientationChanged(rotation);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Runs for both selection and reselection. isScrolling is set first, so the carousel change
     * this causes does not re-sync tabs. A user tap broadcasts SECTION_SELECTED and scrolls to
     * startPage - 1, so start page 12 becomes position 11. A programmatic select from updateTabs
     * only resets the flag and bolds the tab.
     */
    protected void onSectionTabSelected(TabLayout.Tab tab) {
        try {
            isScrolling = true;
            if (usable()) {
                if (allowOnTabSelected) {
                    int position = tab.getPosition();
                    ReaderSection section = mSections.get(position);

                    if (section != null) {
                        Action action = new Action(Action.ActionName.SECTION_SELECTED, TAG);

                        action.addParam(Action.ActionParam.SECTION_NAME, section.name);
                        action.addParam(Action.ActionParam.PAGE_NUM, section.startPage);
                        mReaderManager.getActionManager().notify(action);

                        mImageCarouselView.scrollToSelectedChild(section.startPage - 1, true);
                    }
                }

                allowOnTabSelected = true;
                setTabAppearance(tab, true);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Must be set before setupArguments for its page to become the start page.
     */
    public void setCurrentPageGroup(PageGroup currentPageGroup) {
        mCurrentPageGroup = currentPageGroup;
    }

    /**
     * Read when visibility is computed in onActivityCreated, onOrientationChanged and the
     * main-image listener, so it should be set before those run.
     */
    public void setEnableSkipBtns(boolean enableSkipBtns) {
        mEnableSkipBtns = enableSkipBtns;
    }

    /**
     * Selects article strings, popup thumbnail URLs, page names and the "popup" page type; it
     * needs to be set before setupComponents and onActivityCreated.
     */
    public void setIsPopup(boolean isPopup) {
        this.mIsPopup = isPopup;
    }

    /**
     * Passed to the carousel as ImageOptions.checkForDownloaded in setupComponents.
     */
    public void setIsZipped(boolean isZipped) {
        this.mIsZipped = isZipped;
    }

    /**
     * The list is kept by reference and read once in onActivityCreated.
     */
    public void setPageStrings(ArrayList<String> pageStrings) {
        this.mPageStrings = pageStrings;
    }

    /**
     * The list is kept by reference, and loadContent reorders it in place.
     */
    public void setSections(ArrayList<ReaderSection> sections) {
        this.mSections = sections;
    }

    @Override
    public void setupArguments(Bundle savedInstanceState) {
        try {
            if ((mCurrentPageGroup != null) && (mCurrentPageGroup.getPage() != null)) {
                mStartPage = mCurrentPageGroup.getPage().getPageNum();
            }

            mConfig = mReaderManager.getConfigManager().getConfig().pageBrowser;

            skipUpdateLabel = false;
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void setupComponents() {
        try {
            mReaderManager.getActionManager().addObserver(this);
            if (mRootView != null) {
                PSConfigGenericViewSettings settings = mConfig.settings;
                int backgroundColor = settings.backgroundColor;
                int bkgCornerRadius = settings.bkgCornerRadius;
                // A non-zero corner radius is given in dp and converted to pixels, so 8 dp at
                // density 2 gives 16 px. The radius array rounds only the first two corners,
                // top-left and top-right, or none at all in flat design. A radius of zero uses a
                // plain background color.
                if (bkgCornerRadius != 0) {
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bkgCornerRadius, getResources().getDisplayMetrics());
                    GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_curved);
                    gradientDrawable.setColor(backgroundColor);

                    if (isFlatDesign()) {
                        float[] cornerRadius = {0, 0, 0, 0, 0, 0, 0, 0};
                        gradientDrawable.setCornerRadii(cornerRadius);
                    } else {
                        float[] cornerRadius = {px, px, px, px, 0, 0, 0, 0};
                        gradientDrawable.setCornerRadii(cornerRadius);
                    }
                    mRootView.setBackground(gradientDrawable);
                } else {
                    mRootView.setBackgroundColor(backgroundColor);
                }
            }

            if (mCloseBtn != null) {
                // The close button broadcasts TOGGLE_PAGEBROWSER and leaves it to the action's
                // receivers to hide the browser.
                mCloseBtn.setOnClickListener(v -> {
                    try {
                        if (usable()) {
                            Action closeCommand = new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG);
                            mReaderManager.getActionManager().notify(closeCommand);
                        }
                    } catch (Exception ex) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(ex);

                        ReaderManager.getInstance().reportError(ce);
                    }
                });
            }

            if (mImageCarouselView != null) {
                mImageCarouselView.setUsePageDisplayName(mUsePageDisplayName);
                mImageCarouselView.setShowPageNumbers(true);
                mImageCarouselView.setImageClickListener(new OnClickedIndexListener() {
                    @Override
                    public void onClick(View v, int index) {
                        try {
                            onIndexClickedListener(v, index);
                        } catch (Exception ex) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(ex);

                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                });

                // Called when the carousel's main image changes. Unless the change came from a tab
                // selection, it selects the page's tab and updates the jump controls. isScrolling
                // is always cleared at the end, so at most one callback is skipped per tab
                // selection.
                OnMainImageChangedListener listener = (index, user) -> {
                    try {
                        if (!isScrolling) {
                            if (index > -1) {
                                BaseReaderPage page = getPageForPosition(index);

                                if (page != null) {
                                    updateTabs(page);
                                }
                            }

                            int visibility;

                            // Same rule as in onActivityCreated: VISIBLE without sections,
                            // INVISIBLE with them, GONE when skip buttons are disabled.
                            if (mEnableSkipBtns) visibility = (mSections == null || mSections.size() == 0) ? View.VISIBLE : View.INVISIBLE;
                            else visibility = View.GONE;

                            if (mJumpToStartBtn != null && mJumpToStartIv != null){
                                // Near the start the control is INVISIBLE rather than GONE, so the
                                // layout does not shift.
                                if(index < JUMP_TO_EDGE_PAGE_LIMIT){
                                    mJumpToStartBtn.setVisibility(View.INVISIBLE);
                                    mJumpToStartIv.setVisibility(View.INVISIBLE);
                                } else{
                                    mJumpToStartBtn.setVisibility(visibility);
                                    mJumpToStartIv.setVisibility(visibility);
                                }
                            }

                            if (mJumpToEndBtn != null && mJumpToEndIv != null) {
                                // Index 8 of 10 pages with the default limit gives 8 > 7, which
                                // hides jump-to-end.
                                if(index > mPages.size() - 1 - JUMP_TO_EDGE_PAGE_LIMIT){
                                    mJumpToEndBtn.setVisibility(View.INVISIBLE);
                                    mJumpToEndIv.setVisibility(View.INVISIBLE);
                                } else{
                                    mJumpToEndBtn.setVisibility(visibility);
                                    mJumpToEndIv.setVisibility(visibility);
                                }
                            }
                        }

                        isScrolling = false;
                    } catch (Exception ex) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(ex);

                        ReaderManager.getInstance().reportError(ce);
                    }
                };

                mImageCarouselView.setPopup(mIsPopup);
                mImageCarouselView.setOnMainImageChangedListener(listener);

                ImageOptions imageOptions = new ImageOptions();
                imageOptions.placeholderResource = R.drawable.pagebrowser_placeholder;
                imageOptions.fallbackResource = R.drawable.pagebrowser_fallback;
                // Carousel image loading is told to check for downloaded files only for zipped
                // content.
                imageOptions.checkForDownloaded = mIsZipped;
                mImageCarouselView.setImageOptions(imageOptions);
            }

            if (mSectionTabs != null) {
                // The page-to-tab map exists only when the tab layout was found.
                mTabs = new SparseIntArray();
                mSectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        try {
                            onSectionTabSelected(tab);
                        } catch (Exception ex) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(ex);

                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try {
                            onSectionTabSelected(tab);
                        } catch (Exception ex) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(ex);

                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        try {
                            setTabAppearance(tab, false);
                        } catch (Exception ex) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(ex);

                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                });
            }

            if (mTitleTV != null) {
                this.getResources().getString(R.string.page_browser);
                String jumptostart = this.getResources().getString(R.string.pageBrowser_jumpToStart_page);
                String jumptoend = this.getResources().getString(R.string.pageBrowser_jumpToEnd_page);

                // Popups use the article versions of the jump texts.
                if (mIsPopup) {
                    this.getResources().getString(R.string.article_browser);
                    jumptostart = this.getResources().getString(R.string.pageBrowser_jumpToStart_article);
                    jumptoend = this.getResources().getString(R.string.pageBrowser_jumpToEnd_article);
                }

                mJumpToStartBtn.setText(jumptostart);
                mJumpToEndBtn.setText(jumptoend);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void setupViews(View rootView) {
        try {
            mCloseBtn = (TextView) rootView.findViewById(R.id.pageBrowser_close);
            mTitleTV = (TextView) rootView.findViewById(R.id.pageBrowser_title);
            mDivider1 = rootView.findViewById(R.id.pageBrowser_divider1);
            mSectionTabs = (TabLayout) rootView.findViewById(R.id.pageBrowser_sections);
            mDivider2 = rootView.findViewById(R.id.pageBrowser_divider2);
            mImageCarouselView = (ImageCarouselView) rootView.findViewById(R.id.pageBrowser_imageCarousel);

            View.OnClickListener startEdgeListener = v -> jumpToEdge(true);

            View.OnClickListener endEdgeListener = v -> jumpToEdge(false);

            mJumpToStartBtn = (TextView) rootView.findViewById(R.id.pageBrowser_jumpToStartTv);
            if (mJumpToStartBtn != null) {
                mJumpToStartBtn.setOnClickListener(startEdgeListener);
            }

            mJumpToEndBtn = (TextView) rootView.findViewById(R.id.pageBrowser_jumpToEndTv);
            if (mJumpToEndBtn != null) {
                mJumpToEndBtn.setOnClickListener(endEdgeListener);
            }

            mJumpToStartIv = (ImageView) rootView.findViewById(R.id.pageBrowser_jumpToStartIv);
            if (mJumpToStartIv != null) {
                mJumpToStartIv.setOnClickListener(startEdgeListener);
            }

            mJumpToEndIv = (ImageView) rootView.findViewById(R.id.pageBrowser_jumpToEndIv);
            if (mJumpToEndIv != null) {
                mJumpToEndIv.setOnClickListener(endEdgeListener);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Selects the tab of the given page in code. allowOnTabSelected is cleared first, so the
     * resulting selection callback neither broadcasts SECTION_SELECTED nor scrolls the carousel. A
     * tab that is already selected is left alone.
     */
    protected void updateTabs(BaseReaderPage page) {
        try {
            TabLayout.Tab tab = findTabForPage(page);
            if (tab != null && !tab.isSelected()) {
                allowOnTabSelected = false;
                tab.select();
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Expects the tab's view to hold its TextView at child index 1; a different child type throws
     * and is reported. Selection keeps the current typeface and makes it bold, while unselection
     * resets to the default typeface at normal weight.
     */
    private void setTabAppearance(TabLayout.Tab tab, boolean selected) {
        try {
            TextView textView = (TextView) tab.view.getChildAt(1);
            if (selected) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);

            ReaderManager.getInstance().reportError(ce);
        }
    }
}
