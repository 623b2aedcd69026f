/*
 * Stand-in for com.salesforce.marketingcloud.MarketingCloudConfig and its builder (Salesforce's Marketing Cloud
 * SDK, closed).
 */
package com.salesforce.marketingcloud;

import android.content.Context;

import app.notifications.NotificationOptions;

/**
 * Copies the builder's values into public fields once, at build time.
 */
public final class MarketingCloudConfig {
    public final String applicationId;
    public final String accessToken;
    public final String senderId;
    public final String serverUrl;
    public final String mid;
    public final boolean analyticsEnabled;
    public final boolean piAnalyticsEnabled;
    public final boolean inboxEnabled;
    public final boolean geofencingEnabled;
    public final NotificationOptions notificationOptions;

    private MarketingCloudConfig(Builder b) {
        applicationId = b.applicationId;
        accessToken = b.accessToken;
        senderId = b.senderId;
        serverUrl = b.serverUrl;
        mid = b.mid;
        analyticsEnabled = b.analyticsEnabled;
        piAnalyticsEnabled = b.piAnalyticsEnabled;
        inboxEnabled = b.inboxEnabled;
        geofencingEnabled = b.geofencingEnabled;
        notificationOptions = b.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationId, accessToken, senderId, serverUrl, mid;
        private boolean analyticsEnabled, piAnalyticsEnabled, inboxEnabled, geofencingEnabled;
        private NotificationOptions notificationOptions;

        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setAccessToken(String v) { accessToken = v; return this; }
        public Builder setSenderId(String v) { senderId = v; return this; }
        public Builder setAnalyticsEnabled(boolean v) { analyticsEnabled = v; return this; }
        public Builder setPiAnalyticsEnabled(boolean v) { piAnalyticsEnabled = v; return this; }
        public Builder setInboxEnabled(boolean v) { inboxEnabled = v; return this; }
        public Builder setMarketingCloudServerUrl(String v) { serverUrl = v; return this; }
        public Builder setMid(String v) { mid = v; return this; }
        public Builder setGeofencingEnabled(boolean v) { geofencingEnabled = v; return this; }
        public Builder setNotificationCustomizationOptions(NotificationOptions v) { notificationOptions = v; return this; }

        /**
         * The context is ignored and nothing is validated here, so a config with no application
         * id, access token or server URL still builds; the real SDK's build rejects those.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
