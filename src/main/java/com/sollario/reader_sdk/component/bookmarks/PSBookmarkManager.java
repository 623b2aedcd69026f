/*
 * Manages bookmarked and saved reader pages. It sets a page's bookmark or downloaded flag first,
 * then asks the content manager to move the page's files to a path chosen from those flags and the
 * edition's state. Queries go to the content manager's page database, either as callback lists
 * (normal bookmarks merged with popup bookmarks) or as LiveData. Results are announced as actions
 * through the reader manager's action manager and, when no completion listener is given, as
 * toasts. Bulk removal chains single removals through a shared stack, one move at a time. Opening
 * a bookmark either reloads the reader, raises a popup action or returns a result to the calling
 * activity.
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

public class PSBookmarkManager implements IBookmarkManager {

    /**
     * Used as the source tag for the ContentException and Action objects built here, and as the
     * log tag.
     */
    private static final String                     TAG = "PS_"+PSBookmarkManager.class.getSimpleName();

    /**
     * Application context taken from ReaderManager, used to resolve message strings and to show
     * toasts.
     */
    private Application                             mApplication;
    private IContentManager                         mContentManager;
    private IPathManager                            mPathManager;
    /**
     * Singleton captured at construction; the action manager, reader loading and the
     * single-instance setting come from it, while error reporting calls
     * ReaderManager.getInstance() directly.
     */
    private ReaderManager mReaderManager;
    /**
     * Pages still waiting to be removed in a removeBookmarks chain; each removeBookmarks call
     * creates a new stack, so a second call made before the first finishes replaces the items the
     * first chain would have popped.
     */
    private Stack<IContent>                         mRemovalStack;

    //PUBLIC FUNCTIONS
    public PSBookmarkManager(IContentManager contentManager, IPathManager pathManager){
        // Any failure here is reported instead of thrown, and fields not yet assigned stay null.
        try{
            mReaderManager = ReaderManager.getInstance();
            mApplication = mReaderManager.getApplicationContext();
            mContentManager = contentManager;
            mPathManager = pathManager;
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Sets the bookmark flag (isBookmark true) or the downloaded flag (false) on the page before
     * the move, and clears it again only if the move reports failure. Content that is not a
     * BaseReaderPage, or whose updated path is empty, is ignored without calling the completion
     * listener.
     */
    @Override
    public void addBookmark(final IContent content, final PageCollection edition,
                            final boolean isBookmark,
                            final IContentManager.IContentListener<IContent> completionListener) {
        try{
            String path = mPathManager.getUpdatedPathForContent(content);
            if(TextUtils.isEmpty(path) || !(content instanceof BaseReaderPage))
                return;

            final BaseReaderPage page = (BaseReaderPage)content;
            // Callback for moveContent: on success it notifies an action and gives feedback, on
            // failure it undoes the flag set below.
            IContentManager.IContentListener<IContent> listener = new IContentManager.IContentListener<IContent>() {
                @Override
                public void deliverContent(IContent movedContent) {
                    try{
                        String message;
                        Action.ActionName actionName;
                        if(isBookmark){
                            message = mApplication.getString(R.string.bookmarksManager_addedBookmark);
                            actionName = Action.ActionName.BOOKMARK_ADDED;
                        }
                        else{
                            message = mApplication.getString(R.string.bookmarksManager_savePage);
                            actionName = Action.ActionName.PAGE_SAVED;
                        }

                        Action action = new Action(actionName, TAG);
                        // ACTIVE marks the bookmark or saved state as switched on in the notified
                        // action.
                        action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
                        action.addParam(Action.ActionParam.EDITION_GUID, page.getEditionGuid());
                        action.addParam(Action.ActionParam.PAGE_GUID, page.getId());
                        mReaderManager.getActionManager().notify(action);

                        // With a listener the caller owns the feedback, so the toast is shown only
                        // when there is none; the listener receives the original content, not the
                        // movedContent argument.
                        if(completionListener != null){
                            completionListener.deliverContent(content);
                        }
                        else{
                            PSUtils.displayToast(mApplication, message);
                        }
                    }
                    catch (Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try{
                        String message;
                        if(isBookmark){
                            // Clears the flag that was set before the move was requested, so the
                            // page object no longer claims a bookmark that was not stored.
                            page.setIsBookmarked(false);
                            message = mApplication.getString(R.string.bookmarksManager_addBookmarkFailed);
                        }
                        else{
                            page.setIsDownloaded(false);
                            message = mApplication.getString(R.string.bookmarksManager_savePageFailed);
                        }

                        PSUtils.displayToast(mApplication, message);
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                    catch (Exception exception){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(exception);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                    // Outside the try, so the caller still hears about the failure even if
                    // building the toast or the report threw.
                    if(completionListener != null) completionListener.failed(e);
                }
            };

            if(isBookmark){
                page.setIsBookmarked(true);
                // If the page is already kept as downloaded, or its whole edition is downloaded,
                // the target becomes the content's own directory instead of the updated path.
                // Example: bookmarking a page saved earlier gives isDownloaded() true, so
                // moveContent is aimed at getContentDir().
                if(page.isDownloaded() || (edition != null && edition.isDownloaded())) path = content.getContentDir();
            }
            else{
                page.setIsDownloaded(true);
                // Same rule for saving: a page that is already bookmarked, or belongs to a
                // downloaded edition, is pointed at its own directory.
                if(page.isBookmarked() || (edition != null && edition.isDownloaded())) path = content.getContentDir();
            }

            // The outcome of this call decides which branch of the listener above runs.
            mContentManager.moveContent(page, path, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Runs two queries in sequence. The first fetches bookmarked pages across all editions, with
     * an empty edition guid and no page type. Its callback then runs getOtherBookmarks, which
     * fetches bookmarked popup pages and merges both results into one list for the caller.
     */
    @Override
    public void getAllBookmarks(final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try {
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> contentList) {
                    try{
                        getOtherBookmarks(contentList, contentListener);
                    }
                    catch (Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try{
                        // When the first query fails, passing null makes getOtherBookmarks deliver
                        // only the popup bookmarks, or forward the popup query's failure.
                        getOtherBookmarks(null, contentListener);
                    }
                    catch (Exception exception){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(exception);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };

            ContentOptions contentOptions = new ContentOptions();
            contentOptions.bookmarked = true;
            contentOptions.pageType = null;

            mContentManager.getPageListFromDb("", contentOptions, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            // Only exceptions thrown while setting up the first query reach the caller here;
            // errors inside the callbacks are only reported.
            if(contentListener != null) contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void getBookmarksForEdition(PageCollection edition, IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener){
        try {
            // A null edition becomes a null guid, which is passed on as is, unlike the empty
            // string getAllBookmarks uses.
            String editionGuid = edition != null ? edition.getEditionGuid() : null;
            getBookmarksForEditionGuid(editionGuid, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void getBookmarksForEditionGuid(final String editionGuid, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try {
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.bookmarked = true;
            contentOptions.pageType = null;

            // Results go straight to the caller's listener, without the popup merge done in
            // getAllBookmarks.
            mContentManager.getPageListFromDb(editionGuid, contentOptions, contentListener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public LiveData<List<ReaderPage>> getLiveBookmarks(){
        // A null edition gives a null guid in the database query.
        return getLiveBookmarksForEdition(null);
    }

    @Override
    public LiveData<List<ReaderPage>> getLiveBookmarksForEdition(PageCollection edition){
        String editionGuid = edition != null ? edition.getEditionGuid() : null;
        return getLiveBookmarksForEditionGuid(editionGuid);
    }

    @Override
    public LiveData<List<ReaderPage>> getLiveBookmarksForEditionGuid(final String editionGuid){
        // Only the bookmarked option is set; pageType keeps the ContentOptions starting value,
        // whereas the callback queries set it explicitly.
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.bookmarked = true;
        // No try/catch here, so failures reach the caller instead of being reported.
        return mContentManager.getLivePageListFromDb(editionGuid, contentOptions);
    }

    @Override
    public void openBookmarkedPage(final AppCompatActivity originatingActivity,
                                   final AppCompatActivity readerActivity,
                                   final ReaderPage readerPage,
                                   final PageCollection ownerEdition,
                                   final ReaderLoadListener loadListener){

        // Returns silently when either argument is null; loadListener is not called.
        if(readerPage == null || ownerEdition == null) return;

        try{
            String pageType = readerPage.getPageType();
            ContentOptions options = new ContentOptions();
            options.pageType = pageType;

            // Only the exact type "normal" reloads the reader at the page number; every other type
            // is opened through an OPEN_POPUP action. A null page type throws here and is reported
            // by the catch block.
            if(pageType.equals("normal")){
                options.pageNum = readerPage.getPageNum();
                // ownerEdition must be a ReaderEdition; any other PageCollection throws
                // ClassCastException here, before the activity is finished.
                mReaderManager.loadReader(originatingActivity, readerActivity, (ReaderEdition)ownerEdition, options, loadListener);
                // Finishes the originating screen right after the load is started, without waiting
                // for loadListener.
                originatingActivity.finish();
            }
            else{
                options.pageId = readerPage.getId();
                Action action = new Action(Action.ActionName.OPEN_POPUP, TAG);
                // With an empty page id, no action is sent and nothing else happens.
                if(!TextUtils.isEmpty(options.pageId)){
                    action.addParam(Action.ActionParam.POPUP_ID, options.pageId);
                    action.addParam(Action.ActionParam.EDITION, ownerEdition);
                    ReaderManager.getInstance().getActionManager().notify(action);
                }
            }
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Mirror of addBookmark: clears the chosen flag before the move and sets it back to true if
     * the move fails.
     */
    @Override
    public void removeBookmark(final IContent content, final PageCollection edition,
                               final boolean isBookmark,
                               final IContentManager.IContentListener<IContent> completionListener) {
        try {
            String path = mPathManager.getUpdatedPathForContent(content);
            if(TextUtils.isEmpty(path) || !(content instanceof BaseReaderPage))
                return;

            final BaseReaderPage page = (BaseReaderPage)content;

            IContentManager.IContentListener<IContent> listener = new IContentManager.IContentListener<IContent>() {
                @Override
                public void deliverContent(IContent content) {
                    try{
                        String message;
                        Action.ActionName actionName;
                        if(isBookmark){
                            message = mApplication.getString(R.string.bookmarksManager_removedBookmark);
                            actionName = Action.ActionName.BOOKMARK_REMOVED;
                        }
                        else{
                            message = mApplication.getString(R.string.bookmarksManager_deletePage);
                            actionName = Action.ActionName.PAGE_DELETED;
                        }

                        Action action = new Action(actionName, TAG);
                        // DEFAULT marks the bookmark or saved state as switched off in the
                        // notified action.
                        action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                        action.addParam(Action.ActionParam.EDITION_GUID, page.getEditionGuid());
                        action.addParam(Action.ActionParam.PAGE_GUID, page.getId());
                        mReaderManager.getActionManager().notify(action);

                        if(completionListener != null){
                            completionListener.deliverContent(content);
                        }
                        else{
                            PSUtils.displayToast(mApplication, message);
                        }
                    }
                    catch (Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try{
                        String message;
                        if(isBookmark){
                            page.setIsBookmarked(true);
                            message = mApplication.getString(R.string.bookmarksManager_removeBookmarkFailed);
                        }
                        else{
                            page.setIsDownloaded(true);
                            message = mApplication.getString(R.string.bookmarksManager_savePageFailed);
                        }

                        PSUtils.displayToast(mApplication, message);
                    }
                    catch (Exception exception){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(exception);
                        ReaderManager.getInstance().reportError(contentException);
                    }

                    // Unlike in addBookmark, the error report sits outside the try, so it runs
                    // even if the toast step threw.
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                    if(completionListener != null) completionListener.failed(e);
                }
            };

            if(isBookmark){
                page.setIsBookmarked(false);
                // When the page is still kept as downloaded, or its edition is downloaded, the
                // content is aimed at its own directory; otherwise it goes to the updated path.
                if(page.isDownloaded() || (edition != null && edition.isDownloaded())) path = content.getContentDir();
            }
            else{
                page.setIsDownloaded(false);
                // Removing a saved page keeps it in place while it is still bookmarked or the
                // edition is downloaded.
                if(page.isBookmarked() || (edition != null && edition.isDownloaded())) path = content.getContentDir();
            }

            // The listener above decides what happens next, so in a removeBookmarks chain this
            // call's outcome moves the chain on.
            mContentManager.moveContent(page, path, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Removes the pages one at a time. Each successful removal pops the next item from
     * mRemovalStack and reuses the same listener, and the caller is told only once the stack is
     * empty.
     */
    @Override
    public void removeBookmarks(List<IContent> contentList, final PageCollection edition,
                                final boolean isBookmark,
                                final IContentManager.IContentListListener<List<IContent>> completionListener) {
        // A null list returns without calling the completion listener.
        if(contentList == null) return;

        try {
            IContentManager.IContentListener<IContent> listener = new IContentManager.IContentListener<IContent>() {
                @Override
                public void deliverContent(IContent content) {
                    try{
                        // Passing this keeps the chain going. A Stack pops from its end, so for
                        // [A, B, C] the order is C, B, A, and the completion listener receives the
                        // original list after A is done.
                        if(mRemovalStack.size() > 0) removeBookmark(mRemovalStack.pop(), edition, isBookmark, this);
                        else if(completionListener != null) completionListener.deliverContent(contentList);
                    }
                    catch (Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try{
                        // One failed removal ends the chain; pages still in the stack are not
                        // processed.
                        completionListener.failed(e);
                    }
                    catch (Exception exception){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(exception);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };

            // With an empty list, the pop below throws EmptyStackException, which the catch
            // reports, and no listener is called.
            mRemovalStack = new Stack<>();
            mRemovalStack.addAll(contentList);

            // Starts the chain; a page skipped by removeBookmark for an empty path or non-page
            // type fires no callback, so the chain stops there.
            removeBookmark(mRemovalStack.pop(), edition, isBookmark, listener);

        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * isBookmark chooses which flag decides: the bookmark flag when true, the downloaded flag when
     * false. Example: a page that is downloaded but not bookmarked gives shouldRemove false with
     * isBookmark true, so it gets bookmarked. With isBookmark false it gives true, so it is
     * removed from saved pages.
     */
    @Override
    public void toggleBookmark(final IContent content, final PageCollection edition,
                               final boolean isBookmark,
                               final IContentManager.IContentListener<IContent> listener) {
        // A null content returns without calling the listener.
        if(content == null) return;

        try{
            boolean shouldRemove = (content.isBookmarked() && isBookmark) || (content.isDownloaded() && !isBookmark);
            if(shouldRemove) removeBookmark(content, edition, isBookmark, listener);
            else addBookmark(content, edition, isBookmark, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void openBookmarkedPage(final AppCompatActivity originatingActivity, final ReaderPage readerPage) {
        try{
            // A null readerPage throws here and is reported; the string overload does the field
            // checks.
            openBookmarkedPage(originatingActivity, readerPage.getId(), readerPage.getEditionGuid(), readerPage.getPageType());
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void openBookmarkedPage(final AppCompatActivity originatingActivity, final String pageId, final String editionId, final String pageType){
        try{
            // All three strings must be non-empty, or the method returns without doing anything.
            if(TextUtils.isEmpty(pageType)
                    || TextUtils.isEmpty(pageId)
                    || TextUtils.isEmpty(editionId)) return;

            ArrayList<String> pageList = new ArrayList<>(1);
            pageList.add(pageId);

            ContentOptions options = new ContentOptions();

            // In single-instance mode no reader is loaded: the originating activity returns
            // RESULT_OK with the edition id under "arg_edition_id" and finishes, leaving the
            // receiving activity to open it. pageId and pageType are not passed on in this branch.
            if(mReaderManager.getUseSingleReaderInstance()){
                Intent returnIntent = new Intent();
                returnIntent.putExtra("arg_edition_id", editionId);
                originatingActivity.setResult(AppCompatActivity.RESULT_OK,returnIntent);
                originatingActivity.finish();
            }
            else{
                // Otherwise a new reader is loaded with a one-element page list and default
                // options; the listener only logs the outcome.
                mReaderManager.loadReader(originatingActivity, pageList, options, new ReaderLoadListener() {
                    @Override
                    public void failed(ContentException e) {
                        Log.d(TAG, "failed: NOT SINGLE INSTANCE");
                    }

                    @Override
                    public void loaded() {
                        Log.d(TAG, "loaded: NOT SINGLE INSTANCE");
                    }
                });
            }
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    //PROTECTED FUNCTIONS
    protected void getOtherBookmarks(final List<? extends BaseReaderPage> content, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        // Fetches bookmarked popup pages across all editions and combines them with the pages
        // already found, passed in as content.
        try {
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> contentList) {
                    try{
                        List<BaseReaderPage> items = new ArrayList<>();
                        // A non-empty first list is reused as the result and the popup pages are
                        // appended to it directly; otherwise a new list is filled. Example: 3
                        // normal and 2 popup bookmarks give one list of 5, with the normal pages
                        // first.
                        if(content != null && content.size() > 0) items = (List<BaseReaderPage>)content;
                        if(contentList != null && contentList.size() > 0) items.addAll(contentList);

                        // The merged list is delivered even when both inputs were null or empty,
                        // giving an empty list.
                        if(contentListener != null) contentListener.deliverContent(items);
                    }
                    catch (Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try{
                        if(contentListener != null){
                            // A failed popup query still delivers the first list whenever it is
                            // non-null, even if empty; the failure is passed on only when that
                            // list is null.
                            if(content != null) contentListener.deliverContent(content);
                            else contentListener.failed(e);
                        }
                    }
                    catch (Exception exception){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(exception);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };

            ContentOptions contentOptions = new ContentOptions();
            contentOptions.bookmarked = true;
            // Restricts this query to popup pages, the second half of what getAllBookmarks
            // returns.
            contentOptions.pageType = "popup";

            mContentManager.getPageListFromDb("", contentOptions, listener);
        }
        catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            // Setup failures reach the caller as a new ContentException that wraps the original
            // exception.
            if(contentListener != null) contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

}
