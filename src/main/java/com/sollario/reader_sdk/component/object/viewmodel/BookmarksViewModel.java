package com.sollario.reader_sdk.component.object.viewmodel;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.List;

public class BookmarksViewModel extends AndroidViewModel {
    private IContentManager mContentManager;

    /**
     * The content manager is kept for the life of the view model, and every query and update below
     * goes through it.
     */
    public BookmarksViewModel(Application application, IContentManager contentManager) {
        super(application);

        //Save content manager db
        mContentManager = contentManager;
    }

    /**
     * Create a Live Bookmarks ViewModel using the provided Activity context
     *
     * @param activity       Activity context
     * @param factoryContext BookmarksViewModel factory context
     * @return Initialized BookmarksViewModel
     */
    public static BookmarksViewModel create(AppCompatActivity activity, BookmarksViewModelFactory factoryContext) {
        return ViewModelProviders.of(activity, factoryContext).get(BookmarksViewModel.class);
    }

    /**
     * Get Live Bookmarks, updates automatically upon addition or removal from database
     *
     * @return Live Bookmarks
     */
    public LiveData<List<ReaderPage>> getLiveBookmarks() {
        return mContentManager.getLivePageListFromDb(true);
    }

    /**
     * Return a live data list of pages that have been bookmarked within an edition
     *
     * @param edition The edition to search within
     * @return A Live Data array list of ReaderPages
     */
    public LiveData<List<ReaderPage>> getLiveBookmarksForEdition(ReaderEdition edition, String targetGroup) {
        return mContentManager.getLivePageListFromDb(edition.getId(), targetGroup, true);
    }

    /**
     * Return a live data list of pages that have been bookmarked in a specific edition
     *
     * @param editionGuid The edition guid to target
     * @return A Live Data array list of ReaderPage
     */
    public LiveData<List<ReaderPage>> getLiveBookmarksForEditionGuid(String editionGuid) {
        return mContentManager.getLivePageListFromDb(editionGuid, true);
    }

    /**
     * Return a live data list of pages that have been bookmarked for a specified target group
     *
     * @param targetGroup The target group to search by
     * @return A Live Data array list of ReaderPages
     */
    public LiveData<List<ReaderPage>> getLiveBookmarksForPageType(String targetGroup) {
        return mContentManager.getLivePageListFromDb2(targetGroup, true);
    }

    /**
     * Update a bookmark in the database
     *
     * @param readerPage {@link ReaderPage} reference to current instance
     */
    public void update(ReaderPage readerPage) {
        mContentManager.updatePage(readerPage, null);
    }

    /**
     * Return a live data list of pages that have been bookmarked in a specific edition
     *
     * @param editionId The edition guid to target
     * @return A Live Data array list of ReaderPage
     */
    public LiveData<List<ReaderPage>> getLiveBookmarksForEdition(String editionId, String targetGroup) {
        return mContentManager.getLivePageListFromDb(editionId, targetGroup, true);
    }
}
