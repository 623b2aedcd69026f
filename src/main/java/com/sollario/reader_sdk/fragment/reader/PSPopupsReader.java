/*
 * Runs a paged edition reader that, for editions of page type "normal", fetches a separate "popup"
 * collection and shows its articles as overlays on the pages. onCollectionObserved requests that
 * collection, stores its articles on the shared mPageCollection and calls refreshOverlays, which
 * reloads overlays on the adapter's current EditionPageFragment instances. If no adapter exists
 * yet, it sets mRequestOverlayRefresh so that updateAdapter does the reload later. setupComponents
 * initializes PDFNet and registers a link interceptor that turns JSON-encoded URI links into
 * overlay clicks; onDestroy unregisters it. Most methods catch exceptions and report them as
 * ContentException instead of rethrowing.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.util.Consts;
import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.ActionParameter;
import com.pdftron.pdf.PDFNet;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.sdf.Obj;

import com.pdftron.pdf.utils.ActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Popup Reader
 */

public class PSPopupsReader extends PSReader<ReaderEdition>{
    /**
     * Source tag passed to every ContentException and Action created here.
     */
    private static final String TAG = "PS_" + PSPopupsReader.class.getSimpleName();
    /**
     * Null until onViewCreated finds the touch-blocker view, so the show and hide methods skip it
     * when absent.
     */
    private View mPagerBlocker;
    /**
     * Set when refreshOverlays runs before an adapter exists; updateAdapter checks it and runs the
     * deferred refresh.
     */
    private boolean mRequestOverlayRefresh;
    /**
     * Starts true and is cleared in onDestroy, so a setupComponents call after destruction neither
     * initializes PDFNet nor registers a new interceptor.
     */
    private boolean mRequirePDFTron = true;
    /**
     * Kept so onDestroy can tell whether the interceptor registered on the shared ActionUtils
     * instance is still this reader's own.
     */
    private ActionUtils.ActionInterceptCallback mActionInterceptCallback;

