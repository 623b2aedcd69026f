/*
 * Loads and shows one reader PageGroup inside a fragment, while subclasses supply the rendering,
 * printing, sharing, page type and unique id. A load starts from the subclass's loadContent and
 * shows the progress bar. It then checks that the host's unique id still matches, and either uses
 * the held group or fetches one by id from the content manager's database. The page's content is
 * taken from the page itself or requested from the content manager, newly added content is saved
 * back with insertPage, and the group is handed to the caller's listener. Failures funnel into the
 * two-argument onPageLoadFailed, which notifies the load listener, optionally shows the error card
 * and calls the reportError hook, and most methods catch their own exceptions and report them to
 * ReaderManager rather than throw.
 */
package com.sollario.reader_sdk.fragment.page;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.fragment.ActionContentFragment;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.util.PSUtils;

import java.io.File;

/**
 * The current group lives in mContent from the base class. This class runs the fetch chain around
 * it: loadPage, then getPage, then loadPageContent, then getPageContent.
 */
abstract public class PageFragment extends ActionContentFragment<PageGroup> {
    /**
     * Built from PageFragment's own simple name, so reports raised by every subclass carry this
     * same tag.
     */
    private final static String TAG = "PS_"+PageFragment.class.getSimpleName();

    /**
     * Implemented by the host so checkValidUniqueId can compare the id the host currently shows
     * with this fragment's getUniqueId.
     */
    public interface Listener_UniqueIdChecker {
        String getCurrentUniqueId();
    }
    /**
     * Optional; while it is null, checkValidUniqueId allows every load.
     */
    public Listener_UniqueIdChecker mUniqueIdChecker;
    /**
     * Replaced by ReaderManager.sReaderLoadListener each time loadContent passes its checks, so a
     * listener set earlier through setLoadListener lasts only until the next load.
     */
    private ReaderLoadListener mLoadListener;

