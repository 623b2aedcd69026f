/*
 * Supplies BookmarksViewModel instances to the ViewModel provider, passing in the Application and
 * content manager given at construction, because that view model takes constructor arguments.
 */
package com.sollario.reader_sdk.component.object.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sollario.reader_sdk.component.content.IContentManager;

public class BookmarksViewModelFactory implements ViewModelProvider.Factory {

    private final Application mApplication;
    private final IContentManager mContentManager;

    public BookmarksViewModelFactory(Application application, IContentManager contentManager) {
        mApplication = application;
        mContentManager = contentManager;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is never consulted: every call builds a new BookmarksViewModel and casts it
        // unchecked to T.
        return (T) new BookmarksViewModel(mApplication, mContentManager);
    }
}
