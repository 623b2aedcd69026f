/*
 * A pager adapter over a list of IContent items that turns a position into a fragment: it looks up
 * the item and passes it to getNewFragmentInstance. Here getNewFragmentInstance returns null and
 * setArguments does nothing; both are public and can be overridden.
 */
package com.sollario.reader_sdk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;

import java.util.List;

public class PSContentAdapter extends BasePagerAdapter<IContent, List<IContent>> {

    private static final String TAG = PSContentAdapter.class.getSimpleName();

    public PSContentAdapter(FragmentManager fm, List<IContent> contentList) {
        super(fm, contentList);
    }

    @Override
    public Fragment makeFragment(int position) {
        IContent object = null;
        try {
            List<IContent> contentList = getContents();
            // A null or empty list, or a lookup failure that is reported, leaves object null, and
            // null is still passed to getNewFragmentInstance.
            if (contentList != null && contentList.size() > 0) {
                object = contentList.get(position);
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }

        return getNewFragmentInstance(object);
    }

    public Fragment getNewFragmentInstance(IContent object) {
        return null;
    }

    public void setArguments(Fragment fragment, BaseContent object) {
        // no-op
    }
}
