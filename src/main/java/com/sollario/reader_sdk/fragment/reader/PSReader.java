/*
 * Abstract pager-based reader that shows a page collection as single pages or dual-page spreads,
 * chosen from orientation, fit-to-width and reading direction. Loading flows through loadReader to
 * loadCollection, which fetches the edition when it has no page groups and then observes it as
 * LiveData. Each emission passes through onCollectionObserved and observePages into loadPages,
 * which posts loadContent to the UI handler to fill the adapter, apply a pending page jump and
 * notify EDITION_LOADED. The page groups, the current page fields and a per-edition page-jump
 * number kept in internal preferences are shared by navigation, lifecycle and action handling. As
 * an action listener the fragment also handles navigation, bookmarking, sharing, popups and links,
 * and subclasses supply the popups.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.adapter.reader.PSPagesAdapter;
import com.sollario.reader_sdk.adapter.reader.PagesAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.Action.ActionName;
import com.sollario.reader_sdk.component.action.Action.ActionParam;
import com.sollario.reader_sdk.component.action.ReaderActionListener;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.ReaderPager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Most methods wrap their body in try/catch and pass failures to ReaderManager.reportError or
 * readerLoadFailure, so callers rarely see an exception. Subclasses must implement getPopups and
 * openPopupsList, and they can override checkForceDPS and savePSConfig to change the default
 * behaviour.
 */
public abstract class PSReader<T extends PageCollection> extends BaseFragment implements IReader<T>, ReaderActionListener {
    /**
     * Used as the source name on every Action and ContentException created here.
     */
    private static final String TAG = "PS_" + PSReader.class.getSimpleName();

    public static String PAGE_NUM_SEPARATOR = " / ";
    /**
     * Zero means no colour has been chosen yet: setupArguments loads the configured reader
     * background only while this is still 0, and setupViews applies it to the pager.
     */
    protected int mBgColor = 0;

    /**
     * Page number, not pager index, to show once loading finishes; -1 means nothing is pending.
     * setPostLoadPageJumpNum also stores it in internal preferences under a key per edition, and
     * getPostLoadPageJumpNum falls back to that stored copy when this field is -1.
     */
    protected int mPostLoadPageJumpNum = -1;

    /**
     * Compared by updateOrientation against the live configuration, so loadReader can tell a real
     * rotation from a repeat call; both are reset to UNDEFINED in onDestroy and survive recreation
     * through the saved instance state.
     */
    protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
    protected int mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * isDualPageSpread follows landscape orientation, and forceDualPageSpread overrides it. When
     * forced, isDualPageSpread() returns true and isFitToWidth() returns false whatever these
     * fields hold.
     */
    protected boolean isDualPageSpread;
    protected boolean forceDualPageSpread;
    protected boolean isFitToWidth;
    /**
     * Value of isFitToWidth before the last setFitToWidth call or broadsheet override;
     * setFitToWidth compares the two to decide whether a regroup and an UPDATED_FIT_TO_WIDTH event
     * are needed.
     */
    protected boolean wasFitToWidth;
    /**
     * Request options passed to the content manager; loadCollection fills in an empty uniqueId and
     * requestedPath, and loadSettings reads pageNum and pageId from it to pick the first page.
     */
    protected ContentOptions mContentOptions;

    protected @Nullable
    T mPageCollection;

    /**
     * Taken from ReaderManager.sReaderLoadListener in setupComponents; load failures go to it when
     * set, and to ReaderManager.reportError otherwise.
     */
    protected ReaderLoadListener mLoadListener;

    protected ReaderPager mViewPager;
    protected ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * One PageGroup per pager position, each holding a single page or a left/right pair, so a
     * pager index is also an index into this list. It is null until loadPages runs and is cleared
     * again by resetContents.
     */
    protected PageGroups mPageGroups;

