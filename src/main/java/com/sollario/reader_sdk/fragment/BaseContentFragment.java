/*
 * Holds the content object, content id and page type that a content fragment displays, and carries
 * the id and page type across recreation. setupArguments, called from BaseFragment.onCreate, reads
 * them from the argument bundle, and a parcelled content supplies the id when none is given.
 * onSaveInstanceState writes the id, the page type and the class name. onViewStateRestored reads
 * the values back only when the saved class name matches this class. update swaps in new content
 * when it differs, and onDestroy nulls all three fields.
 */
package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.content.IContentFragment;

public abstract class BaseContentFragment<T extends IContent> extends BaseFragment implements IContentFragment<T> {
    private static final String TAG = "PS_" +BaseContentFragment.class.getSimpleName();

    protected T mContent;
    protected String mContentId;
    protected String mPageType;

    public IContent getContent() {
        return mContent;
    }

    public String getContentId(){
        return mContentId;
    }

    @Override
    public void loadContent() {

    }

    /**
     * The content's own id wins over mContentId: with content id "a" and mContentId "b" the result
     * is "a", and when both are missing it logs and returns null.
     */
    protected String getItemId() {
        String id = null;
        if (mContent != null) {
            id = mContent.getId();
        } else if (mContentId != null) {
            id = mContentId;
        } else {
            Log.e(TAG, "missing itemId");
        }
        return id;
    }

    public String getPageType() {
        return mPageType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mContentId = null;
        mContent = null;
        mPageType = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try{
            // The class name is saved so that a bundle written by a different fragment class is
            // not applied in onViewStateRestored.
            outState.putString("arg_fragment_type", getClass().getCanonicalName());
            outState.putString("arg_contentId", mContentId);
            outState.putString("arg_page_type", mPageType);
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            try {
                String fragmentType = savedInstanceState.getString("arg_fragment_type");

                if(getClass().getCanonicalName().equals(fragmentType)) {
                    mContentId = savedInstanceState.getString("arg_contentId");
                    mPageType = savedInstanceState.getString("arg_page_type");
                }

            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    @Override
    public void setupArguments(Bundle arguments) {
        if(arguments != null) {
            try {
                String contentId = arguments.getString("arg_contentId");
                // Null or empty values are ignored, so arg_contentId "" keeps whatever id was
                // already set.
                if(!TextUtils.isEmpty(contentId)){
                    mContentId = contentId;
                }
                String pageType = arguments.getString("arg_page_type");
                if (!TextUtils.isEmpty(pageType)) {
                    mPageType = pageType;
                }
                // Only the IContent cast is checked at runtime; the cast to T is unchecked, so a
                // wrong subtype surfaces later where T is used.
                IContent parcel = (IContent) arguments.getParcelable("arg_content");
                if (parcel != null) {
                    mContent = (T) parcel;
                    // An explicit arg_contentId takes precedence, and the parcel's id fills in
                    // only when no id was given.
                    if(TextUtils.isEmpty(mContentId)) {
                        mContentId = mContent.getId();
                    }

                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    public boolean update(T updatedContent) {
        // updatedContent must be non-null, since this line is outside any try; when it differs
        // from mContent, the id is re-derived, so it becomes the new content's id.
        boolean needsUpdate = !updatedContent.equals(mContent);
        if(needsUpdate) {
            this.mContent = updatedContent;
            this.mContentId = getItemId();
        }
        return needsUpdate;
    }

    public abstract boolean decrypt();

}