    @Override
    public void addDefaultParams(Action action) {
        // The base parameters go in first; the publication name is added only when a collection is
        // loaded, otherwise the action carries no such param.
        super.addDefaultParams(action);

        try {
            // Add default Params
            if (mPageCollection != null) {
                action.addParam(Action.ActionParam.PUBLICATION_NAME, mPageCollection.getPublicationName());
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Return the articles collection
     */
    @Override
    protected PageGroups getPopups(){
        // Overlays come from the article list, which deliverContent in onCollectionObserved
        // replaces once the popup collection arrives.
        return getPageCollection().getArticles();
    }

    @Override
    public boolean handleAction(final Action action){
        if(action != null){
            try {
                // Switch on action name
                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                boolean hasParams = params != null;
                // BLOCK_READER_TOUCH is consumed here, returning true even when FLAG is missing or
                // not a Boolean, so the base class never sees it. Every other name, and any action
                // whose handling threw, falls through to super.handleAction.
                switch (actionName) {
                    case BLOCK_READER_TOUCH:
                        if (hasParams) {
                            Object arg = params.get(Action.ActionParam.FLAG);
                            if (arg instanceof Boolean) {
                                if ((Boolean) arg) {
                                    showPageBlocker();
                                } else {
                                    hidePageBlocker();
                                }
                            }
                        }

                        return true;
                }
            }catch (Exception e){
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
        // A null action is also forwarded to the base class unchanged.
        return super.handleAction(action);
    }

    /*
        Hide the blocker -> allows normal touch events
     */
    public void hidePageBlocker(){
        try {
            if (mPagerBlocker != null) {
                // GONE takes the blocker out of the layout, so touches reach the pager again.
                mPagerBlocker.setVisibility(View.GONE);
            }
        }catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /*
        Override to hook in edition model verification
     */
    @Override
    public void loadContent(final boolean overridePrefs){
        try {
            // Without valid content the base load is never started; the listener gets
            // INVALID_EDITION instead, and nothing is reported if no listener is set.
            if (hasContent()) {
                super.loadContent(overridePrefs);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so that no later setupComponents call can re-register the interceptor on a
        // destroyed reader.
        mRequirePDFTron = false;
        if (mActionInterceptCallback != null) {
            // ActionUtils holds a single callback; it is cleared only if it is still this reader's
            // own, so a callback registered since by another reader is kept.
            if (ActionUtils.getInstance().getActionInterceptCallback() == mActionInterceptCallback) {
                ActionUtils.getInstance().setActionInterceptCallback(null);
            }
            mActionInterceptCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class sets up the view hierarchy before the blocker is looked up in it.
        super.onViewCreated(view, savedInstanceState);

        try {
            // Update the touch blocker to exit on touch
            mPagerBlocker = view.findViewById(R.id.readerPager_touchBlocker);
            if (mPagerBlocker != null) {
                mPagerBlocker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the blocker behaves like a back press, which dismisses the popup
                        // reader while touch is blocked.
                        getActivity().onBackPressed();
                    }
                });
            }
        }catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void openPopupsList(BaseReaderPage page){
        try {
            if (usable()) {
                ContentOptions options = new ContentOptions();
                // The new reader opens as a "popup" at the id and number of the tapped page, and
                // is marked as launched from a reader.
                options.pageId = page.getId();
                options.pageNum = page.getPageNum();
                options.pageType = "popup";
                options.activityClass = mReaderManager.getClassManager().getPopupClass();
                options.fragmentClass = mReaderManager.getClassManager().getPopupsClass();
                options.wasLoadedFromReader = true;

                // Without a popup activity class, load into the current activity
                AppCompatActivity activity = null;
                // When the class manager supplies no popup activity class, the current activity is
                // passed so loadReader can place the popup there. Otherwise the activity argument
                // stays null.
                if (options.activityClass == null) {
                    activity = (AppCompatActivity) getActivity();
                }

                // The layout id is copied only when this reader itself was opened with an activity
                // class.
                if (mContentOptions != null && mContentOptions.activityClass != null) {
                    // Set layout ID to match current
                    options.layoutId = mContentOptions.layoutId;
                }

                // The new edition wraps the same collection, but its page groups are replaced by
                // the articles, so the opened reader pages through articles instead of edition
                // pages.
                ReaderEdition readerEdition = new ReaderEdition(mPageCollection);
                readerEdition.setPageGroups(readerEdition.getArticles());

                // The popup reader reports load success or failure to this reader's own load
                // listener.
                mReaderManager.loadReader(getActivity(), activity, getPopupFragmentManager(), readerEdition, options, mLoadListener);
            }
        }catch(Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void refreshOverlays(){
        try {
            if(mPagesAdapter != null) {
                // The flag is cleared before the loop so a refresh deferred earlier is not
                // repeated by updateAdapter.
                mRequestOverlayRefresh = false;
                SparseArray<Fragment> fragmentHolder = mPagesAdapter.getFragments();
                // Only fragments the adapter currently holds are refreshed, and only those of type
                // EditionPageFragment.
                for (int j = 0; j < fragmentHolder.size(); j++) {
                    Fragment fragment = fragmentHolder.valueAt(j);
                    if (fragment instanceof EditionPageFragment) {
                        ((EditionPageFragment) fragment).loadOverlays();
                    }
                }
            } else {
                mRequestOverlayRefresh = true;
            }
        }catch(Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupComponents(){
        super.setupComponents();
        try {
            // Install PDFTron
            if(mRequirePDFTron && "normal".equals(mPageType)) {
                // Initialization runs once per process; if it throws, the error is reported but
                // the interceptor below is still registered.
                if (!PDFNet.hasBeenInitialized()) {
                    try {
                        PDFNet.initialize(mReaderManager.getApplicationContext(), R.raw.pdfnet, "YOUR_PDFNET_LICENSE_KEY");
                    }catch(PDFNetException e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                // Setup PDFTron overlay action listener
                ActionUtils.ActionInterceptCallback listener = new ActionUtils.ActionInterceptCallback() {
                    @Override
                    public boolean onInterceptExecuteAction(ActionParameter p, PDFViewCtrl ctrl) {
                        // Debounce: while mActionInProgress is set, further link taps are ignored.
                        // The reset is posted after Consts.ACTION_DELAY in both cases, so each
                        // tap, ignored or not, schedules it again.
                        if(!mActionInProgress){
                            mActionInProgress = true;
                            try {
                                com.pdftron.pdf.Action pdfAction = p.getAction();
                                // 5 is the URI action type
                                if (pdfAction.getType() == 5) {
                                    Obj urlObj = pdfAction.getSDFObj().findObj("URI");
                                    if (urlObj != null) {
                                        String url = urlObj.getAsPDFText();
                                        if (!TextUtils.isEmpty(url)) {
                                            if(url.startsWith("http://{")){
                                                url = url.replaceFirst("http://", "");
                                            }

                                            // Check we have JSON object
                                            if(url.startsWith("{")){
                                                // Links that do not parse into a MediaObject yield
                                                // null and are dropped without any click handling.
                                                MediaObject overlay = MediaObject.fromString(url);
                                                if(overlay != null) {
                                                    handleOverlayClicked(overlay);
                                                }
                                            }
                                        }
                                    }
                                }
                            }catch (Exception e){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        // Reset action
                        mHandler.postDelayed(mResetActionInProgressRunnable, Consts.ACTION_DELAY);

                        // Every link action is reported as intercepted, including non-URI,
                        // non-JSON and debounced ones, so the PDF view does not follow any link
                        // itself.
                        return true;
                    }
                };
                // The listener is registered on the object returned by
                // ActionUtils.getInstance(), not on this fragment, and it keeps a
                // reference to this reader.
                mActionInterceptCallback = listener;
                // This replaces whatever callback was registered before, so the most recently
                // set-up reader receives all link taps.
                ActionUtils.getInstance().setActionInterceptCallback(listener);
            }
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void showPageBlocker(){
        try {
            if (mPagerBlocker != null) {
                mPagerBlocker.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void showPageBrowser(int placeholderId){
        try {
            // Without page groups no browser is shown and no visibility action is sent.
            PageGroups pages = getPageGroups();
            if (pages != null) {
                ArrayList<String> pageIds = new ArrayList<>();
                List<ReaderSection> sections = getPageCollection().getSections();
                BaseContent content = getPageCollection();
                for (BaseReaderPage page : pages.getPageList()) {
                    pageIds.add(page.getId());
                }

                // The browser is told the content is zipped only when the collection exists and
                // reports itself downloaded.
                boolean isZipped = (content != null && content.isDownloaded());

                // Always in manual load context
                Bundle args = new Bundle();
                args.putBoolean("arg_manual_load", true);

                // Create + populate fragment
                PSPageBrowserFragment fragment = new PSPageBrowserFragment<>();
                fragment.setArguments(args);
                // The browser opens on the page group at the reader's current index.
                fragment.setCurrentPageGroup(pages.get(getCurrentPageIndex()));
                fragment.setPageStrings(pageIds);
                fragment.setIsPopup(false);
                fragment.setIsZipped(isZipped);
                fragment.setEnableSkipBtns(true);
                // Sections are copied into a new ArrayList sized to the source before being handed
                // to the fragment.
                ArrayList<ReaderSection> fragmentSections = new ArrayList<>(sections.size());
                fragmentSections.addAll(sections);
                fragment.setSections(fragmentSections);

                FragmentManager manager = getParentFragmentManager();

                // Remove old fragment
                Fragment removeFragment = manager.findFragmentById(placeholderId);
                FragmentTransaction transaction = manager.beginTransaction();
                // Any fragment already in the placeholder is removed and the removal executed at
                // once, so it finishes before the replace transaction starts. With no existing
                // fragment, the first transaction is left uncommitted.
                if(removeFragment != null){
                    transaction.remove(removeFragment).commit();
                    manager.executePendingTransactions();
                }

                // Add new fragment
                manager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(placeholderId, fragment)
                        .addToBackStack(null)
                    .commit();

                // Listeners are told the browser became visible right after the commit, which the
                // fragment manager runs asynchronously, so the notice can come before the browser
                // is on screen.
                Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
                action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                mReaderManager.getActionManager().notify(action);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void updateAdapter() {
        super.updateAdapter();

        try {
            // Runs the overlay refresh that was requested before any adapter existed.
            if(mRequestOverlayRefresh){
                refreshOverlays();
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void onCollectionObserved(final ReaderEdition content) {
        try {
            // For "normal" editions load popups
            if (mPageType.equalsIgnoreCase("normal")) {
                // The options are copied from the reader's own, then only the page type and the
                // popup-list URL are changed for the second request.
                ContentOptions opts = new ContentOptions(mContentOptions);
                opts.pageType = "popup";
                opts.additionalUrl = mPageCollection.getPopupListUrl();

                // The popup fetch is asynchronous; a failure is only logged, leaving the edition
                // without article overlays.
                mReaderManager.getContentManager().getEdition(content.getId(), opts, new IContentManager.IContentListener<PageCollection>() {

                    @Override
                    public void failed(ContentException e) {
                        Log.e(TAG, "Article Download Failure: " + e);
                    }

                    @Override
                    public void deliverContent(PageCollection newCollection) {
                        try {
                            // The result is ignored unless it is a ReaderEdition and this reader
                            // still holds a collection to attach the articles to.
                            if(newCollection instanceof ReaderEdition && mPageCollection != null) {
                                mPageCollection.setArticles(((ReaderEdition) newCollection).getArticles());

                                refreshOverlays();
                            }
                        } catch (Exception e){
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                });
            }
        } catch (Exception e) {
            onContentException( new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        // The base handling runs whatever the page type, right after the popup request is started
        // and without waiting for it.
        super.onCollectionObserved(content);
    }

    /**
     * @return true, the config is always saved
     */
    @Override
    protected boolean savePSConfig() {
        return true;
    }
}
