/*
 * Stand-in for com.salesforce.marketingcloud.MarketingCloudSdk of Salesforce's Marketing Cloud SDK (closed):
 * init answers a usable status at once; the registration manager keeps contact key and tags in memory.
 */
package com.salesforce.marketingcloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.marketing.PrefsStore;

/**
 * Keeps one static instance that each init replaces. The registration data of the previous
 * instance is carried over, and listeners queued by requestSdk before init are run inside init, on
 * the calling thread.
 */
public final class MarketingCloudSdk {

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    /** The region-messaging part of the SDK (geofences). */
    public static final class RegionMessageManager {
        private boolean geofenceMessagingEnabled;

        public boolean enableGeofenceMessaging() {
            geofenceMessagingEnabled = true;
            return true;
        }

        public boolean isGeofenceMessagingEnabled() {
            return geofenceMessagingEnabled;
        }
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final MarketingCloudConfig config;
    private final PrefsStore registrationManager = new PrefsStore();
    private final RegionMessageManager regionMessageManager = new RegionMessageManager();

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        PrefsStore kept = instance != null ? instance.registrationManager : null;
        instance = new MarketingCloudSdk(config);
        if (kept != null) instance.registrationManager.copyFrom(kept);
        // The listener can only hear SUCCESS here; the real SDK can report FAILED.
        if (listener != null) listener.complete(new InitializationStatus(InitializationStatus.Status.SUCCESS));
        List<WhenReadyListener> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (WhenReadyListener l : ready) l.ready(instance);
    }

    public static boolean isReady() {
        return instance != null;
    }

    public static MarketingCloudSdk getInstance() {
        return instance;
    }

    public static void requestSdk(WhenReadyListener listener) {
        if (instance != null) listener.ready(instance);
        else waiting.add(listener);
    }

    public PrefsStore getRegistrationManager() {
        return registrationManager;
    }

    public RegionMessageManager getRegionMessageManager() {
        return regionMessageManager;
    }

    public MarketingCloudConfig getConfig() {
        return config;
    }
}
