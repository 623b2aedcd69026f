/*
 * Lists the downloaded pages and lets the user delete them. loadContent asks the content manager
 * for downloaded pages from the database. When the callback delivers them, it converts them to
 * IContent and pushes them into the shared list through setContents and updateItems. Deleting goes
 * through the bookmark manager first, then refreshes the same list and clears the adapter's
 * selection state. A whole tab is deleted through a REMOVE_ALL_BOOKMARKS action, and a user
 * selection through actOnSelection. setupViews, handleAction, actOnSelection and loadContent catch
 * exceptions and report them to ReaderManager instead of throwing.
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
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSDownloadedPagesFragment extends PSDownloadedFragment<IContent, BookmarkVH> {
	private static final String TAG = "PS_" + PSDownloadedPagesFragment.class.getSimpleName();
	
	/**
	 * The argument is cast to Parcelable to fit in the Bundle, so an IContent that is not
	 * Parcelable throws ClassCastException here, before the fragment is built.
	 */
	public static PSDownloadedFragment newInstance(IContent popup){
		
		Bundle args = new Bundle();
        args.putParcelable("arg_content", (Parcelable) popup);
        PSDownloadedPagesFragment fragment = new PSDownloadedPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The value 1 identifies this fragment's tab; handleAction clears the list only when an
		// action's TAB_NUM equals it.
		tabVariable = 1;
	}
	
	@Override
	public void setupViews(View v) {
		super.setupViews(v);
		try{
			// The empty-state view gets the no-saved-content message only when it is a TextView;
			// other view types are left unchanged.
			if(mNoneAvailable instanceof TextView){
				String oops = getString(R.string.no_saved_content);
				((TextView) mNoneAvailable).setText(oops);
			}
		}catch(Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	public boolean handleAction(Action action) {
		try {
			if(action != null){
				Action.ActionName actionName = action.getName();
				HashMap<Action.ActionParam,Object> params = action.getParams();

				switch (actionName) {
					case REMOVE_ALL_BOOKMARKS:
					case REMOVE_ALL_BOOKMARKS_FOR_EDITION:
						Object obj = params.get(Action.ActionParam.TAB_NUM);
						// The Integer check guards the unboxing cast, so a missing or non-Integer
						// TAB_NUM skips the removal rather than throwing. For example, TAB_NUM 1
						// clears this list and TAB_NUM 0 does nothing here.
						if(obj instanceof Integer && ((int) obj) == tabVariable) {
							// Bookmarks are removed before the list is emptied, because getItems
							// must still return the rows to delete.
							mReaderManager.getBookmarkManager().removeBookmarks(mAdapter.getItems(),null,false,null);
							setContents(new ArrayList<IContent>());
							updateItems();
							if(mAdapter != null){
								mAdapter.cancelSelections();
							}
						}
						Log.d(TAG, "Action: " + actionName);
						// Returns true whether or not the tab matched, so super.handleAction sees
						// these two actions only when an exception was thrown above.
						return true;
				}
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return super.handleAction(action);
	}

	@Override
	public void actOnSelection(List<IContent> selection) {
		super.actOnSelection(selection);
		try{
			// A null selection does nothing beyond the parent's actOnSelection.
			if(selection != null){
				//Update data source
				List<IContent> current = mAdapter.getList();
				// The bookmark manager removes the selection first. Then each item is taken out of
				// the adapter's list by equals, and that list goes back through setContents so the
				// view matches what was deleted.
				mReaderManager.getBookmarkManager().removeBookmarks(selection,null, false, null);
				for(IContent item : selection){
					current.remove(item);
				}
				setContents(current);
				updateItems();
				if(mAdapter != null){
					mAdapter.cancelSelections();
				}
			}
		}catch(Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	public void loadContent() {
		try{
			//Get downloaded pages from the database via callback
			IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
				@Override
				public void deliverContent(List<? extends BaseReaderPage> response) {
					// The list is replaced only when this callback fires, so until then the view
					// keeps its previous contents.
					try{
						setContents(convertPageToIContent(response));
						updateItems();
					}catch(Exception e){
						ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
						exception.setInternalException(e);
						ReaderManager.getInstance().reportError(exception);
					}
				}

				@Override
				public void failed(ContentException contentException) {
					// A failed query is only logged; the list stays as it was and nothing is
					// reported to ReaderManager.
					Log.e(TAG, "failed: ", contentException);
				}
			};
			ContentOptions options = new ContentOptions();
			// This flag limits the database query to downloaded pages.
			options.downloaded = true;
			mReaderManager.getContentManager().getPageListFromDb("",options,listener);
		}catch(Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	protected BaseRecyclerViewAdapter<IContent, BookmarkVH> getAdapter(){
		return new PSDownloadsListAdapter(mItemClickListener, mItemLongClickListener);
	}

	@Override
	public boolean decrypt() {
		return true;
	}
}
