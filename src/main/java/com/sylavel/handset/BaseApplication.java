/*
 * Sets up process-wide services when the app process starts, then reacts to events posted on the
 * default EventBus. onCreate stores the application as a static context and registers it on the
 * bus. It then starts crash reporting, image loading, push, analytics and the embed bridge,
 * picking environment-specific endpoints by the index that AppPrefs.getEnvMode returns. The three
 * @Subscribe methods run on the main thread: one passes each new UserSession to contact-key sync,
 * analytics and DnaBridge, and the other two open the login screen or the comments screen.
 * getAppContext returns null and isTablet returns false until onCreate has run.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.adobe.mobile.Config;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.android_analytics.AnalyticsConfig;
import com.dorvinor.newspaper.cairnspost.R;

import app.analytics.AnalyticsHelper;
import application.ApplicationBase;
import app.credentials.CredentialPrefs;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import app.push.ConnectivityLifecycleCallbacks;
import app.push.PushManager;
import app.ui.DnaBridge;
import app.ui.TypefaceCache;
import app.user.CommentsLoginEvent;
import app.user.CommentsOpenEvent;
import app.user.UserSession;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import imageloader.ImageLoader;
import imageloader.ImageLoaderConfig;
import imageloader.MemoryCacheConfig;
import imageloader.ServiceCredentials;

import bootstrap.ProcessBootstrap;
import setup.ArticleSetup;

public class BaseApplication extends ApplicationBase {

    /**
     * Filled from the is_tablet boolean resource in onCreate, so the value can differ by device
     * configuration; it stays false before onCreate.
     */
    private static boolean isTablet;
    /**
     * Assigned near the start of onCreate; any static caller that runs earlier gets null.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reads appContext through getAppContext, so it must run after onCreate has assigned that
     * field, as it does below.
     */
    private void initAdobeMobile() {
        Config.setContext(BaseApplication.getAppContext());
    }

    public static boolean isTablet() {
        return isTablet;
    }


    /**
     * Swaps the static Typeface.DEFAULT field for the Roboto regular face from TypefaceCache, so
     * code that reads Typeface.DEFAULT afterwards gets that face. Any reflection failure is
     * printed and ignored, which leaves the system default in place.
     */
    private void overrideDefaultTypeface() {
        // replace the system default typeface via reflection
        try {
            Field defaultFontField = Typeface.class.getDeclaredField("DEFAULT");
            defaultFontField.setAccessible(true);
            defaultFontField.set(null, TypefaceCache.getTypefaceForResource(getApplicationContext(), R.string.font_roboto_regular));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives every UserSession posted on the default bus once onCreate has registered this
     * object. It syncs the contact key and analytics auth status, then passes the email to
     * DnaBridge as the user id and the status as the access level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(UserSession userSession) {
        AppUtils.syncContactKey(userSession);
        AnalyticsHelper.updateAuthStatus(this, userSession);
        //update Embed user session
        DnaBridge.setUserId(userSession.getEmail());
        DnaBridge.setAccessLevel(userSession.getStatus());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else because initAdobeMobile and AnalyticsConfig.setup below read it
        // through getAppContext.
        appContext = this;

        //Register this to receive events
        EventBus.getDefault().register(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Builds the shared image loader once per process, with the memory cache configured by
        // MemoryCacheConfig(3) and logging switched off.
        ImageLoader.init(
                new ImageLoaderConfig
                        .ImageLoaderConfigBuilder(this)
                        .memoryCacheConfig(new MemoryCacheConfig(3))
                        .serviceCredentials(new ServiceCredentials("API_KEY_PLACEHOLDER",
                                "API_SECRET_PLACEHOLDER"))
                        .enableLogging(false)
                        .build());
        // Fresco's pipeline is ready before any screen shows a SimpleDraweeView.
        ArticleSetup.Companion.init(this);

        // initialize process bootstrap client
        ProcessBootstrap.init(this);

        FirebaseApp.initializeApp(this);
        PushManager.INSTANCE.initialize(this);

        initAdobeMobile();
        AnalyticsConfig.setup(getAppContext().getString(R.string.analytics_brand_name),
                getAppContext().getString(R.string.analytics_site_name));
        //register connectivity observer
        registerActivityLifecycleCallbacks(new ConnectivityLifecycleCallbacks());

        isTablet = this.getResources().getBoolean(R.bool.is_tablet);

        overrideDefaultTypeface();

        Analytics analytics = Analytics.getInstance(this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name));
        analytics.initialize();
        analytics.trackEvent(this, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name), AnalyticsHelper.AnalyticsEvent.LAUNCHED_APP.toString(), null, null, new HashMap<>());
        String[] embed_server_array = getResources().getStringArray(R.array.embed_analytics_env);
        // The environment mode is used directly as an index into embed_analytics_env. Every mode
        // that getEnvMode can return needs an entry there, or this line throws
        // ArrayIndexOutOfBoundsException during startup.
        DnaBridge.init(embed_server_array[AppPrefs.getEnvMode(this)], new CredentialPrefs(this).getUuid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentsLoginEvent event) {
        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentsOpenEvent event) {
        String endpoint;
        final String[] COMMENT_ENDPOINTS = getResources().getStringArray(R.array.comment_endpoints);
        // Same index rule as in onCreate: comment_endpoints must hold one endpoint for each
        // environment mode, or opening comments throws.
        endpoint = COMMENT_ENDPOINTS[AppPrefs.getEnvMode(this)];
        Intent intent = CoralCommentsActivity.createIntent(this, event.getArticleId(),
                endpoint, event.isCommentClosed());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
