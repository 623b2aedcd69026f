package com.sollario.reader_sdk.adapter.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base class for page adapters within the reader
 */
public abstract class PagesAdapter extends BasePagerAdapter<PageGroup, PageGroups> {
    private final static String TAG = "PS_" + PagesAdapter.class.getSimpleName();

    public static final String ARG_EDITIONID = "ARG_EDITIONID";
    public static final String ARG_FIT_TO_WIDTH = "ARG_FIT_TO_WIDTH";
    /**
     * The key's value differs from the constant's name, so readers must use the constant rather
     * than a literal.
     */
    public static final String ARG_DUALPAGESPREAD = "ARG_DOUBLESPREADSPREAD";

    private ReaderEdition mEdition;
    private boolean mFitToWidth;
    private boolean mDualPageSpread;
    private PageFragment.Listener_UniqueIdChecker mUniqueIdChecker;

    public PagesAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public PagesAdapter(FragmentManager fragmentManager, PageGroups contents) {
        super(fragmentManager, contents);
    }

    //region abstract methods

    /**
     * @return a new instance of PageFragment
     */
    public abstract PageFragment getPageFragment();

    /**
     * @return a new instance of PageFragment
     */
    public abstract PageFragment getCoverPageFragment();

    /**
     * @return a new instance of PageFragment
     */
    public abstract PageFragment getDPSPageFragment();

    /**
     * @return a new instance of PageFragment
     */
    public abstract PageFragment getRearCoverPageFragment();
    //endregion


    //region base class overriden methods

    /**
     * @return true if fragments are of type PageFragment
     */
    @Override
    protected boolean checkValidFrag(Fragment fragment) {
        return fragment instanceof PageFragment;
    }

