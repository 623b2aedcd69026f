/*
 * Serves as the base for saved-content lists that may hold editions or pages. It supplies the
 * layout, the download settings, list conversions, and tap and long-press handling.
 * setupAdapterListeners points the two shared listener fields at onItemClickedListener and
 * onItemLongClickedListener, and subclasses pass those fields to their adapters. Outside edit
 * mode, a tap either loads the tapped edition into the reader or sends an OPEN_SAVED_PAGE action
 * for a page. Inside edit mode, a tap toggles the selection, and a long press switches that mode
 * on.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.fragment.content.RecycledContentFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class PSDownloadedFragment<T extends IContent, S extends RecyclerView.ViewHolder> extends RecycledContentFragment<T, S> {

    private static final String TAG = "PS_" + PSDownloadedFragment.class.getSimpleName();

    /**
     * Set in setupAdapterListeners alongside the inherited click listener.
     */
    protected View.OnLongClickListener mItemLongClickListener;

    @Override
    public int getLayout() {
        return R.layout.pspopups_saved_fragment;
    }

    @Override
    protected PSConfigGenericViewSettings getSettings() {
        try {
            // Reads the download section of the config; a null link in the chain is reported and
            // null is returned.
            return mReaderManager.getConfigManager().getConfig().getDownloads().getSettings();
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    /**
     * Returns null rather than an empty list for null or empty input, and drops any item that is
     * not a ReaderPage.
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
     * The bounded wildcard accepts a list of any BaseReaderPage subtype; an empty list yields
     * null, not an empty list.
     */
    protected List<IContent> convertPageToIContent(List<? extends BaseReaderPage> list) {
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

    protected void onItemClickedListener(View listenerV) {
        try {
            if (!isEditing) {
                Object meta = listenerV.getTag(R.id.tag_metaItem);
                // Editions are tested first, so an edition tag always takes the reader-loading
                // path.
                if (meta instanceof ReaderEdition) {
                    // A saved edition has been selected
                    ReaderEdition edition = (ReaderEdition) meta;

                    if (usable()) {
                        // Reader Edition selected so load this edition
                        mReaderManager.loadReader(getContext(), null, edition, new ContentOptions(), new ReaderLoadListener() {
                            @Override
                            public void loaded() {

                            }

                            @Override
                            public void failed(ContentException ex) {

                            }
                        });
                    }

                } else if (meta instanceof ReaderPage) {
                    // A saved page has been selected
                    ReaderPage page = (ReaderPage) meta;

                    if (usable()) {
                        // A saved page is opened indirectly, by sending an OPEN_SAVED_PAGE action
                        // that carries the page's id, type, edition GUID and page number.
                        Action action = new Action();
                        action.setName(Action.ActionName.OPEN_SAVED_PAGE);
                        action.addParam(Action.ActionParam.PAGE_ID, page.getId());
                        action.addParam(Action.ActionParam.PAGE_TYPE, page.getPageType());
                        action.addParam(Action.ActionParam.EDITION_GUID, page.getEditionGuid());
                        action.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());
                        mReaderManager.getActionManager().notify(action);
                    }
                }
            } else {
                // In edit mode only the position tag, which must be an Integer, is used to toggle
                // the selection.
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
    }

    protected boolean onItemLongClickedListener(View listenerV) {
        try {
            // Edit mode turns on before the tag is checked, so it stays on even when false is
            // returned because the tag is neither an edition nor a page.
            isEditing = true;
            Object meta = listenerV.getTag(R.id.tag_metaItem);
            if (meta instanceof ReaderEdition) {
                ReaderEdition edition = (ReaderEdition) meta;

                Action action = new Action();
                action.setName(Action.ActionName.LONG_PRESS_BOOKMARK);
                // An edition's id is sent as EDITION_GUID, while a page's id below is sent as
                // POPUP_ID, so receivers can tell the two kinds apart.
                action.addParam(Action.ActionParam.EDITION_GUID, edition.getId());
                mReaderManager.getActionManager().notify(action);
                return true;
            } else if (meta instanceof ReaderPage) {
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
    }

    @Override
    protected void setupAdapterListeners() {
        try {
            // The method references bind to this instance, so a subclass that overrides either
            // method changes what the adapter's listeners do.
            mItemClickListener = this::onItemClickedListener;
            mItemLongClickListener = this::onItemLongClickedListener;
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }
}