    @Override
    public void onDestroy() {
        try {
            // Queued callbacks are dropped before teardown. The listener and progress bar are then
            // cleared, so runnables posted earlier find a null bar and skip their work.
            mHandler.removeCallbacks(mPageRunnable);
            setLoadListener(null);
            mProgressBar = null;
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        super.onDestroy();
    }

    @Override
    protected String getItemId(){
        try {
            if (mContent != null) {
                // A null group or a null left page falls through to the base class id.
                IContent leftContent = mContent.getLeft();
                if (leftContent != null) {
                    String id = leftContent.getId();
                    // Only a two-page spread builds its own id; single pages use the default
                    if (mContent.hasBoth()) {
                        IContent rightContent = mContent.getRight();
                        // With a spread whose right page is missing, the left id alone is returned
                        // rather than the base id.
                        return rightContent != null ? PSUtils.insertSeparator(id, rightContent.getId()) : id;
                    }
                }
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return super.getItemId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs the subclass's loadContent as soon as the activity exists.
            loadContent();
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The view holder exists only when setupViews found an error container, hence the null
            // check.
            if (mErrorCardVH != null) mErrorCardVH.onConfigurationChanged(newConfig);
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public void setLoadListener(ReaderLoadListener listener)
    {
        this.mLoadListener = listener;
    }

    public ReaderLoadListener getLoadListener()
    {
        return mLoadListener;
    }

    public void updateOrientation() {
        try {
            int orientation = getResources().getConfiguration().orientation;
        }
        catch (Exception e)
        {
            // This failure is passed with showFullError false, so the load listener hears of it
            // but no error card is shown.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    @Override
    public boolean update(PageGroup group) {
        // A reload happens only when the base class reports that the group changed; otherwise
        // false is returned and nothing is reloaded.
        boolean updated = super.update(group);
        if (updated) {
            try {
                updateOrientation();
                loadContent();
            }
            catch (Exception e){
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
        return updated;
    }

    public String getFullPath(String basePath, String relPath) {
        return Uri.withAppendedPath(Uri.parse(basePath), relPath).getPath();
    }

    abstract public String getContentEndpoint(BaseContent content);

    private ProgressBar mProgressBar;

    // Error UI
    protected FrameLayout mErrorContainer;
    protected ErrorCardVH mErrorCardVH;

    private Runnable mPageRunnable;

    @Override
    public void setupViews(final View v) {
        super.setupViews(v);
        try {
            // A layout without an error container leaves mErrorContainer and mErrorCardVH null,
            // and the later uses in this class check for that.
            mProgressBar = v.findViewById(R.id.progress_bar);

            mErrorContainer = v.findViewById(R.id.error_container);
            if(mErrorContainer != null) {
                // Taps on the card area go to onErrorCardTapped. The refresh and dismiss callbacks
                // are handed to the view holder from the overridable factory, which must exist
                // before setupErrorCard is called.
                mErrorContainer.setOnClickListener(this::onErrorCardTapped);
                final View.OnClickListener onRefreshListener = this::onErrorCardRefreshed;
                final View.OnClickListener onDismissListener = this::onErrorCardDismissed;
                mErrorCardVH = createErrorCardVH(mErrorContainer, onRefreshListener, onDismissListener);
                mErrorCardVH.setupErrorCard();
            }
            // Made visible here and again at the start of each load; within this class only
            // onPageContentLoaded hides it.
            showProgressBar();
        } catch (Exception e){
            // A setup failure takes the default path, so the error card is shown.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void onErrorCardRefreshed(View view){
        try {
            // Runs the whole load again through the subclass's loadContent; this method itself
            // does not hide the error card.
            loadContent();
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    protected void onErrorCardTapped(View view) {
        // Let subclasses override
    }

    protected void onErrorCardDismissed(View view){
        try{
            // Skips hiding once the fragment is no longer usable.
            if (!usable()) return;
            hideErrorCard();
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Subclasses can override this to supply their own error card view holder wired to the same
     * refresh and dismiss callbacks.
     */
    protected ErrorCardVH createErrorCardVH(ViewGroup errorContainer, View.OnClickListener onRefreshListener, View.OnClickListener onDismissListener) {
        return new ErrorCardVH(errorContainer, onRefreshListener, onDismissListener);
    }

    abstract public void printPage(SimpleContent<?> fc);

    public void printPage(){
        try{
            if(mContent != null) {
                // Only the current page's content is printed, not the whole group. A missing group
                // or page becomes an INVALID_PAGES failure with the error card shown.
                if(mContent.getPage() != null)
                    printPage(mContent.getPage().getPageContent());
                else {
                    ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    exception.setInternalException(new Exception("Page is null when trying to print"));
                    onPageLoadFailed(exception);
                }
            }
            else {
                ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                exception.setInternalException(new Exception("Content is null when trying to print"));
                onPageLoadFailed(exception);
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    abstract public void sharePage(PageGroup pg);

    public void sharePage(){
        try {
            if (mContent != null) {
                // Unlike printing, sharing hands the whole PageGroup to the subclass, but it still
                // requires the group's page to be non-null first.
                if (mContent.getPage() != null)
                    sharePage(mContent);
                else {
                    ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    exception.setInternalException(new Exception("Page is null when trying to share"));
                    onPageLoadFailed(exception);
                }
            } else {
                ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                exception.setInternalException(new Exception("Content is null when trying to share"));
                onPageLoadFailed(exception);
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    protected void loadContent (IContentListener<PageGroup> listener) {
        try {
            // Shown before any check is made; the failure branches below do not hide it.
            showProgressBar();

            // A mismatch with the host's current unique id stops the load, so a fragment whose id
            // no longer matches the host's does not fetch or render.
            boolean canLoadBasedOnUniqueId = checkValidUniqueId();

            if (mHandler != null && canLoadBasedOnUniqueId) {
                // Each accepted load points the load listener at the global reader listener,
                // overwriting any listener set before.
                setLoadListener(ReaderManager.sReaderLoadListener);
                // A group already held skips the database lookup. Otherwise the stored content id
                // is fetched, and the result becomes mContent before its page content is loaded.
                if(mContent != null)
                    loadPageContent(mContent, listener);
                else if(!TextUtils.isEmpty(mContentId)){
                    loadPage(mContentId, new IContentListener<PageGroup>() {
                        @Override
                        public void failed(ContentException e) {
                            try {
                                onPageLoadFailed(e);
                            }
                            catch (Exception e2){
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e2);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }

                        @Override
                        public void deliverContent(PageGroup object) {
                            try {
                                if (object != null) {
                                    // Storing the group first matters, because the page-content
                                    // callback in loadPageContent adds content to mContent rather
                                    // than to the group it was passed.
                                    mContent = object;
                                    loadPageContent(mContent, listener);
                                } else {
                                    ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                                    contentException.setInternalException(new Exception("Failed to deliver content"));
                                    onPageLoadFailed(contentException);
                                }
                            }
                            catch (Exception e){
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }
                    });
                }
                else {
                    // Neither a held group nor a content id is available, so there is nothing to
                    // load.
                    ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    contentException.setInternalException(new Exception("Content ID is null or empty"));
                    onPageLoadFailed(contentException);
                }
            } else {
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                // The message carries both the handler and the id-check result so the report shows
                // which condition failed.
                contentException.setInternalException(new Exception("Handler is "+mHandler+" or canProceed:"+canLoadBasedOnUniqueId));
                onPageLoadFailed(contentException);
            }
        }
        catch (Exception e){
            // Unexpected errors are wrapped with the EXCEPTION reason and take the default path,
            // which shows the error card.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected boolean checkValidUniqueId(){
        // Starts true, so a missing checker, or an exception before the assignment, still allows
        // the load.
        boolean valueReturned = true;
        try {
            if (mUniqueIdChecker != null) {
                String fragmentUniqueId = mUniqueIdChecker.getCurrentUniqueId();
                String myUniqueId = getUniqueId();
                // Loading is refused only when both ids are non-empty and differ ignoring case.
                // For example, "abc" and "ABC" pass, "abc" and "" pass, and "abc" and "xyz" fail.
                valueReturned = !(!TextUtils.isEmpty(fragmentUniqueId) && !TextUtils.isEmpty(myUniqueId) && !fragmentUniqueId.equalsIgnoreCase(myUniqueId));
            }
        } catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return valueReturned;
    }

    /**
     * Used both for the unique-id comparison and as the key passed to getPageFromDb.
     */
    abstract protected String getUniqueId();

    public void onPageLoadFailed(Exception e) {
        try {
            // Plain exceptions are reported to ReaderManager first. They are then wrapped with the
            // EXCEPTION reason and sent on through the ContentException overload, so they also
            // reach the load listener and the error card.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        catch (Exception e2){
            // Last resort when reporting itself fails; nothing is passed on.
            e2.printStackTrace();
        }
    }

    public void onPageLoadFailed() {
        try {
            // The null argument selects the ContentException overload, whose handler then
            // substitutes a generic UNKNOWN failure for the listener.
            onPageLoadFailed(null);
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
    
    /**
     * Receives the raw argument given to the failure handler, which is null when
     * onPageLoadFailed() was called with no cause, so overrides must allow for that.
     */
    protected void reportError(ContentException ce){
        // Allow subclass override
    }

    public void onPageLoadFailed(ContentException ce) {
        try {
            // Single-argument failures always take the full path that shows the error card.
            onPageLoadFailed(ce, true);
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public void onReaderLoaded()
    {
        try {
            // Tells the current load listener, usually the global one set during loadContent, that
            // the reader has loaded.
            if (mLoadListener != null)
                mLoadListener.loaded();
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public void onPageLoadFailed(ContentException ce, boolean showFullError) {
        try {
            // The listener never receives null. A null cause becomes a new UNKNOWN
            // ContentException tagged with TAG, while reportError below still gets the original
            // value.
            ContentException failure = ce != null ? ce : new ContentException(ContentException.Reason.UNKNOWN, TAG);
            if (mLoadListener != null) {
                mLoadListener.failed(failure);
            }
            // Within this class, false is passed only from updateOrientation and the progress-bar
            // methods, whose failures should not cover the page with an error card.
            if(showFullError)
                showErrorCard();
            // The subclass hook runs last, after the listener and the card; if either of those
            // throws, this call is skipped.
            reportError(ce);
        }
        catch (Exception e){
            // Catch this so we can try and report to user
            try {
                // The fallback sends the original cause and then a second UNKNOWN failure wrapping
                // the exception that broke the normal path; the error card and hook are skipped.
                if (mLoadListener != null) {
                    mLoadListener.failed(ce);
                    mLoadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, e));
                }
            }
            catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    public void loadPage(String pageId, final IContentListener<PageGroup> listener) {
        try {
            // An empty or null id does nothing: neither callback of the listener is ever invoked.
            if (!TextUtils.isEmpty(pageId)) {
                getPage(pageId, new IContentListener<PageGroup>() {
                    @Override
                    public void failed(ContentException fe) {
                        // The failure is passed through unchanged; a null listener simply drops
                        // it.
                        try {
                            if (listener != null) {
                                listener.failed(fe);
                            }
                        }
                        catch (Exception e){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }

                    @Override
                    public void deliverContent(PageGroup object) {
                        try {
                            if (listener != null) {
                                listener.deliverContent(object);
                            }
                        }
                        catch (Exception e){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }
                });
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public void getPage(String pageId, final IContentListener<PageGroup> listener) {
        try {
            // When the fragment is not usable, no lookup is made and the listener is never called.
            if (usable()) {
                ContentOptions options = new ContentOptions();
                // The query is scoped by this fragment's page type and the requested page id.
                options.pageType = getPageType();
                options.pageId = pageId;
                // The database lookup is keyed by this fragment's unique id together with the
                // options built above.
                BaseFragment.mReaderManager.getContentManager().getPageFromDb(getUniqueId(), options, new IContentListener<BaseReaderPage>() {
                    @Override
                    public void failed(ContentException fe) {
                        try {
                            if (listener != null) {
                                listener.failed(fe);
                            }
                        }
                        catch (Exception e){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }

                    @Override
                    public void deliverContent(BaseReaderPage object) {
                        try {
                            if (object != null) {
                                // The raw page is wrapped in a new PageGroup before delivery,
                                // since callers work with groups.
                                PageGroup group = new PageGroup(object);
                                if (listener != null)
                                    listener.deliverContent(group);
                            } else {
                                // A lookup that succeeds but finds no page is turned into an
                                // INVALID_ARTICLES failure.
                                if (listener != null)
                                    listener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                            }
                        }
                        catch (Exception e){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            // Lookup errors take the default failure path, so the error card is shown.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void showErrorCard() {
        try {
            // Usability is checked here and again inside the posted runnable, because the fragment
            // can stop being usable between posting and running.
            if (!usable()) return;
            if (mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        if (!usable()) return;
                        // Visibility is changed only when it differs, so repeated failures leave
                        // an already visible card alone.
                        if (mErrorContainer != null && (mErrorContainer.getVisibility() != View.VISIBLE)) {
                            mErrorContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    protected void hideErrorCard() {
        try {
            if (!usable()) return;
            if (mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        if (!usable()) return;
                        // Mirrors showErrorCard, using GONE so the hidden card takes no layout
                        // space.
                        if (mErrorContainer != null && (mErrorContainer.getVisibility() != View.GONE)) {
                            mErrorContainer.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
            }
        }
        catch (Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    protected void showProgressBar() {
        try {
            // Unlike hideProgressBar, this does not check usable(). It relies on onDestroy setting
            // mProgressBar to null so late runnables do nothing.
            if (mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
            }
        }
        catch (Exception e){
            // A failure here is reported without an error card, since it concerns only the loading
            // indicator.
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    protected void hideProgressBar() {
        try {
            // Skips hiding once the fragment is no longer usable.
            if (!usable()) return;
            if (mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
            }
        }
        catch (Exception e){
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    public void loadPageContent(PageGroup group, final IContentListener<PageGroup> listener) {
        try {
            // group is already declared as a PageGroup, so this test is false only for null, which
            // then fails as "content is not a pagegroup".
            if (group instanceof PageGroup) {
                PageGroup pg = group;
                getPageContent(pg, new IContentListener<SimpleContent<?>>() {
                    @Override
                    public void failed(ContentException ge) {
                        try {
                            // Content fetch failures take the default path, so the error card is
                            // shown.
                            onPageLoadFailed(ge);
                        }
                        catch (Exception e2){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e2);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }

                    @Override
                    public void deliverContent(SimpleContent<?> object) {
                        try {
                            // Both the delivered content and mContent must be present; otherwise
                            // an UNKNOWN failure is raised.
                            if (object != null && mContent != null) {
                                // When addContent reports that the content was newly added, the
                                // page is written back to the database with no completion
                                // listener.
                                if (mContent.addContent(object)) {
                                    mReaderManager.getContentManager().insertPage(mContent.getPage(), null);
                                }
                                if (listener != null) {
                                    // The listener receives mContent, the fragment's current
                                    // group, not necessarily the group passed in.
                                    listener.deliverContent(mContent);
                                }
                            } else {
                                onPageLoadFailed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                            }
                        }
                        catch (Exception e2){
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e2);
                            ReaderManager.getInstance().reportError(exception);
                        }
                    }
                });
            } else {
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                contentException.setInternalException(new Exception("content is not a pagegroup"));
                onPageLoadFailed(contentException);
            }
        }
        catch (Exception e){
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onPageContentLoaded(IContent content) {
        try {
            // Hides only the progress bar; the error card is left as it is.
            hideProgressBar();
        }
        catch (Exception e2){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e2);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public abstract void loadContent();

    @Override
    public abstract String getPageType();

    public abstract void loadPageContent(File pageContentFile);

    public void getPageContent(final PageGroup pg, final IContentListener<SimpleContent<?>> listener) {
        try {
            // A group without a page fails at once, and the given listener is not told.
            if(pg.getPage() == null) {
                ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                e.setInternalException(new Exception("getPageContent: page content is null"));
                onPageLoadFailed(e);
                return;
            }

            // Wraps the caller's listener so that a null listener is ignored and exceptions thrown
            // inside it are reported instead of propagated.
            IContentListener<SimpleContent<?>> l = new IContentListener<SimpleContent<?>>() {
                @Override
                public void failed(ContentException ge) {
                    try {
                        if (listener != null) {
                            listener.failed(ge);
                        }
                    }
                    catch (Exception e2){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e2);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }

                @Override
                public void deliverContent(SimpleContent<?> object) {
                    try {
                        if (listener != null) {
                            listener.deliverContent(object);
                        }
                    }
                    catch (Exception e2){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e2);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }
            };
            // Content already attached to the page is delivered at once; otherwise it is requested
            // from the content manager using this fragment's page type.
            SimpleContent pageContent = pg.getPage().getPageContent();
            if (pageContent == null)
                BaseFragment.mReaderManager.getContentManager().getPageContent(pg.getPage(), getPageType(), l);
            else if (listener != null){
                // This cached path calls the caller's listener directly and synchronously,
                // bypassing the wrapper.
                listener.deliverContent(pageContent);
            }
        }
        catch (Exception e){
            // Passing a plain Exception selects the overload that reports it to ReaderManager
            // before it is wrapped and shown as a full error.
            onPageLoadFailed(e);
        }
    }
}