    /**
     * @param position the position of the item to return
     * @return the new fragment object with data applied
     */
    @Override
    public Fragment getItem(int position) {
        // New values are merged into any arguments the fragment already carries instead of
        // replacing them.
        Fragment fragment = super.getItem(position);
        try {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // This also caches the id in fragmentIds as a side effect.
            String itemId = getItemId(position);
            // An empty id is left out, so the fragment gets no content id at all.
            if (TextUtils.isEmpty(itemId) == false) {
                args.putString("arg_contentId", itemId);
            }

            ReaderEdition edition = getEdition();
            // Without an edition no edition id is written. Fit-to-width is always written.
            if (edition != null) {
                String editionGuid = edition.getEditionGuid();
                if (TextUtils.isEmpty(editionGuid) == false) {
                    args.putString(ARG_EDITIONID, editionGuid);
                } else {
                    Log.e(TAG, "missing editionGuid");
                }
            }
            args.putBoolean(ARG_FIT_TO_WIDTH, getFitToWidth());
            fragment.setArguments(args);
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return fragment;
    }

    /**
     * Builds the id of the left page, joined with the right page's id when both pages are present
     *
     * @param position the index of the position within the list to obtain guid for
     * @return string containing either left + right guids or only the left one, or null if unavailable
     */
    protected String getItemId(int position) {
        // Returns null when there are no contents, no left page, or an error. It returns the left
        // id alone when there is no right page, and left and right joined by
        // PSUtils.insertSeparator otherwise.
        String guid = null;

        try {
            PageGroups contents = getContents();
            if (contents != null) {
                // An out-of-range position throws here. The error is reported and null is
                // returned.
                PageGroup pageContent = contents.get(position);
                //obtain left page and add the right page when both are present
                BaseReaderPage leftPage = pageContent.getLeft();
                if (leftPage != null) {
                    guid = leftPage.getPageId();
                    if (pageContent.hasBoth()) {
                        BaseContent rightPage = pageContent.getRight();
                        if (rightPage != null) {
                            guid = PSUtils.insertSeparator(guid, rightPage.getId());
                        }
                    }

                    // Only non-empty ids are cached, and an empty one leaves any earlier entry for
                    // this position in place.
                    if (TextUtils.isEmpty(guid) == false) {
                        //always store valid full found guid
                        fragmentIds.put(position, guid);
                    } else Log.e(TAG, "missing itemId");
                }
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return guid;
    }

    //endregion

    //region base class get/set methods

    /**
     * @return the edition associated with the currently displayed pages
     */
    public ReaderEdition getEdition() {
        return mEdition;
    }

    /**
     * @return true is pages are being drawn to fit width of screen
     */
    public boolean getFitToWidth() {
        return mFitToWidth;
    }

    public PageFragment.Listener_UniqueIdChecker getUniqueIdChecker() {
        return mUniqueIdChecker;
    }

    /**
     * @return true if pages are contents of the adapter are displayed in double page spread mode
     */
    public boolean isDualPageSpread() {
        return mDualPageSpread;
    }

    /**
     * @param position index of the fragment to be created
     * @return the new fragment instance
     */
    @Override
    public Fragment makeFragment(int position) {
        PageFragment fragment;
        // Cover, rear cover and spread fragments are used only in dual-page mode without
        // fit-to-width. For example, with 10 groups, position 0 is the cover, 9 is the rear cover
        // and 1 to 8 are spreads.
        if (isDualPageSpread() && getFitToWidth() == false) {
            if (position == 0) {
                fragment = getCoverPageFragment();
            } else if (position == (getCount() - 1)) {
                fragment = getRearCoverPageFragment();
            } else {
                fragment = getDPSPageFragment();
            }
        } else {
            fragment = getPageFragment();
        }
        // The checker is copied at creation, so a later setUniqueIdChecker does not reach
        // fragments that already exist.
        fragment.mUniqueIdChecker = mUniqueIdChecker;
        return fragment;
    }


    /**
     * @param dualPageSpread indicates if the adapter should be populated using pages starting with a cover page
     */
    public void setDualPageSpread(boolean dualPageSpread) {
        this.mDualPageSpread = dualPageSpread;
    }

    public void setEdition(ReaderEdition edition) {
        this.mEdition = edition;
    }

    public void setFitToWidth(boolean fitToWidth) {
        this.mFitToWidth = fitToWidth;
    }

    public void setUniqueIdChecker(PageFragment.Listener_UniqueIdChecker checker) {
        this.mUniqueIdChecker = checker;
    }

    //endregion

    /**
     * Updates the adapter contents, refreshing only the changed fragments where possible
     *
     * @param forceAdapterRefresh the decision from caller to force a refresh of the pages
     * @param contents            new contents aimed at populating the adapter
     */
    public void updateContents(boolean forceAdapterRefresh, PageGroups contents) {
        // A partial update is tried only when old contents exist, the sizes match and no refresh
        // is forced. Otherwise everything is rebuilt.
        try {

            boolean doCompleteRefresh = true;
            Map<BaseContentFragment, PageGroup> map = new HashMap<>();

            if (mContents != null && mContents.size() == contents.size() && forceAdapterRefresh == false) {
                doCompleteRefresh = false;

                // Differences are keyed by position. Each value is cast to PageGroup below and
                // given to that position's fragment.
                Map<Integer, Object> differences = PSUtils.getDifference(mContents, contents);
                if (differences.size() > 0){//only perform pass on fragments if differences have been found

                    SparseArray<Fragment> fragments = getFragments();//obtains reference to the active fragments

                    Fragment fragment;
                    Object object;
                    Set<Map.Entry<Integer, Object>> changes = differences.entrySet();
                    for (Map.Entry<Integer, Object> entry : changes) {

                        fragment = fragments.get(entry.getKey());
                        // If a changed position has no live BaseContentFragment it cannot be
                        // updated in place, so the whole adapter is refreshed.
                        if(fragment instanceof BaseContentFragment){
                            object = entry.getValue();
                            if(object != null){
                                //store all able cases in hashmap
                                map.put((BaseContentFragment) fragment, (PageGroup) object);
                            }

                        }else{
                            //break loop and abort attempt
                            doCompleteRefresh = true;
                            break;
                        }

                    }
                }
            }


            // Cached ids and fragment references are dropped before notifying, so getItem rebuilds
            // every page from the new contents.
            if (doCompleteRefresh) {
                setContents(contents);
                fragmentIds.clear();
                getFragments().clear();
                this.notifyDataSetChanged();
            } else {
                // When no fragment needs an update the old contents are kept. Otherwise contents
                // are replaced before the fragments update, so the adapter and the fragments
                // agree.
                if(map.size() > 0){
                    setContents(contents);
                    for (Map.Entry<BaseContentFragment, PageGroup> entry : map.entrySet()) {
                        PageGroup group = entry.getValue();
                        BaseContentFragment fragment = entry.getKey();
                        fragment.update(group);
                    }
                }
            }
        }catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

}
