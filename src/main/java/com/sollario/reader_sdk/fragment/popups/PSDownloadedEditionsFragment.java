/*
 * Lists the editions that the edition manager reports as downloaded, and deletes them by selection
 * or all at once for this fragment's tab. loadContent reads the download map's keys as edition ids
 * and asks the content manager for those editions from the database; the listener's deliverContent
 * replaces the list. Every deletion path runs through removeMultipleEditions, which drops each
 * edition from the adapter's list and refreshes the display before asking the edition manager to
 * delete it. Tap handling, layout and settings come from PSDownloadedFragment.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.adapter.bookmarks.PSDownloadsListAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PSDownloadedEditionsFragment extends PSDownloadedFragment<IContent, BookmarkVH> {

    private static final String TAG = "PS_" + PSDownloadedEditionsFragment.class.getSimpleName();

    /**
     * The content must implement Parcelable, or the cast throws here; null content is stored as
     * null.
     */
    public static PSDownloadedFragment newInstance(IContent content) {
        Bundle args = new Bundle();
        args.putParcelable("arg_content", (Parcelable) content);

        PSDownloadedEditionsFragment fragment = new PSDownloadedEditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerViewAdapter<IContent, BookmarkVH> getAdapter() {
        // The adapter receives the listener fields set up by the parent's setupAdapterListeners.
        return new PSDownloadsListAdapter(mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void actOnSelection(List<IContent> selections) {
        super.actOnSelection(selections);
        // Removal runs after the base handling, and only for a non-null selection.
        if (selections != null) {
            try {
                removeMultipleEditions(selections);
            } catch (Exception ex) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(ex);
                ReaderManager.getInstance().reportError(error);
            }
        }

    }

    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();

                switch (actionName) {
                    // Both action names fall into the same case and are treated the same way.
                    case REMOVE_ALL_BOOKMARKS_FOR_EDITION:
                    case REMOVE_ALL_BOOKMARKS: {
                        // The action acts here only when its TAB_NUM parameter is an Integer equal
                        // to this fragment's tabVariable; otherwise control breaks out to the base
                        // class.
                        Object tabIdParam = params.get(Action.ActionParam.TAB_NUM);
                        if (tabIdParam instanceof Integer) {
                            int tabNum = (int) tabIdParam;
                            if (tabNum == tabVariable) {
                                // Every item currently shown in this tab is removed.
                                removeMultipleEditions(mAdapter.getItems());
                                Log.d(TAG, "Action: " + actionName);
                                return true;
                            }
                        }
                    }
                    // Actions for another tab, or with no usable tab number, fall through to the
                    // base class.
                    break;
                }
            } catch (Exception ex) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(ex);
                ReaderManager.getInstance().reportError(error);
            }
        }
        return super.handleAction(action);
    }

    @Override
    public void loadContent() {
        try {
            if (usable()) {
                IContentManager manager = mReaderManager.getContentManager();
                // On failure the error is only logged, so the list keeps whatever it showed
                // before.
                IContentManager.IContentListListener listener = new IContentManager.IContentListListener<List<IContent>>() {

                    @Override
                    public void deliverContent(List<IContent> list) {
                        try {
                            setContents(list);
                            updateItems();
                        } catch (Exception ex) {
                            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            error.setInternalException(ex);
                            ReaderManager.getInstance().reportError(error);
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        Log.e(TAG, "failed: ", ex);
                    }
                };

                // The download map is keyed by edition id; if it is null no query is made and the
                // list is left unchanged.
                ConcurrentHashMap<String, DownloadEntry> downloadEditions = mReaderManager.getEditionManager().getDownloads();
                if (downloadEditions != null) {
                    // The keys are copied into a list before the query, so it receives a fixed set
                    // of ids.
                    List<String> editionIds = new ArrayList<>(downloadEditions.size());
                    editionIds.addAll(downloadEditions.keySet());
                    manager.getEditionListFromDb(editionIds, true, listener);
                }
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Each edition is removed from the adapter's list and the display refreshed before the edition
     * manager deletes it. A null list, or an exception partway through, reports the error and
     * skips the remaining removals and the selection reset.
     */
    protected void removeMultipleEditions(List<IContent> editions) {
        try {
            for (IContent remove : editions) {
                List<IContent> media = mAdapter.getList();
                media.remove(remove);
                setContents(media);
                updateItems();

                // Remove the saved edition
                mReaderManager.getEditionManager().remove(remove.getId(), null);
            }

            if (mAdapter != null) {
                mAdapter.cancelSelections();
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        try {
            // The placeholder is relabelled only when it is a TextView.
            if (mNoneAvailable instanceof TextView) {
                String text = getString(R.string.no_saved_content_for_edition);
                ((TextView) mNoneAvailable).setText(text);
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

    @Override
    public boolean decrypt() {
        return true;
    }
}
