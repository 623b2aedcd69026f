/*
 * Holds the reader SDK's process-wide state: a singleton plus static manager references that other
 * code reaches through the getters and can replace through the setters. Startup has two stages:
 * initManagers builds the core managers, and after a cache-marker check and a completed init
 * endpoint request, loadReaderManagerContents builds the rest on the main looper, registers
 * activity tracking and stores the key. checkReaderManagerAlive repeats both stages from the
 * stored key and a serialized config when the singleton is gone. The loadReader and loadActivity
 * overloads fill in defaults and delegate. Failures become ContentExceptions sent through
 * reportError.
 */
package com.sollario.reader_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollario.reader_sdk.activity.BaseActivity;
import com.sollario.reader_sdk.activity.reader.ReaderContainerActivity;
import com.sollario.reader_sdk.component.access.IAccessManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.adverts.IAdvertManager;
import com.sollario.reader_sdk.component.automation.IAutoCleaner;
import com.sollario.reader_sdk.component.automation.PSAutoCleanerAfterDays;
import com.sollario.reader_sdk.component.bookmarks.IBookmarkManager;
import com.sollario.reader_sdk.component.bookmarks.PSBookmarkManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.config.PSConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IComparisonManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.ICourierManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.content.ITTSManager;
import com.sollario.reader_sdk.component.content.PSComparisonManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.content.PSCourierManager;
import com.sollario.reader_sdk.component.content.PSPathManager;
import com.sollario.reader_sdk.component.content.PSTTSManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.cache.PSCacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.images.IImageManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.localization.ILocalizationManager;
import com.sollario.reader_sdk.component.misc.PSClassManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.PSParserManager;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.PSReaderLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.IMediaLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.PSMediaLoader;
import com.sollario.reader_sdk.component.reader.popups.IPopupManager;
import com.sollario.reader_sdk.component.reader.popups.PSPopupManager;
import com.sollario.reader_sdk.component.sharing.ISharingManager;
import com.sollario.reader_sdk.component.sharing.PSSharingManager;
import com.sollario.reader_sdk.component.styling.IStylingManager;
import com.sollario.reader_sdk.component.styling.PSStylingManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.PDFNet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class ReaderManager {
    /**
     * Used both as the log tag and as the source passed to every ContentException and Action built
     * in this class.
     */
    private static final String TAG = "PS_" + ReaderManager.class.getSimpleName();

    /**
     * The singleton is null until initManagers or loadReaderManagerContents creates it, and
     * cancelInitialization resets it to null.
     */
    private static ReaderManager sInstance;
    /**
     * The manager references are static, so they outlive any one ReaderManager instance, and a
     * setter call replaces the manager for every caller. Some are built in initManagers and the
     * rest in loadReaderManagerContents. The access, localization and advert managers are assigned
     * only through their setters.
     */
    private static PSReaderLoader sReaderLoader;
    private static IEncryptionManager sEncryptionManager;
    private static ISharingManager sSharingManager;
    private static IParserManager sParserManager;
    private static IPathManager sPathManager;
    private static ICacheManager sCacheManager;
    private static IDownloadsManager sDownloadsManager;
    private static IEndpointManager sEndpointManager;
    private static IContentManager sContentManager;
    private static IComparisonManager sComparisonManager;
    private static IConfigManager sConfigManager;
    private static IActionManager sActionManager;
    private static IImageManager sImageManager;
    private static IStylingManager sStylingManager;
    private static IAccessManager sAccessManager;
    private static ILocalizationManager sLocalizationManager;
    private static PSClassManager sClassManager;
    private static IEditionManager sEditionManager;
    private static IPopupManager sPopupManager;
    private static IBookmarkManager sBookmarkManager;
    private static IAdvertManager sAdvertManager;
    private static IAutoCleaner sAutoCleaner;
    private static ICourierManager sCourierManager;
    private static IMediaLoader sMediaLoader;
    private static ITTSManager sTTSManager;
    /**
     * Bound to the main looper, so manager creation in loadReaderManagerContents runs on the main
     * thread even when it is triggered from a background thread or a download callback.
     */
    private static Handler mInitHandler = new Handler(Looper.getMainLooper());
    /**
     * Remembers the Application whose lifecycle callbacks were registered, so repeated
     * loadReaderManagerContents calls for the same Application do not stack another set of
     * callbacks.
     */
    private static Application sLifecycleCallbacksApp;
    /**
     * Set by the edition-object loadReader path before it checks the edition, so it holds the most
     * recent listener even when that load fails at once.
     */
    public static ReaderLoadListener sReaderLoadListener;
    /**
     * Starts at -1 and is not changed anywhere in this class.
     */
    public static long sReaderActivityHash = -1;

    /**
     * Defaults to true and is read and written only through its getter and setter.
     */
    private boolean mUseSingleReaderInstance = true;
    private Application mApplication;
    private String mApplicationId;
    private Activity mParent;
    private String mAPIKey;
    /**
     * Set by init when the cache-check marker is missing after the first run. Cleared once both
     * database cleanups in onCacheCheckFailed have reported.
     */
    private boolean mCacheCheckFailed;
    /**
     * Counts live ReaderContainerActivity instances: onActivityCreated counts up and
     * onActivityDestroyed counts down. The parent activity is set on the first one and cleared
     * when the count returns to zero.
     */
    private int mActivityCount = 0;
    /**
     * Weak references let tracked fragments be garbage-collected. The list is created in
     * loadReaderManagerContents, so addFragToReference records nothing before then.
     */
    private List<WeakReference<Fragment>> fragList;
    private boolean mAutoKillActivities;
    /**
     * Copied from the Application in loadReaderManagerContents, and null until that runs.
     */
    public static String PACKAGE_NAME;
    /**
     * Set to true when loadReaderManagerContents has built the managers.
     */
    private boolean mIsInitialized = false;

    /**
     * Carries the startup result. cancelInitialization sends false, completeInitialization sends
     * true directly when no auto cleaner is set, and onCacheCheckFailed passes on the combined
     * cleanup result.
     */
    public interface StartupListener {
        void startupVerdict(boolean success);
    }

    /**
     * Reads the debug flag from a boolean resource into a global and keeps the package name, which
     * later forms the kill-reader broadcast action. A failure here goes to reportError, which
     * drops it unless an action manager is already set.
     */
    public ReaderManager(Application app) {
        mApplication = app;
        try {
            Consts.isDebug = app.getResources().getBoolean(R.bool.psutils_isdebug);
            mApplicationId = app.getPackageName();
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Shows the message resource as a toast, drops the manager references and the singleton, then
     * reports false. The access, localization and advert managers and the registered lifecycle
     * callbacks stay in place. Because sInstance becomes null, a later init builds the managers
     * again.
     */
    protected static void cancelInitialization(final Context context, final int message, StartupListener listener) {
        try {
            PSUtils.displayToast(context, context.getResources().getString(message));
            sReaderLoader = null;
            sEncryptionManager = null;
            sSharingManager = null;
            sParserManager = null;
            sPathManager = null;
            sCacheManager = null;
            sDownloadsManager = null;
            sEndpointManager = null;
            sContentManager = null;
            sComparisonManager = null;
            sConfigManager = null;
            sActionManager = null;
            sImageManager = null;
            sStylingManager = null;
            sClassManager = null;
            sEditionManager = null;
            sPopupManager = null;
            sBookmarkManager = null;
            sMediaLoader = null;
            sCourierManager = null;
            sInstance = null;
            sTTSManager = null;
            sAutoCleaner = null;

            // A null listener is allowed; the caller then gets only the toast.
            if (listener != null) {
                listener.startupVerdict(false);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Returns whether an instance exists or is being rebuilt. Called on the main thread, it
     * returns at once whether an instance exists and repeats the check on a pool thread, where the
     * result is discarded.
     * Off the main thread, with no instance and a stored key, it rebuilds the managers from the
     * stored key, the bundled default state and the last saved config. It skips the cache check
     * and the init endpoint request that init performs. With no stored key it returns false and
     * builds nothing.
     */
    public static boolean checkReaderManagerAlive(final Application context) {
        // Holds the result. The main-thread branch sets it once, before it queues the background
        // recheck.
        final boolean[] exists = {false};

        // On the main thread only the singleton is checked, so the preference, asset and file
        // reads below happen only off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            exists[0] = sInstance != null;
            // The queued call cannot pass anything back to this caller. It only starts a rebuild
            // if no singleton exists by the time it runs.
            PSThreadManager.getInstance().submit(() -> {
                try {
                    //Re-run the check on a background thread.
                    checkReaderManagerAlive(context);
                } catch (Exception e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            });
        } else {
            try {
                if (sInstance == null) {
                    // Reads the key that loadReaderManagerContents writes to the
                    // system_preferences file. A missing entry reads as empty, meaning that stage
                    // never completed, so nothing is rebuilt.
                    String apikey = context.getSharedPreferences("system_preferences", Context.MODE_PRIVATE).getString("app_apikey", "");
                    if (TextUtils.isEmpty(apikey)) {
                        return exists[0];
                    } else {
                        // Rebuilds the core managers and a new singleton. The parser and config
                        // managers used next come from this call.
                        ReaderManager.initManagers(context);
                    }

                    // The bundled default state is applied only when the asset loads and parses to
                    // a PSConfigItemState. Anything else leaves the config manager's default as it
                    // was built.
                    String json = FileManipUtils.loadAssetTextAsString(context, "defaultState.json");
                    if (json != null) {
                        Object parsed = sParserManager.parse(new ConfigItemStateParser(), json, null);
                        if (parsed instanceof PSConfigItemState) {
                            PSConfigItemState state = (PSConfigItemState) parsed;
                            sConfigManager.setDefaultConfigItemState(state);
                        }
                    }
                    // Reads back the object that saveReaderConfig wrote under the same file name.
                    // A null result or any other type is ignored.
                    Object psConfig = ReaderManager.getSavedConfig("renewal_psconfigfile");
                    if (psConfig instanceof PSConfig) { //Convert file to config object
                        sConfigManager.setConfig((PSConfig) psConfig);
                    }

                    //No matter when it's renewed, managers themself should be handled in main.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // The second stage runs later on the main looper, so the managers it
                        // creates are not yet set when this method returns true.
                        mInitHandler.post(() -> {
                            try {
                                loadReaderManagerContents(context, apikey);
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        });
                    } else {
                        loadReaderManagerContents(context, apikey);
                    }
                    Log.w(TAG, "ReaderManager renewed");
                    exists[0] = true;
                } else {
                    exists[0] = true;
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
        //so true is returned if it's renewing!
        return exists[0];
    }

    /**
     * The marker sits in the app cache directory, so it disappears when that cache is cleared.
     * init reads its absence as a cleared cache.
     */
    private File getCacheCheckFile() {
        String cacheCheck = mApplication.getCacheDir().getAbsolutePath() + "/psReaderCacheCheck";
        return new File(cacheCheck);
    }

    public static ReaderManager getInstance() {
        return sInstance;
    }

    public static PSReaderLoader getReaderLoader() {
        return sReaderLoader;
    }

    /**
     * Reads one Java-serialized object from the renewal folder under the persistent cache
     * directory, creating the folder if needed. Returns null when the file is absent or reading
     * fails, so callers check the type of the result. Needs sPathManager, which initManagers
     * creates.
     */
    public static Object getSavedConfig(String fileName) {
        Object psconfig = null;
        try {
            String psReaderStorageDir = sPathManager.getPersistentCacheDir() + "/renewal";
            if (psReaderStorageDir != null) {
                File file = new File(psReaderStorageDir);
                file.mkdirs();
                String path = file.getPath();
                File savedFile = new File(path, fileName);
                if (savedFile.exists()) {
                    // readObject needs the stored object's classes on the classpath. A class that
                    // changed incompatibly since saving makes it throw, which lands in the catch
                    // and yields null.
                    try (FileInputStream fileIn = new FileInputStream(savedFile);
                         ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
                        psconfig = objectIn.readObject();
                    }
                    if (PSUtils.isDebug()) {
                        Log.d("alex", "File loaded! " + fileName);
                    }
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return psconfig;
    }

    /**
     * Will initialise the Reader manager with the specified APIKEY.
     * The listener is fired once the init endpoint request has completed or failed.
     */
    public static void init(final Application app, final String apikey, StartupListener verdict) {
        try {
            if (sInstance == null) { //This ensures we only init once.
                ReaderManager.initManagers(app);
            }

            //Get the cache check file.
            PSThreadManager.getInstance().submit(() -> {
                File cacheFile = sInstance.getCacheCheckFile();
                // On the first run the flag is absent and reads true, so the marker is written and
                // the flag cleared. On later runs a missing marker means the cache directory was
                // wiped while the preferences survived.
                if (ReaderPreferences.getInternalPrefs().getBoolean("firstInit", true)) {
                    sInstance.writeCacheCheckFile(cacheFile);
                    ReaderPreferences.addInternalPref("firstInit", Boolean.FALSE);
                } else if (!cacheFile.exists()) {
                    Log.d(TAG, "PSCacheManager: cache cleared");
                    sInstance.mCacheCheckFailed = true;
                }

                //This MUST be the init endpoint.
                StartupListener newListener = verdict1 -> {
                    //Fire over completion, but see if the API endpoint responded.
                    if (verdict1) {
                        if (!TextUtils.isEmpty(apikey)) {
                            IDownloadsManager.IDownloaderListener requestListener = new IDownloadsManager.IDownloaderListener() {
                                @Override
                                public void downloadComplete(String key, CachedObject result, GenericRequest<?> request) {
                                    try {
                                        completeInitialization(app, apikey, verdict);
                                    } catch (Exception e) {
                                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ce.setInternalException(e);
                                        ReaderManager.getInstance().reportError(ce);
                                    }
                                }

                                @Override
                                public void failed(String key, GenericRequest<?> request, ContentException exception) {
                                    try {
                                        ReaderManager.cancelInitialization(app, R.string.error_apiinvalid, verdict);
                                    } catch (Exception e) {
                                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ce.setInternalException(e);
                                        ReaderManager.getInstance().reportError(ce);
                                    }
                                }
                            };

                            // The key travels in the request options. The downloaded result is not
                            // read; only whether the download completes or fails decides the
                            // outcome.
                            String initEndpoint = sEndpointManager.getInitEndpoint().toString();
                            ContentOptions options = new ContentOptions();
                            options.apiKey = apikey;
                            options.cacheStrategy = "prefer_network";
                            sDownloadsManager.download(app, initEndpoint, options, requestListener);
                        } else {
                            //There was no apikey.
                            ReaderManager.cancelInitialization(app, R.string.error_apimissing, verdict);
                        }
                    } else {
                        //Database issue.
                        ReaderManager.cancelInitialization(app, R.string.error_initproblem, verdict);
                    }
                };

                //If the cache check failed, wipe everything before continuing.
                if (sInstance.mCacheCheckFailed) {
                    // Cleanup runs first and hands its combined result to newListener, so a failed
                    // cleanup ends in error_initproblem without contacting the endpoint.
                    sInstance.onCacheCheckFailed(newListener);
                } else {
                    newListener.startupVerdict(true);
                }
            });
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
            // A failure while setting up is reported and startup is cancelled, which gives the
            // listener false.
            ReaderManager.cancelInitialization(app, R.string.error_initproblem, verdict);
        }
    }

    /**
     * Builds the first-stage managers in dependency order. The path manager comes first because
     * cache, downloads and content take it, and cache comes before downloads. Endpoint, downloads,
     * parser and path all come before content. It always replaces the singleton, so callers check
     * sInstance first when they mean to keep an existing one.
     */
    protected static void initManagers(Application app) {
        try {
            sInstance = new ReaderManager(app);
            sPathManager = new PSPathManager(app);
            sCacheManager = new PSCacheManager(app, sPathManager);
            sDownloadsManager = new PSDownloadsManager(app, sCacheManager, sPathManager);
            sEndpointManager = new PSEndpointManager();
            sParserManager = new PSParserManager();
            sConfigManager = new PSConfigManager();
            // The auto cleaner receives the new singleton, which is why sInstance is assigned
            // before anything else.
            sAutoCleaner = new PSAutoCleanerAfterDays(sInstance);
            sContentManager = new PSContentManager(app, sEndpointManager, sDownloadsManager, sParserManager, sPathManager);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Second startup stage, run on the main looper by completeInitialization and by
     * checkReaderManagerAlive. It registers lifecycle tracking, makes sure a singleton exists,
     * builds the remaining managers, then stores the key so that a later process can rebuild
     * through checkReaderManagerAlive.
     */
    protected static void loadReaderManagerContents(final Application app, String apikey) {
        try {
            //Tracks reader activities and applies the layout direction; registered once per application.
            if (sLifecycleCallbacksApp != app) app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        if (sInstance != null) {
                            if (activity instanceof ReaderContainerActivity) {
                                // Only the first reader container becomes the parent, and only if
                                // no parent was already set. For example, opening two readers
                                // gives a count of 2 with the first one as parent.
                                if (sInstance.mActivityCount == 0 && sInstance.getParent() == null) {
                                    sInstance.setParent(activity);
                                }
                                sInstance.mActivityCount++;
                            }

                            if (activity instanceof BaseActivity) { //We only do layout calcs on using our modified actvities.
                                // The direction comes from the config manager's current
                                // right-to-left setting at creation time, so a later change
                                // affects only activities created afterwards.
                                activity.getWindow().getDecorView().setLayoutDirection(PSUtils.getLayoutDirectionFromConfigSetting(sConfigManager.isRightToLeft()));
                            }
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (sInstance != null) {
                        if (activity instanceof ReaderContainerActivity) {
                            sInstance.mActivityCount--;
                        }
                        // This check runs for every destroyed activity, not only reader
                        // containers. Trace: reader A is created (count 1, parent A), reader B is
                        // created (2), B is destroyed (1, parent kept), A is destroyed (0, parent
                        // cleared).
                        if (sInstance.mActivityCount == 0 && sInstance.getParent() != null) {
                            sInstance.setParent(null);
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity arg0) {
                }

                @Override
                public void onActivityResumed(Activity arg0) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
                }

                @Override
                public void onActivityStarted(Activity arg0) {

                }

                @Override
                public void onActivityStopped(Activity arg0) {

                }
            });
            // Recorded after registering, so the check above skips registration when the same
            // Application comes through again, as in a checkReaderManagerAlive rebuild.
            sLifecycleCallbacksApp = app;

            PACKAGE_NAME = app.getPackageName();

            //Reinstantiate SDK if it's closed.
            if (ReaderManager.sInstance == null) {
                ReaderManager.sInstance = new ReaderManager(app);
            }

            //Initialize
            sReaderLoader = new PSReaderLoader();
            sEncryptionManager = new PSEncryptionManager();
            sSharingManager = new PSSharingManager();
            sComparisonManager = new PSComparisonManager();
            sActionManager = new PSActionManager();
            sImageManager = new PSImageManager(app);
            sStylingManager = new PSStylingManager();
            sClassManager = new PSClassManager();
            sEditionManager = new PSEditionManager(app, sPathManager);
            sPopupManager = new PSPopupManager();
            // The bookmark manager takes the content and path managers from the first stage, so
            // this method must run after initManagers.
            sBookmarkManager = new PSBookmarkManager(sContentManager, sPathManager);
            sCourierManager = new PSCourierManager(app);
            sTTSManager = new PSTTSManager(app);
            sMediaLoader = new PSMediaLoader();
            // A new list on each run, so fragments recorded before a rebuild are no longer
            // tracked.
            ReaderManager.getInstance().fragList = new ArrayList<>();

            ReaderManager.getInstance().mAPIKey = apikey;
            ReaderManager.getInstance().mIsInitialized = true;
            // Saved asynchronously with apply. This is the key that checkReaderManagerAlive reads
            // to decide whether a rebuild is possible.
            app.getSharedPreferences("system_preferences", Context.MODE_PRIVATE).edit().putString("app_apikey", apikey).apply();

            try {
                // The PDF library version is only logged in debug builds. A PDFNetException from
                // the query is reported but does not stop startup.
                if (PSUtils.isDebug()) {
                    Log.d("version", String.valueOf(PDFNet.getVersion()));
                }
            } catch (PDFNetException e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
            if (PSUtils.isDebug()) {
                Log.d(TAG, "SDK Initialized!");
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Serializes the object into the renewal folder under the persistent cache directory,
     * replacing any file of that name. An empty file name or a null object does nothing. A
     * non-serializable object makes writeObject throw after the file was truncated; the error is
     * reported and getSavedConfig later returns null for that file.
     */
    public static void saveReaderConfig(Object psConfig, String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName) && psConfig != null) {
                String psReaderStorageDir = sPathManager.getPersistentCacheDir() + "/renewal";
                if (psReaderStorageDir != null) {
                    try {
                        File file = new File(psReaderStorageDir);
                        file.mkdirs();
                        String path = file.getPath();

                        File newFile = new File(path, fileName);
                        if (!newFile.exists()){
                            newFile.createNewFile();
                        }
                        try (FileOutputStream fileOut = new FileOutputStream(newFile);
                             ObjectOutputStream objectOut = new ObjectOutputStream(fileOut)) {
                            objectOut.writeObject(psConfig);
                        }
                        if (PSUtils.isDebug()) {
                            Log.i("alex", "File saved! " + fileName);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Called from the init endpoint's success callback. Everything is posted to the main looper,
     * so the managers are created there whatever thread the download reports on.
     */
    protected static void completeInitialization(final Application app, final String apiKey, final StartupListener verdict) {
        mInitHandler.post(() -> {
            try {
                loadReaderManagerContents(app, apiKey);

                //Clean the content up.
                if (sAutoCleaner != null) {
                    // With a cleaner present, the caller's listener is passed to cleanUp and is
                    // not called here. Only when no cleaner is set is success reported directly.
                    sAutoCleaner.cleanUp(verdict);
                } else if (verdict != null) {
                    verdict.startupVerdict(true);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
                try {
                    // If loading or cleanup throws, startup is cancelled with error_initproblem,
                    // which also gives the listener false.
                    ReaderManager.cancelInitialization(app, R.string.error_initproblem, verdict);
                } catch (Exception e2) {
                    ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce2.setInternalException(e2);
                    ReaderManager.getInstance().reportError(ce2);
                }
            }
        });
    }

    /**
     * Writes a fixed marker text. The code in this class checks only that the file exists, not
     * what it contains.
     */
    private void writeCacheCheckFile(File cacheCheckFile) {
        String contents = "psReaderCache";
        try {
            FileUtils.writeStringToFile(cacheCheckFile, contents, Charset.defaultCharset());
        } catch (IOException e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Adds a weak reference unless one already points to the same fragment, compared by identity,
     * not equals. References whose fragments were collected stay in the list and return null from
     * get(), so a null argument matches them and is not added.
     */
    public void addFragToReference(Fragment fragment) {
        try {
            boolean shouldAdd = true;
            if (fragList != null) {
                for (WeakReference<Fragment> f : fragList) {
                    if (f.get() == fragment) {
                        shouldAdd = false;
                    }
                }
                if (shouldAdd) {
                    fragList.add(new WeakReference<>(fragment));
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Delegates to the config manager, so it needs initManagers to have run. The other
     * config-backed getters and setters below have the same requirement.
     */
    public boolean allowScreenshots() {
        return sConfigManager.allowScreenshots();
    }

    /**
     * No startup step creates the access manager, so this returns null until setAccessManager is
     * called; the localization and advert managers behave the same way.
     */
    public IAccessManager getAccessManager() {
        return sAccessManager;
    }

    public IActionManager getActionManager() {
        return sActionManager;
    }

    public IAdvertManager getAdvertManager() {
        return sAdvertManager;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public IAutoCleaner getAutoCleaner() {
        return sAutoCleaner;
    }

    public IBookmarkManager getBookmarkManager() {
        return sBookmarkManager;
    }

    /**
     * Builds the kill broadcast action; for example, an application id of com.example.app gives
     * com.example.app.killreader. Receivers must register for exactly this string.
     */
    public String getBroadcastKillActivityAction() {
        return mApplicationId + ".killreader";
    }

    public ICacheManager getCacheManager() {
        return sCacheManager;
    }

    public PSClassManager getClassManager() {
        return sClassManager;
    }

    public IComparisonManager getComparisonManager() {
        return sComparisonManager;
    }

    public IConfigManager getConfigManager() {
        return sConfigManager;
    }

    public IContentManager getContentManager() {
        return sContentManager;
    }

    public ICourierManager getCourierManager() {
        return sCourierManager;
    }

    public IDownloadsManager getDownloadsManager() {
        return sDownloadsManager;
    }

    public IEditionManager getEditionManager() {
        return sEditionManager;
    }

    public IEncryptionManager getEncryptionManager() {
        return sEncryptionManager;
    }

    public IEndpointManager getEndpointManager() {
        return sEndpointManager;
    }

    public IImageManager getImageManager() {
        return sImageManager;
    }

    public ILocalizationManager getLocalizationManager() {
        return sLocalizationManager;
    }

    public IMediaLoader getMediaLoader() {
        return sMediaLoader;
    }

    public Activity getParent() {
        return mParent;
    }

    public IParserManager getParserManager() {
        return sParserManager;
    }

    public IPathManager getPathManager() {
        return sPathManager;
    }

    public IPopupManager getPopupManager() {
        return sPopupManager;
    }

    public ISharingManager getSharingManager() {
        return sSharingManager;
    }

    public IStylingManager getStylingManager() {
        return sStylingManager;
    }

    public ITTSManager getTTSManager() {
        return sTTSManager;
    }

    public boolean getUsePageDisplayName() {
        return sConfigManager.getUsePageDisplayName();
    }

    public boolean getUseSectionPageNumbering() {
        return sConfigManager.getUseSectionPageNumbering();
    }

    public boolean getUseSingleReaderInstance() {
        return mUseSingleReaderInstance;
    }

    public boolean isRightToLeftMode() {
        return sConfigManager.isRightToLeft();
    }

    /**
     * Sends a local broadcast asking the reader activities to close.
     */
    public void killReader(AppCompatActivity activity) {
        try {
            Intent killReader = new Intent();
            killReader.setAction(getBroadcastKillActivityAction());
            // A local broadcast stays inside this process and reaches only receivers registered
            // with LocalBroadcastManager for the kill action.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(killReader);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    public void loadActivity(AppCompatActivity fromActivity, Class targetActivity) {
        // Passing -1 means a plain start with no result expected.
        loadActivity(fromActivity, targetActivity, -1);
    }

    /**
     * Loads an edition through the reader loader; does nothing when options is null.
     */
    public void loadReader(Context context, AppCompatActivity activity, FragmentManager fragmentManager, ReaderEdition edition, ContentOptions options, ReaderLoadListener listener) {
        if (options != null) {
            try {
                sReaderLoadListener = listener;
                if (edition != null) {
                    sReaderLoader.loadEdition(context, activity, fragmentManager, edition, options, listener);
                } else if (listener != null) {
                    // A null edition is reported to the listener as INVALID_EDITION instead of
                    // being passed to the loader. With no listener it is dropped.
                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                this.reportError(ce);
            }
        }
    }

    /**
     * Runs the content and cache database cleanups and waits for both results. Each callback
     * appends to a shared list, and whichever arrives second rewrites the marker, reports success
     * only if neither cleanup failed, and clears mCacheCheckFailed. Example: content true and
     * cache false give [true, false], so the verdict is false.
     */
    protected void onCacheCheckFailed(final StartupListener verdict) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                final List<Boolean> checkList = new ArrayList<>();

                sContentManager.dbCleanup(success -> {
                    try {
                        checkList.add(success);
                        //Report only once both cleanups have finished.
                        if (checkList.size() == 2) {
                            // The marker is rewritten even when a cleanup failed, so the next
                            // launch finds it and does not repeat the cleanup.
                            writeCacheCheckFile(getCacheCheckFile());
                            verdict.startupVerdict(!checkList.contains(false));
                            sInstance.mCacheCheckFailed = false;
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        reportError(ce);
                    }
                });

                // Same completion logic as the content callback; arrival order alone decides which
                // callback finishes the check.
                sCacheManager.dbCleanup(success -> {
                    try {
                        checkList.add(success);

                        //Report only once both cleanups have finished.
                        if (checkList.size() == 2) {
                            writeCacheCheckFile(getCacheCheckFile());
                            verdict.startupVerdict(!checkList.contains(false));
                            sInstance.mCacheCheckFailed = false;
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        reportError(ce);
                    }
                });
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                reportError(ce);
            }
        });
    }

    /**
     * Wraps the exception in a THROWN_ERROR action for the action manager. Errors are dropped
     * until an action manager exists, either built in loadReaderManagerContents or set through
     * setActionManager. A failure while notifying is only printed, so reporting does not throw.
     */
    public void reportError(ContentException e) {
        try {
            if (getActionManager() != null) {
                Action exceptionThrown = new Action(Action.ActionName.THROWN_ERROR, TAG);
                exceptionThrown.addParam(Action.ActionParam.EXCEPTION, e);
                getActionManager().notify(exceptionThrown);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAccessManager(IAccessManager accessManager) {
        sAccessManager = accessManager;
    }

    public void setActionManager(IActionManager actionManager) {
        // Replacing this also changes where reportError sends every error, because reportError
        // reads the manager through getActionManager.
        sActionManager = actionManager;
    }

    public void setAdvertManager(IAdvertManager advertManager) {
        sAdvertManager = advertManager;
    }

    public void setAllowScreenshots(boolean allowScreenshots) {
        sConfigManager.setAllowScreenshots(allowScreenshots);
    }

    public void setAutoCleaner(IAutoCleaner cleaner) {
        sAutoCleaner = cleaner;
    }

    public void setBookmarkManager(IBookmarkManager manager) {
        sBookmarkManager = manager;
    }

    public void setCacheManager(ICacheManager cacheManager) {
        sCacheManager = cacheManager;
    }

    public void setClassManager(PSClassManager classManager) {
        sClassManager = classManager;
    }

    public void setComparisonManager(IComparisonManager comparisonManager) {
        sComparisonManager = comparisonManager;
    }

    public void setConfigManager(IConfigManager configManager) {
        sConfigManager = configManager;
    }

    public void setContentManager(IContentManager contentManager) {
        sContentManager = contentManager;
    }

    public void setCourierManager(ICourierManager courierManager) {
        sCourierManager = courierManager;
    }

    public void setDownloadsManager(IDownloadsManager downloadsManager) {
        sDownloadsManager = downloadsManager;
    }

    public void setEditionManager(IEditionManager editionManager) {
        sEditionManager = editionManager;
    }

    public void setEncryptionManager(IEncryptionManager encryptionManager) {
        sEncryptionManager = encryptionManager;
    }

    public void setEndpointManager(IEndpointManager endpointManager) {
        sEndpointManager = endpointManager;
    }

    public void setImageManager(IImageManager imageManager) {
        sImageManager = imageManager;
    }

    public void setLocalizationManager(ILocalizationManager localizationManager) {
        sLocalizationManager = localizationManager;
    }

    public void setMediaLoader(IMediaLoader mediaLoader) {
        sMediaLoader = mediaLoader;
    }

    public void setParent(Activity activity) {
        // The lifecycle callbacks also call this. They set the first reader container and clear
        // the value when the reader count drops to zero, which can override a value set here.
        mParent = activity;
    }

    public void setParserManager(IParserManager parserManager) {
        sParserManager = parserManager;
    }

    public void setPathManager(IPathManager pathManager) {
        sPathManager = pathManager;
    }

    public void setPopupManager(IPopupManager popupManager) {
        sPopupManager = popupManager;
    }

    public void setReaderLoader(PSReaderLoader psReaderLoader) {
        sReaderLoader = psReaderLoader;
    }

    public void setRightToLeftMode(boolean isRightToLeft) {
        // Activities created after this call get the new direction in onActivityCreated;
        // activities already open keep theirs.
        sConfigManager.setIsRightToLeft(isRightToLeft);
    }

    public void setSharingManager(ISharingManager sharingManager) {
        sSharingManager = sharingManager;
    }

    public void setStylingManager(IStylingManager stylingManager) {
        sStylingManager = stylingManager;
    }

    public void setTTSManager(ITTSManager ttsManager) {
        sTTSManager = ttsManager;
    }

    public void setUseSingleReaderInstance(boolean useSingleReaderInstance) {
        mUseSingleReaderInstance = useSingleReaderInstance;
    }

    public void loadActivity(AppCompatActivity fromActivity, Class targetActivity, int requestCode) {
        try {
            // Passes null extras; the four-argument overload does the work.
            loadActivity(fromActivity, targetActivity, requestCode, null);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    public void loadActivity(AppCompatActivity fromActivity, Class targetActivity, Bundle extras) {
        try {
            // Starts without a result because the request code is -1.
            loadActivity(fromActivity, targetActivity, -1, extras);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    public void loadReader(Context context, final AppCompatActivity activity, ReaderEdition edition, ContentOptions options, ReaderLoadListener listener) {
        try {
            // Passes a null FragmentManager to the main edition loader.
            loadReader(context, activity, null, edition, options, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Launches a new Activity of the <code>Class</code> specified, optionally with extras.
     * A request code other than -1 starts it for a result.
     */
    public void loadActivity(AppCompatActivity fromActivity, Class targetActivity, int requestCode, Bundle extras) {
        try {
            Intent newIntent = new Intent(fromActivity, targetActivity);
            if (extras != null) {
                newIntent.putExtras(extras);
            }
            if (requestCode != -1) {
                fromActivity.startActivityForResult(newIntent, requestCode);
            } else {
                fromActivity.startActivity(newIntent);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    public void loadReader(Context context, final AppCompatActivity activity, ReaderEdition edition, ReaderLoadListener listener) {
        try {
            // Supplies default ContentOptions, so the null-options case of the main loader never
            // applies on this path.
            loadReader(context, activity, edition, new ContentOptions(), listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Load an edition from an Application context.
     */
    public void loadReader(Context context, ReaderEdition edition, ContentOptions options, ReaderLoadListener listener) {
        try {
            // The null activity goes through the five-argument overload to the loader, together
            // with a null FragmentManager.
            loadReader(context, null, edition, options, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    public void loadReader(Context context, ReaderEdition edition, ReaderLoadListener listener) {
        try {
            // Chains through the default-filling overloads: first a null activity, then default
            // ContentOptions, then a null FragmentManager.
            loadReader(context, null, edition, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Loads the reader from JSON data; does nothing when options is null.
     */
    public void loadReader(Context context, JSONObject dataJson, ContentOptions options, ReaderLoadListener listener) {
        if (options != null) {
            try {
                // Unlike the edition-object path, this does not store the listener in
                // sReaderLoadListener.
                sReaderLoader.loadJson(context, dataJson, options, listener);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                this.reportError(ce);
            }
        }
    }

    public void loadReader(Context context, JSONObject dataJson, ReaderLoadListener listener) {
        try {
            // Supplies default ContentOptions, so the load always goes ahead.
            loadReader(context, dataJson, new ContentOptions(), listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Load an edition by id; does nothing when options is null.
     */
    public void loadReader(Context context, String editionId, ContentOptions options, ReaderLoadListener listener) {
        if (options != null) {
            try {
                // As with the JSON path, the listener is not stored in sReaderLoadListener.
                sReaderLoader.loadEdition(context, editionId, options, listener);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                this.reportError(ce);
            }
        }
    }

    public void loadReader(Context context, String editionId, ReaderLoadListener listener) {
        try {
            // Supplies default ContentOptions, so the load always goes ahead.
            loadReader(context, editionId, new ContentOptions(), listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            this.reportError(ce);
        }
    }

    /**
     * Load pages by id; does nothing when options is null.
     */
    public void loadReader(Context context, List<String> pageIds, ContentOptions options, ReaderLoadListener listener) {
        if (options != null) {
            try {
                // The page id list is passed to the loader unchanged, and the listener is not
                // stored in sReaderLoadListener.
                sReaderLoader.loadPageIds(context, pageIds, options, listener);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                this.reportError(ce);
            }
        }
    }
}
