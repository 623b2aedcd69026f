/*
 * Shows saved bookmarks as a list and lets the user open or delete them. The list covers either
 * one edition or every edition for a page type. newInstance stores the content id and, for an
 * edition, hands the edition object through the courier manager. setupArguments reads that object
 * back into mEdition, which the removal paths later pass to the bookmark manager. loadContent
 * subscribes to live bookmark data from a BookmarksViewModel scoped to the hosting activity, and
 * each emission replaces the list and refreshes it. Taps and long presses become Action objects
 * sent to the action manager, or toggle selection while the shared isEditing flag is set.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.adapter.bookmarks.PSBookmarksListAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.viewmodel.BookmarksViewModel;
import com.sollario.reader_sdk.component.object.viewmodel.BookmarksViewModelFactory;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;
import com.sollario.reader_sdk.fragment.content.RecycledContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are typed as IContent so the shared recycled-list base can hold them; the bookmarks arrive
 * as ReaderPage and are widened by convertPageToIContent.
 */
public class PSBookmarksFragment extends RecycledContentFragment<IContent, BookmarkVH> {

    private static final String TAG = "PS_" + PSBookmarksFragment.class.getSimpleName();

    /**
     * Assigned in setupAdapterListeners; getAdapter passes whatever value this holds at that
     * moment into the new adapter.
     */
    protected View.OnLongClickListener mItemLongClickListener;

    /**
     * Set only by setupArguments when the courier hands back a ReaderEdition, and otherwise left
     * null; whichever value it has is passed to removeBookmarks.
     */
    protected ReaderEdition mEdition;
    /**
     * Created in loadContent from the hosting activity, so it is shared with anything else that
     * asks that activity for the same view model.
     */
    private BookmarksViewModel mBookmarksVM;