    /**
     * mCurrentPageGroup, mCurrentPageId, mCurrentPage and mCurrentPageIndex are written together
     * by updateCurrentPage and cleared together by resetContents, where the index becomes -1.
     */
    protected PageGroup mCurrentPageGroup;
    protected String mPageType;
    protected String mCurrentPageId;
    protected BaseReaderPage mCurrentPage;
    protected int mCurrentPageIndex;
    protected int mPreviousPageIndex;
    /**
     * Defaults to the parent fragment manager in onAttach unless setPopupFragmentManager already
     * supplied one.
     */
    protected FragmentManager mPopupFragmentManager;
    protected PagesAdapter mPagesAdapter;
    /**
     * Set when the spread or fit-to-width mode changes; loadReader then regroups the existing
     * pages instead of reloading the collection, and loadPages clears it.
     */
    protected boolean mPageGroupsNeedUpdate;
    /**
     * True from setPageCollection until onCollectionObserved receives an emission with the same
     * id. While set, loadReader reloads the collection and loadSettings may apply the broadsheet
     * fit-to-width override.
     */
    protected boolean mChangingCollection;
    /**
     * mChangingOrientation and mChangingFitToWidth make the next loadContent run
     * doPostLoadPageJump so the reader lands back on the remembered page; loadContent clears both
     * when it finishes.
     */
    protected boolean mChangingOrientation;
    protected boolean mChangingFitToWidth;
    /**
     * One-shot switch: onResume skips a single loadReader call while it is set and then clears it.
     */
    protected boolean mBlockReaderLoad;
    /**
     * Volatile because it is written from handlers and lifecycle callbacks; onResume and onDestroy
     * clear it and cancel any pending reset runnable.
     */
    protected volatile boolean mActionInProgress = false;
    /**
     * Clears the in-progress flag and broadcasts BLOCK_FURTHER_ACTIONS with STATE false so
     * observers of the action manager stop blocking input; onResume and onDestroy remove it from
     * mHandler.
     */
    protected final Runnable mResetActionInProgressRunnable = () -> {
        try {
            mActionInProgress = false;
            Action blockAction = new Action();
            {
                blockAction.setName(Action.ActionName.BLOCK_FURTHER_ACTIONS);
                blockAction.addParam(Action.ActionParam.STATE, false);
            }
            ReaderManager.getInstance().getActionManager().notify(blockAction);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    };
    /**
     * Posted to the UI handler by loadPages so loadContent always runs on the main thread with
     * event tracking on. It is a single field instance so onDestroy can remove a pending post.
     */
    protected final Runnable mLoadContentRunnable = () -> {
        loadContent(true);
    };
    /**
     * Collection shown before the current one; shouldResetAdapter compares its id with the current
     * one to decide whether the pager must get its adapter again, and loadContent clears it after
     * doing so.
     */
    private T mPreviousCollection;
    /**
     * LiveData of each page currently observed. null means page observation is off, and an empty
     * list makes loadReader call loadCollection, which is how the first load after setupComponents
     * or setPageCollection starts.
     */
    private List<LiveData<? extends BaseReaderPage>> mObservedPages;
    /**
     * Suppresses the next EDITION_OPENED event. Fit-to-width, orientation and broadsheet changes
     * set it so a reload caused by them is not counted as an opening, and trackEditionOpened
     * always resets it to false afterwards.
     */
    private boolean alreadyTrackedOpening = false;

    public PSReader() {
    }

    /**
     * Records the orientation at creation so the first updateOrientation call in loadReader
     * compares against the real value; the first load still reaches onOrientationChanged through
     * isFirstLoad.
     */
    private void init() {
        try {
            mCurrentOrientation = getResources().getConfiguration().orientation;
            mChangingOrientation = false;
            mChangingFitToWidth = false;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Adds edition guid, edition name and publication id to an outgoing action; the action is left
     * unchanged when no collection is loaded.
     */
    public void addDefaultParams(Action action) {
        try {
            if (mPageCollection != null) {
                action.addParam(ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
                action.addParam(ActionParam.EDITION_NAME, mPageCollection.getName());
                action.addParam(ActionParam.PUBLICATION_GUID, mPageCollection.getPublicationId());
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Adds the current page number to certain actions before they are sent. The switch is on the
     * enum ordinal, so reordering ActionName constants changes which actions receive PAGE_NUM. If
     * no current page is set, the exception is reported and setParams is not reached.
     */
    @Override
    public void addParams(Action action) {
        if (action != null) {
            try {
                HashMap<Action.ActionParam, Object> params = action.getParams();
                // Gives the action an empty map when it had none, so the setParams call below
                // always receives a map.
                if (params == null) {
                    params = new HashMap<>();
                }
                ActionName name = action.getName();
                // action kinds (by ordinal) that carry the current page number
                switch (name.ordinal()) {
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 30:
                    case 31:
                    case 36:
                    case 37:
                        params.put(Action.ActionParam.PAGE_NUM, getCurrentPage().getPageNum());
                        break;
                }
                action.setParams(params);
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
    }

    /**
     * Works only for ReaderEdition collections with a section list. Sections are scanned from the
     * last to the first and the first one whose startPage is at or below the page number wins,
     * which expects sections in ascending startPage order. Example: starts 1, 5 and 12 with page 7
     * skip 12 and match 5; a page before every start gets "". Returns the same action so it can be
     * chained.
     */
    protected Action addSectionName(Action action, BaseReaderPage page) {
        try {
            if (mPageCollection instanceof ReaderEdition) {
                List<ReaderSection> sections = ((ReaderEdition) mPageCollection).getSections();
                if (sections != null) {
                    int numSections = sections.size();
                    String sectionName = "";
                    for (int i = numSections - 1; i >= 0; --i) {
                        ReaderSection readerSection = sections.get(i);
                        if (page.getPageNum() >= readerSection.startPage) {
                            sectionName = readerSection.name;
                            break;
                        }
                    }
                    action.addParam(ActionParam.SECTION_NAME, sectionName);
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return action;
    }

    /**
     * Returns early when the window already has or already lacks FLAG_SECURE as requested. After
     * adding the flag, an attached decor view is removed and added again with the updated
     * attributes so the window manager applies them to a window already on screen.
     */
    public void applyFlagSecure(boolean enableSecure) {
        try {
            boolean secureEnabled = false;
            Window window = getActivity().getWindow();
            WindowManager manager = getActivity().getWindowManager();

            int curFlags = window.getAttributes().flags;
            if (enableSecure && (curFlags & WindowManager.LayoutParams.FLAG_SECURE) != 0)
                return;
            else if (!enableSecure && (curFlags & WindowManager.LayoutParams.FLAG_SECURE) == 0)
                return;

            if (enableSecure) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                secureEnabled = true;
            }

            if (secureEnabled) {
                if (ViewCompat.isAttachedToWindow(window.getDecorView())) {
                    manager.removeViewImmediate(window.getDecorView());
                    manager.addView(window.getDecorView(), window.getAttributes());
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Chooses the confirmation text from the action name, where any name other than the three
     * checked falls through to the page-deleted text. isBookmark is true only for ADD_BOOKMARK and
     * REMOVE_BOOKMARK. It then fetches the edition by the current group's parent id and toggles
     * the bookmark on the delivered edition: directly for a single page, or through a left/right
     * chooser dialog for a dual-page group.
     */
    protected void bookmarkSavePageAction(Action action) {
        try {
            String notice;
            boolean isBookmark = false;
            ActionName actionName = action.getName();
            if (actionName.equals(ActionName.ADD_BOOKMARK)) {
                notice = getString(R.string.reader_dialog_selectPage_message_bookmark);
                isBookmark = true;
            } else if (actionName.equals(ActionName.REMOVE_BOOKMARK)) {
                notice = getString(R.string.reader_dialog_selectPage_message_bookmark_remove);
                isBookmark = true;
            } else if (actionName.equals(ActionName.DOWNLOAD_PAGE)) {
                notice = getString(R.string.reader_dialog_selectPage_message_page_downloaded);
            } else {
                notice = getString(R.string.reader_dialog_selectPage_message_page_deleted);
            }

            // Effectively final copies, because the anonymous listener classes below can only
            // capture effectively final locals.
            boolean finalIsBookmark = isBookmark;
            String finalNotice = notice;
            mReaderManager.getContentManager().getEdition(mCurrentPageGroup.getParentId(), (String) null, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void failed(ContentException error) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(error);
                    ReaderManager.getInstance().reportError(exception);
                }

                @Override
                public void deliverContent(PageCollection edition) {
                    try {
                        // A dual-page group asks the user which half to act on; the dialog text is
                        // the notice chosen above.
                        if (mCurrentPageGroup.isDualPage()) {
                            PageSelectedListener listener = new PageSelectedListener() {
                                @Override
                                public void leftPageSelected() {
                                    try {
                                        // Re-checked because the dialog answer can arrive after
                                        // resetContents has cleared the current group.
                                        if (mCurrentPageGroup != null) {
                                            mReaderManager.getBookmarkManager().toggleBookmark((ReaderPage) mCurrentPageGroup.getLeft(), edition, finalIsBookmark, null);
                                        }
                                    } catch (Exception e) {
                                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        exception.setInternalException(e);
                                        ReaderManager.getInstance().reportError(exception);
                                    }
                                }

                                @Override
                                public void rightPageSelected() {
                                    try {
                                        if (mCurrentPageGroup != null) {
                                            mReaderManager.getBookmarkManager().toggleBookmark((ReaderPage) mCurrentPageGroup.getRight(), edition, finalIsBookmark, null);
                                        }
                                    } catch (Exception e) {
                                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        exception.setInternalException(e);
                                        ReaderManager.getInstance().reportError(exception);
                                    }
                                }
                            };
                            PSUtils.showSelectPageDialog(getActivity(), finalNotice, getString(R.string.left), getString(R.string.right), listener, (ViewGroup) getView());
                        } else {
                            mReaderManager.getBookmarkManager().toggleBookmark(mCurrentPageGroup.getPage(), edition, finalIsBookmark, null);
                        }
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }
            });
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Detaches every page observer from the view lifecycle owner. getViewLifecycleOwner throws
     * when the fragment has no view, so those errors are ignored here. The list is then set to
     * null, which turns page observation off until setPageCollection or setupComponents creates a
     * new list.
     */
    protected void clearObservedPages() {
        if (mObservedPages != null) {
            try {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                for (LiveData<? extends BaseReaderPage> livePage : mObservedPages) {
                    livePage.removeObservers(lifecycleOwner);
                }
            } catch (Exception ignored) {
            }
            mObservedPages = null;
        }
    }

    /**
     * Clears both the in-memory pending jump and its stored preference, so getPostLoadPageJumpNum
     * returns -1 afterwards.
     */
    public void clearPostLoadPageJumpNum() {
        try {
            mPostLoadPageJumpNum = -1;
            String key = getPostLoadPageJumpNumKey();
            ReaderPreferences.removeInternalPref(key);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Builds the PAGE_CHANGED event for a page: label, number, guid, bookmark and download flags
     * and their ITEM_STATE, plus first/last flags, section name and edition params. The first and
     * last page get INACTIVE states. Returns null on any failure, and callers check for that.
     * loadContent reuses the result and renames it EDITION_LOADED.
     */
    protected Action createPageChangeAction(int pageIndex, BaseReaderPage itemPage) {
        Action action = null;
        try {
            String pageValue = getPageNumberLabel(pageIndex);
            action = new Action(Action.ActionName.PAGE_CHANGED, TAG);
            action.addParam(Action.ActionParam.PAGE_NUM_LABEL, pageValue);
            action.addParam(Action.ActionParam.PAGE_NUM, itemPage.getPageNum());
            action.addParam(Action.ActionParam.PAGE_GUID, itemPage.getPageId());
            boolean isBookmarked = itemPage.isBookmarked();
            action.addParam(Action.ActionParam.IS_BOOKMARKED, isBookmarked);
            PSConfigItemState.ITEM_STATE isBookmarkedState = isBookmarked ? PSConfigItemState.ITEM_STATE.ACTIVE : PSConfigItemState.ITEM_STATE.DEFAULT;
            boolean isDownloaded = itemPage.isDownloaded();
            action.addParam(Action.ActionParam.IS_DOWNLOADED, isDownloaded);
            PSConfigItemState.ITEM_STATE isDownloadedState = isDownloaded ? PSConfigItemState.ITEM_STATE.ACTIVE : PSConfigItemState.ITEM_STATE.DEFAULT;

            PSConfigItemState.ITEM_STATE isFirstPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
            boolean isFirstPage = mPageGroups.isFirstPage(itemPage);
            if (isFirstPage) {
                isFirstPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
            }
            action.addParam(Action.ActionParam.IS_FIRSTPAGE, isFirstPage);

            PSConfigItemState.ITEM_STATE isLastPageState = PSConfigItemState.ITEM_STATE.DEFAULT;
            boolean isLastPage = mPageGroups.isLastPage(itemPage);
            if (isLastPage) {
                isLastPageState = PSConfigItemState.ITEM_STATE.INACTIVE;
            }
            action.addParam(Action.ActionParam.IS_LASTPAGE, isLastPage);

            action.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, isBookmarkedState);
            action.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, isDownloadedState);

            // The first/last button states are attached only when reader settings exist and
            // showPrevNextBtns is false; otherwise only the boolean first/last flags are sent.
            if (mReaderManager.getConfigManager().getReaderSettings() != null
                    && !mReaderManager.getConfigManager().getReaderSettings().showPrevNextBtns) {
                action.addParam(Action.ActionParam.IS_FIRSTPAGE_STATE, isFirstPageState);
                action.addParam(Action.ActionParam.IS_LASTPAGE_STATE, isLastPageState);
            }
            addSectionName(action, itemPage);
            addDefaultParams(action);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            return null;
        }
        return action;
    }

    /**
     * Resolves the pending jump number to a page: the current page if the numbers match, a direct
     * lookup for numbers above 0 and below the page count, else findContentByPnum. It returns -1
     * unless content, pager and adapter exist and there is a jump or this is the first load. An
     * unresolved page falls back to the first index. Only the in-memory jump is cleared, so the
     * stored preference stays readable by getPostLoadPageJumpNum.
     */
    @Override
    public int doPostLoadPageJump() {
        try {
            if (hasContent()) {
                int firstIndex = mPageGroups.getFirstPageIndex();
                int lastIndex = mPageGroups.getLastPageIndex();
                int jumpToPageNum = getPostLoadPageJumpNum();

                if (mViewPager != null && mViewPager.getAdapter() != null && mPagesAdapter != null) {
                    if (jumpToPageNum > -1
                            || mIsFirstLoad) {
                        BaseReaderPage page = null;
                        if (mCurrentPage != null
                                && jumpToPageNum == mCurrentPage.getPageNum()) {
                            page = mCurrentPage;
                        } else {
                            // The strict upper bound sends the last page number (equal to the
                            // count) and non-positive numbers to findContentByPnum instead of
                            // getPageByPnum.
                            if (jumpToPageNum > 0
                                    && jumpToPageNum < mPageGroups.getPageCount()) {
                                page = mPageGroups.getPageByPnum(jumpToPageNum);
                            }
                        }
                        if (page == null) {
                            page = findContentByPnum(jumpToPageNum);
                        }
                        int currentIndex = (page == null) ? firstIndex : mPageGroups.getIndexForPage(page);
                        // Valid indices run from first to last, or from last to first when the
                        // groups are reversed for right-to-left. Example: ten groups reversed give
                        // firstIndex 9 and lastIndex 0, so index 4 passes 4 <= 9 and 4 >= 0.
                        boolean isProperPage = (mPageGroups.isReversed()) ? currentIndex <= firstIndex && currentIndex >= lastIndex : currentIndex >= firstIndex && currentIndex <= lastIndex;
                        if (isProperPage) {
                            if (mViewPager.getCurrentItem() != currentIndex) {
                                mViewPager.setCurrentItem(currentIndex);
                            }
                            // setCurrentItem fires onPageSelected only when the item actually
                            // changes, so the current page fields are also synced here directly,
                            // with no PAGE_CHANGED event.
                            if (mCurrentPageIndex != currentIndex) {
                                onPageChanged(currentIndex, false);
                            }
                        } else {
                            onPageChanged(firstIndex, false);
                        }
                        mPostLoadPageJumpNum = -1;
                        return currentIndex;
                    }
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return -1;
    }

    /**
     * Does nothing unless the fragment is usable. The share is performed by the PageFragment at
     * the pager's current position, and other fragment types there are skipped.
     */
    public void doSharePage(BaseReaderPage page) {
        try {
            if (usable()) {
                int position = mViewPager.getCurrentItem();
                Fragment activeFrag = mPagesAdapter.getExistingFragment(position);
                if (activeFrag instanceof PageFragment) {
                    ((PageFragment) activeFrag).sharePage();
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void enablePageSwipe(boolean enabled) {
        try {
            if (mViewPager != null) {
                mViewPager.enablePageSwipe(enabled);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Returns the first page with that id across all groups in iteration order, or null for an
     * empty id or no match.
     */
    protected BaseContent findContentByPageId(String pageId) {
        try {
            if (!TextUtils.isEmpty(pageId)) {
                Iterator<PageGroup> iterator = mPageGroups.iterator();
                while (iterator.hasNext()) {
                    PageGroup pGroup = iterator.next();
                    BaseReaderPage page = pGroup.getPageById(pageId);
                    if (page != null) {
                        return page;
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    /**
     * A page number of 0 or below means the current page when one is set. Otherwise the groups are
     * scanned in order, and null comes back when nothing matches or mPageGroups is null, the
     * latter also reported through readerLoadFailure.
     */
    protected BaseReaderPage findContentByPnum(int pageNumber) {
        try {
            if (pageNumber <= 0) {
                if (mCurrentPage != null) {
                    return mCurrentPage;
                }
            }
            Iterator<PageGroup> iterator = mPageGroups.iterator();
            while (iterator.hasNext()) {
                PageGroup pGroup = iterator.next();
                BaseReaderPage page = pGroup.getPageByPnum(pageNumber);
                if (page != null) {
                    return page;
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    public PSConfigGenericReader getConfig() {
        return mReaderManager.getConfigManager().getReader();
    }

    public PSConfigFloatingMenu getConfigFloatingMenu() {
        return mReaderManager.getConfigManager().getReaderFloatingMenu();
    }

    @Override
    public ContentOptions getContentOptions() {
        return mContentOptions;
    }

    @Override
    public String getCurrentPageId() {
        return mCurrentPageId;
    }

    @Override
    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.ps_reader_fragment;
    }

    /**
     * getDistinctLiveEdition returns LiveData of a different element type, so the value is cast
     * through raw LiveData to LiveData of T. Fresh ContentOptions are used here, not
     * mContentOptions.
     */
    @SuppressWarnings("unchecked")
    protected LiveData<T> getLiveCollection(String id) {
        //noinspection unchecked
        return (LiveData<T>) (LiveData) mReaderManager.getContentManager().getDistinctLiveEdition(id, new ContentOptions());
    }

    @Override
    public T getPageCollection() {
        return mPageCollection;
    }

    /**
     * Returns 0 until both the collection and the page groups are set.
     */
    @Override
    public int getPageCount() {
        try {
            if (hasContent()) {
                return mPageCollection.getPageCount();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return 0;
    }

    /**
     * Before loadPages has assigned mPageGroups this returns the collection's own groups, which
     * can also be null.
     */
    @Override
    public PageGroups getPageGroups() {
        if (mPageGroups == null) {
            if (mPageCollection != null) {
                return mPageCollection.getPageGroups();
            }
        }
        return mPageGroups;
    }

    @Override
    public String getPageNumberLabel() {
        return getPageNumberLabel(mCurrentPageIndex);
    }

    /**
     * Returns null when the fragment is not usable and "" when there are no groups. Otherwise it
     * holds the number of the group's getPage() page, followed for a dual group by " & " and the
     * right page number, e.g. "12 & 13" when getPage() gives 12 and the right page is 13.
     */
    @Override
    public String getPageNumberString(int pageIndex) {
        String pageNum = null;
        try {
            if (usable()) {
                pageNum = "";
                if (mPageGroups != null) {
                    PageGroup pageGroup = mPageGroups.get(pageIndex);
                    BaseReaderPage page = pageGroup.getPage();
                    if (page != null) {
                        pageNum += Integer.toString(page.getPageNum());
                    }
                    if (pageGroup.isDualPage()) {
                        pageNum += " & " + pageGroup.getRight().getPageNum();
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            readerLoadFailure(exception);
        }
        return pageNum;
    }

    @Override
    public String getPageType() {
        return mPageType;
    }

    @Override
    public BasePagerAdapter getPagesAdapter() {
        return mPagesAdapter;
    }

    @Override
    public FragmentManager getPopupFragmentManager() {
        return mPopupFragmentManager;
    }

    /**
     * Reads the in-memory value first and the stored preference for the current edition only when
     * that is -1; with no stored value, or no collection to build the key from, the result is -1.
     */
    @Override
    public int getPostLoadPageJumpNum() {
        int jumpNum = mPostLoadPageJumpNum;
        if (jumpNum == -1) {
            try {
                // fall back to the stored page jump number
                String key = getPostLoadPageJumpNumKey();
                jumpNum = ReaderPreferences.getInternalPrefs().getInt(key, -1);
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }

        return jumpNum;
    }

    /**
     * Preference key built from the edition guid, so each edition keeps its own last page; it
     * throws when no collection is set, and every caller catches that.
     */
    protected String getPostLoadPageJumpNumKey() {
        return mPageCollection.getEditionGuid() + "_savedPageRef";
    }

    @Override
    public int getPreviousPageIndex() {
        return mPreviousPageIndex;
    }

    @Override
    public ReaderPager getViewPager() {
        return mViewPager;
    }

    /**
     * Reports GONE while there is no view, which makes loadContent call setVisibility, and that in
     * turn does nothing without a view.
     */
    @Override
    public int getVisibility() {
        try {
            View fragView = getView();
            if (fragView != null) {
                return fragView.getVisibility();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return View.GONE;
    }

    /**
     * Offsets the current index, e.g. index 3 with direction -1 asks goToIndex for 2; out-of-range
     * results are handled by goToIndex.
     */
    @Override
    public void goToDirection(int pageDirection) {
        try {
            int itemIndex = mCurrentPageIndex + pageDirection;
            goToIndex(itemIndex);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Targets the adapter's last position; with no adapter the resulting exception is caught and
     * reported.
     */
    @Override
    public void goToEndPage() {
        try {
            if (mViewPager != null) {
                int lastItem = getPagesAdapter().getCount() - 1;
                goToIndex(lastItem);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Jumps at once only when the fragment is resumed and the index is within the adapter count.
     * setCurrentItem then fires onPageSelected, which updates the current page and sends
     * PAGE_CHANGED. Otherwise the page number at that index is stored as the post-load jump, and
     * nothing is stored if getPageByIndex finds no page, for example for index -1.
     */
    @Override
    public void goToIndex(int index) {
        try {
            // jump directly only once the pager and its adapter are ready
            if (mPageGroups != null) {
                if (index > -1
                        && usableAndResumed()
                        && mViewPager != null
                        && mPagesAdapter != null
                        && mPagesAdapter.getCount() > index) {
                    mViewPager.setCurrentItem(index);
                } else {
                    // get page number to jump to once full edition is obtained
                    BaseReaderPage page = mPageGroups.getPageByIndex(index);
                    if (page != null) {
                        int pageNum = page.getPageNum();
                        setPostLoadPageJumpNum(pageNum);
                    }
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void goToNextPage() {
        try {
            int pageDirection = 1;
            goToDirection(pageDirection);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Page numbers of 0 or below are ignored, and the pager must exist even to defer. When
     * resumed, the number is converted to a group index and passed on; otherwise it becomes the
     * post-load jump.
     */
    @Override
    public void goToPage(int pageNum) {
        try {
            // jump directly only once resumed, otherwise remember the page for later
            if (mViewPager != null && pageNum > 0) {
                if (usableAndResumed()) {
                    int index = mPageGroups.getIndexForPnum(pageNum);
                    goToIndex(index);
                } else {
                    setPostLoadPageJumpNum(pageNum);
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void goToPrevPage() {
        try {
            int pageDirection = -1;
            goToDirection(pageDirection);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void goToStartPage() {
        try {
            goToIndex(0);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Returns true for every action name it handles, even when parameters are missing or of the
     * wrong type, and false for a null action, an unhandled name or a thrown exception, which goes
     * to readerLoadFailure.
     */
    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                ActionName name = action.getName();
                HashMap<ActionParam, Object> params = action.getParams();
                boolean hasParams = (params != null);
                switch (name) {
                    case OPEN_PREVIOUS_PAGE:
                        goToPrevPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_NEXT_PAGE:
                        goToNextPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_FIRST_PAGE:
                        goToStartPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case OPEN_FINAL_PAGE:
                        goToEndPage();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // GOTOPAGE prefers PAGE_NUM and falls back to PAGE_INDEX, while GOTOINDEX
                    // below checks them in the opposite order; values that are not Integer are
                    // ignored.
                    case GOTOPAGE:
                        if (hasParams) {
                            Object pageNum = params.get(Action.ActionParam.PAGE_NUM);
                            if (pageNum instanceof Integer) {
                                goToPage((Integer) pageNum);
                            } else {
                                Object pageIndex = params.get(Action.ActionParam.PAGE_INDEX);
                                if (pageIndex instanceof Integer) {
                                    goToIndex((Integer) pageIndex);
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case GOTOINDEX:
                        if (hasParams) {
                            Object pageIndex = params.get(Action.ActionParam.PAGE_INDEX);
                            if (pageIndex instanceof Integer) {
                                goToIndex((Integer) pageIndex);
                            } else {
                                Object pageNum = params.get(Action.ActionParam.PAGE_NUM);
                                if (pageNum instanceof Integer) {
                                    goToPage((Integer) pageNum);
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // These four share one handler, which picks the message and bookmark flag from
                    // the action name.
                    case DOWNLOAD_PAGE:
                    case DELETE_PAGE:
                    case ADD_BOOKMARK:
                    case REMOVE_BOOKMARK:
                        bookmarkSavePageAction(action);
                        return true;
                    case PRINT_PAGE:
                        int position = mViewPager.getCurrentItem();
                        Fragment activeFrag = mPagesAdapter.getExistingFragment(position);
                        if (activeFrag instanceof PageFragment) {
                            ((PageFragment) activeFrag).printPage();
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    case SHARE_PAGE:
                        sharePageAction(action);
                        return true;
                    // Shares a generated share link for the edition id as plain text, with an
                    // empty subject and HTML body.
                    case SHARE_EDITION:
                        if (usable()) {
                            int shareVersion = 1;
                            Uri uri = mReaderManager.getEndpointManager().getShareLink(getPageCollection().getId(), shareVersion);
                            String subject = "";
                            String htmlContent = "";
                            String textContent = uri.toString();
                            mReaderManager.getSharingManager().share(getActivity(), subject, htmlContent, textContent);
                        }
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // Without a FIT_TO_WIDTH Boolean param the mode flips; with one, that value is
                    // used. loadReader then sees mChangingFitToWidth and regroups the pages.
                    case TOGGLE_FIT_TO_WIDTH:
                        boolean newFitToWidthState = !isFitToWidth;
                        if (hasParams) {
                            Object fitToWidth = params.get(ActionParam.FIT_TO_WIDTH);
                            if (fitToWidth instanceof Boolean) {
                                newFitToWidthState = (Boolean) fitToWidth;
                            }
                        }
                        setFitToWidth(newFitToWidthState,true);
                        loadReader();
                        Log.d(TAG, "Action: " + name);
                        return true;
                    // Looks the popup id up in the subclass's popups. If it is found the popup
                    // list opens; if not, an INVALID_ARTICLES failure goes to the load listener.
                    // With no popups loaded yet, a toast is shown while a download for the
                    // additional URL is active, and the same failure is sent otherwise.
                    case OPEN_POPUP:
                        if (hasParams) {
                            Object popupId = params.get(Action.ActionParam.POPUP_ID);
                            if (popupId instanceof String) {
                                String popID = (String) popupId;
                                PageGroups currentPopups = getPopups();
                                if (!TextUtils.isEmpty(popID) && currentPopups != null && currentPopups.size() > 0) {
                                    BaseReaderPage page = currentPopups.getPageById(popID);
                                    if (page != null) {
                                        openPopupsList(page);
                                    } else {
                                        if (mLoadListener != null) {
                                            ContentException exception = new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG);
                                            mLoadListener.failed(exception);
                                        }
                                    }
                                } else {
                                    if (mReaderManager.getDownloadsManager().getActiveRequest(mContentOptions.additionalUrl) != null) {
                                        displayToast(getString(R.string.reader_popups_downloading));
                                    } else {
                                        if (mLoadListener != null) {
                                            ContentException exception = new ContentException(ContentException.Reason.INVALID_ARTICLES, getString(R.string.reader_popups_unavailable), TAG);
                                            mLoadListener.failed(exception);
                                        }
                                    }
                                }
                            }
                        }
                        return true;
                    // Opens the URI with ACTION_VIEW, adding the MIME type when one is given. If
                    // no activity can handle it, startActivity throws and the error goes to
                    // readerLoadFailure.
                    case OPEN_URI:
                        if (hasParams) {
                            Object uri = params.get(Action.ActionParam.URI);
                            if (uri instanceof String) {
                                String strUri = (String) uri;
                                if (!TextUtils.isEmpty(strUri)) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    Object mimeType = params.get(Action.ActionParam.MIME_TYPE);
                                    if (mimeType instanceof String) {
                                        i.setDataAndType(Uri.parse(strUri), (String) mimeType);
                                    } else {
                                        i.setData(Uri.parse(strUri));
                                    }
                                    startActivity(i);
                                }
                            }
                        }
                        return true;
                    case OPEN_EMAIL:
                        // Opens a compose screen addressed to the given email; empty or non-String
                        // values are ignored.
                        if (hasParams) {
                            Object email = params.get(Action.ActionParam.EMAIL);
                            if (email instanceof String) {
                                String emailText = (String) email;
                                if (!TextUtils.isEmpty(emailText)) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                    sendIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailText});

                                    startActivity(sendIntent);
                                }
                            }
                        }
                        return true;
                    // Only logs the media type; media loading itself goes through
                    // handleOverlayClicked.
                    case OPEN_MEDIA_OBJ:
                        if (hasParams) {
                            Object mediaObjPtr = params.get(Action.ActionParam.MEDIA_OBJECT);
                            if (mediaObjPtr instanceof MediaObject) {
                                MediaObject mediaObj = (MediaObject) mediaObjPtr;
                                Log.w(TAG, "Handling MediaObject: " + mediaObj.getMediaType());
                            }
                        }
                        return true;
                    // These notifications are consumed here by returning true.
                    case BOOKMARK_ADDED:
                    case BOOKMARK_REMOVED:
                    case PAGE_SAVED:
                    case PAGE_DELETED:
                        mCurrentPageGroup.getPage();
                        return true;
                    case NOT_SUPPORTED:
                        mReaderManager.getActionManager().handleNotSupported(getContext(), action);
                        return true;
                }
            } catch (Exception e) {
                readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
        return false;
    }

    /**
     * Hands the tapped media object to the reader's media loader.
     */
    protected void handleOverlayClicked(MediaObject mediaObject) {
        try {
            mReaderManager.getMediaLoader().loadMediaObject(mediaObject);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Content means both a collection and its page groups; most navigation and counting methods
     * check this first.
     */
    public boolean hasContent() {
        return mPageCollection != null && mPageGroups != null;
    }

    /**
     * A forced dual spread wins over the orientation-based value.
     */
    @Override
    public boolean isDualPageSpread() {
        if (forceDualPageSpread) {
            return forceDualPageSpread;
        }
        return isDualPageSpread;
    }

    /**
     * Fit-to-width is reported off whenever dual spread is forced, so shouldBeDualPageSpread stays
     * true in that case.
     */
    @Override
    public boolean isFitToWidth() {
        if (forceDualPageSpread) {
            return false;
        }
        return isFitToWidth;
    }

    @Override
    public boolean isForcedDualPageSpread() {
        return forceDualPageSpread;
    }

    public boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscape(Configuration configuration) {
        return isLandscape(configuration.orientation);
    }

    @Override
    public boolean isReaderLoadBlocked() {
        return mBlockReaderLoad;
    }

    /**
     * Creates a fresh PSPagesAdapter on the child fragment manager. Its unique-id checker reports
     * the edition guid of whatever collection is current at call time, or "" when none is set.
     */
    protected void loadAdapter() {
        try {
            mPagesAdapter = new PSPagesAdapter(getChildFragmentManager());

            mPagesAdapter.setUniqueIdChecker(new PageFragment.Listener_UniqueIdChecker() {
                @Override
                public String getCurrentUniqueId() {
                    String id = "";
                    try {
                        if (mPageCollection != null) {
                            id = mPageCollection.getEditionGuid();
                        }
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                    return id;
                }
            });
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * loadSettings runs first so the jump number is in place before content arrives. If the
     * collection has no page groups yet, the edition is fetched with mContentOptions and, on
     * delivery, merged through updateCollection and then observed. Otherwise the stored LiveData
     * is observed directly.
     */
    public void loadCollection() {
        try {
            if (mPageCollection != null) {
                loadSettings();
                String editionId = mPageCollection.getId();
                PageGroups pageGroups = mPageCollection.getPageGroups();
                if (pageGroups == null) {
                    IContentManager.IContentListener listener = new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void failed(ContentException error) {
                            try {
                                onContentException(error);
                            } catch (Exception e) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }

                        @Override
                        public void deliverContent(PageCollection collection) {
                            try {
                                updateCollection(collection);
                                LiveData<T> collectionLiveData = getLiveCollection(collection.getId());
                                observeCollection(collectionLiveData);
                            } catch (Exception e) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }
                    };
                    // Missing options fields are filled from the collection: uniqueId from the
                    // publication id, and requestedPath from the content directory or, when that
                    // is empty, the path manager.
                    if (TextUtils.isEmpty(mContentOptions.uniqueId)) {
                        mContentOptions.uniqueId = mPageCollection.getPublicationId();
                    }
                    if (TextUtils.isEmpty(mContentOptions.requestedPath)) {
                        String path = mPageCollection.getContentDir();
                        if (TextUtils.isEmpty(path)) {
                            path = mReaderManager.getPathManager().getCurrentPathForContent(mPageCollection);
                        }
                        mContentOptions.requestedPath = path;
                    }
                    //noinspection unchecked
                    mReaderManager.getContentManager().getEdition(editionId, mContentOptions, listener);
                } else {
                    LiveData<T> collectionLiveData = getLiveCollection(editionId);
                    observeCollection(collectionLiveData);
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Needs a usable fragment, a pager and page groups; without them a CANT_RECOVER failure goes
     * to the load listener. The adapter is created if missing, set on the pager when
     * shouldResetAdapter says so, and refreshed before any jump so its count covers the target
     * index.
     */
    @Override
    public void loadContent(boolean trackEvent) {
        try {
            if (usable() && mViewPager != null && mPageGroups != null) {
                if (mPagesAdapter == null) {
                    loadAdapter();
                }

                if (shouldResetAdapter()) {
                    mViewPager.setAdapter(mPagesAdapter);
                    mPreviousCollection = null;
                }

                updateAdapter();

                // On the first load or after an orientation or fit-to-width change the pending
                // jump decides the page. Otherwise the current page is re-read from the group at
                // the current index, using its left page.
                int currentIndex = mCurrentPageIndex;
                if (mIsFirstLoad
                        || mChangingOrientation
                        || mChangingFitToWidth) {
                    int jumpIndex = doPostLoadPageJump();
                    if (jumpIndex != -1) {
                        currentIndex = jumpIndex;
                    }
                } else {
                    if (mCurrentPageIndex > -1) {
                        PageGroup pageGroup = mPageGroups.get(mCurrentPageIndex);
                        BaseReaderPage page = pageGroup.getLeft();
                        if (page != null) {
                            updateCurrentPage(page, mCurrentPageIndex, pageGroup);
                        }
                    }
                }

                // Sends EDITION_LOADED only when a valid index exists; after resetContents the
                // index is -1, so no event is sent. FIT_TO_WIDTH carries the raw field, not the
                // getter that forced dual spread overrides.
                if (trackEvent && currentIndex > -1 && mPageGroups != null && mPageGroups.size() > 0) {
                    PageGroup pageGroup = mPageGroups.get(currentIndex);
                    BaseReaderPage page = pageGroup.getPage();
                    if (page != null) {
                        Action action = createPageChangeAction(currentIndex, page);
                        if (action != null) {
                            action.setName(Action.ActionName.EDITION_LOADED);
                            action.addParam(Action.ActionParam.FIT_TO_WIDTH,isFitToWidth);
                            mReaderManager.getActionManager().notify(action);
                        }
                    }
                }

                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                if (mIsFirstLoad) {
                    mIsFirstLoad = false;
                }
                mChangingOrientation = false;
                mChangingFitToWidth = false;
            } else {
                if (mLoadListener != null) {
                    ContentException unrecoverable = new ContentException(ContentException.Reason.CANT_RECOVER, TAG);
                    mLoadListener.failed(unrecoverable);
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Groups the list with the current spread setting and right-to-left mode, the same way
     * loadReader does.
     */
    @Override
    public void loadPages(List<BaseReaderPage> pageList, boolean isStartLeft) {
        try {
            loadPages(pageList, shouldBeDualPageSpread(), mReaderManager.isRightToLeftMode());
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Orientation is updated first so shouldBeDualPageSpread reflects the new layout. The first
     * load also goes through onOrientationChanged but sends no ORIENTATION_CHANGED event. Then the
     * collection is reloaded when it is changing or no pages are observed yet, or the existing
     * pages are regrouped when flagged. A null observed list triggers neither branch through that
     * check.
     */
    protected void loadReader() {
        try {
            int orientation = getResources().getConfiguration().orientation;
            mChangingOrientation = updateOrientation(orientation);
            if (mChangingOrientation || isFirstLoad()) {
                onOrientationChanged(!isFirstLoad());
            }
            if(mChangingFitToWidth){
                mPageGroupsNeedUpdate = true;
                Log.d(TAG, "loadReader: mChangingFitToWidth " + mChangingFitToWidth);
            }
            if (mChangingCollection || (mObservedPages != null && mObservedPages.size() == 0)) {
                loadCollection();
            } else if (mPageGroupsNeedUpdate) {
                loadPages(mPageGroups, shouldBeDualPageSpread(), mReaderManager.isRightToLeftMode());
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * With broadsheet enabled, a collection change while fit-to-width is off forces fit-to-width
     * on and keeps the current page as the jump. Then the starting page is chosen as
     * options.pageNum, else the page found by options.pageId, else the stored jump, else 1.
     * Example: pageNum 0, empty pageId and stored -1 give page 1.
     */
    protected void loadSettings() {
        try {
            PSConfig psConfig = mReaderManager.getConfigManager().getConfig();
            if (psConfig != null) {
                PSConfigGenericReader config = psConfig.getReader();
                if(config != null) {
                    PSConfigGenericReaderSettings readerSettings = config.getSettings();
                    if (readerSettings != null
                            && readerSettings.broadsheet
                            && mChangingCollection
                            && !isFitToWidth) {
                        // Also suppresses the next EDITION_OPENED, which observeCollection would
                        // otherwise send for this load.
                        alreadyTrackedOpening = true;
                        if (isFirstLoad()) {
                            wasFitToWidth = true;
                        } else {
                            wasFitToWidth = isFitToWidth;
                        }
                        isFitToWidth = true;
                        if (mCurrentPage != null) {
                            int requestedPageNum = mCurrentPage.getPageNum();
                            setPostLoadPageJumpNum(requestedPageNum);
                        }
                    }
                }
            }

            int requestedPageNum = 0;
            if (mContentOptions != null) {
                if (mContentOptions.pageNum > 0) {
                    requestedPageNum = mContentOptions.pageNum;
                } else if (!TextUtils.isEmpty(mContentOptions.pageId)) {
                    PageGroups groups = getPageGroups();
                    BaseReaderPage page = (groups != null) ? groups.getPageById(mContentOptions.pageId) : null;
                    if (page != null) {
                        requestedPageNum = page.getPageNum();
                    }
                }
            }
            if (requestedPageNum == 0) {
                requestedPageNum = getPostLoadPageJumpNum();
            }
            if (requestedPageNum == -1) {
                requestedPageNum = 1;
            }
            setPostLoadPageJumpNum(requestedPageNum);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Sends EDITION_OPENED unless suppressed. On the UI thread, observers this fragment already
     * holds on the LiveData are removed before it observes again, so repeated calls keep one
     * subscription. Each emission is handed to a background thread. A non-null collection goes to
     * onCollectionObserved, while a null one clears the page groups and reloads through
     * loadCollection.
     */
    public void observeCollection(LiveData<T> liveCollection) {
        trackEditionOpened();
        // ensure observation/removal of observation is done from main thread
        final LiveData<T> oFinalLiveCollection = liveCollection;
        PSThreadManager.getInstance().submitOnUiThread(() -> {
            try {
                if (oFinalLiveCollection != null) {
                    if (oFinalLiveCollection.hasObservers()) {
                        oFinalLiveCollection.removeObservers(this);
                    }
                    oFinalLiveCollection.observe(this, collection -> {
                                Log.d(TAG, "observeCollection: ");
                                PSThreadManager.getInstance().submit(() -> {
                                    try {
                                        if (collection != null) {
                                            onCollectionObserved(collection);
                                        } else {
                                            // Clearing the groups makes loadCollection take its
                                            // fetch path instead of re-observing the same
                                            // LiveData.
                                            mPageCollection.setPageGroups(null);
                                            loadCollection();
                                        }
                                    } catch (Exception e) {
                                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        exception.setInternalException(e);
                                        ReaderManager.getInstance().reportError(exception);
                                    }
                                });
                            }
                    );
                } else {
                    if (PSUtils.isDebug()) {
                        Log.w(TAG, "liveCollection was null, is content still observed?");
                    }
                }
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        });
    }

    /**
     * Runs only after onCreateView. It regroups the pages, which posts loadContent, and then on
     * the UI handler subscribes to every ReaderPage with the view lifecycle owner. An update
     * replaces the page in its group, and if that group is at the current index the current page
     * fields are refreshed without sending an event.
     */
    public void observePages() {
        if (mOnCreateViewCalled) {
            PageGroups pageGroups = getPageGroups();
            loadPages(pageGroups, shouldBeDualPageSpread(), mReaderManager.isRightToLeftMode());
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            mUIHandler.post(() -> {
                try {
                    // Skipped when clearObservedPages has set the list to null, so no page
                    // observers are added after the view is gone.
                    if (mObservedPages != null && mPageGroups != null) {
                        List<BaseReaderPage> pages = mPageGroups.getPageList();
                        for (LiveData<? extends BaseReaderPage> livePage : mObservedPages) {
                            // clear any previously observed pages
                            livePage.removeObservers(viewLifecycleOwner);
                        }
                        for (BaseReaderPage page : pages) {
                            if (page instanceof ReaderPage) {
                                ReaderPage readerPage = (ReaderPage) page;
                                ContentOptions pageOptions = new ContentOptions();
                                pageOptions.pageType = readerPage.getPageType();
                                pageOptions.pageId = readerPage.getId();
                                final LiveData<ReaderPage> pageLiveData = new DistinctLiveData<ReaderPage>() {
                                    @Override
                                    protected LiveData<ReaderPage> load() {
                                        return mReaderManager.getContentManager().getLivePage(mPageCollection.getId(), pageOptions);
                                    }

                                    // Returns false whenever there is no previous value, otherwise
                                    // defers to ReaderPage.equals.
                                    @Override
                                    protected boolean equals(ReaderPage oldValue, ReaderPage newValue) {
                                        return (oldValue != null) ? oldValue.equals(newValue) : false;
                                    }
                                }.asLiveData();
                                mObservedPages.add(pageLiveData);
                                pageLiveData.observe(viewLifecycleOwner, pageUpdate -> {
                                    if (pageUpdate != null) {
                                        try {
                                            if (mPageGroups != null && mPageGroups.size() > 0) {
                                                int position = mPageGroups.setPage(pageUpdate);
                                                if (position > -1) {
                                                    boolean needToUpdateTransitionTransforms = mCurrentPageIndex == position;
                                                    if (needToUpdateTransitionTransforms) {
                                                        onPageChanged(position, false);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            exception.setInternalException(e);
                                            ReaderManager.getInstance().reportError(exception);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            });
        }
    }

    /**
     * Reads the selected page number from the result extras for the two recognised request codes
     * and jumps to it; other codes, or a number of 0 or below, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && data != null) {
            try {
                Bundle args = data.getExtras();
                if (args != null) {
                    int pageNum = 0;
                    if (requestCode == 10011) {
                        pageNum = args.getInt("pageBrowserSelectedPage");
                    } else if (requestCode == 10015) {
                        pageNum = args.getInt("arg_parent_page");
                    }
                    if (pageNum > 0) {
                        goToPage(pageNum);
                    }
                }
            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Keeps a popup fragment manager supplied earlier through setPopupFragmentManager; otherwise
     * it defaults to the parent fragment manager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (isAdded() && mPopupFragmentManager == null) {
                mPopupFragmentManager = getParentFragmentManager();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * While a collection change is in progress, the old collection is kept as previous when the
     * new one differs, has content and this is not the first load, so shouldResetAdapter later
     * sees the id change. Same id: the update is merged and the change ends. Different id: the
     * fragment switches to the new collection and reloads.
     */
    public void onCollectionObserved(T collection) {
        try {
            // NOTE should be called from background thread
            if (mChangingCollection) {
                // collection has been changed
                // track changes that may be needed between old and new collections
                if (!collection.equals(mPageCollection)
                        && collection.hasContent()) {
                    if (!isFirstLoad()) {
                        // set reference before updating the collection
                        mPreviousCollection = mPageCollection;
                    }
                }
            }

            if (mPageCollection.getId().equals(collection.getId())) {
                // same collection: merge the update
                updateCollection(collection);
                // if observing pages this will need to update the subscription
                observePages();
                mChangingCollection = false;
            } else {
                // set new collection
                setPageCollection(collection);
                loadReader();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Reloads only while resumed; loadReader itself detects whether the orientation really
     * changed.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (usableAndResumed()) {
                loadReader();
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            init();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Screen capture is blocked when the configuration disallows screenshots.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            applyFlagSecure(!mReaderManager.getConfigManager().allowScreenshots());
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return view;
    }

    /**
     * EDITION_CLOSED is sent before resetContents because it needs the collection that reset
     * clears. Pending reset and load runnables are removed so they cannot run after destruction,
     * and the action observer is unregistered.
     */
    @Override
    public void onDestroy() {
        try {
            trackEditionClosed();
            resetContents();
            mLoadListener = null;
            if (mViewPager != null) {
                mViewPager.setAdapter(null);
                mViewPager = null;
            }
            mContentOptions = null;
            mPostLoadPageJumpNum = -1;
            mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
            mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;

            mActionInProgress = false;
            mHandler.removeCallbacks(mResetActionInProgressRunnable);
            mUIHandler.removeCallbacks(mLoadContentRunnable);

            mPageType = null;
            mReaderManager.getActionManager().removeObserver(this);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        super.onDestroy();
    }

    /**
     * Page observers are bound to the view lifecycle owner, so they are cleared before delegating
     * to super.
     */
    @Override
    public void onDestroyView() {
        try {
            clearObservedPages();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        super.onDestroyView();
    }

    /**
     * Uses the stored current orientation rather than reading the configuration again.
     */
    public void onOrientationChanged(boolean sendEvent) {
        try {
            onOrientationChanged(mCurrentOrientation, sendEvent);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Updates the current page fields from the group's getPage() page and, when sendEvent is set,
     * sends PAGE_CHANGED. The pager listener passes true, and internal resyncs pass false.
     * mPreviousPageIndex becomes the index passed in, whether or not a page was found there.
     */
    public void onPageChanged(int index, boolean sendEvent) {
        try {
            if (index > -1 && mPageGroups != null && mPageGroups.size() > 0) {
                PageGroup pageGroup = mPageGroups.get(index);
                BaseReaderPage readerPage = pageGroup.getPage();
                if (readerPage != null) {
                    updateCurrentPage(readerPage, index, pageGroup);
                    if (sendEvent) {
                        Action action = createPageChangeAction(index, readerPage);
                        if (action != null) {
                            mReaderManager.getActionManager().notify(action);
                        }
                    }
                }
            }
            mPreviousPageIndex = index;
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The current page number is saved as the post-load jump, which also writes the per-edition
     * preference, so the reader returns to it on resume or a later session. Action handling is
     * paused until onResume, and the configuration is saved only when savePSConfig returns true.
     */
    @Override
    public void onPause() {
        try {
            mPreviousOrientation = mCurrentOrientation;
            mReaderManager.getActionManager().disableObserver(this);
            if (mCurrentPage != null) {
                setPostLoadPageJumpNum(mCurrentPage.getPageNum());
            }

            if (savePSConfig()) {
                PSConfig config = mReaderManager.getConfigManager().getConfig();
                if(config != null) {
                    ReaderManager.saveReaderConfig(config, "renewal_psconfigfile");
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        super.onPause();
    }

    /**
     * Hook for subclasses; returning true makes onPause save the reader config.
     */
    protected boolean savePSConfig() {
        return false;
    }

    /**
     * Carries a pending jump into options.pageNum so loadSettings picks it up before the stored
     * preference when the restored edition is loaded.
     */
    @SuppressWarnings("unchecked")
    protected void onRestoredEditionObtained(T collection) {
        try {
            ContentOptions options = mContentOptions;
            if (options == null) {
                options = new ContentOptions();
            }
            if (mPostLoadPageJumpNum > 0) {
                options.pageNum = mPostLoadPageJumpNum;
            }
            updateCollection(collection, options);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Re-enables action handling and clears any action-in-progress state left from before the
     * pause, then reloads unless a one-shot block was set.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mReaderManager.getActionManager().enableObserver(this);
            mHandler.removeCallbacks(mResetActionInProgressRunnable);
            mActionInProgress = false;
            if (!mBlockReaderLoad) {
                loadReader();
            } else {
                mBlockReaderLoad = false;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Keys must match those read in onViewStateRestored. Only the edition guid is saved, not the
     * collection, which is fetched again on restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("contentoptions", mContentOptions);
            outState.putString("pagetype", mPageType);
            outState.putBoolean("forcedualpagespread", forceDualPageSpread);
            outState.putBoolean("dualpagespread", isDualPageSpread);
            outState.putBoolean("fitToWidth", isFitToWidth);
            outState.putBoolean("wasFitToWidth", wasFitToWidth);
            outState.putInt("postloadpagejump", mPostLoadPageJumpNum);
            outState.putInt("currentorientation", mCurrentOrientation);
            outState.putInt("previousorientation", mPreviousOrientation);
            outState.putString("currentpageid", mCurrentPageId);
            outState.putInt("previouspageindex", mPreviousPageIndex);
            outState.putParcelable("currentpage", mCurrentPage);
            outState.putBoolean("trackedopening",alreadyTrackedOpening);
            if (mPageCollection != null) {
                outState.putString("editionguid", mPageCollection.getEditionGuid());
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Restores the saved flags and positions, then fetches the edition by guid in the background
     * and passes it through onRestoredEditionObtained. Missing keys fall back to Bundle defaults
     * such as false, 0 and null.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                alreadyTrackedOpening = savedInstanceState.getBoolean("trackedopening");
                mContentOptions = savedInstanceState.getParcelable("contentoptions");
                mPageType = savedInstanceState.getString("pagetype");
                forceDualPageSpread = savedInstanceState.getBoolean("forcedualpagespread");
                isDualPageSpread = savedInstanceState.getBoolean("dualpagespread");
                isFitToWidth = savedInstanceState.getBoolean("fitToWidth");
                wasFitToWidth = savedInstanceState.getBoolean("wasFitToWidth");
                mPostLoadPageJumpNum = savedInstanceState.getInt("postloadpagejump");
                mCurrentOrientation = savedInstanceState.getInt("currentorientation");
                mPreviousOrientation = savedInstanceState.getInt("previousorientation");
                mCurrentPageId = savedInstanceState.getString("currentpageid");
                mCurrentPage = savedInstanceState.getParcelable("currentpage");
                mPreviousPageIndex = savedInstanceState.getInt("previouspageindex");
                String editionGuid = savedInstanceState.getString("editionguid");
                if (!TextUtils.isEmpty(editionGuid)) {
                    // The listener is typed on T, so it is cast through the raw listener type to
                    // match getEdition's PageCollection listener parameter.
                    mReaderManager.getContentManager().getEdition(editionGuid, (IContentManager.IContentListener<PageCollection>) (IContentManager.IContentListener) new IContentManager.IContentListener<T>() {
                        @Override
                        public void failed(ContentException error) {
                            if (mLoadListener != null) {
                                mLoadListener.failed(error);
                            }
                        }

                        @Override
                        public void deliverContent(T collection) {
                            onRestoredEditionObtained(collection);
                        }
                    });
                }
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
    }

    /**
     * Reports an UNKNOWN failure.
     */
    public void readerLoadFailure() {
        try {
            readerLoadFailure(null);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * A null error becomes an UNKNOWN ContentException. The load listener gets the failure when
     * set, otherwise ReaderManager does. If the listener throws, it is called again with the
     * original error and then with an UNKNOWN exception wrapping the new one; without a listener,
     * both are reported wrapped in EXCEPTION.
     */
    public void readerLoadFailure(ContentException error) {
        try {
            ContentException failure = error;
            if (failure == null) {
                failure = new ContentException(ContentException.Reason.UNKNOWN, TAG);
            }
            if (mLoadListener != null) {
                mLoadListener.failed(failure);
            } else {
                ReaderManager.getInstance().reportError(failure);
            }
        } catch (Exception e) {
            if (mLoadListener != null) {
                mLoadListener.failed(error);
                mLoadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, e));
            } else {
                if (error != null) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(error);
                    ReaderManager.getInstance().reportError(exception);
                }
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
    }

    /**
     * Drops all page state and the adapter, so the next loadContent creates a new adapter. The
     * current collection is kept as previous so shouldResetAdapter can tell the collection
     * changed.
     */
    protected void resetContents() {
        mPostLoadPageJumpNum = -1;
        mCurrentPage = null;
        mCurrentPageId = null;
        mCurrentPageGroup = null;
        mCurrentPageIndex = -1;
        mPreviousPageIndex = -1;
        mPageGroups = null;
        mPagesAdapter = null;
        clearObservedPages();
        mPreviousCollection = mPageCollection;
        mPageCollection = null;
    }

    /**
     * Applies a colour to the pager immediately, whereas setBackgroundColorValue only stores it
     * for setupViews.
     */
    public void setBackgroundColor(int bgColor) {
        try {
            if (mViewPager != null) {
                mViewPager.setBackgroundColor(bgColor);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse; the error is
     * reported and the stored colour stays unchanged.
     */
    @Override
    public void setBackgroundColorValue(String bgColor) {
        try {
            int newBgColor = Color.parseColor(bgColor);
            setBackgroundColorValue(newBgColor);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void setBackgroundColorValue(int bgColor) {
        mBgColor = bgColor;
    }

    @Override
    public void setBlockReaderLoad(boolean block) {
        mBlockReaderLoad = block;
    }

    @Override
    public void setContentOptions(ContentOptions options) {
        mContentOptions = options;
    }

    /**
     * Only stores the flag; regrouping waits until loadReader sees mPageGroupsNeedUpdate.
     */
    @Override
    public void setDualPageSpread(boolean dualPageSpreading, boolean setJumpToCurrent) {
        isDualPageSpread = dualPageSpreading;
    }

    /**
     * Outside the first load wasFitToWidth keeps the old value, so calling with the same value
     * twice changes nothing the second time. Example: false then true sets mChangingFitToWidth and
     * sends UPDATED_FIT_TO_WIDTH, while true again does neither. The first load always counts as a
     * change. The current page is saved as the jump, and the next opening event is suppressed.
     */
    @Override
    public void setFitToWidth(boolean fitToWidth, boolean setJumpToCurrent) {
        try {
            Log.d(TAG, "setFitToWidth: ");
            alreadyTrackedOpening = true;
            if (isFirstLoad()) {
                wasFitToWidth = fitToWidth;
            } else {
                wasFitToWidth = isFitToWidth;
            }
            isFitToWidth = fitToWidth;
            if (mCurrentPage != null) {
                int requestedPageNum = mCurrentPage.getPageNum();
                setPostLoadPageJumpNum(requestedPageNum);
            }
            if(wasFitToWidth != isFitToWidth || isFirstLoad()) {
                mChangingFitToWidth = true;
                Action fitToWidthAction = new Action(ActionName.UPDATED_FIT_TO_WIDTH, TAG);
                fitToWidthAction.addParam(ActionParam.FIT_TO_WIDTH,isFitToWidth);
                mReaderManager.getActionManager().notify(fitToWidthAction);
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setForcedDualPageSpread(boolean forceDualPageSpreading) {
        forceDualPageSpread = forceDualPageSpreading;
    }

    /**
     * Sends EDITION_CLOSED for the old collection, marks a collection change, clears all page
     * state and starts a new, empty observed list, so the next loadReader calls loadCollection.
     * Overrides must call super.
     */
    @Override
    @CallSuper
    public void setPageCollection(PageCollection collection) {
        try {
            Log.d(TAG, "setEdition: " + collection);
            trackEditionClosed();
            mChangingCollection = true;
            resetContents();
            //noinspection unchecked
            mPageCollection = (T) collection;
            mObservedPages = new ArrayList<>();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void setPageType(String pageType) {
        mPageType = pageType;
    }

    @Override
    public void setPopupFragmentManager(FragmentManager fragmentManager) {
        mPopupFragmentManager = fragmentManager;
    }

    /**
     * Negative numbers are ignored, so -1 can only be restored through clearPostLoadPageJumpNum.
     * The value is also written to preferences under the edition key, which requires a collection.
     */
    @Override
    public void setPostLoadPageJumpNum(int pageNum) {
        if (pageNum >= 0) {
            try {
                mPostLoadPageJumpNum = pageNum;
                String key = getPostLoadPageJumpNumKey();
                ReaderPreferences.addInternalPref(key, pageNum);
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
    }

    @Override
    public void setVisibility(int visiblity) {
        try {
            View fragView = getView();
            if (fragView != null) {
                fragView.setVisibility(visiblity);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Page type defaults to "normal" when the bundle lacks it; the configured background is loaded
     * only if no colour was set before.
     */
    @Override
    public void setupArguments(Bundle bundle) {
        try {
            if (bundle != null) {
                mPageType = bundle.getString("arg_page_type", "normal");
            }
            if (mBgColor == 0) {
                setBackgroundColorValue(mReaderManager.getConfigManager().getReaderBackgroundColor());
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * The empty observed list makes the first loadReader take the loadCollection path.
     */
    @Override
    public void setupComponents() {
        try {
            mObservedPages = new ArrayList<>();
            mReaderManager.getActionManager().addObserver(this);
            mLoadListener = ReaderManager.sReaderLoadListener;
            mCurrentOrientation = getResources().getConfiguration().orientation;
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The same listener instance is kept across view recreation, and clearing the pager's
     * listeners first stops it from being registered twice. A selected page updates the current
     * page and sends PAGE_CHANGED.
     */
    @Override
    public void setupViews(View rootView) {
        if (rootView != null) {
            try {
                if (mOnPageChangeListener == null) {
                    mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                onPageChanged(position, true);
                            } catch (Exception e) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    };
                }
                mViewPager = rootView.findViewById(R.id.readerPager);
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener(mOnPageChangeListener);
                setBackgroundColor(mBgColor);
            } catch (Exception e) {
                readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * A dual-page group asks which half to share, while a single page shares the current page
     * directly. The action name is read only for the log line.
     */
    protected void sharePageAction(Action action) {
        try {
            ActionName name = action.getName();
            if (mCurrentPageGroup.isDualPage()) {
                PageSelectedListener listener = new PageSelectedListener() {
                    @Override
                    public void leftPageSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                doSharePage(mCurrentPageGroup.getLeft());
                            }
                        } catch (Exception e) {
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }

                    @Override
                    public void rightPageSelected() {
                        try {
                            if (mCurrentPageGroup != null) {
                                doSharePage(mCurrentPageGroup.getRight());
                            }
                        } catch (Exception e) {
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }
                };
                PSUtils.showSelectPageDialog(getActivity(), getString(R.string.reader_dialog_selectPage_message_share), getString(R.string.left), getString(R.string.right), listener, (ViewGroup) getView());
            } else {
                if (mCurrentPage != null) {
                    doSharePage(mCurrentPage);
                }
            }
            Log.d(TAG, "Action: " + name);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Dual spread applies only when fit-to-width is off. Example: landscape with fit-to-width on
     * gives single pages, while a forced spread always gives true because isFitToWidth() then
     * returns false.
     */
    @Override
    public boolean shouldBeDualPageSpread() {
        return isDualPageSpread() && !isFitToWidth();
    }

    /**
     * Returns true when the pager has no adapter or a different one, or when the current and
     * previous collections have different ids. It returns false when there is no content or no
     * previous collection, and also after reporting an exception.
     */
    public boolean shouldResetAdapter() {
        try {
            if (mViewPager.getAdapter() == null) {
                return true;
            } else if (!mViewPager.getAdapter().equals(mPagesAdapter)) {
                return true;
            } else {
                if (hasContent()) {
                    if (mPreviousCollection == null) {
                        return false;
                    }
                    if (!mPageCollection.getId().equals(mPreviousCollection.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return false;
    }

    /**
     * Sends EDITION_CLOSED with edition params, only when a collection is set.
     */
    protected void trackEditionClosed() {
        try {
            if (mPageCollection != null) {
                Action action = new Action(Action.ActionName.EDITION_CLOSED, TAG);
                addDefaultParams(action);
                mReaderManager.getActionManager().notify(action);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Sends EDITION_OPENED only when a collection is set and the one-shot suppression flag is off;
     * the flag is reset either way.
     */
    protected void trackEditionOpened() {
        try {
            if (mPageCollection != null && !alreadyTrackedOpening ) {
                Action action = new Action(Action.ActionName.EDITION_OPENED, TAG);
                addDefaultParams(action);
                mReaderManager.getActionManager().notify(action);
            }
            alreadyTrackedOpening = false;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Popup pages for the current collection; OPEN_POPUP treats null or empty as not yet
     * available.
     */
    protected abstract PageGroups getPopups();

    /**
     * Called by OPEN_POPUP with the popup page whose id matched.
     */
    protected abstract void openPopupsList(BaseReaderPage page);

    /**
     * Forces a resize when the adapter's fit-to-width differs from the raw field. The adapter
     * receives the getter values, so a forced dual spread is passed as dual with fit-to-width off,
     * and it gets a new PageGroups built from mPageGroups.
     */
    public void updateAdapter() {
        try {
            if (mPagesAdapter != null) {
                boolean forceResize = false;
                if (mPagesAdapter.getFitToWidth() != isFitToWidth) {
                    forceResize = true;
                }
                mPagesAdapter.setEdition((ReaderEdition) mPageCollection);
                mPagesAdapter.setDualPageSpread(isDualPageSpread());
                mPagesAdapter.setFitToWidth(isFitToWidth());
                mPagesAdapter.updateContents(forceResize, new PageGroups(mPageGroups));
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Falls back to fresh ContentOptions when none are stored.
     */
    @Override
    public void updateCollection(PageCollection collection) {
        try {
            ContentOptions options = mContentOptions;
            if (options == null) {
                options = new ContentOptions();
            }
            updateCollection(collection, options);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Options are always replaced. The same collection id is merged in place without a reload,
     * while a different id, or no current collection, switches collections and reloads.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateCollection(PageCollection newCollection, ContentOptions options) {
        try {
            mContentOptions = options;

            if (mPageCollection != null
                    && mPageCollection.getId().equals(newCollection.getId())) {
                mPageCollection.mergeWith(newCollection);
            } else {
                setPageCollection(newCollection);
                loadReader();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * The page is assigned before its id is read, so a null page leaves mCurrentPage null with the
     * other fields unchanged and the failure goes to readerLoadFailure.
     */
    public void updateCurrentPage(BaseReaderPage page, int pageIndex, PageGroup pageGroup) {
        try {
            mCurrentPage = page;
            mCurrentPageId = mCurrentPage.getId();
            mCurrentPageIndex = pageIndex;
            mCurrentPageGroup = pageGroup;
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The forced flag comes from checkForceDPS. Page types other than "popup" switch to dual
     * spread in landscape and mark the groups for regrouping. The current page number becomes the
     * jump only when no jump of 1 or more is pending, and the next opening event is suppressed.
     */
    @Override
    public void updateDoublePaged(int orientation) {
        try {
            Log.d(TAG, "updateDoublePaged: ");
            alreadyTrackedOpening = true;
            setForcedDualPageSpread(checkForceDPS(orientation));
            if (!mPageType.equals("popup")) {
                setDualPageSpread(isLandscape(orientation), false);
                mPageGroupsNeedUpdate = true;
            }
            if (mCurrentPage != null
                    && mPostLoadPageJumpNum < 1) {
                setPostLoadPageJumpNum(mCurrentPage.getPageNum());
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Example: stored portrait and new landscape make previous portrait and current landscape and
     * return true, while the same value returns false and changes nothing.
     */
    public boolean updateOrientation(int orientation) {
        boolean updated = (mCurrentOrientation != orientation);
        if (updated) {
            mPreviousOrientation = mCurrentOrientation;
            mCurrentOrientation = orientation;
        }
        return updated;
    }

    public boolean isLandscape() {
        return isLandscape(getResources().getConfiguration());
    }

    @Override
    public BaseReaderPage getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Fills the two placeholders of the label resource, e.g. "12 & 13" for {PAGENUM} and 24 for
     * {TOTALNUM}; returns "" when the fragment is not usable.
     */
    @Override
    public String getPageNumberLabel(int index) {
        String pageLabel = "";
        try {
            if (usable()) {
                String pageNum = getPageNumberString(index);
                pageLabel = getResources().getString(R.string.reader_format_pagenumberlabel);
                pageLabel = pageLabel.replace("{PAGENUM}", pageNum);
                pageLabel = pageLabel.replace("{TOTALNUM}", Integer.toString(getPageCount()));
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return pageLabel;
    }

    /**
     * In dual spread the slot within the group alternates with index parity, e.g. index 5 asks for
     * slot 1 and index 4 for slot 0; single pages always use slot 0.
     */
    @Override
    public BaseReaderPage getReaderPage(int index) {
        try {
            if (mPageGroups != null) {
                PageGroup pageGroup = mPageGroups.get(index);
                return pageGroup.getPage(shouldBeDualPageSpread() ? index % 2 : 0);
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Wraps the list in a new PageGroups and delegates.
     */
    protected void loadPages(List<BaseReaderPage> pageList, boolean doublePaged, boolean swapOrder) {
        try {
            loadPages(new PageGroups(pageList), doublePaged, swapOrder);
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Existing groups are updated in place with the new pages and mode; otherwise the given groups
     * are adopted, set to the requested mode and reversed when their order does not match the
     * reading direction. The groups are written back to the collection, the dirty flag is cleared
     * and loadContent is posted to the UI thread.
     */
    protected void loadPages(PageGroups pageGroups, boolean doublePaged, boolean swapOrder) {
        try {
            if (mPageGroups != null) {
                mPageGroups.update(pageGroups.getPageList(), doublePaged, false);
            } else {
                mPageGroups = pageGroups;
                mPageGroups.setDualPageMode(doublePaged);
                // match the page order to the reading direction
                if (swapOrder != mPageGroups.isReversed()) {
                    mPageGroups.reversePages();
                }
            }
            if (mPageGroups != null) {
                mPageCollection.setPageGroups(mPageGroups);
            }
            mPageGroupsNeedUpdate = false;
            mUIHandler.post(mLoadContentRunnable);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Updates the spread first so the event reflects the new mode, then sends ORIENTATION_CHANGED
     * with the orientation and edition params when requested.
     */
    public void onOrientationChanged(int orientation, boolean sendEvent) {
        try {
            updateDoublePaged(orientation);
            if (sendEvent) {
                Action action = new Action(Action.ActionName.ORIENTATION_CHANGED, TAG);
                action.addParam(Action.ActionParam.ORIENTATION, orientation);
                addDefaultParams(action);
                mReaderManager.getActionManager().notify(action);
            }
        } catch (Exception e) {
            readerLoadFailure(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Hook for subclasses; returning true forces dual spread for the given orientation, which also
     * turns fit-to-width off in the getters.
     */
    protected boolean checkForceDPS(int orientation) {
        return false;
    }

}
