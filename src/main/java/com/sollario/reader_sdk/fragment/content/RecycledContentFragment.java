/*
 * Base for list screens that show IContent items in a RecyclerView through a subclass-supplied
 * adapter. onActivityCreated calls loadContent. setupViews finds the list, creates the adapter
 * once and applies colours from getSettings, then attaches a fresh layout manager and finds the
 * empty-list view. Items arrive through setContents and reach the screen only when updateItems
 * pushes them to the adapter and toggles the empty view. handleAction takes the cancel and
 * act-on-selection actions for this tab, and every other action goes to the superclass.
 */
package com.sollario.reader_sdk.fragment.content;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.ActionContentFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment that holds the RecyclerView
 */
public abstract class RecycledContentFragment<T extends IContent, S extends RecyclerView.ViewHolder> extends ActionContentFragment<T> {

    private static final String TAG = "PS_" + RecycledContentFragment.class.getSimpleName();
    /**
     * Shown when the adapter has no items; its text colour is set only when it is a TextView.
     */
    protected View mNoneAvailable;
    /**
     * Held here until updateItems hands it to the adapter.
     */
    protected List<T>           mContents;
    protected RecyclerView      mRecyclerView;
    protected BaseRecyclerViewAdapter<T, S> mAdapter;
    protected RecyclerView.LayoutManager    mLayoutManager;
    protected View.OnClickListener          mItemClickListener;
    /**
     * Cleared by cancelSelection.
     */
    protected boolean                          isEditing = false;


    /**
     * Set by a field initializer, which runs during construction before any subclass fields are
     * assigned. A getSettings override must therefore not rely on the subclass's own instance
     * fields.
     */
    protected PSConfigGenericViewSettings mSettings = getSettings();
    /**
     * Tab number matched against an action's TAB_NUM parameter; it defaults to 0.
     */
    protected int tabVariable = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            loadContent();
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void setupViews(View parent) {
        super.setupViews(parent);

        try{
            //Load main views & set listeners or adapter
            mRecyclerView = parent.findViewById(R.id.recyclerView);
            // Runs before the adapter is created, so on the first call an override sees mAdapter
            // as null.
            setupAdapterListeners();
            // The adapter and its colours are set up only on the first call, while no adapter
            // exists yet; each new list view gets the adapter and a layout manager of its own.
            if (mAdapter == null) {
                mAdapter = getAdapter();
                try{
                    //Apply selection & text colours from the settings
                    if (mSettings != null){
                        // A colour of 0 counts as unset, so fully transparent black can't be
                        // applied through the settings.
                        if (mSettings.selectionColour != 0){
                            mAdapter.setSelectionColour(mSettings.selectionColour);
                        }
                        if (mSettings.textColor != 0){
                            mAdapter.setTextColour(mSettings.textColor);
                        }
                    }
                }catch(Exception e){
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            }
            // A new manager is built each time because a layout manager can only be attached to
            // one RecyclerView at a time.
            mLayoutManager = getLayoutManager();
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            //Text for empty list
            mNoneAvailable = parent.findViewById(R.id.noneAvailable);
            try{
                if (mSettings != null) {
                    if (mSettings.textColor != 0){
                        if (mNoneAvailable instanceof TextView){
                            ((TextView)mNoneAvailable).setTextColor(mSettings.textColor);
                        }
                    }
                }
            }catch(Exception e){
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Called at most once per fragment instance, while mAdapter is still null.
     */
    protected abstract BaseRecyclerViewAdapter<T, S> getAdapter();

    /**
     * Override to set up listeners for the adapter
     */
    protected void setupAdapterListeners() {

    }

    /**
     * Return the instance of the layout manager, can be overridden for orientation changes or utilising a different view type
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Vertical list, not reversed, so the first item is at the top.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    protected abstract PSConfigGenericViewSettings getSettings();

    /**
     * Only stores the list; updateItems must be called for the adapter and empty view to change.
     */
    public void setContents(List<T> contents) {
        mContents = contents;
    }

    /**
     * Set All List items
     */
    public void updateItems() {
        try{
            // Before setupViews has created the adapter this throws, and the error is reported
            // with nothing shown.
            mAdapter.setItems(mContents);
            mAdapter.notifyDataSetChanged();

            //Check if there are no items
            showHideEmpty();
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Show or hide the empty view depending on whether the list has items
     */
    public void showHideEmpty() {
        try{
            // A missing adapter counts as empty, so the empty view is shown.
            if (mAdapter != null &&
                    mAdapter.getItemCount() > 0){

                //List contains items, hide the view
                hideEmpty();

            } else {

                //List is empty, show the empty view
                showEmpty();

            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Hide none available view
     */
    protected void hideEmpty() {
        try{
            final View view = mNoneAvailable;
            if (view != null) {
                // Posted to the view's queue, so the change runs later on the UI thread and
                // callers need not be on it. The lambda reads the field again, not the local copy.
                view.post(() -> mNoneAvailable.setVisibility(View.GONE));
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Show none available view
     */
    protected void showEmpty() {
        try{
            final View view = mNoneAvailable;
            if (view != null) {
                view.post(() -> mNoneAvailable.setVisibility(View.VISIBLE));
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        try{
            //Ensure recycler adapters are aware if they're visible or not
            if (mAdapter != null){
                // Updated only while an adapter exists; setupViews does not set this flag when it
                // creates the adapter.
                mAdapter.mIsVisible = getUserVisibleHint();
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    /**
     * Cancel current selection, override if implementing functionality for selection actions
     */
    public void cancelSelection(List<T> selected) {
        // The selected list is ignored here and is there for overrides; this version only leaves
        // editing mode and clears the adapter's selections.
        try{
            isEditing = false;
            if (mAdapter != null){
                mAdapter.cancelSelections();
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public boolean handleAction(Action action) {

        // Stays false for a null action, any other action name, or an exception, and in each of
        // those cases the superclass handles the action.
        boolean result = false;
        try{
            if (action != null){

                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();

                switch(actionName) {

                    // Reported as handled even when there is no adapter to cancel.
                    case CANCEL_ACTION_MODE:
                        if (mAdapter != null) {
                            cancelSelection(mAdapter.getSelection());
                        }
                        Log.d(TAG, "Action: " + actionName);
                        result = true;
                        break;
                    case ACT_ON_SELECTION:
                        if (mAdapter != null){
                            Object tabNumObj = params.get(Action.ActionParam.TAB_NUM);
                            // Acts only when TAB_NUM is an Integer equal to tabVariable. With
                            // TAB_NUM 1 and tabVariable 0 nothing happens, yet the action is still
                            // marked handled and never reaches the superclass.
                            if (tabNumObj != null &&
                                    tabNumObj instanceof Integer &&
                                    (int)tabNumObj == tabVariable){
                                //Action targets this tab, act on it.
                                actOnSelection(mAdapter.getSelection());
                            }
                        }
                        Log.d(TAG, "Action: " + actionName);
                        result = true;
                        break;
                }

            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        if (!result){
            result = super.handleAction(action);
        }
        return result;
    }

    /**
     * Does nothing by default; subclasses override it to act on the selected items.
     */
    public void actOnSelection(List<T> editionListSelections) {

    }
}
