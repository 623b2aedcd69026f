/*
 * Fragment pager base that caches the fragments it builds by position and reuses them when the
 * pager asks for the same page again. getItem returns a cached fragment when one exists and passes
 * checkValidFrag. Otherwise it calls the subclass's makeFragment and caches the result.
 * destroyItem drops the cache entry before the state adapter tears the page down. Positions for
 * content fragments are looked up by content id in fragmentIds. Failures while restoring saved
 * state are swallowed and reported only in debug builds.
 */
package com.sollario.reader_sdk.adapter;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    //region Fields

    private static final String TAG = "PS_" + FragmentPagerAdapter.class.getSimpleName();
    private FragmentManager fragmentManager;
    private SparseArray<Fragment> fragments;
    /**
     * Maps page position to content id. getItemPosition searches its values to find where a
     * content fragment now belongs.
     */
    protected final SparseArray<String> fragmentIds = new SparseArray<>();

    /**
     * Overridable check of whether a Fragment is valid for reuse.
     *
     * @param f Fragment to check
     * @return True if it's a valid, reusable Fragment.
     */
    protected boolean checkValidFrag(Fragment f) {
        return true;
    }
    //endregion

    //region Constructor

    public FragmentPagerAdapter(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen fragments at most STARTED, so
        // only the visible page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        fragments = new SparseArray<>();
    }

    //endregion

    //region Public Methods

    /**
     * Key method from which all adapter subclasses MUST override.
     *
     * @param position Fragment position to update (create / replace)
     * @return The new (or updated) fragment.
     */
    public abstract Fragment makeFragment(int position);


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first means a later getItem for this position builds a new fragment
        // instead of returning the destroyed one.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {

        // Counts cached fragments, not data items; BasePagerAdapter replaces this with its content
        // list size.
        int retVal = 0;

        if (fragments != null) {
            retVal = fragments.size();
        }

        return retVal;
    }

    public Fragment getExistingFragment(int i) {
        // A position with no cached fragment returns null, which getItem treats as a miss.
        if (isInRange(i)) {
            return fragments.get(i);
        } else {
            return null;
        }
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = getExistingFragment(position);

        // A cached fragment rejected by checkValidFrag is replaced, and put overwrites the old
        // entry at the same key.
        if (fragment == null || !checkValidFrag(fragment)) {
            fragment = makeFragment(position);
            fragments.put(position, fragment);
        }

        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        int retVal;
        String cid;
        if (object instanceof BaseContentFragment) {
            BaseContentFragment frag = (BaseContentFragment) object;
            cid = frag.getContentId();
            // Scans the values linearly, and the first matching position wins. With ids {0:"a",
            // 2:"b"}, a fragment with id "b" is placed at 2. An unknown id gives POSITION_NONE,
            // which makes the pager remove that page.
            int position = -1;
            for (int i = 0; i < fragmentIds.size(); i++) {
                if (TextUtils.equals(fragmentIds.valueAt(i), cid)) {
                    position = fragmentIds.keyAt(i);
                    break;
                }
            }
            retVal = position < 0 ? POSITION_NONE : position;
        } else {
            // Non-content fragments keep the default answer, POSITION_UNCHANGED.
            retVal = super.getItemPosition(object);
            cid = "super";
        }
        Log.d(TAG, cid + ", getItemPosition: " + retVal);
        return retVal;
    }

    public boolean isInRange(int index) {
        if (fragments != null && fragments.indexOfKey(index) > -1) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches when the fragment's root view is the view the pager holds. A fragment
        // with no view never matches a non-null view.
        return ((Fragment) o).getView() == view;
    }

    @Override
    public void restoreState(Parcelable save, ClassLoader classLoader) {
        try {
            // A restore failure is swallowed so the pager keeps running. The error is reported
            // only when PSUtils.isDebug() is true.
            super.restoreState(save, classLoader);
        } catch (Exception e) {
            if (PSUtils.isDebug()) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }
    //endregion

}