    /**
     * If building the arguments throws, the error is reported and null is returned, so callers
     * must check the result; null content yields a fragment with empty arguments.
     */
    public static PSBookmarksFragment newInstance(IContent content) {
        try {
            Bundle args = new Bundle();
            if (content != null) {
                // The id is stored for any content type, not only for editions.
                args.putString("arg_contentId", content.getId());

                // The full object travels only for an edition, and only when a courier manager
                // exists; in every other case just the id is passed and mEdition stays null.
                if (content instanceof ReaderEdition && mReaderManager.getCourierManager() != null) {
                    // Deliver the edition object via our courier service
                    ReaderEdition edition = (ReaderEdition) content;
                    // The edition GUID serves as the reference key under which the courier files
                    // the object in the bundle.
                    String courierRef = edition.getEditionGuid();
                    mReaderManager.getCourierManager().passObjectViaBundle(args, edition, courierRef);
                }
            }
            PSBookmarksFragment fragment = new PSBookmarksFragment();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception ex) {
            // Errors are wrapped in a ContentException carrying the original exception and
            // reported centrally rather than thrown, a pattern repeated throughout this class.
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.pspopups_saved_fragment;
    }

    @Override
    public void setupArguments(Bundle arguments) {
        // The base class handles the common arguments first; only the courier-delivered edition is
        // read here.
        super.setupArguments(arguments);
        if (arguments != null) {
            try {
                // Without a courier manager nothing can be recovered, and mEdition stays null.
                if (mReaderManager.getCourierManager() != null) {
                    Object object = mReaderManager.getCourierManager().obtainObjectFromBundle(arguments);
                    // The instanceof test also rejects a null result or an object of any other
                    // type.
                    if (object instanceof ReaderEdition) {
                        mEdition = (ReaderEdition) object;
                    }
                }
            } catch (Exception e) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
    }

    @Override
    public boolean decrypt() {
        return true;
    }

    @Override
    protected BaseRecyclerViewAdapter<IContent, BookmarkVH> getAdapter() {
        // Each call builds a fresh adapter wired with the current values of both listener fields.
        return new PSBookmarksListAdapter(mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void actOnSelection(List<IContent> selections) {
        // The base handling runs first; the selected bookmarks are then removed for mEdition,
        // which may be null if no edition arrived through the courier.
        super.actOnSelection(selections);
        try {
            if (selections != null) {
                mReaderManager.getBookmarkManager().removeBookmarks(selections, mEdition, true, null);
            }
            // Selections are cleared even when nothing was passed in, so the list always leaves
            // selection mode.
            if (mAdapter != null) {
                mAdapter.cancelSelections();
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input, and silently drops non-page
     * items; for example, a list holding one page and one edition yields a list holding just the
     * page.
     */
    protected List<ReaderPage> convertIContentToPage(List<IContent> list) {
        try {
            if (list != null && list.size() > 0) {
                List<ReaderPage> results = new ArrayList<>();
                for (Object object : list) {
                    if (object instanceof ReaderPage) {
                        results.add((ReaderPage) object);
                    }
                }
                return results;
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    /**
     * An empty emission returns null rather than an empty list, so setContents in loadContent
     * receives null when there are no bookmarks.
     */
    protected List<IContent> convertPageToIContent(List<ReaderPage> list) {
        try {
            if (list != null && list.size() > 0) {
                List<IContent> results = new ArrayList<>();
                for (Object object : list) {
                    if (object instanceof IContent) {
                        results.add((IContent) object);
                    }
                }
                return results;
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    @Override
    protected void setupAdapterListeners() {
        try {
            // Here we setup the communication listeners with the adapter
            mItemClickListener = listenerV -> {
                try {
                    if (!isEditing) {
                        Object meta = listenerV.getTag(R.id.tag_metaItem);
                        if (meta instanceof ReaderPage) {
                            ReaderPage item = (ReaderPage) meta;

                            // Setup a new click action and force it through our actionManager
                            Action action = new Action();

                            // Only the page type "normal" opens as a bookmark; any other type,
                            // including a null one, opens as a popup keyed by the item id.
                            if ("normal".equals(item.getPageType())) {
                                action.setName(Action.ActionName.OPEN_BOOKMARK);
                            } else {
                                action.setName(Action.ActionName.OPEN_POPUP);
                                action.addParam(Action.ActionParam.POPUP_ID, item.getId());
                            }

                            // These parameters are added in both branches, so a popup action
                            // carries the id twice: once as POPUP_ID and once as BOOKMARK.
                            action.addParam(Action.ActionParam.BOOKMARK, item.getId());
                            action.addParam(Action.ActionParam.PAGE_TYPE, item.getPageType());
                            action.addParam(Action.ActionParam.EDITION_GUID, item.getEditionGuid());
                            action.addParam(Action.ActionParam.PAGE_NUM, item.getPageNum());

                            mReaderManager.getActionManager().notify(action);
                        }
                    } else {
                        // In edit mode the item tag is ignored; only the position tag, which must
                        // be an Integer, drives the selection.
                        Object meta = listenerV.getTag(R.id.tag_metaPosition);
                        if (meta instanceof Integer) {
                            int position = (int) meta;
                            mAdapter.selectItem(position);
                        }
                    }
                } catch (Exception ex) {
                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    error.setInternalException(ex);
                    ReaderManager.getInstance().reportError(error);
                }
            };

            // Edit mode switches on before the tag is checked, so it is entered even when the
            // press is not consumed; true is returned only when an action was sent.
            mItemLongClickListener = listenerV -> {
                try {
                    isEditing = true;
                    Object meta = listenerV.getTag(R.id.tag_metaItem);
                    if (meta instanceof ReaderPage) {
                        ReaderPage item = (ReaderPage) meta;

                        Action action = new Action();
                        action.setName(Action.ActionName.LONG_PRESS_BOOKMARK);
                        action.addParam(Action.ActionParam.POPUP_ID, item.getId());

                        mReaderManager.getActionManager().notify(action);
                        return true;
                    }
                } catch (Exception ex) {
                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    error.setInternalException(ex);
                    ReaderManager.getInstance().reportError(error);
                }
                return false;
            };
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }

    @Override
    protected PSConfigGenericViewSettings getSettings() {
        try {
            // Any null link in this chain throws; the error is reported and null is returned.
            return mReaderManager.getConfigManager().getConfig().getBookmarks().getSettings();
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                Action.ActionName actionName = action.getName();
                action.getParams();

                switch (actionName) {
                    // Both remove-all actions behave identically: everything currently in the
                    // adapter's list is removed for mEdition, and returning true keeps the base
                    // class from also handling the action.
                    case REMOVE_ALL_BOOKMARKS: {
                        mReaderManager.getBookmarkManager().removeBookmarks(mAdapter.getList(), mEdition, true, null);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }
                    case REMOVE_ALL_BOOKMARKS_FOR_EDITION: {
                        mReaderManager.getBookmarkManager().removeBookmarks(mAdapter.getList(), mEdition, true, null);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }
                }
            } catch (Exception ex) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(ex);
                ReaderManager.getInstance().reportError(error);
            }
        }
        // Any other action name, a null action, or a failure above all fall through to the base
        // class.
        return super.handleAction(action);
    }

    @Override
    public void loadContent() {
        // Nothing is subscribed until the fragment reports itself usable.
        if (usable()) {
            BookmarksViewModelFactory factory = new BookmarksViewModelFactory(mReaderManager.getApplicationContext(), mReaderManager.getContentManager());
            // The host activity must be an AppCompatActivity for this cast to succeed.
            mBookmarksVM = BookmarksViewModel.create((AppCompatActivity) getActivity(), factory);

            // Each emission replaces the whole list rather than merging with it, and then
            // refreshes the displayed items.
            Observer<List<ReaderPage>> observer = bookmarks -> {
                try {
                    setContents(convertPageToIContent(bookmarks));
                    updateItems();
                } catch (Exception ex) {
                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    error.setInternalException(ex);
                    ReaderManager.getInstance().reportError(error);
                }
            };
            try {
                // A null or empty content id selects bookmarks for the page type across all
                // editions; otherwise only that edition's bookmarks are observed. Both
                // subscriptions are bound to this fragment's lifecycle.
                if (TextUtils.isEmpty(mContentId)) {
                    mBookmarksVM.getLiveBookmarksForPageType(mPageType).observe(this, observer);
                } else {
                    mBookmarksVM.getLiveBookmarksForEdition(mContentId, mPageType).observe(this, observer);
                }
            } catch (Exception ex) {
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(ex);
                ReaderManager.getInstance().reportError(error);
            }
        }
    }
}
