/*
 * Base pager adapter that pages through a list of IContent items, taking its page count from that
 * list. Subclasses hook into construction through init(), which runs after the optional list has
 * been stored.
 */
package com.sollario.reader_sdk.adapter;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.IContent;

import java.util.List;

public abstract class BasePagerAdapter<T extends IContent, L extends List<T>> extends FragmentPagerAdapter {

    private static final String TAG = "BasePagerAdapter";
    protected static ReaderManager mReaderManager = ReaderManager.getInstance();

    protected L mContents;

    public BasePagerAdapter(FragmentManager manager) {
        super(manager);
        init();
    }

    public BasePagerAdapter(FragmentManager manager, L list) {
        super(manager);
        mContents = list;
        init();
    }

    protected void init() {

    }

    public L getContents() {
        return mContents;
    }

    public void setContents(L contents) {
        mContents = contents;
    }

    @Override
    public int getCount() {
        int retVal = super.getCount();

        // With no list set, the count falls back to the superclass count of cached fragments. Once
        // a list is set, its size wins: 12 items give 12 pages even if only 3 fragments exist.
        if (mContents != null) {
            retVal = mContents.size();
        }

        return retVal;
    }
}
