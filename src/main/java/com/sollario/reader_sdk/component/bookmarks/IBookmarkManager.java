/*
 * Declares the reader's bookmark operations: adding, removing and toggling bookmarks on content
 * within an edition, reading them back, and opening a bookmarked page. Writes report through
 * IContentListener callbacks. Reads come either as one-shot list callbacks or as LiveData that
 * observers keep watching. Lookups cover all editions, one edition object, or an edition guid.
 */
package com.sollario.reader_sdk.component.bookmarks;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.util.PSUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public interface IBookmarkManager {
    /**
     * add, remove and toggle share one shape: the content, its edition, an isBookmark flag and a
     * single-item listener; removeBookmarks is the batch form with a list listener.
     */
    void addBookmark(IContent content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<IContent> completionListener);
    void getAllBookmarks(IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);
    void getBookmarksForEdition(PageCollection edition, IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener);
    void getBookmarksForEditionGuid(String editionGuid, IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);
    /**
     * The LiveData methods mirror the three callback lookups: all bookmarks, by edition object,
     * and by edition guid.
     */
    LiveData<List<ReaderPage>> getLiveBookmarks();
    LiveData<List<ReaderPage>> getLiveBookmarksForEdition(PageCollection edition);
    LiveData<List<ReaderPage>> getLiveBookmarksForEditionGuid(String editionGuid);
    /**
     * Three openBookmarkedPage overloads: this one also takes the reader activity and a load
     * listener, the next takes only the page, and the last names the page by page id, edition id
     * and page type strings.
     */
    void openBookmarkedPage(AppCompatActivity originatingActivity, AppCompatActivity readerActivity, ReaderPage readerPage, PageCollection ownerEdition, ReaderLoadListener loadListener);
    void removeBookmark(IContent content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<IContent> completionListener);
    void removeBookmarks(List<IContent> contentList, PageCollection edition, boolean isBookmark, IContentManager.IContentListListener<List<IContent>> completionListener);
    void toggleBookmark(IContent content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<IContent> listener);
    void openBookmarkedPage(AppCompatActivity originatingActivity, ReaderPage readerPage);
    void openBookmarkedPage(AppCompatActivity originatingActivity, String pageId, String editionId, String pageType);
}
