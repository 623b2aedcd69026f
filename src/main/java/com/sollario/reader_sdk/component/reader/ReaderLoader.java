/*
 * Routes reader content to the screen. An edition, parsed JSON, a JSON string, a remote feed URL
 * or a list of page ids ends up either as a reader fragment placed into an activity's layout or as
 * an Intent that starts a reader activity. The convenience overloads fill in a fresh
 * ContentOptions or a null FragmentManager and funnel into loadEdition, loadJson, loadPageIds and
 * the six-argument loadReaderFragment. Text inputs move down one chain: a URL is fetched into a
 * Feed, its body is parsed as a JSON string into a ReaderEdition, and that edition reaches
 * loadCompleteEdition. That method decides whether to reuse a reader already held by an
 * IReaderContainer activity, add a new fragment, or launch an activity, using the shared
 * ReaderManager for courier, class, parser and content services and for the single-instance parent
 * activity.
 */
package com.sollario.reader_sdk.component.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.fragment.reader.IReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReaderLoader implements IReaderLoader {

    /**
     * Log tag, also passed as the source string of every ContentException built in this class.
     */
    private static final String TAG = "PS_" + ReaderLoader.class.getSimpleName();

    /**
     * Manager fetched once at construction; it stays null if that lookup threw. Every use of it
     * sits inside a try block whose catch reports the resulting exception.
     */
    private ReaderManager sReaderManager;

    /**
     * A failed lookup is only logged, so construction itself does not throw because of it.
     */
    public ReaderLoader() {
        try{
            sReaderManager = ReaderManager.getInstance();
        } catch (Exception e) {
            Log.e(TAG, "ReaderManager unavailable", e);
        }
    }

    @Override
    public IReader<? extends PageCollection> getReaderFragment(final PageCollection pageCollection, final ReaderLoadListener loadListener) {
        // Uses default ContentOptions, so the fragment is built from whatever fragmentClass and
        // pageType those defaults carry; a null fragmentClass fails the listener with UNKNOWN and
        // yields null.
        return getReaderFragment(pageCollection, new ContentOptions(), loadListener);
    }

    /**
     * Utilize reflection to load a fragment via its fully qualified class name, with optional bundle/arguments
     * @param fullyQualifiedClassName The fully qualified class name
     * @param args Optional bundle to pass as arguments which will be passed to the fragment
     * @return The fragment, or null if the class could not be loaded or is not a Fragment
     */
    protected Fragment loadByReflection(String fullyQualifiedClassName, Bundle args){
        Object fragment;
        try {
            // newInstance needs an accessible no-argument constructor; a missing class or
            // constructor lands in the catch, which reports it and falls through to return null.
            Class<?> fragmentClass = Class.forName(fullyQualifiedClassName);
            fragment = fragmentClass.newInstance();

            // An instance that is not a Fragment is dropped without any report, and the method
            // returns null.
            if(fragment instanceof Fragment){
                Fragment validFragment = (Fragment) fragment;

                validFragment.setArguments(args);
                return validFragment;
            }

        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        return null;
    }

    /**
     * With no ContentOptions the listener gets CANT_RECOVER. With an IReaderContainer activity
     * that already holds a reader, that reader is reused: the same edition id means only a page
     * jump, and a different id means updateCollection. A container without a reader, or any other
     * activity, gets a newly built fragment. With no activity at all, an Intent starts
     * contentOptions.activityClass. Any exception is reported with its cause, and the listener
     * receives a generic UNKNOWN.
     */
    @Override
    public void loadCompleteEdition(final Context context, final AppCompatActivity activity, final FragmentManager fragmentManager, final PageCollection pageCollection, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        try{
            if(contentOptions != null){

                if(activity!= null){
                    if(activity instanceof IReaderContainer){
                        final IReaderContainer readerContainer = (IReaderContainer) activity;
                        final IReader reader = readerContainer.getReader();

                        if(reader!= null){
                            if(pageCollection != null) {
                                //Determine if incoming edition is same as already loaded in the reader fragment
                                boolean isSameEdition = false;
                                if(reader.getPageCollection() != null){
                                    // Edition identity is decided by getId equality alone; two
                                    // collections with equal ids count as the same edition.
                                    isSameEdition = reader.getPageCollection().getId().equals(pageCollection.getId());
                                }

                                if(isSameEdition){
                                    //Handle switching to correct page
                                    if(reader.getCurrentPage() instanceof BaseReaderPage) {
                                        BaseReaderPage baseReaderPage = (BaseReaderPage) reader.getCurrentPage();

                                        // pageNum takes priority over pageId. For example, pageNum
                                        // 4 with current page 2 jumps to page 4, and pageNum 4
                                        // with current page 4 does nothing. Only a pageNum of -1
                                        // or below falls back to matching by pageId.
                                        if(contentOptions.pageNum > -1){
                                            if(baseReaderPage.getPageNum() != contentOptions.pageNum){
                                                reader.goToPage(contentOptions.pageNum);
                                            }
                                        } else {
                                            // An id that is already current leaves the reader
                                            // untouched; otherwise the page is looked up in the
                                            // reader's page groups and the reader jumps to that
                                            // page's number.
                                            if (!baseReaderPage.getId().equals(contentOptions.pageId)) {
                                                BaseReaderPage readerPage = reader.getPageGroups().getPageById(contentOptions.pageId);

                                                reader.goToPage(readerPage.getPageNum());
                                            }
                                        }
                                    } else {
                                        // When the current page is not a BaseReaderPage no page
                                        // comparison is made, so the whole collection is pushed
                                        // again even though the edition matches.
                                        reader.setBlockReaderLoad(true);
                                        reader.updateCollection(pageCollection, contentOptions);
                                    }
                                } else {
                                    //The reader fragment wraps the edition so update it with the new edition
                                    reader.setBlockReaderLoad(true);
                                    // As in the same-edition case, the block flag is set before
                                    // updateCollection runs, so it is already in place during the
                                    // update.
                                    reader.updateCollection(pageCollection, contentOptions);
                                }
                            } else {
                                if(loadListener!= null){
                                    // A container that already holds a reader but receives no
                                    // collection only fails the listener; the reader keeps its
                                    // current edition.
                                    loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                                }
                            }
                        } else {
                            // No reader yet, so one is built from contentOptions.fragmentClass. If
                            // creation failed, the listener has already been told and
                            // readerFragment is null. setReader then receives null, and the
                            // transaction is skipped because null is not a Fragment.
                            final IReader readerFragment = getReaderFragment(pageCollection, contentOptions, loadListener);

                            // The container overload records the reader on the container and
                            // commits with the caller's fragmentManager, tag
                            // "arg_reader_fragment", and always adds to the back stack, whatever
                            // contentOptions.addToBackStack says.
                            loadReaderFragment(readerContainer , fragmentManager, contentOptions.layoutId, readerFragment);
                        }
                    } else {
                        //Handles loading the reader into any activity
                        final IReader readerFragment = getReaderFragment(pageCollection, contentOptions, loadListener);

                        // This four-argument call resolves to an overload that passes a null
                        // FragmentManager. The fragmentManager parameter is therefore not used
                        // here, and the activity's support manager commits; addToBackStack comes
                        // from contentOptions.
                        loadReaderFragment(activity, contentOptions.layoutId, contentOptions.addToBackStack, readerFragment);
                    }
                } else {
                    //No activity given. Create intent and start the reader activity with it
                    Intent intent = new Intent(context, contentOptions.activityClass);

                    if(pageCollection != null){
                        // The collection travels through the courier manager, keyed by its edition
                        // guid, rather than as an ordinary extra; with no courier manager the
                        // intent carries no collection.
                        if(sReaderManager.getCourierManager() != null){
                            String couriedId = pageCollection.getEditionGuid();

                            sReaderManager.getCourierManager().passObjectViaIntent(intent, pageCollection, couriedId);
                        }
                    } else {
                        if(loadListener != null){
                            loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                        }
                        // A missing collection fails the listener with INVALID_EDITION and returns
                        // before any activity is started.
                        return;
                    }

                    // ContentOptions goes in as a single extra, which putExtra only accepts for a
                    // Parcelable or Serializable type; its individual fields are added again
                    // below.
                    intent.putExtra("arg_content_options", contentOptions);

                    if(contentOptions.fragmentClass != null){
                        // The fragment class is sent as its canonical name string rather than as a
                        // Class object.
                        intent.putExtra("arg_fragment_type", contentOptions.fragmentClass.getCanonicalName());
                    } else {
                        if(loadListener != null){
                            loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                        }
                    }

                    intent.putExtra("arg_loadedFromReader", contentOptions.wasLoadedFromReader);
                    intent.putExtra("arg_viewId", contentOptions.layoutId);
                    intent.putExtra("arg_pagenum", contentOptions.pageNum);

                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // non-Activity context such as an Application; an Activity context keeps the
                    // new screen in its own task.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // -1 means no request code: either there is no class manager or
                    // getClassRequestCode returned -1 for activityClass.
                    int code = -1;
                    if (sReaderManager.getClassManager() != null) {
                        code = sReaderManager.getClassManager().getClassRequestCode(contentOptions.activityClass.getName());
                    }

                    // Both conditions are needed because only an Activity can receive a result; a
                    // code of 7 from an Application context, for example, still falls back to
                    // startActivity.
                    if (code != -1 && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, code);
                    } else {
                        context.startActivity(intent);
                    }

                    //For single instance reader mode
                    if (context instanceof Activity) {
                        // The first Activity that launches a reader through this path becomes the
                        // parent, and this code never finishes the parent itself.
                        if (sReaderManager.getParent() == null) {
                            //Our parent has not been set yet, so configure it
                            sReaderManager.setParent((Activity) context);
                        } else {
                            //We already have a parent so if we are in single instance reader mode, we
                            //should finish this instance, as we wont need it anymore
                            if (context != sReaderManager.getParent() && sReaderManager.getUseSingleReaderInstance() && !contentOptions.wasLoadedFromReader) {
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
            } else {
                // A null ContentOptions is the only case answered with CANT_RECOVER.
                if(loadListener != null){
                    loadListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                }
            }
        } catch (Exception e){
            // The real exception is reported with its cause, while the listener sees only a fresh
            // UNKNOWN exception that has no cause attached.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
            if(loadListener!= null){
                loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
            }
        }
    }

    @Override
    public void loadEdition(final Context context, final AppCompatActivity activity, final FragmentManager fragmentManager, final PageCollection pageCollection, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        // A null collection or null options returns silently: nothing is reported and the listener
        // is never called.
        if(pageCollection == null || contentOptions == null){
            return;
        }

        try{
            // TextUtils.isEmpty treats null and "" alike, so a collection without an edition guid
            // fails with INVALID_EDITION before any loading starts.
            if(!TextUtils.isEmpty(pageCollection.getEditionGuid())){
                loadCompleteEdition(context, activity, fragmentManager, pageCollection, contentOptions, loadListener);
            } else {
                if(loadListener!= null){
                    loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e) {
            // Exceptions here are only reported; unlike in loadCompleteEdition, the listener is
            // not notified.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadJson(final Context context, final JSONObject edition, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        // With null options nothing happens and the listener is not called.
        if(contentOptions != null){
            try{
                // Any parse result other than a ReaderEdition fails the listener with
                // INVALID_EDITION. A parser exception is reported and fails the listener with
                // UNKNOWN.
                final Object editionObj = sReaderManager.getParserManager().parse(new ReaderEditionParser(""), edition, null);

                if(editionObj instanceof ReaderEdition){
                    final ReaderEdition readerEdition = (ReaderEdition) editionObj;

                    // The null activity sends loadCompleteEdition down its Intent path, so JSON
                    // input always starts contentOptions.activityClass rather than reusing a
                    // reader fragment.
                    loadEdition(context, null, readerEdition, contentOptions, loadListener);
                } else {
                    if(loadListener!= null){
                        loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
                if(loadListener != null){
                    loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                }
            }
        }
    }

    @Override
    public void loadJsonString(final Context context, final String jsonString, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        // Null options skip all work without calling the listener.
        if(contentOptions != null){
            try{
                JSONObject jsonObject = null;
                try{
                    // If the string is not valid JSON, the error is reported and jsonObject stays
                    // null; loadJson is still called with it, so the outcome then rests on how the
                    // parser handles null.
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }

                loadJson(context, jsonObject, contentOptions, loadListener);
            } catch (Exception e) {
                // Exceptions escaping loadJson are only reported; the listener is not told here.
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    @Override
    public void loadPageIds(final Context context, final List<String> list, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        if(contentOptions != null){
            try{
                // Always starts PSReaderContainerActivity, whatever contentOptions.activityClass
                // holds.
                final Intent intent = new Intent(context, PSReaderContainerActivity.class);

                // The cast needs an actual ArrayList. Any other List type throws
                // ClassCastException, which is reported and fails the listener.
                intent.putStringArrayListExtra("arg_use_pages", (ArrayList<String>) list);
                intent.putExtra("arg_pagenum", contentOptions.pageNum);
                // A null fragmentClass throws here, and the catch turns that into a report plus an
                // UNKNOWN failure for the listener.
                intent.putExtra("arg_fragment_type", contentOptions.fragmentClass.getCanonicalName());

                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Unlike loadCompleteEdition, this path uses no request code and does no
                // single-instance parent handling.
                context.startActivity(intent);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
                if(loadListener != null){
                    loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                }
            }
        }
    }

    /**
     * Records the fragment on the container before any commit, so getReader returns it even when
     * the transaction is skipped or refused by the activity-state check.
     */
    public void loadReaderFragment(final IReaderContainer readerContainer, final FragmentManager fragmentManager, final int layoutId, final IReader<? extends PageCollection> fragment) {
        if(readerContainer != null){
            try {
                readerContainer.setReader(fragment);

                // Only a container that is also an AppCompatActivity, with a fragment that is a
                // real Fragment, gets a transaction; any other container just holds the reader.
                if(readerContainer instanceof AppCompatActivity && fragment instanceof Fragment){
                    loadReaderFragment(((AppCompatActivity) readerContainer), fragmentManager, layoutId, "arg_reader_fragment", true, fragment);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    @Override
    public void loadUrl(final Context context, final String url, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        try{
            // Delivery is asynchronous through the content manager. This class never calls
            // anything on ReaderLoadListener except failed, so callers learn only of failures.
            final IContentManager.IContentListener<Feed> feedContentListener = new IContentManager.IContentListener<Feed>() {
                @Override
                public void deliverContent(final Feed feed) {
                    // The feed body is treated as a JSON string and follows loadJsonString, so a
                    // parsed edition ends up on the Intent path with the same contentOptions.
                    loadJsonString(context, feed.getContent(), contentOptions, loadListener);
                }

                @Override
                public void failed(final ContentException exception) {
                    if(loadListener != null){
                        // The content manager's exception is forwarded unchanged rather than
                        // wrapped.
                        loadListener.failed(exception);
                    }
                }
            };

            sReaderManager.getContentManager().getFeed(url, feedContentListener);
        } catch (Exception e) {
            // Only reported; a failure to start the fetch does not reach the listener.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public IReader<? extends PageCollection> getReaderFragment(final PageCollection pageCollection, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        // Stays null, and is returned as null, when options are null, fragmentClass is null, or
        // instantiation fails.
        IReader readerFragment = null;

        if(contentOptions != null){
            try{
                if(contentOptions.fragmentClass != null){
                    try {
                        // The cast is unchecked. A class that is not an IReader throws
                        // ClassCastException, which only the outer catch sees, so it is reported
                        // but the listener is not told.
                        readerFragment = (IReader<? extends PageCollection>) contentOptions.fragmentClass.newInstance();


                        // A null collection still returns the new fragment, without options, page
                        // type or collection set, and fails the listener with INVALID_PAGES
                        // without reporting to ReaderManager.
                        if(pageCollection != null) {
                            readerFragment.setContentOptions(contentOptions);
                            readerFragment.setPageType(contentOptions.pageType);
                            readerFragment.setPageCollection(pageCollection);
                        } else {
                            final ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                            ce.setInternalException(new Exception("edition is null"));
                            if(loadListener != null){
                                loadListener.failed(ce);
                            }
                        }
                    } catch (IllegalAccessException | InstantiationException e) {
                        // Instantiation errors go both to ReaderManager and, wrapped with their
                        // cause, to the listener.
                        final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                        if(loadListener != null){
                            loadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                } else {
                    if(loadListener != null){
                        loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                    }
                }
            } catch (Exception e) {
                final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }

        return readerFragment;
    }


    @Override
    public void loadUrl(Context context, String url, ReaderLoadListener loadListener) {
        try {
            // A fresh ContentOptions supplies every option for the fetch and the later load.
            loadUrl(context, url, new ContentOptions(), loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);

            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadReaderFragment(final IReaderContainer readerContainer, final int layoutId, final IReader<? extends PageCollection> fragment) {
        try {
            // The null FragmentManager passes through, and the core overload then falls back to
            // the activity's support manager.
            loadReaderFragment(readerContainer, null, layoutId, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadEdition(Context context, AppCompatActivity activity, PageCollection edition, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        try{
            // The null FragmentManager reaches loadCompleteEdition, where it is used only if an
            // IReaderContainer activity without a reader is given.
            loadEdition(context, activity, null, edition, contentOptions, loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadJson(final Context context,final JSONObject edition, final ReaderLoadListener loadListener) {
        try {
            // Default options; parsed JSON ends on the Intent path because loadJson passes no
            // activity.
            loadJson(context, edition, new ContentOptions(), loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadJsonString(final Context context,final String jsonString, final ReaderLoadListener loadListener) {
        try {
            loadJsonString(context, jsonString, new ContentOptions(), loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Core transaction that every activity-based overload ends in. A null activity, or an IReader
     * that is not a Fragment, throws inside the try and is only reported.
     */
    public void loadReaderFragment(final AppCompatActivity activity, final FragmentManager fragmentManager, final int layoutId, final String tag, final boolean addToBackStack, final IReader<? extends PageCollection> fragment) {
        try {
            final Fragment readerFragment = ((Fragment) fragment);

            // Committing after onSaveInstanceState throws IllegalStateException, so a destroyed,
            // finishing, reconfiguring or state-saved activity is refused up front with a log, and
            // nothing is committed. The state check uses the same manager that would commit.
            if (activity.isDestroyed() || activity.isChangingConfigurations() || activity.isFinishing() || (fragmentManager == null ? activity.getSupportFragmentManager() : fragmentManager).isStateSaved()) {
                Log.wtf(TAG, "Invalid activity state. You are attempting to load the reader fragment while the activity is in a state which does not allow for it.");
                return;
            }

            FragmentManager manager;

            if (fragmentManager == null) {
                manager = activity.getSupportFragmentManager();
            } else {
                manager = fragmentManager;
            }

            final FragmentTransaction transac = manager.beginTransaction();

            // A layoutId of -1 or below means the activity's root content view. For example, -1
            // replaces whatever sits in android.R.id.content, while a real view id replaces only
            // the fragments in that container.
            transac.replace(layoutId <= -1 ? android.R.id.content : layoutId, readerFragment, tag);

            if (addToBackStack) {
                // A back-stack entry lets the back button reverse this replace.
                transac.addToBackStack(null);
            }

            // commit is asynchronous, so the fragment is attached later on the main thread rather
            // than before this method returns.
            transac.commit();
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadEdition(final Context context, final PageCollection edition, final ReaderLoadListener loadListener) {
        try {
            // The null activity sends the edition down the Intent path with default options.
            loadEdition(context, null, edition, new ContentOptions(), loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadEdition(Context context, String editionId, ReaderLoadListener loadListener) {
        try {
            // Delegates to the id-based overload with default options.
            loadEdition(context, editionId, new ContentOptions(), loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadEdition(final Context context, final String pageId, final ContentOptions contentOptions, final ReaderLoadListener loadListener) {
        try{
            // The edition built here carries only the id set below; loadEdition then needs a
            // non-empty edition guid from it to proceed.
            final ReaderEdition edition = new ReaderEdition();
            edition.setId(pageId);

            loadEdition(context, null, edition, contentOptions, loadListener);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, int layoutId, String tag, boolean addToBackStack, IReader<? extends PageCollection> fragment) {
        try {
            // The null FragmentManager makes the core overload use the activity's support manager.
            loadReaderFragment(activity, null, layoutId, tag, addToBackStack, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    public void loadReaderFragment(final AppCompatActivity activity, final FragmentManager fragmentManager, final int layoutId, final boolean addToBackStack, final IReader<? extends PageCollection> fragment) {
        try {
            // Fixes the tag to "arg_reader_fragment" while keeping the caller's FragmentManager.
            loadReaderFragment(activity, fragmentManager, layoutId, "arg_reader_fragment", addToBackStack, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadReaderFragment(final AppCompatActivity activity, final int layoutId, final boolean addToBackStack, final IReader<? extends PageCollection> fragment) {
        try {
            // Same fixed tag, but this route ends with a null FragmentManager, so the activity's
            // support manager commits.
            loadReaderFragment(activity, layoutId, "arg_reader_fragment", addToBackStack, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    public void loadReaderFragment(final AppCompatActivity activity, final IReader<? extends PageCollection> fragment) {
        try {
            // -1 selects android.R.id.content, and the replace is always added to the back stack.
            loadReaderFragment(activity, -1, true, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void loadReaderFragment(final AppCompatActivity activity, final int layoutId, final String tag,final IReader<? extends PageCollection> fragment) {
        try {
            // The caller's tag is used, and the replace is always added to the back stack.
            loadReaderFragment(activity, layoutId, tag, true, fragment);
        } catch (Exception e) {
            final ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
